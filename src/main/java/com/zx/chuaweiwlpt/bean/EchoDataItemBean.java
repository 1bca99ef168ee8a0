/*
 * Holds one user's certification and company profile as twenty-three private strings. These cover
 * the user and invite ids, company details, login name, legal person, qualificationDoc and several
 * documents, most of which are paired with an Id field. Each field has exactly one getter and one
 * setter, and every accessor reads or writes only its own field, so the class keeps no derived
 * values and enforces no pairing. A new instance has every field null, and each setter accepts
 * null or empty strings without complaint.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 认证信息回显的数组类
 */
public class EchoDataItemBean {

    //用户Id
    private String userId;

    public String getUserId() {
        return userId;
    }

    public String getInviteBillId() {
        return inviteBillId;
    }

    public String getCompanyProduce() {
        return companyProduce;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    /**
     * qualificationDoc has no companion Id or Url field, unlike the logo, picture and licence
     * fields that come after it.
     */
    public String getQualificationDoc() {
        return qualificationDoc;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoId() {
        return logoId;
    }

    /**
     * The QR code pair is named Url and Id, while logo and companyPicture pair a bare name with
     * Id. None of these share storage, so each must be read through its own getter.
     */
    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getQrCodeId() {
        return qrCodeId;
    }

    public String getCompanyPicture() {
        return companyPicture;
    }

    public String getCompanyPictureId() {
        return companyPictureId;
    }

    public String getBusiLiceNumber() {
        return busiLiceNumber;
    }

    public String getBusiLiceNumberId() {
        return busiLiceNumberId;
    }

    public String getQcCerti() {
        return qcCerti;
    }

    /**
     * qcCerti is the only pair here that ends in Url rather than Id, which matches the qcCertiUrl
     * field in EchoDataContentBean and DriverInfoContentBean.
     */
    public String getQcCertiUrl() {
        return qcCertiUrl;
    }

    public String getIdenPicture() {
        return idenPicture;
    }

    public String getIdenPictureId() {
        return idenPictureId;
    }

    /**
     * userPrice is a String, not a number, and this class does no parsing, so any arithmetic needs
     * the caller to convert it and handle null.
     */
    public String getUserPrice() {
        return userPrice;
    }

    public String getUserPriceId() {
        return userPriceId;
    }

    /**
     * Stores the id as given. No setter here trims, checks the format or rejects null, and a
     * second call simply overwrites the first.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setInviteBillId(String inviteBillId) {
        this.inviteBillId = inviteBillId;
    }

    public void setCompanyProduce(String companyProduce) {
        this.companyProduce = companyProduce;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setQualificationDoc(String qualificationDoc) {
        this.qualificationDoc = qualificationDoc;
    }

    /**
     * Setting logo does not touch logoId, and setLogoId does not touch logo, so the two can drift
     * apart unless both are updated.
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public void setCompanyPicture(String companyPicture) {
        this.companyPicture = companyPicture;
    }

    public void setCompanyPictureId(String companyPictureId) {
        this.companyPictureId = companyPictureId;
    }

    public void setBusiLiceNumber(String busiLiceNumber) {
        this.busiLiceNumber = busiLiceNumber;
    }

    public void setBusiLiceNumberId(String busiLiceNumberId) {
        this.busiLiceNumberId = busiLiceNumberId;
    }

    public void setQcCerti(String qcCerti) {
        this.qcCerti = qcCerti;
    }

    public void setQcCertiUrl(String qcCertiUrl) {
        this.qcCertiUrl = qcCertiUrl;
    }

    public void setIdenPicture(String idenPicture) {
        this.idenPicture = idenPicture;
    }

    public void setIdenPictureId(String idenPictureId) {
        this.idenPictureId = idenPictureId;
    }

    public void setUserPrice(String userPrice) {
        this.userPrice = userPrice;
    }

    public void setUserPriceId(String userPriceId) {
        this.userPriceId = userPriceId;
    }

    //邀请Id
    private String inviteBillId;
    //公司经营范围
    private String companyProduce;
    //公司地址
    private String companyAddress;
    //公司名称
    private String companyName;
    //联系人
    private String linkMan;
    //登录名
    private String loginName;
    //法定代表人
    private String legalPerson;
    //资质文件
    private String qualificationDoc;
    //LOGO
    private String logo;
    //Logo ID
    private String logoId;
    //二维码地址Url
    private String qrCodeUrl;
    //二维码Id
    private String qrCodeId;
    //公司照片
    private String companyPicture;
    //公司照片ID
    private String companyPictureId;
    //营业执照号
    private String busiLiceNumber;
    //营业执照号Id
    private String busiLiceNumberId;
    //工龄
    private String qcCerti;
    //工龄URL
    private String qcCertiUrl;
    //身份证号
    private String idenPicture;
    //身份证Id
    private String idenPictureId;
    //owner里面用
    private String userPrice;
    //owner里面用
    private String userPriceId;


}
