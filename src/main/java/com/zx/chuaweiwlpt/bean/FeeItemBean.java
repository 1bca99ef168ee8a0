/*
 * Holds a set of fee amounts, each kept as a String with a plain getter and setter. Any caller
 * that adds or compares the amounts must parse the text itself.
 */
package com.zx.chuaweiwlpt.bean;

public class FeeItemBean {
    /**
     * Every field except totalCost begins with a capital letter, while the accessors use the
     * standard getX/setX form. The bean property name therefore differs from the field name in the
     * case of its first letter, for example getFreight reads Freight.
     */
    private String CollectingMoney;
    private String DeliveryCosts;
    private String Discount;
    private String Freight;
    private String FreightCollect;
    private String PickingCosts;
    private String ProcedureFee;
    private String UpstairsFee;
    /**
     * totalCost is stored exactly as given and is never computed from the other amounts. For
     * example, after setting Freight to "10" and Discount to "2", totalCost still holds whatever
     * was last set.
     */
    private String totalCost;

    public String getCollectingMoney() {
        return this.CollectingMoney;
    }

    public String getDeliveryCosts() {
        return this.DeliveryCosts;
    }

    public String getDiscount() {
        return this.Discount;
    }

    public String getFreight() {
        return this.Freight;
    }

    public String getFreightCollect() {
        return this.FreightCollect;
    }

    public String getPickingCosts() {
        return this.PickingCosts;
    }

    public String getProcedureFee() {
        return this.ProcedureFee;
    }

    public String getTotalCost() {
        return this.totalCost;
    }

    public String getUpstairsFee() {
        return this.UpstairsFee;
    }

    public void setCollectingMoney(String collectingMoney) {
        this.CollectingMoney = collectingMoney;
    }

    public void setDeliveryCosts(String deliveryCosts) {
        this.DeliveryCosts = deliveryCosts;
    }

    public void setDiscount(String discount) {
        this.Discount = discount;
    }

    public void setFreight(String freight) {
        this.Freight = freight;
    }

    public void setFreightCollect(String freightCollect) {
        this.FreightCollect = freightCollect;
    }

    public void setPickingCosts(String pickingCosts) {
        this.PickingCosts = pickingCosts;
    }

    public void setProcedureFee(String procedureFee) {
        this.ProcedureFee = procedureFee;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public void setUpstairsFee(String upstairsFee) {
        this.UpstairsFee = upstairsFee;
    }
}
