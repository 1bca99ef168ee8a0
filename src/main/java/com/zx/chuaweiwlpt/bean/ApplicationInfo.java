/*
 * Holds the signed-in user's session and profile as one process-wide object, reached through
 * getApplicationInfo or getInstance, which both return the same static field. Login, push,
 * vehicle, organization, credit, certification and wallet values are plain fields read and written
 * through getters and setters, several of them under two names. cacheInfo stores the shared object
 * in BaseActivity.dataHelper under the key "applicationInfo". clearAll restores defaults on that
 * shared object and then caches it, so the stored copy is reset as well. setApplicationInfo swaps
 * in another instance, and copy pulls most fields from another instance into the receiver.
 */
package com.zx.chuaweiwlpt.bean;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.io.Serializable;

/**
 * 设置app信息
 */
public class ApplicationInfo implements Serializable {

    /**
     * Created during class initialization, which also runs the field initializers below. The
     * UIUtils string lookup for checkFlagName therefore happens the first time anything touches
     * this class. setApplicationInfo can later replace this reference.
     */
    private static ApplicationInfo applicationInfo = new ApplicationInfo();

    /**
     * -1 is both the starting value and what clearAll restores. copy carries the source's value
     * over, and apart from that only setVerType assigns it.
     */
    private int verType = -1;
    //用户头像 用于绘图
    private String userPicture = "";
    //用户绝对路径
    private String userFilePath = "";

    public int getVerType() {
        return verType;
    }

    public void setVerType(int verType) {
        this.verType = verType;
    }

    /**
     * 是否登录
     */
    private boolean isLogin = false;

    /**
     * 是否通过微信登录
     */
    private boolean isLoginWeChat = false;

    /**
     * 用户名
     */
    private String userName = "";

    /**
     * 第三方登录（微信，QQ）成功然后 后台收集信息填写注册
     */
    private boolean thirdLogined = false;

    /**
     * 手机号码
     */
    private String userPhone = "";

    /**
     * 登录返回的token
     */
    private String tokenId = "YOUR_DEFAULT_TOKEN_ID";

    /**
     * 租户
     */
    private String tenantId = "50";

    /**
     * 推送消息
     */

    //推送消息关系Id
    private String pushRelatId = "";
    //推送消息的appId
    private String pushAppId = "";
    //推送消息的云推ID
    private String pushChannelId = "";
    //推送消息id
    private String pushUserId = "";
    //推送错误信息
    private String pushBindErrCode;

    /**
     * 用户类型
     */
    private String userType = "";

    /**
     * 用户类型name
     */
    private String userTypeName = "";

    /**
     * 客户系统单号
     */
    private String customerBill = "";

    /**
     * 联系人
     */
    private String customerLinkmanName = "";

    /**
     * 客户系统名称
     */
    private String customerName = "";

    /**
     * 客户系统电话
     */
    private String customerTelephone = "";

    /**
     * 实际体积
     */
    private String actualVolume = "";

    /**
     * 实际载重
     */
    private String actualWeight = "";

    /**
     * 车牌号
     */
    private String plateNumber = "";

    /**
     * 车辆长度
     */
    private String vehicleLength = "";

    /**
     * 车辆类型
     */
    private String vehicleType = "";

    /**
     * 车辆类型名称
     */
    private String vehicleTypeName = "";

    /**
     * 组织机构id
     */
    private String orgId = "";

    /**
     * 组织机构consignorID
     */
    private String consignorID = "";

    /**
     * 组织机构名称
     */
    private String orgName = "";

    /**
     * 根组织Id
     */
    private String rootOrgId = "";

    /**
     * 用户id
     */
    private String userId = "";

    /**
     * 信用等级
     */
    private String creditLevel = "";

    /**
     * 信用分
     */
    private String creditScore = "";

    /**
     * 密码
     */
    private String passWord = "";

    /**
     * 银行卡绑定状态
     */
    private String isBank = CommonFlags.noValue;

    /**
     * 认证状态 0-待审核 1-待认证 2-已认证 3-审核不通过
     */
    private String checkFlag = "1";

    /**
     * 认证状态名称
     */
    private String checkFlagName = UIUtils.getStringRes(R.string.noCertified);

    /**
     * 认证资料是否全
     */
    private String isAuthenDataPerfect = CommonFlags.noValue;

    /**
     * 身份证号
     */
    private String identification = "";

