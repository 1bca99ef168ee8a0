/*
 * Adds a content payload of type IdentifyOldPasswordContentBean to the base response; the field is
 * public, so it can be reached without the accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class IdentifyOldPasswordBean extends BaseResponseBean{

    public IdentifyOldPasswordContentBean content;


    public IdentifyOldPasswordContentBean getContent() {
        return content;
    }

    public void setContent(IdentifyOldPasswordContentBean content) {
        this.content = content;
    }


}
