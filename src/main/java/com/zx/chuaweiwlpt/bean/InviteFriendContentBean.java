/*
 * Summary of invite results: cash, coin and gold amounts and three counts (recCount, regCount,
 * regTotalCount), each held as a string that is null until set.
 */
package com.zx.chuaweiwlpt.bean;

public class InviteFriendContentBean {

    /**
     * Amounts and counts are strings, so any sum or comparison needs a parse by the caller. A
     * non-numeric value is stored here without complaint.
     */
    private String cash;
    private String coin;
    private String gold;
    private String recCount;
    private String regCount;
    private String regTotalCount;

    public String getCash() {
        return cash;
    }

    public String getCoin() {
        return coin;
    }

    public String getGold() {
        return gold;
    }

    public String getRecCount() {
        return recCount;
    }

    public String getRegCount() {
        return regCount;
    }

    public String getRegTotalCount() {
        return regTotalCount;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setRecCount(String recCount) {
        this.recCount = recCount;
    }

    public void setRegCount(String regCount) {
        this.regCount = regCount;
    }

    public void setRegTotalCount(String regTotalCount) {
        this.regTotalCount = regTotalCount;
    }
}
