/*
 * Holds one car listing's detail record as plain mutable fields: place descriptions, vehicle size
 * and load figures, publishing and contact data, separate origin and destination area parts,
 * credit levels and scores, and collection state. Every getter returns its field unchanged, and
 * every setter overwrites it without any check, so nulls, blanks and malformed numbers pass
 * straight through. Nearly every value, including counts, loads and dates, is kept as a String, so
 * the code that reads them must parse and format them. Only the four credit fields are int. No
 * setter depends on another, so fields can be filled in any order.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String field null and
 * every int field 0 until a setter runs.
 */
public class CarDetailContentItemBean {
    
    /**
     * 收货地址
     */
    private String desPlaceDtl; 
    
    /**
     * Kept as a String, so ids must be compared with equals rather than ==, and a missing id reads
     * as null.
     */
    private String carSourceId;
    /**
     * 车牌号
     */
    private String plateNumber;
    /**
     * 车辆类型
     */
    private String vehicleType;
    /**
     * 车长类型
     */
    private String vehicleLength;
    /**
     * 载重吨位
     */
    private String vehicleLoad;
    /**
     * 空闲方量
     */
    private String idleSquare;
    /**
     * Like the other size and load figures, this is text with no unit or numeric format enforced
     * here, so callers must handle null or non-numeric values before doing arithmetic.
     */
    private String lightGoodsSquare;
    /**
     * 发车地址
     */
    private String sourcePlaceDtl;
    /**
     * 空闲载重
     */
    private String idleLoad;
    /**
     * Although it looks like a count, it is a String, so a missing value reads as null rather than
     * 0.
     */
    private String tradeNum;
    /**
     * 最近发车日期
     */
    private String goTime;
    /**
     * A status value kept as raw text; no set of allowed values is checked here.
     */
    private String pubSts;
    private String pubPersonId;
    /**
     * 车辆状态
     */
    private String vehicleStatus;
    /**
     * 拖挂类型
     */
    private String vehicleTrailer;
    /**
     * These flag and type fields are free-form Strings with no allowed values checked here, so a
     * null means either the setter was never called or it was given null.
     */
    private String singleReturn;
    /**
     * Stored separately from clinkMan and mobilePhone, and nothing here keeps the two name and
     * phone pairs consistent.
     */
    private String blinkMan;
    private String blinkPhone;
    private String carSourceType;
    private String isCertification;
    private String isCarAudit;
    
    /**
     * 联系人姓名
     */
    private String clinkMan;
    /**	
    E表示空车方，N表示要车方
     */
    private String cuserType;
    
    /**
     * 联系人电话
     */
    private String mobilePhone;
    
    /**
     * The cdes and csource fields hold area parts as separate Strings. None of them is derived
     * from desPlaceDtl or sourcePlaceDtl, so each one must be set on its own.
     */
    private String cdesCountry;
    
    private String cdesProvince;
    
    private String cdesRegion;
    
    /**
     * This field is spelled County, while its counterpart on the other side is cdesCountry. Each
     * accessor follows its own field's spelling exactly, so code that pairs the two must use both
     * names as written.
     */
    private String csourceCounty;
    
    private String csourceProvince;
    
    private String csourceRegion;
    
    /**
     * The four credit fields are primitive int. An unset value therefore reads as 0 and cannot be
     * told apart from a real level or score of 0.
     */
    private int goodsCreditLevel;
    private int carCreditLevel;
    private int goodsCreditScore;
    private int carCreditScore;
    /**
     * Unlike the int credit fields beside it, this is a String, so averaging or comparing it needs
     * parsing by the caller.
     */
    private String cavgEvaluation;
    /**
     * Held alongside carSourceId as a second, independent identifier; setting one never changes
     * the other.
     */
    private String carId;
    
