package com.zx.chuaweiwlpt.ui.callback;

import com.zx.chuaweiwlpt.bean.BoundBankCardBean;

/**
 * Receives the bound bank card to show, and asks for a refresh.
 */
public interface BankCardCallback {
    void showBoundBankCard(BoundBankCardBean bankCardBean);

    void refreshBankCards();
}
