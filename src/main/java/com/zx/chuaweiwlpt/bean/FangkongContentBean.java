/*
 * Holds one String, emptyAccount, with a plain getter and setter; nothing here checks or parses
 * it.
 */
package com.zx.chuaweiwlpt.bean;

public class FangkongContentBean {
    private String emptyAccount;

    public String getEmptyAccount() {
        return this.emptyAccount;
    }

    public void setEmptyAccount(String emptyAccount) {
        this.emptyAccount = emptyAccount;
    }
}