    /**
     * 二维码id
     */
    private String qrCodeId = "";
    /**
     * 二维码Url
     */
    private String qrCodeUrl = "";
    /**
     * 车辆信用
     */
    private int carCreditLevel = 0;
    /**
     * 货物信用
     */
    private int goodsCreditLevel = 0;
    /**
     * 密码错误次数
     */
    private int errorTimes = 0;
    /**
     * 钱包是否有效
     */
    private boolean isWalletValid = false;
    /**
     * pAccount and cAccount start as null rather than an empty string, unlike most text fields
     * here. clearAll leaves them unchanged, while copy carries both over from the source.
     */
    private String pAccount;
    private String cAccount;
    /**
     * recommend also starts as null and is written only by setRecommend; neither clearAll nor copy
     * touches it.
     */
    private String recommend;

    /**
     * 单例
     */
    private ApplicationInfo() {
    }

    /**
     * 获取实例
     */
    public static ApplicationInfo getApplicationInfo() {
        // Returns whatever the static field holds now. After setApplicationInfo that is the
        // replacement, while references fetched earlier keep pointing at the old object.
        return applicationInfo;
    }

    /**
     * 单例
     */

    public static ApplicationInfo getInstance() {
        // Reads the same static field as getApplicationInfo, so the two methods are
        // interchangeable.
        return applicationInfo;
    }

    /**
     * Replaces the shared object for every later getApplicationInfo, getInstance, cacheInfo and
     * clearAll call. Passing null makes both getters return null, and clearAll then throws
     * NullPointerException at its first setter call.
     */
    public static void setApplicationInfo(ApplicationInfo newenApplicationInfo) {
        ApplicationInfo.applicationInfo = newenApplicationInfo;
    }

    /**
     * 缓存用户信息（30天）
     */
    public void cacheInfo() {
        // Writes the static shared object, not the receiver, so calling cacheInfo on some other
        // instance still stores the one getInstance returns. The old entry for the key is removed
        // before the new value is put.
        BaseActivity.dataHelper.remove("applicationInfo");
        // 2592000 is 30 × 24 × 3600, the thirty days of the method's description counted in
        // seconds.
        BaseActivity.dataHelper.put("applicationInfo", applicationInfo, 2592000);
    }

    /**
     * 清除相关内存数据
     */
    public void clearAll() {
        // Every call here targets the static shared object, so clearAll invoked on another
        // instance resets the shared one and leaves the receiver as it was. The values match the
        // field initializers: -1 for verType, the initial tokenId, tenant "50", checkFlag "1" with
        // the not-certified label, CommonFlags.noValue for isBank and isAuthenDataPerfect, zero
        // counters and false flags.
        applicationInfo.setVerType(-1);
        applicationInfo.setPassWord("");
        applicationInfo.setIsLogin(false);
        applicationInfo.setIsLoginWeChat(false);
        applicationInfo.setUserName("");
        applicationInfo.setThirdLogined(false);
        applicationInfo.setUserPhone("");
        applicationInfo.setTokenId("YOUR_DEFAULT_TOKEN_ID");
        applicationInfo.setTenantId("50");
        // pushAppId, pushBindErrCode, consignorID, pAccount, cAccount and recommend are not reset
        // by clearAll. They keep their current values through it and into the cache.
        applicationInfo.setPushRelatId("");
        applicationInfo.setPushChannelId("");
        applicationInfo.setPushUserId("");
        applicationInfo.setUserType("");
        applicationInfo.setUserTypeName("");
        applicationInfo.setCustomerBill("");
        applicationInfo.setCustomerLinkmanName("");
        applicationInfo.setCustomerName("");
        applicationInfo.setCustomerTelephone("");
        applicationInfo.setActualVolume("");
        applicationInfo.setActualWeight("");
        applicationInfo.setPlateNumber("");
        applicationInfo.setVehicleLength("");
        applicationInfo.setVehicleType("");
        applicationInfo.setVehicleTypeName("");
        applicationInfo.setOrgId("");
        applicationInfo.setOrgName("");
        applicationInfo.setRootOrgId("");
        applicationInfo.setUserId("");
        applicationInfo.setCreditLevel("");
        applicationInfo.setCreditScore("");
        applicationInfo.setUserPicture("");
        applicationInfo.setUserFilePath("");
        applicationInfo.setPassWord("");
        applicationInfo.setIsBank(CommonFlags.noValue);
        applicationInfo.setCheckFlag("1");
        // The label is looked up again at clear time rather than reused from class initialization,
        // so it follows the resources current at this call.
        applicationInfo.setCheckFlagName(UIUtils.getStringRes(R.string.noCertified));
        applicationInfo.setIsAuthenDataPerfect(CommonFlags.noValue);
        applicationInfo.setIdentification("");
        applicationInfo.setQrCodeId("");
        applicationInfo.setQrCodeUrl("");
        applicationInfo.setCarCreditLevel(0);
        applicationInfo.setGoodsCreditLevel(0);
        applicationInfo.setErrorTimes(0);
        applicationInfo.setIsWalletValid(false);
        // Runs after all resets, so the entry stored under "applicationInfo" holds the cleared
        // state and not the previous session's values.
        cacheInfo();
    }

