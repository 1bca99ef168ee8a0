/*
 * Holds one record of a past push message: its channel, creation and send times, content, title
 * and the ids of the bill, object, operator, message and template it ties to. Every field is
 * public and also has a getter and setter that read or write it directly. Both routes therefore
 * see the same value, and nothing is checked or converted on the way.
 */
package com.zx.chuaweiwlpt.bean;

public class HistoryPushInfosItemBean {
    public String billId;
    public String channelType;//推送方式
    public String createDate;//生成时间
    public String expId;
    public String objId;
    public String objType;
    public String objTypeName;
    /**
     * opId, smsId and templateId are boxed Long, so they stay null until set; unboxing one into a
     * long before it is set throws NullPointerException.
     */
    public Long opId;
    /**
     * Both dates are kept as plain strings; no parsing or format check happens here, so comparing
     * them as times is left to the caller.
     */
    public String sendDate;//推送时间
    /**
     * sendFlag, smsType and srcType are primitive int and read 0 when never set, so a stored 0
     * cannot be told apart from a missing value.
     */
    public int sendFlag;
    public String smsContent;//推送内容
    public Long smsId;
    public int smsType;
    public String smsTypeName;//标题
    public int srcType;
    public Long templateId;

    public String getBillId() {
        return billId;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getExpId() {
        return expId;
    }

    public String getObjId() {
        return objId;
    }

    public String getObjType() {
        return objType;
    }

    public String getObjTypeName() {
        return objTypeName;
    }

    public Long getOpId() {
        return opId;
    }

    public String getSendDate() {
        return sendDate;
    }

    public int getSendFlag() {
        return sendFlag;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public Long getSmsId() {
        return smsId;
    }

    public int getSmsType() {
        return smsType;
    }

    public String getSmsTypeName() {
        return smsTypeName;
    }

    public int getSrcType() {
        return srcType;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setExpId(String expId) {
        this.expId = expId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public void setObjTypeName(String objTypeName) {
        this.objTypeName = objTypeName;
    }

    public void setOpId(Long opId) {
        this.opId = opId;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setSendFlag(int sendFlag) {
        this.sendFlag = sendFlag;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public void setSmsId(Long smsId) {
        this.smsId = smsId;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    public void setSmsTypeName(String smsTypeName) {
        this.smsTypeName = smsTypeName;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields in declaration order, and a null field prints as null: an unset
        // smsId gives smsId=null, while an unset sendFlag gives sendFlag=0. The push content is
        // printed in full.
        return "HistoryPushInfosItemBean [billId=" + billId + ", channelType="
                + channelType + ", createDate=" + createDate + ", expId="
                + expId + ", objId=" + objId + ", objType=" + objType
                + ", objTypeName=" + objTypeName + ", opId=" + opId
                + ", sendDate=" + sendDate + ", sendFlag=" + sendFlag
                + ", smsContent=" + smsContent + ", smsId=" + smsId
                + ", smsType=" + smsType + ", smsTypeName=" + smsTypeName
                + ", srcType=" + srcType + ", templateId=" + templateId + "]";
    }


}
