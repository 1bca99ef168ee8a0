package com.zx.chuaweiwlpt.ui.callback;

/**
 * Lets the wallet presenter report the loaded balance and bank-card flag, a failed load, and the
 * end of a withdraw or recharge check without holding the view itself.
 */
public interface PasswordInputCallback {
    void showLoadFailedDialog();

    void setWithdraw(boolean withdraw);

    void showBankCardBound(String isBank);

    void setRecharge(boolean recharge);

    void onWalletLoadDone();

    void showBalance(String balanceFen);
}
