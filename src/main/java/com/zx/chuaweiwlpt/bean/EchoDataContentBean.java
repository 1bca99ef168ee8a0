/*
 * Holds the certification details shown back to a user: the account check flag and its name,
 * stateReason, the user name and picture, and busiLiceNumber, qcCerti and idenPicture, each beside
 * a matching Url field. Every field is a private string with one getter and one setter and is
 * stored without checks, so nothing ties a value to its Url or the flag to its name.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 认证信息
 */
public class EchoDataContentBean {

    //工龄
    private String qcCerti;
    private String qcCertiUrl;

    /**
     * busiLiceNumber and busiLiceNumberUrl are independent, and setting or clearing one leaves the
     * other as it was.
     */
    private String busiLiceNumber;
    private String busiLiceNumberUrl;

    public String getBusiLiceNumber() {
        return busiLiceNumber;
    }

    public String getBusiLiceNumberUrl() {
        return busiLiceNumberUrl;
    }

    public void setBusiLiceNumber(String busiLiceNumber) {
        this.busiLiceNumber = busiLiceNumber;
    }

    public void setBusiLiceNumberUrl(String busiLiceNumberUrl) {
        this.busiLiceNumberUrl = busiLiceNumberUrl;
    }

    public String getIdenPicture() {
        return idenPicture;
    }

    public void setIdenPicture(String idenPicture) {
        this.idenPicture = idenPicture;
    }

    public String getIdenPictureUrl() {
        return idenPictureUrl;
    }

    public void setIdenPictureUrl(String idenPictureUrl) {
        this.idenPictureUrl = idenPictureUrl;
    }

    public String getQcCerti() {
        return qcCerti;
    }

    public void setQcCerti(String qcCerti) {
        this.qcCerti = qcCerti;
    }
    public String getStateReason() {
        return stateReason;
    }

    public void setStateReason(String stateReason) {
        this.stateReason = stateReason;
    }

    /**
     * stateReason is free text kept as given; nothing clears it when checkFlag changes.
     */
    private String stateReason;

    private String idenPicture;
    private String idenPictureUrl;

    public String getQcCertiUrl() {
        return qcCertiUrl;
    }

    public void setQcCertiUrl(String qcCertiUrl) {
        this.qcCertiUrl = qcCertiUrl;
    }

    //账号的状态
    private String checkFlag;

    /**
     * Returns the flag string unchanged. No constants or enum are defined here, so comparing it is
     * left to the caller.
     */
    public String getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }

    //状态描述
    private String checkFlagName;

    public String getCheckFlagName() {
        return checkFlagName;
    }

    public void setCheckFlagName(String checkFlagName) {
        this.checkFlagName = checkFlagName;
    }

    //用户头像
    private String userPic;
    //用户姓名
    private String userName;
    //用户头像Url
    private String userPicUrl;

    public String getUserPic() {
        return userPic;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPicUrl() {
        return userPicUrl;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPicUrl(String userPicUrl) {
        this.userPicUrl = userPicUrl;
    }
}
