/*
 * Holds one driver's basic record. Each field is declared just before its own getter and setter,
 * and all are strings stored without checks. The class is Serializable with no declared
 * serialVersionUID, so the runtime derives one from the fields, and changing them breaks reading
 * of older serialized copies. toString lists every field.
 */
package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;

/**
 * 司机中content中的司机基本数据
 */
public class DriverContentBean implements Serializable {

    //司机电话
    private String driverUserPhone;

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }

    //    司机姓名
    private String driverUserName;

    public String getDriverUserName() {
        return driverUserName;
    }

    public void setDriverUserName(String driverUserName) {
        this.driverUserName = driverUserName;
    }

    //    司机ID
    private String driverUserId;

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    //    车牌号码
    private String plateNumber;

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    //    客户绑定信息核对结果
    private String isBindTrue;

    /**
     * Returns the stored string as is. isBindTrue is text, not a boolean, so the caller decides
     * which values mean a match.
     */
    public String getIsBindTrue() {
        return isBindTrue;
    }

    public void setIsBindTrue(String isBindTrue) {
        this.isBindTrue = isBindTrue;
    }

    //    头像路径
    private String userPicture;

    public String getUserPicture() {
        return userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    //    核对结果状态值
    private String checkFlag;

    public String getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }

    //    核对结果值描述
    private String checkFlagName;

    public String getCheckFlagName() {
        return checkFlagName;
    }

    public void setCheckFlagName(String checkFlagName) {
        this.checkFlagName = checkFlagName;
    }
    //    人员与车辆关联ID
    private String rId;

    /**
     * The accessor names keep the field's lower-case r right after get, so they read getrId and
     * setrId rather than getRId.
     */
    public String getrId() {
        return rId;
    }

    public void setrId(String rId) {
        this.rId = rId;
    }

    /**
     * Joins all nine fields in declaration order, each value in single quotes. String
     * concatenation prints an unset field as null, so with only driverUserName set to A the output
     * starts DriverContentBean{driverUserPhone='null', driverUserName='A'.
     */
    @Override
    public String toString() {
        return "DriverContentBean{" +
                "driverUserPhone='" + driverUserPhone + '\'' +
                ", driverUserName='" + driverUserName + '\'' +
                ", driverUserId='" + driverUserId + '\'' +
                ", plateNumber='" + plateNumber + '\'' +
                ", isBindTrue='" + isBindTrue + '\'' +
                ", userPicture='" + userPicture + '\'' +
                ", checkFlag='" + checkFlag + '\'' +
                ", checkFlagName='" + checkFlagName + '\'' +
                ", rId='" + rId + '\'' +
                '}';
    }
}
