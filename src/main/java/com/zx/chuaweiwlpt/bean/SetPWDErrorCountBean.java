/*
 * Wraps a single count inside a static nested content class; the count is kept as a String, so a
 * value such as "2" must be parsed before it can be compared or added to.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 支付密码校验 (30013) 的返回: content.number 为已输错的次数 (字符串).
 */
public class SetPWDErrorCountBean extends BaseResponseBean {
    private SetPWDErrorCountContentBean content;

    public SetPWDErrorCountContentBean getContent() {
        return content;
    }

    public void setContent(SetPWDErrorCountContentBean content) {
        this.content = content;
    }

    public static class SetPWDErrorCountContentBean {
        private String number;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