    /**
     * 复制对象
     */
    public void copy(ApplicationInfo src) {
        // Copies from src into this object, unlike clearAll and cacheInfo, which act on the static
        // instance; to refresh the shared state, call it on getInstance(). A null src throws
        // NullPointerException at this first call, before any field changes. consignorID,
        // recommend and pushBindErrCode are not copied, so this object keeps its own values for
        // them.
        this.setCarCreditLevel(src.getCarCreditLevel());
        this.setGoodsCreditLevel(src.getGoodsCreditLevel());
        this.setCreditLevel(src.getCreditLevel());
        this.setCreditScore(src.getCreditScore());
        this.setCheckFlag(src.getCheckFlag());
        this.setCheckFlagName(src.getCheckFlagName());
        this.setErrorTimes(src.getErrorTimes());
        this.setpAccount(src.getpAccount());
        this.setcAccount(src.getcAccount());
        this.setUserName(src.getUserName());
        this.setUserPhone(src.getUserPhone());
        this.setUserId(src.getUserId());
        this.setUserType(src.getUserType());
        this.setUserTypeName(src.getUserTypeName());
        this.setCustomerBill(src.getCustomerBill());
        this.setCustomerLinkmanName(src.getCustomerLinkmanName());
        this.setCustomerName(src.getCustomerName());
        this.setCustomerTelephone(src.getCustomerTelephone());
        this.setUserFilePath(src.getUserFilePath());
        this.setUserPicture(src.getUserPicture());
        this.setIsBank(src.getIsBank());
        this.setIsLogin(src.getIsLogin());
        // Uses setLoginWeChat, which writes the same field as setIsLoginWeChat.
        this.setLoginWeChat(src.isLoginWeChat());
        this.setIsAuthenDataPerfect(src.getIsAuthenDataPerfect());
        this.setIdentification(src.getIdentification());
        this.setIsWalletValid(src.isWalletValid());
        this.setThirdLogined(src.isThirdLogined());
        this.setTokenId(src.getTokenId());
        this.setTenantId(src.getTenantId());
        this.setActualVolume(src.getActualVolume());
        this.setActualWeight(src.getActualWeight());
        this.setPlateNumber(src.getPlateNumber());
        this.setVehicleLength(src.getVehicleLength());
        this.setVehicleType(src.getVehicleType());
        this.setVehicleTypeName(src.getVehicleTypeName());
        this.setOrgId(src.getOrgId());
        this.setOrgName(src.getOrgName());
        this.setPassWord(src.getPassWord());
        this.setPushRelatId(src.getPushRelatId());
        this.setPushChannelId(src.getPushChannelId());
        this.setPushAppId(src.getPushAppId());
        this.setPushUserId(src.getPushUserId());
        this.setQrCodeId(src.getQrCodeId());
        this.setQrCodeUrl(src.getQrCodeUrl());
        this.setRootOrgId(src.getRootOrgId());
        this.setVerType(src.getVerType());
    }

    public String getActualVolume() {
        return actualVolume;
    }

    public String getActualWeight() {
        return actualWeight;
    }

    public int getCarCreditLevel() {
        return carCreditLevel;
    }

    /**
     * A text code, not a number. It starts as "1" and changes only through setCheckFlag, clearAll
     * or copy.
     */
    public String getCheckFlag() {
        return checkFlag;
    }

    public String getCheckFlagName() {
        return checkFlagName;
    }

    public String getConsignorID() {
        return consignorID;
    }

    public String getCreditLevel() {
        return creditLevel;
    }

    public String getCreditScore() {
        return creditScore;
    }

    public String getCustomerBill() {
        return customerBill;
    }

