/*
 * One row of a complaint list, holding a subset of the detail fields (bcBillId, bcLeader, the two
 * dates, state, stateName, cId and objectType) as public strings with accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class ComplainListContentItemBean {

    public String bcBillId;

    public String bcLeader;

    /**
     * The dates are strings, so without a parse they order only as text.
     */
    public String createDate;

    public String state;

    public String stateName;

    /**
     * cId keeps its lowercase c, so its accessors are getcId and setcId.
     */
    public String cId;

    public String dealDate;


    public String objectType;


    public String getBcBillId() {
        return bcBillId;
    }

    public String getBcLeader() {
        return bcLeader;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDealDate() {
        return dealDate;
    }

    public String getObjectType() {
        return objectType;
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

    public void setBcBillId(String bcBillId) {
        this.bcBillId = bcBillId;
    }

    public void setBcLeader(String bcLeader) {
        this.bcLeader = bcLeader;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDealDate(String dealDate) {
        this.dealDate = dealDate;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * state and stateName are set separately, and nothing keeps the name in step with the code.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
