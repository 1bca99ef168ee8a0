/*
 * Carries one distribution center's record as flat strings: ids, location ids, address, contact,
 * review results and the eandw/nands pair. Every field is public and also has a getter and setter,
 * and both reach the same storage, so a direct write is seen by the getter at once. The class is
 * Serializable but declares no serialVersionUID, so the runtime derives one from the class shape,
 * and adding, removing or renaming a field stops older serialized copies from being read back.
 */
package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;

/**
 * 配送中心的content bean
 */
public class DistributionStationContentBean implements Serializable{
    /**
     * provinceId is declared apart from cityId and countyId, yet all three are only strings, and
     * nothing checks that they belong together.
     */
    public String provinceId;

    public String addr;
    public String billId;
    public String centerId;
    public String centerName;
    /**
     * checkDate, checkDesc and checkOpId are independent strings; nothing requires them to be set
     * together.
     */
    public String checkDate;
    public String checkDesc;
    public String checkOpId;
    public String cityId;
    //区县ID
    public String countyId;
    public String createDate;
    /**
     * eandw keeps whatever text it is given; no number parsing or range check happens here.
     */
    public String eandw;
    public String info;
    public String linkPhone;
    public String linkman;
    //南纬北纬
    public String nands;
    public String userId;
    public String userName;
    /**
     * Sts is the only field that starts with a capital letter, which is why setSts can assign it
     * without this: the parameter sts differs in case, so it does not shadow the field.
     */
    public String Sts;

    public String getAddr() {
        return addr;
    }

    public String getBillId() {
        return billId;
    }

    public String getCenterId() {
        return centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public String getCheckOpId() {
        return checkOpId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountyId() {
        return countyId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEandw() {
        return eandw;
    }

    public String getInfo() {
        return info;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getNands() {
        return nands;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getSts() {
        return Sts;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    public void setCheckOpId(String checkOpId) {
        this.checkOpId = checkOpId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEandw(String eandw) {
        this.eandw = eandw;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setNands(String nands) {
        this.nands = nands;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setSts(String sts) {
        Sts = sts;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
