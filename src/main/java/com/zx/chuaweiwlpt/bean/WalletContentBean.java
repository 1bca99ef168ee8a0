/*
 * Plain holder for wallet details; the balance and both flags are kept as raw strings, so nothing
 * here parses, checks or converts them, and unset fields read as null.
 */
package com.zx.chuaweiwlpt.bean;

public class WalletContentBean {
    private String accountBalance;//账户余额
    private String isBank;//是否有绑定银行
    private String isPwd;//是否设置支付密码

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getIsBank() {
        return isBank;
    }

    public String getIsPwd() {
        return isPwd;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setIsBank(String isBank) {
        this.isBank = isBank;
    }

    public void setIsPwd(String isPwd) {
        this.isPwd = isPwd;
    }
}
