/*
 * Holds one listing record with a route from a source place to a destination place. Each end is
 * given at three levels, province, region and county, each as an int code beside a string name,
 * and nothing here checks that a code matches its name. Ints and longs read 0 until set, so 0 can
 * mean either not supplied or a real code of 0.
 */
package com.zx.chuaweiwlpt.bean;

public class SelectCarContentItemBean {

	/**
	 * Free text kept apart from the coded source and destination fields; it is not split or
	 * checked here.
	 */
	private String betweenPlace;
	
	/**
	 * 车源ID
	 */
	private int carSourceId;
	
	/**
	 * 创建日期
	 */
	private String createDate;
	
	/**
	 * Its name lives in desCountyName and the two are set by separate setters, so updating one
	 * leaves the other stale.
	 */
	private int desCounty;
	
	private String desCountyName;
	
	private int desProvince;
	
	private String desProvinceName;
	
	private int desRegion;
	
	private String desRegionName;
	
	private String detPlace;
	
	/**
	 * 操作Id
	 */
	private long opId;
	
	private String remark;
	
	/**
	 * A long, unlike the int codes around it, so it can hold values above 2147483647; copying it
	 * into an int field needs a cast that can lose digits.
	 */
	private long roadCode;
	
	/**
	 * 线路 
	 */
	private String roadDel;
	
	/**
	 * Plain int with no range check, so any value a setter receives is kept.
	 */
	private int roadType;
	
	/**
	 * The source fields mirror the destination fields one for one, so code that handles one end
	 * can be reused for the other.
	 */
	private int sourceCounty;
	
	private String sourceCountyName;
	
	private int sourceProvince;
	
	private String sourceProvinceName;
	
	private int sourceRegion;
	
	private String sourceRegionName;
	
	/**
	 * A long like opId, while carSourceId is an int.
	 */
	private long userId;
	
	/**
	 * 车辆品牌编码 
	 */
	private int vehicleCode;

	public String getBetweenPlace() {
		return betweenPlace;
	}

	public int getCarSourceId() {
		return carSourceId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getDesCounty() {
		return desCounty;
	}

	public String getDesCountyName() {
		return desCountyName;
	}

	public int getDesProvince() {
		return desProvince;
	}

	public String getDesProvinceName() {
		return desProvinceName;
	}

	public int getDesRegion() {
		return desRegion;
	}

	public String getDesRegionName() {
		return desRegionName;
	}

	public String getDetPlace() {
		return detPlace;
	}

	public long getOpId() {
		return opId;
	}

	public String getRemark() {
		return remark;
	}

	public long getRoadCode() {
		return roadCode;
	}

	public String getRoadDel() {
		return roadDel;
	}

	public int getRoadType() {
		return roadType;
	}

	public int getSourceCounty() {
		return sourceCounty;
	}

	public String getSourceCountyName() {
		return sourceCountyName;
	}

	public int getSourceProvince() {
		return sourceProvince;
	}

	public String getSourceProvinceName() {
		return sourceProvinceName;
	}

	public int getSourceRegion() {
		return sourceRegion;
	}

	public String getSourceRegionName() {
		return sourceRegionName;
	}

	public long getUserId() {
		return userId;
	}

	/**
	 * Returns the code as stored, or 0 when it was never set.
	 */
	public int getVehicleCode() {
		return vehicleCode;
	}

	public void setBetweenPlace(String betweenPlace) {
		this.betweenPlace = betweenPlace;
	}

	public void setCarSourceId(int carSourceId) {
		this.carSourceId = carSourceId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setDesCounty(int desCounty) {
		this.desCounty = desCounty;
	}

	public void setDesCountyName(String desCountyName) {
		this.desCountyName = desCountyName;
	}

	public void setDesProvince(int desProvince) {
		this.desProvince = desProvince;
	}

	public void setDesProvinceName(String desProvinceName) {
		this.desProvinceName = desProvinceName;
	}

	public void setDesRegion(int desRegion) {
		this.desRegion = desRegion;
	}

	public void setDesRegionName(String desRegionName) {
		this.desRegionName = desRegionName;
	}

	public void setDetPlace(String detPlace) {
		this.detPlace = detPlace;
	}

	public void setOpId(long opId) {
		this.opId = opId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRoadCode(long roadCode) {
		this.roadCode = roadCode;
	}

	public void setRoadDel(String roadDel) {
		this.roadDel = roadDel;
	}

	public void setRoadType(int roadType) {
		this.roadType = roadType;
	}

	public void setSourceCounty(int sourceCounty) {
		this.sourceCounty = sourceCounty;
	}

	public void setSourceCountyName(String sourceCountyName) {
		this.sourceCountyName = sourceCountyName;
	}

	public void setSourceProvince(int sourceProvince) {
		this.sourceProvince = sourceProvince;
	}

	public void setSourceProvinceName(String sourceProvinceName) {
		this.sourceProvinceName = sourceProvinceName;
	}

	public void setSourceRegion(int sourceRegion) {
		this.sourceRegion = sourceRegion;
	}

	public void setSourceRegionName(String sourceRegionName) {
		this.sourceRegionName = sourceRegionName;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setVehicleCode(int vehicleCode) {
		this.vehicleCode = vehicleCode;
	}

}
