package com.zx.chuaweiwlpt.ui.callback;

/**
 * Single-method hook called when the message selection changes.
 */
public interface RetryCallback {
    void onSelectionChanged();
}
