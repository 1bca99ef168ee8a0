/*
 * Response wrapper adding a single WalletPayforContentBean payload to the fields inherited from
 * BaseResponseBean.
 */
package com.zx.chuaweiwlpt.bean;

public class WalletPayforBean extends BaseResponseBean {
    private WalletPayforContentBean content;

    public WalletPayforContentBean getContent() {
        return content;
    }

    public void setContent(WalletPayforContentBean content) {
        this.content = content;
    }
}
