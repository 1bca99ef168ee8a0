/*
 * Carries one complaint's full detail. The outer class extends BaseResponseBean and holds a
 * ComplainDetailContentBean as content, and the inner class keeps the complaint's fields as public
 * strings with matching getters and setters. Because the fields are public, code can write them
 * directly without going through the setters.
 */
package com.zx.chuaweiwlpt.bean;

public class ComplainDetailBean extends BaseResponseBean {

    /**
     * Public, and also exposed through its getter and setter; null until assigned.
     */
    public ComplainDetailContentBean content;

    public ComplainDetailContentBean getContent() {
        return content;
    }

    public void setContent(ComplainDetailContentBean content) {
        this.content = content;
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing
     * ComplainDetailBean. Outside code can create one only through an outer instance, e.g.
     * bean.new ComplainDetailContentBean().
     */
    public class ComplainDetailContentBean {

        public String bcBillId;

        public String bcLeader;

        public String complaintContent;

        /**
         * complaintType and state each pair with a ...Name display field. Code and name are set
         * separately, and nothing keeps them matching.
         */
        public String complaintType;

        public String complaintTypeName;

        /**
         * createDate and dealDate are plain strings, so sorting or comparing them by time needs a
         * parse in whatever format they were stored in.
         */
        public String createDate;

        public String dealDate;

        public String dealPhone;

        public String objectType;

        public String opId;

        public String orderId;

        public String pictureAddress;

        public String state;

        public String stateName;

        /**
         * cId and cReply keep their lowercase c, so the accessors are getcId/setcId and
         * getcReply/setcReply. Renaming a field means renaming its accessor pair too.
         */
        public String cId;

        public String cReply;


        public String getBcBillId() {
            return bcBillId;
        }

        public String getBcLeader() {
            return bcLeader;
        }

        public String getComplaintContent() {
            return complaintContent;
        }

        public String getComplaintType() {
            return complaintType;
        }

        public String getComplaintTypeName() {
            return complaintTypeName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getDealDate() {
            return dealDate;
        }

        public String getDealPhone() {
            return dealPhone;
        }

        public String getObjectType() {
            return objectType;
        }

        public String getOpId() {
            return opId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPictureAddress() {
            return pictureAddress;
        }

        public String getState() {
            return state;
        }

        public String getStateName() {
            return stateName;
        }

        public String getcId() {
            return cId;
        }

        public String getcReply() {
            return cReply;
        }

        public void setBcBillId(String bcBillId) {
            this.bcBillId = bcBillId;
        }

        public void setBcLeader(String bcLeader) {
            this.bcLeader = bcLeader;
        }

        public void setComplaintContent(String complaintContent) {
            this.complaintContent = complaintContent;
        }

        public void setComplaintType(String complaintType) {
            this.complaintType = complaintType;
        }

        public void setComplaintTypeName(String complaintTypeName) {
            this.complaintTypeName = complaintTypeName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDealDate(String dealDate) {
            this.dealDate = dealDate;
        }

        public void setDealPhone(String dealPhone) {
            this.dealPhone = dealPhone;
        }

        public void setObjectType(String objectType) {
            this.objectType = objectType;
        }

        public void setOpId(String opId) {
            this.opId = opId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPictureAddress(String pictureAddress) {
            this.pictureAddress = pictureAddress;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public void setcId(String cId) {
            this.cId = cId;
        }

        public void setcReply(String cReply) {
            this.cReply = cReply;
        }
    }
}
