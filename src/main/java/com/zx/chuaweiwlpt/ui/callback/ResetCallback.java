package com.zx.chuaweiwlpt.ui.callback;

/**
 * Single-method hook called when the data should be reloaded.
 */
public interface ResetCallback {
    /**
     * 刷新数据
     */
    void onReset();
}
