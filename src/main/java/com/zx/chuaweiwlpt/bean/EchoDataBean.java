/*
 * Wraps certification data, an EchoDataContentBean in public content, on top of BaseResponseBean.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 认证信息回显的主体类
 */
public class EchoDataBean extends BaseResponseBean{

    public EchoDataContentBean getContent() {
        return content;
    }

    public void setContent(EchoDataContentBean content) {
        this.content = content;
    }

    public EchoDataContentBean content;
}
