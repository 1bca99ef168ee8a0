/*
 * Carries the evaluation summary for an order: picture address, credit level, contact name, plate
 * number, level text, pending count and a list of item entries. All scalar values are Strings, so
 * orderNum "3" and creditLevel "2" in the sample stay text and are not parsed here. items is
 * declared at the end of the class yet used by getItems and setItems, which Java allows, and it
 * stays null until set.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

/**
 * {"image":"http://bs.baidu.com/baike-tu/37d12f2eb9389b504f4effd38535e5dde6116eff.jpeg","creditLevel":"2","linkMan":"唐僧","plateNumber":"陕A88888","info":"最高等级","orderNum":"3"}，
 */

public class AppraiseOrderContentBean {
    /**
     * 图片地址
     */
    private String userPicture;

    /**
     * 信用等级
     */
    private String creditLevel;

    /**
     * 联系人
     */
    private String linkMan;

    /**
     * 车牌号
     */
    private String plateNumber;

    /**
     * 最高等级
     */
    private String info;


    /**
     * 代办数量
     */
    private String orderNum;

    public String getCreditLevel() {
        return creditLevel;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Returns the list reference itself, or null when no items were set.
     */
    public List<AppraiseOrderContentItemBean> getItems() {
        return items;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public void setCreditLevel(String creditLevel) {
        this.creditLevel = creditLevel;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setItems(List<AppraiseOrderContentItemBean> items) {
        this.items = items;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    private List<AppraiseOrderContentItemBean> items;

}
