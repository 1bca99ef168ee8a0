/*
 * Holds one driver's profile as strings: a review flag and its name, the user name, and for
 * idenPicture, qcCerti and userPic both a plain value and a matching Url value. Fields sit on both
 * sides of the accessors, but each accessor touches only its own field. Nothing links a value to
 * its Url, so setting one leaves the other unchanged.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 司机信息content bean类
 */
public class DriverInfoContentBean{
    /**
     * checkFlag and checkFlagName are set separately, and nothing keeps the name in step with the
     * flag.
     */
    private String checkFlag;
    private String checkFlagName;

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

    private String idenPicture;
    private String idenPictureUrl;

    public String getCheckFlag() {
        return checkFlag;
    }

    public String getCheckFlagName() {
        return checkFlagName;
    }

    public String getQcCerti() {
        return qcCerti;
    }

    public String getQcCertiUrl() {
        return qcCertiUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getUserPicUrl() {
        return userPicUrl;
    }

    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setCheckFlagName(String checkFlagName) {
        this.checkFlagName = checkFlagName;
    }

    public void setQcCerti(String qcCerti) {
        this.qcCerti = qcCerti;
    }

    public void setQcCertiUrl(String qcCertiUrl) {
        this.qcCertiUrl = qcCertiUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserPicUrl(String userPicUrl) {
        this.userPicUrl = userPicUrl;
    }

    /**
     * Unlike DriverContentBean, this class is not Serializable, so these fields cannot go through
     * Java serialization as they stand.
     */
    private String qcCerti;
    private String qcCertiUrl;
    private String userName;
    private String userPic;
    private String userPicUrl;

}
