/*
 * Holds one income or expense entry: time, amounts, type, cost type with its name, subjectName and
 * titleDateString, all stored without checks.
 */
package com.zx.chuaweiwlpt.bean;

public class ExpenseCalenderItem {

    //    时间
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    /**
     * type and costType are ints that default to 0, so an unset entry cannot be told apart from
     * one whose code is 0.
     */
    public int getType() {
        return type;
    }

    public String getCostTypeName() {
        return costTypeName;
    }

    public int getCostType() {
        return costType;
    }

    /**
     * amount and currentAmount are strings, so this class does no arithmetic or rounding, and
     * callers must parse them.
     */
    public String getAmount() {
        return amount;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTitleDateString() {
        return titleDateString;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCostTypeName(String costTypeName) {
        this.costTypeName = costTypeName;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTitleDateString(String titleDateString) {
        this.titleDateString = titleDateString;
    }

    private String currentAmount;
//    收支类型
    private int type;
    //        costTypeName         String  费用类型
    private String costTypeName;
    //        costType             int    费用类型
    private int costType;
    //    amount               String  金额
    private String amount;
    private String subjectName;
    /**
     * titleDateString is separate from createTime; setting one never fills the other.
     */
    private String titleDateString;


}
