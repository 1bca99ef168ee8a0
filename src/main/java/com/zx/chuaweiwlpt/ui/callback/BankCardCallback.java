package com.zx.chuaweiwlpt.ui.callback;

import com.zx.chuaweiwlpt.bean.BoundBankCardBean;

/**
 * Receives the bound bank card to show, or reports that loading it failed.
 */
public interface BankCardCallback {
    void showBoundBankCard(BoundBankCardBean bankCardBean);

    void onLoadFailed();
}
