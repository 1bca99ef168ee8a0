package com.zx.chuaweiwlpt.ui.callback;

/**
 * Single-method hook called when the user asks to retry.
 */
public interface RetryCallback {
    /**
     * 点击重试刷新时候使用
     */
    void onRetry();
}