    public String getCustomerLinkmanName() {
        return customerLinkmanName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerTelephone() {
        return customerTelephone;
    }

    public int getErrorTimes() {
        return errorTimes;
    }

    public int getGoodsCreditLevel() {
        return goodsCreditLevel;
    }

    public String getIdentification() {
        return identification;
    }

    /**
     * Like getIsBank, this returns a flag string rather than a boolean. It starts as
     * CommonFlags.noValue, and clearAll sets it back to that.
     */
    public String getIsAuthenDataPerfect() {
        return isAuthenDataPerfect;
    }

    public String getIsBank() {
        return isBank;
    }

    /**
     * Reads the same field as isLogin, so the two getters always agree.
     */
    public boolean getIsLogin() {
        return isLogin;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPushAppId() {
        return pushAppId;
    }

    /**
     * Can return null: the field has no initializer and only setPushBindErrCode assigns it, since
     * clearAll and copy both skip it.
     */
    public String getPushBindErrCode() {
        return pushBindErrCode;
    }

    public String getPushChannelId() {
        return pushChannelId;
    }

    public String getPushRelatId() {
        return pushRelatId;
    }

    public String getPushUserId() {
        return pushUserId;
    }

    public String getQrCodeId() {
        return qrCodeId;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getRootOrgId() {
        return rootOrgId;
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * Before any login and after clearAll, this returns the field's initial value rather than an
     * empty string.
     */
    public String getTokenId() {
        return tokenId;
    }

    public String getUserFilePath() {
        return userFilePath;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public String getVehicleLength() {
        return vehicleLength;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public String getcAccount() {
        return cAccount;
    }

    public String getpAccount() {
        return pAccount;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isLoginWeChat() {
        return isLoginWeChat;
    }

    public boolean isThirdLogined() {
        return thirdLogined;
    }

    public boolean isWalletValid() {
        return isWalletValid;
    }

    public void setActualVolume(String actualVolume) {
        this.actualVolume = actualVolume;
    }

    public void setActualWeight(String actualWeight) {
        this.actualWeight = actualWeight;
    }

    public void setCarCreditLevel(int carCreditLevel) {
        this.carCreditLevel = carCreditLevel;
    }

    /**
     * Nothing ties the code to checkFlagName. Changing the flag leaves the label as it was, so
     * callers set both, as clearAll does with "1" and the not-certified string.
     */
    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setCheckFlagName(String checkFlagName) {
        this.checkFlagName = checkFlagName;
    }

    /**
     * A value set here survives clearAll and is not overwritten by copy.
     */
    public void setConsignorID(String consignorID) {
        this.consignorID = consignorID;
    }

    public void setCreditLevel(String creditLevel) {
        this.creditLevel = creditLevel;
    }

    public void setCreditScore(String creditScore) {
        this.creditScore = creditScore;
    }

    public void setCustomerBill(String customerBill) {
        this.customerBill = customerBill;
    }

    public void setCustomerLinkmanName(String customerLinkmanName) {
        this.customerLinkmanName = customerLinkmanName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerTelephone(String customerTelephone) {
        this.customerTelephone = customerTelephone;
    }

    /**
     * Accepts any int, negative included; clearAll puts it back to 0.
     */
    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    public void setGoodsCreditLevel(int goodsCreditLevel) {
        this.goodsCreditLevel = goodsCreditLevel;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public void setIsAuthenDataPerfect(String isAuthenDataPerfect) {
        this.isAuthenDataPerfect = isAuthenDataPerfect;
    }

    public void setIsBank(String isBank) {
        this.isBank = isBank;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setIsLoginWeChat(boolean isLoginWeChat) {
        this.isLoginWeChat = isLoginWeChat;
    }

    public void setIsWalletValid(boolean isWalletValid) {
        this.isWalletValid = isWalletValid;
    }

    /**
     * Writes the same field as setIsLogin, so either setter changes what getIsLogin and isLogin
     * return.
     */
    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * Same field as setIsLoginWeChat; copy uses this name while clearAll uses the other.
     */
    public void setLoginWeChat(boolean loginWeChat) {
        isLoginWeChat = loginWeChat;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPushAppId(String pushAppId) {
        this.pushAppId = pushAppId;
    }

    public void setPushBindErrCode(String pushBindErrCode) {
        this.pushBindErrCode = pushBindErrCode;
    }

    public void setPushChannelId(String pushChannelId) {
        this.pushChannelId = pushChannelId;
    }

    public void setPushRelatId(String pushRelatId) {
        this.pushRelatId = pushRelatId;
    }

    public void setPushUserId(String pushUserId) {
        this.pushUserId = pushUserId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setRootOrgId(String rootOrgId) {
        this.rootOrgId = rootOrgId;
    }

    /**
     * clearAll restores "50", the same value the field starts with.
     */
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setThirdLogined(boolean thirdLogined) {
        this.thirdLogined = thirdLogined;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setUserFilePath(String userFilePath) {
        this.userFilePath = userFilePath;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public void setVehicleLength(String vehicleLength) {
        this.vehicleLength = vehicleLength;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    /**
     * Same field as setIsWalletValid, which is the name clearAll and copy call.
     */
    public void setWalletValid(boolean walletValid) {
        isWalletValid = walletValid;
    }

    public void setcAccount(String cAccount) {
        this.cAccount = cAccount;
    }

    public void setpAccount(String pAccount) {
        this.pAccount = pAccount;
    }
}