    /**
     * isCollect and collectId are set independently, so changing isCollect does not clear or
     * update collectId.
     */
    private String isCollect;
    private String collectId;
    /**
     * eandw and nands are kept as raw Strings, with no parsing, format or range check.
     */
    private String eandw;
    private String nands;
    private String currentPosition;
    /**
     * Stored exactly as given; it is not checked to be a well-formed address.
     */
    private String cuserPriceUrl;
    /**
     * A count held as text, so a missing value reads as null and any arithmetic needs parsing
     * first.
     */
    private String cCommentNum;
    private String cPic;
    
    public String getDesPlaceDtl() {
        return desPlaceDtl;
    }
    public String getCarSourceId() {
        return carSourceId;
    }
    public String getPlateNumber() {
        return plateNumber;
    }
    public String getVehicleType() {
        return vehicleType;
    }
    public String getVehicleLength() {
        return vehicleLength;
    }
    public String getVehicleLoad() {
        return vehicleLoad;
    }
    public String getIdleSquare() {
        return idleSquare;
    }
    public String getLightGoodsSquare() {
        return lightGoodsSquare;
    }
    public String getSourcePlaceDtl() {
        return sourcePlaceDtl;
    }
    public String getIdleLoad() {
        return idleLoad;
    }
    public String getTradeNum() {
        return tradeNum;
    }
    public String getGoTime() {
        return goTime;
    }
    public String getPubSts() {
        return pubSts;
    }
    public String getPubPersonId() {
        return pubPersonId;
    }
    public String getVehicleStatus() {
        return vehicleStatus;
    }
    public String getVehicleTrailer() {
        return vehicleTrailer;
    }
    public String getSingleReturn() {
        return singleReturn;
    }
    public String getBlinkMan() {
        return blinkMan;
    }
    public String getBlinkPhone() {
        return blinkPhone;
    }
    public String getCarSourceType() {
        return carSourceType;
    }
    public String getIsCertification() {
        return isCertification;
    }
    public String getIsCarAudit() {
        return isCarAudit;
    }
    public String getClinkMan() {
        return clinkMan;
    }
    public String getCuserType() {
        return cuserType;
    }    
    public String getMobilePhone() {
        return mobilePhone;
    }
    public String getCdesCountry() {
        return cdesCountry;
    }
    public String getCdesProvince() {
        return cdesProvince;
    }
    public String getCdesRegion() {
        return cdesRegion;
    }
    public String getCsourceCounty() {
        return csourceCounty;
    }
    public String getCsourceProvince() {
        return csourceProvince;
    }
    public String getCsourceRegion() {
        return csourceRegion;
    }
    public int getGoodsCreditLevel() {
        return goodsCreditLevel;
    }
    public int getCarCreditLevel() {
        return carCreditLevel;
    }
    public int getGoodsCreditScore() {
        return goodsCreditScore;
    }
    public int getCarCreditScore() {
        return carCreditScore;
    }
    public String getCavgEvaluation() {
        return cavgEvaluation;
    }
    public String getCarId() {
        return carId;
    }
    public String getIsCollect() {
        return isCollect;
    }
    public String getCollectId() {
        return collectId;
    }
    public String getEandw() {
        return eandw;
    }
    public String getNands() {
        return nands;
    }
    public String getCurrentPosition() {
        return currentPosition;
    }
    public String getCuserPriceUrl() {
        return cuserPriceUrl;
    }
    /**
     * The accessor keeps the field's lowercase c after get. Under JavaBeans naming rules,
     * getcCommentNum gives the property cCommentNum, while a rename to getCCommentNum would give
     * CCommentNum, so tools that rely on property names would see a different property.
     */
    public String getcCommentNum() {
        return cCommentNum;
    }
    /**
     * Uses the same lowercase-c naming as getcCommentNum, so renaming it would change the derived
     * bean property name in the same way.
     */
    public String getcPic() {
        return cPic;
    }
    public void setDesPlaceDtl(String desPlaceDtl) {
        this.desPlaceDtl = desPlaceDtl;
    }
    public void setCarSourceId(String carSourceId) {
        this.carSourceId = carSourceId;
    }
    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
    public void setVehicleLength(String vehicleLength) {
        this.vehicleLength = vehicleLength;
    }
    public void setVehicleLoad(String vehicleLoad) {
        this.vehicleLoad = vehicleLoad;
    }
    public void setIdleSquare(String idleSquare) {
        this.idleSquare = idleSquare;
    }
    public void setLightGoodsSquare(String lightGoodsSquare) {
        this.lightGoodsSquare = lightGoodsSquare;
    }
    public void setSourcePlaceDtl(String sourcePlaceDtl) {
        this.sourcePlaceDtl = sourcePlaceDtl;
    }
    public void setIdleLoad(String idleLoad) {
        this.idleLoad = idleLoad;
    }
    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }
    public void setGoTime(String goTime) {
        this.goTime = goTime;
    }
    public void setPubSts(String pubSts) {
        this.pubSts = pubSts;
    }
    public void setPubPersonId(String pubPersonId) {
        this.pubPersonId = pubPersonId;
    }
    public void setVehicleStatus(String vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }
    public void setVehicleTrailer(String vehicleTrailer) {
        this.vehicleTrailer = vehicleTrailer;
    }
    public void setSingleReturn(String singleReturn) {
        this.singleReturn = singleReturn;
    }
    public void setBlinkMan(String blinkMan) {
        this.blinkMan = blinkMan;
    }
    public void setBlinkPhone(String blinkPhone) {
        this.blinkPhone = blinkPhone;
    }
    public void setCarSourceType(String carSourceType) {
        this.carSourceType = carSourceType;
    }
    public void setIsCertification(String isCertification) {
        this.isCertification = isCertification;
    }
    public void setIsCarAudit(String isCarAudit) {
        this.isCarAudit = isCarAudit;
    }
    public void setClinkMan(String clinkMan) {
        this.clinkMan = clinkMan;
    }
    public void setCuserType(String cuserType) {
        this.cuserType = cuserType;
    }
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
    public void setCdesCountry(String cdesCountry) {
        this.cdesCountry = cdesCountry;
    }
    public void setCdesProvince(String cdesProvince) {
        this.cdesProvince = cdesProvince;
    }
    public void setCdesRegion(String cdesRegion) {
        this.cdesRegion = cdesRegion;
    }
    public void setCsourceCounty(String csourceCounty) {
        this.csourceCounty = csourceCounty;
    }
    public void setCsourceProvince(String csourceProvince) {
        this.csourceProvince = csourceProvince;
    }
    public void setCsourceRegion(String csourceRegion) {
        this.csourceRegion = csourceRegion;
    }
    /**
     * Accepts any int, including negative values; no range is enforced for levels or scores.
     */
    public void setGoodsCreditLevel(int goodsCreditLevel) {
        this.goodsCreditLevel = goodsCreditLevel;
    }
    public void setCarCreditLevel(int carCreditLevel) {
        this.carCreditLevel = carCreditLevel;
    }
    public void setGoodsCreditScore(int goodsCreditScore) {
        this.goodsCreditScore = goodsCreditScore;
    }
    public void setCarCreditScore(int carCreditScore) {
        this.carCreditScore = carCreditScore;
    }
    public void setCavgEvaluation(String cavgEvaluation) {
        this.cavgEvaluation = cavgEvaluation;
    }
    public void setCarId(String carId) {
        this.carId = carId;
    }
    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }
    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }
    public void setEandw(String eandw) {
        this.eandw = eandw;
    }
    public void setNands(String nands) {
        this.nands = nands;
    }
    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }
    public void setCuserPriceUrl(String cuserPriceUrl) {
        this.cuserPriceUrl = cuserPriceUrl;
    }
    /**
     * Pairs with getcCommentNum, so keep both names in step if either one is renamed.
     */
    public void setcCommentNum(String cCommentNum) {
        this.cCommentNum = cCommentNum;
    }
    public void setcPic(String cPic) {
        this.cPic = cPic;
    }
    
    
}
