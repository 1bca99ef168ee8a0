/*
 * Describes a source and a destination at province, region and county level, each value paired
 * with a ...Name field. It also holds lineId, an int lineType and four ...Many fields, each with
 * its own Name field. Every field is private, starts as null (or 0 for lineType) and changes only
 * through its setter. The field names match MyAttentionContentItemBean, but lineType is stored
 * here as an int, so copying between the two classes needs a conversion.
 */
package com.zx.chuaweiwlpt.bean;

public class MyAttentionContentDetailBean {

    /**
     * Each des* value and its des*Name partner are set separately; nothing here keeps a name in
     * step with its value, so update both together.
     */
    private String desCounty;
    private String desCountyName;
    private String desProvince;
    private String desProvinceName;
    private String desRegion;
    private String desRegionName;
    /**
     * Each ...Many field is one String, stored and returned as is; this class does not split or
     * validate it.
     */
    private String goodsTypeMany;
    private String goodsTypeManyName;
    /**
     * lineId is a String even though lineType beside it is numeric, so compare it as text.
     */
    private String lineId;
    /**
     * lineType is a primitive int, so a missing value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int lineType;
    /**
     * The source fields mirror the destination fields one for one: province, region and county,
     * each with a Name partner.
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
     * vehicleStatusMany and its Name field follow the same pattern as the other ...Many pairs.
     */
    private String vehicleStatusMany;
    private String vehicleStatusManyName;

    /**
     * Returns null until setDesCounty runs; the same holds for every String getter in this class.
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
     * Returns 0 when lineType was never set.
     */
    public int getLineType() {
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
     * Takes an int, so a String lineType from MyAttentionContentItemBean must be parsed before it
     * can be passed here.
     */
    public void setLineType(int lineType) {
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
