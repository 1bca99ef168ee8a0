/*
 * Carries one entry of a followed list: a source and a destination at province, region and county
 * level, each value paired with a ...Name field. It also holds lineId, lineType and four ...Many
 * fields with Name partners. All twenty-two fields are private Strings that start as null and
 * change only through their setters, with no checks or conversion. Entries of this type fill the
 * items list of MyAttentionContentBean. The field names match MyAttentionContentDetailBean, but
 * lineType is kept here as a String, so moving data between the two classes needs lineType parsed
 * or formatted.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 关注的对象列表bean
 */
public class MyAttentionContentItemBean {
    /**
     * Destination fields come in value and Name pairs that are set independently, so a caller who
     * changes one should change its partner too.
     */
    private String desCounty;
    private String desCountyName;
    private String desProvince;
    private String desProvinceName;
    private String desRegion;
    private String desRegionName;
    /**
     * Each ...Many field is one String returned exactly as set; nothing here splits or checks it.
     */
    private String goodsTypeMany;
    private String goodsTypeManyName;
    /**
     * lineId is held as text, as it is in MyAttentionContentDetailBean.
     */
    private String lineId;
    /**
     * lineType is a String here, unlike the int in MyAttentionContentDetailBean. An absent value
     * is null rather than 0, so check for null before parsing it.
     */
    private String lineType;
    /**
     * The source fields mirror the destination ones, province, region and county, each with its
     * Name partner.
     */
    private String sourceCounty;
    private String sourceCountyName;
    private String sourceProvince;
    private String sourceProvinceName;
    private String sourceRegion;
    private String sourceRegionName;
    private String vehicleLengthMany;
    private String vehicleLengthManyName;
    private String vehicleLoadMany;
    private String vehicleLoadManyName;
    /**
     * The vehicle ...Many fields follow the same value and Name pattern as goodsTypeMany.
     */
    private String vehicleStatusMany;
    private String vehicleStatusManyName;

    /**
     * Like every getter here, returns null until the matching setter runs.
     */
    public String getDesCounty() {
        return this.desCounty;
    }

    public String getDesCountyName() {
        return this.desCountyName;
    }

    public String getDesProvince() {
        return this.desProvince;
    }

    public String getDesProvinceName() {
        return this.desProvinceName;
    }

    public String getDesRegion() {
        return this.desRegion;
    }

    public String getDesRegionName() {
        return this.desRegionName;
    }

    public String getGoodsTypeMany() {
        return this.goodsTypeMany;
    }

    public String getGoodsTypeManyName() {
        return this.goodsTypeManyName;
    }

    public String getLineId() {
        return this.lineId;
    }

    /**
     * May return null, or text that is not a number, so parse it with care when an int is needed.
     */
    public String getLineType() {
        return this.lineType;
    }

    public String getSourceCounty() {
        return this.sourceCounty;
    }

    public String getSourceCountyName() {
        return this.sourceCountyName;
    }

    public String getSourceProvince() {
        return this.sourceProvince;
    }

    public String getSourceProvinceName() {
        return this.sourceProvinceName;
    }

    public String getSourceRegion() {
        return this.sourceRegion;
    }

    public String getSourceRegionName() {
        return this.sourceRegionName;
    }

    public String getVehicleLengthMany() {
        return this.vehicleLengthMany;
    }

    public String getVehicleLengthManyName() {
        return this.vehicleLengthManyName;
    }

    public String getVehicleLoadMany() {
        return this.vehicleLoadMany;
    }

    public String getVehicleLoadManyName() {
        return this.vehicleLoadManyName;
    }

    public String getVehicleStatusMany() {
        return this.vehicleStatusMany;
    }

    public String getVehicleStatusManyName() {
        return this.vehicleStatusManyName;
    }

    public void setDesCounty(String desCounty) {
        this.desCounty = desCounty;
    }

    public void setDesCountyName(String desCountyName) {
        this.desCountyName = desCountyName;
    }

    public void setDesProvince(String desProvince) {
        this.desProvince = desProvince;
    }

    public void setDesProvinceName(String desProvinceName) {
        this.desProvinceName = desProvinceName;
    }

    public void setDesRegion(String desRegion) {
        this.desRegion = desRegion;
    }

    public void setDesRegionName(String desRegionName) {
        this.desRegionName = desRegionName;
    }

    public void setGoodsTypeMany(String goodsTypeMany) {
        this.goodsTypeMany = goodsTypeMany;
    }

    public void setGoodsTypeManyName(String goodsTypeManyName) {
        this.goodsTypeManyName = goodsTypeManyName;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    /**
     * Stores the text as given, without checking that it is numeric.
     */
    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public void setSourceCounty(String sourceCounty) {
        this.sourceCounty = sourceCounty;
    }

    public void setSourceCountyName(String sourceCountyName) {
        this.sourceCountyName = sourceCountyName;
    }

    public void setSourceProvince(String sourceProvince) {
        this.sourceProvince = sourceProvince;
    }

    public void setSourceProvinceName(String sourceProvinceName) {
        this.sourceProvinceName = sourceProvinceName;
    }

    public void setSourceRegion(String sourceRegion) {
        this.sourceRegion = sourceRegion;
    }

    public void setSourceRegionName(String sourceRegionName) {
        this.sourceRegionName = sourceRegionName;
    }

    public void setVehicleLengthMany(String vehicleLengthMany) {
        this.vehicleLengthMany = vehicleLengthMany;
    }

    public void setVehicleLengthManyName(String vehicleLengthManyName) {
        this.vehicleLengthManyName = vehicleLengthManyName;
    }

    public void setVehicleLoadMany(String vehicleLoadMany) {
        this.vehicleLoadMany = vehicleLoadMany;
    }

    public void setVehicleLoadManyName(String vehicleLoadManyName) {
        this.vehicleLoadManyName = vehicleLoadManyName;
    }

    public void setVehicleStatusMany(String vehicleStatusMany) {
        this.vehicleStatusMany = vehicleStatusMany;
    }

    public void setVehicleStatusManyName(String vehicleStatusManyName) {
        this.vehicleStatusManyName = vehicleStatusManyName;
    }
}
