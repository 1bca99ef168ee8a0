/*
 * Response bean whose content field holds a CareDetailContentBean, with all its other fields
 * inherited from BaseResponseBean.
 */
package com.zx.chuaweiwlpt.bean;

public class CarDetaillBean extends BaseResponseBean {

    private CareDetailContentBean content;
    

    public CareDetailContentBean getContent() {
        return content;
    }

    public void setContent(CareDetailContentBean content) {
        this.content = content;
    }
    
    

}
