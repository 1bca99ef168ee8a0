/*
 * Holds a payment result as two plain strings; the flag value is stored unchecked, so any meaning
 * given to its values lives in the callers.
 */
package com.zx.chuaweiwlpt.bean;

public class WalletPayforContentBean {
    private String flag;//状态位
    private String info;//交易信息

    public String getFlag() {
        return flag;
    }

    public String getInfo() {
        return info;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
