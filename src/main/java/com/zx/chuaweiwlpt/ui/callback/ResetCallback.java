package com.zx.chuaweiwlpt.ui.callback;

/**
 * Single-method hook called when a bank card has been bound.
 */
public interface ResetCallback {
    /**
     * 银行卡绑定成功
     */
    void onCardBound();
}
