/*
 * Holds the detail record of one order as a mutable bean: a long list of private fields, nearly
 * all Strings, each reached through a plain getter and setter pair that stores and returns the
 * value unchanged. The class declares no constructor besides the implicit no-argument one, so
 * values arrive only through the setters, every String starts null and each of the four int fields
 * starts at 0. No method reads one field to compute another, so the fields are independent and may
 * be set in any order. toString prints a subset of the fields in a fixed order.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * Numeric-looking values such as dimensions, weight, volume and price are kept as text, so this
 * class never parses them or checks ranges; code that does arithmetic on them must handle null,
 * empty or non-numeric strings itself.
 */
public class OrderDetailContentItemBean {
	/**
	 * The fields from here through returnType form the first group, and each of them except
	 * emptyStatusName appears in toString.
	 */
	private String storePath;
	private String vehicleLength;
	private String deliveryBegin;
	private String goodsWidth;
	private String vehicleStatus;
	private String emptyStatusName;
	private String goodsId;
	private String casrAvgCom;
	private String carsComNum;
	private String goodsAvgCom;
	private String specialRequice;
	private String carsOwerName;
	private String plateNumber;
	private String goodsHeight;
	private String goodsWeight;
	private String goodsStorePath;
	private String note;
	private String orderId;
	private String goodsDes;
	private String goodsComNum;
	private String carDes;
	private String goodslinkMan;
	private String orderState;
	private String goodsOwnerName;
	private String carSource;
	private String goodsLength;
	private String returnType;
	
	/**
	 * @return the returnType
	 */
	public String getReturnType() {
		return returnType;
	}

	/**
	 * @param returnType the returnType to set
	 */
	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	/**
	 * @return the vehicleLoad
	 */
	public String getVehicleLoad() {
		// Reads a field declared further down; a Java field is visible to every method of its
		// class wherever it is declared, so moving either the field or this accessor does not
		// change behaviour.
		return vehicleLoad;
	}

	/**
	 * @param vehicleLoad the vehicleLoad to set
	 */
	public void setVehicleLoad(String vehicleLoad) {
		this.vehicleLoad = vehicleLoad;
	}

	/**
	 * Second group of fields, from vehicleLoad to cyUserType; every one of them is included in
	 * toString.
	 */
	private String vehicleLoad;
	private String carsStorePath;
	private String vehicleType;
	private String goodsName;
	private String goodsSource;
	private String carsOwerId;
	private String goodsOwnerId;
	private String goodsTypeName;
	private String volume;
	private String carsPhone;
	private String goodsPhone;
	private String carsGoodsSquare;
	private String goodsOwnerCon;
	private String carOwnerCon;
	private String cyUserType;
	
	/**
	 * Its accessors follow right below, while cyUserType's accessors sit much further down; member
	 * order in a class body has no effect on behaviour, so either layout can be rearranged freely.
	 */
	private String goodsUserType;

	/**
	 * @return the goodsUserType
	 */
	public String getGoodsUserType() {
		return goodsUserType;
	}

	/**
	 * @param goodsUserType the goodsUserType to set
	 */
	public void setGoodsUserType(String goodsUserType) {
		this.goodsUserType = goodsUserType;
	}
	/**
	 * Third group; each String from carLinkId to goodsDesDet appears in toString.
	 */
	private String carLinkId;
	private String carsLinkName;
	private String carsLinkBillId;
	private String carSourceId;
	private String goodsPubId;
	private String goodsPubPhone;
	private String goodsPubMan;
	private String receiveMan;
	private String receivePhone;
	private String receiveUserId;
	private String carsPubId;
	private String carsPubPhone;
	private String carsPubMan;
	private String goodsSourceDet;
	private String goodsDesDet;
	/**
	 * These four ints default to 0, so a record whose level or score was never set cannot be told
	 * apart from one explicitly set to 0; none of them is printed by toString.
	 */
	private int carCreditLevel;
	private int goodsCreditLevel;
	private int goodsCreditScore;
	private int carCreditScore;
	/**
	 * These flags are Strings, not booleans, so the accessors use the get prefix (getIsGoodAudit)
	 * and JavaBeans introspection names the property isGoodAudit rather than goodAudit; any yes/no
	 * test must compare the text, and null means the value was never set.
	 */
	private String isGoodAudit;
	private String isCarAudit;
	private String isCertification;
	/**
	 * payState, payWay and payWayName are printed by toString, but payStateName is not.
	 */
	private String payState;
	private String payStateName;
	private String payWay;
	private String payWayName;
	/**
	 * These four are stored and returned exactly as given, with no parsing or checks, and all four
	 * appear in toString.
	 */
	private String nands;
	private String eandw;
	private String nandDes;
	private String eandDes;

	/**
	 * None of the fields from receiptPicId down to price appears in toString, so they are absent
	 * from its output even when set.
	 */
	private String receiptPicId;
	private String receiptPicUrl;
	private String orderAccount;
	private String infoStatus;
	private String infoStatusName;
	private String liability;
	private String infoAccount;
	private String emptyStatus;
	private String orderTradeType;
	private String emptyAccount;
	/**
	 * Kept as text like the other amounts in this block; getPrice returns exactly the String last
	 * passed to setPrice, or null if it was never called.
	 */
	private String price;

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getReceiptPicUrl() {
		// Returns the reference stored by setReceiptPicUrl; String is immutable, so a caller
		// cannot change this bean's state through the returned value.
		return receiptPicUrl;
	}

	public void setReceiptPicUrl(String receiptPicUrl) {
		// Like every setter in this class, it stores its argument without any check, so a null or
		// an empty string simply replaces the previous value.
		this.receiptPicUrl = receiptPicUrl;
	}

	public String getInfoStatusName() {
		return infoStatusName;
	}

	public void setInfoStatusName(String infoStatusName) {
		this.infoStatusName = infoStatusName;
	}

	public String getPayStateName() {
		return payStateName;
	}

	public void setPayStateName(String payStateName) {
		this.payStateName = payStateName;
	}

	public String getPayWayName() {
		return payWayName;
	}

	public void setPayWayName(String payWayName) {
		this.payWayName = payWayName;
	}

	public String getOrderTradeType() {
		return orderTradeType;
	}

	public void setOrderTradeType(String orderTradeType) {
		this.orderTradeType = orderTradeType;
	}

	public String getOrderAccount() {
		return orderAccount;
	}

	public void setOrderAccount(String orderAccount) {
		this.orderAccount = orderAccount;
	}

	public String getCarSourceId() {
		return carSourceId;
	}

	public void setCarSourceId(String carSourceId) {
		this.carSourceId = carSourceId;
	}

	public String getGoodsPubId() {
		return goodsPubId;
	}

	public void setGoodsPubId(String goodsPubId) {
		this.goodsPubId = goodsPubId;
	}

	public String getGoodsPubPhone() {
		return goodsPubPhone;
	}

	public void setGoodsPubPhone(String goodsPubPhone) {
		this.goodsPubPhone = goodsPubPhone;
	}

	public String getGoodsPubMan() {
		return goodsPubMan;
	}

	public void setGoodsPubMan(String goodsPubMan) {
		this.goodsPubMan = goodsPubMan;
	}

	public String getReceiveMan() {
		return receiveMan;
	}

	public void setReceiveMan(String receiveMan) {
		this.receiveMan = receiveMan;
	}

	public String getReceivePhone() {
		return receivePhone;
	}

	public void setReceivePhone(String receivePhone) {
		this.receivePhone = receivePhone;
	}

	public String getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public String getCarsPubId() {
		return carsPubId;
	}

	public void setCarsPubId(String carsPubId) {
		this.carsPubId = carsPubId;
	}

	public String getCarsPubPhone() {
		return carsPubPhone;
	}

	public void setCarsPubPhone(String carsPubPhone) {
		this.carsPubPhone = carsPubPhone;
	}

	public String getCarsPubMan() {
		return carsPubMan;
	}

	public void setCarsPubMan(String carsPubMan) {
		this.carsPubMan = carsPubMan;
	}

	public String getGoodsSourceDet() {
		return goodsSourceDet;
	}

	public void setGoodsSourceDet(String goodsSourceDet) {
		this.goodsSourceDet = goodsSourceDet;
	}

	public String getGoodsDesDet() {
		return goodsDesDet;
	}

	public void setGoodsDesDet(String goodsDesDet) {
		this.goodsDesDet = goodsDesDet;
	}

	public int getCarCreditLevel() {
		// Returns 0 when setCarCreditLevel was never called, since that is the default for an int
		// field.
		return carCreditLevel;
	}

	public void setCarCreditLevel(int carCreditLevel) {
		// Accepts any int, including negatives; no range is enforced here.
		this.carCreditLevel = carCreditLevel;
	}

	public int getGoodsCreditLevel() {
		return goodsCreditLevel;
	}

	public void setGoodsCreditLevel(int goodsCreditLevel) {
		this.goodsCreditLevel = goodsCreditLevel;
	}

	public int getGoodsCreditScore() {
		// Score and level are separate fields, and setting one never updates the other.
		return goodsCreditScore;
	}

	public void setGoodsCreditScore(int goodsCreditScore) {
		this.goodsCreditScore = goodsCreditScore;
	}

	public int getCarCreditScore() {
		return carCreditScore;
	}

	public void setCarCreditScore(int carCreditScore) {
		this.carCreditScore = carCreditScore;
	}

	public String getIsGoodAudit() {
		return isGoodAudit;
	}

	public void setIsGoodAudit(String isGoodAudit) {
		this.isGoodAudit = isGoodAudit;
	}

	public String getIsCarAudit() {
		return isCarAudit;
	}

	public void setIsCarAudit(String isCarAudit) {
		this.isCarAudit = isCarAudit;
	}

	public String getIsCertification() {
		// Same naming pattern as getIsGoodAudit, so the bean property is isCertification.
		return isCertification;
	}

	public void setIsCertification(String isCertification) {
		this.isCertification = isCertification;
	}

	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getNands() {
		return nands;
	}

	public void setNands(String nands) {
		this.nands = nands;
	}

	public String getEandw() {
		return eandw;
	}

	public void setEandw(String eandw) {
		this.eandw = eandw;
	}

	public String getNandDes() {
		return nandDes;
	}

	public void setNandDes(String nandDes) {
		this.nandDes = nandDes;
	}

	public String getEandDes() {
		return eandDes;
	}

	public void setEandDes(String eandDes) {
		this.eandDes = eandDes;
	}

	public String getCarLinkId() {
		return carLinkId;
	}

	public void setCarLinkId(String carLinkId) {
		this.carLinkId = carLinkId;
	}

	public String getCarsLinkName() {
		return carsLinkName;
	}

	public void setCarsLinkName(String carsLinkName) {
		this.carsLinkName = carsLinkName;
	}

	public String getCarsLinkBillId() {
		return carsLinkBillId;
	}

	public void setCarsLinkBillId(String carsLinkBillId) {
		this.carsLinkBillId = carsLinkBillId;
	}

	public String getCyUserType() {
		return cyUserType;
	}

	public void setCyUserType(String cyUserType) {
		this.cyUserType = cyUserType;
	}

	public String getGoodsOwnerCon() {
		return goodsOwnerCon;
	}

	public void setGoodsOwnerCon(String goodsOwnerCon) {
		this.goodsOwnerCon = goodsOwnerCon;
	}

	public String getCarOwnerCon() {
		return carOwnerCon;
	}

	public void setCarOwnerCon(String carOwnerCon) {
		this.carOwnerCon = carOwnerCon;
	}

	public String getCarsGoodsSquare() {
		return carsGoodsSquare;
	}

	public void setCarsGoodsSquare(String carsGoodsSquare) {
		this.carsGoodsSquare = carsGoodsSquare;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getGoodsTypeName() {
		return goodsTypeName;
	}

	public void setGoodsTypeName(String goodsTypeName) {
		this.goodsTypeName = goodsTypeName;
	}

	public String getCarsOwerId() {
		return carsOwerId;
	}

	public void setCarsOwerId(String carsOwerId) {
		this.carsOwerId = carsOwerId;
	}

	public String getGoodsOwnerId() {
		return goodsOwnerId;
	}

	public void setGoodsOwnerId(String goodsOwnerId) {
		this.goodsOwnerId = goodsOwnerId;
	}

	public String getCarsPhone() {
		return carsPhone;
	}

	public void setCarsPhone(String carsPhone) {
		this.carsPhone = carsPhone;
	}

	public String getGoodsPhone() {
		return goodsPhone;
	}

	public void setGoodsPhone(String goodsPhone) {
		this.goodsPhone = goodsPhone;
	}

	public String getGoodsSource() {
		return goodsSource;
	}

	public void setGoodsSource(String goodsSource) {
		this.goodsSource = goodsSource;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public String getCarsStorePath() {
		return carsStorePath;
	}

	public void setCarsStorePath(String carsStorePath) {
		this.carsStorePath = carsStorePath;
	}

	public String getCarSource() {
		return carSource;
	}

	public void setCarSource(String carSource) {
		this.carSource = carSource;
	}

	public String getCarsOwerName() {
		return carsOwerName;
	}

	public void setCarsOwerName(String carsOwerName) {
		this.carsOwerName = carsOwerName;
	}

	public String getGoodsOwnerName() {
		return goodsOwnerName;
	}

	public void setGoodsOwnerName(String goodsOwnerName) {
		this.goodsOwnerName = goodsOwnerName;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getGoodslinkMan() {
		return goodslinkMan;
	}

	public void setGoodslinkMan(String goodslinkMan) {
		this.goodslinkMan = goodslinkMan;
	}

	public String getCarDes() {
		return carDes;
	}

	public void setCarDes(String carDes) {
		this.carDes = carDes;
	}

	public String getGoodsDes() {
		return goodsDes;
	}

	public void setGoodsDes(String goodsDes) {
		this.goodsDes = goodsDes;
	}

	public String getGoodsComNum() {
		return goodsComNum;
	}

	public void setGoodsComNum(String goodsComNum) {
		this.goodsComNum = goodsComNum;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getStorePath() {
		return storePath;
	}

	public void setStorePath(String storePath) {
		this.storePath = storePath;
	}

	public String getVehicleLength() {
		return vehicleLength;
	}

	public void setVehicleLength(String vehicleLength) {
		this.vehicleLength = vehicleLength;
	}

	public String getDeliveryBegin() {
		return deliveryBegin;
	}

	public void setDeliveryBegin(String deliveryBegin) {
		this.deliveryBegin = deliveryBegin;
	}

	public String getGoodsWidth() {
		return goodsWidth;
	}

	public void setGoodsWidth(String goodsWidth) {
		this.goodsWidth = goodsWidth;
	}

	public String getVehicleStatus() {
		return vehicleStatus;
	}

	public void setVehicleStatus(String vehicleStatus) {
		this.vehicleStatus = vehicleStatus;
	}

	public String getEmptyStatusName() {
		// emptyStatusName and emptyStatus are separate fields with no link in this class; setting
		// one leaves the other unchanged, and neither is printed by toString.
		return emptyStatusName;
	}

	public void setEmptyStatusName(String emptyStatusName) {
		this.emptyStatusName = emptyStatusName;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getCasrAvgCom() {
		// The accessor names keep the field's spelling, so the bean property is casrAvgCom and any
		// lookup by property name must use that exact key.
		return casrAvgCom;
	}

	public void setCasrAvgCom(String casrAvgCom) {
		this.casrAvgCom = casrAvgCom;
	}

	public String getCarsComNum() {
		return carsComNum;
	}

	public void setCarsComNum(String carsComNum) {
		this.carsComNum = carsComNum;
	}

	public String getGoodsAvgCom() {
		return goodsAvgCom;
	}

	public void setGoodsAvgCom(String goodsAvgCom) {
		this.goodsAvgCom = goodsAvgCom;
	}

	public String getSpecialRequice() {
		return specialRequice;
	}

	public void setSpecialRequice(String specialRequice) {
		this.specialRequice = specialRequice;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public String getGoodsHeight() {
		return goodsHeight;
	}

	public void setGoodsHeight(String goodsHeight) {
		this.goodsHeight = goodsHeight;
	}

	public String getGoodsWeight() {
		return goodsWeight;
	}

	public void setGoodsWeight(String goodsWeight) {
		this.goodsWeight = goodsWeight;
	}

	public String getGoodsStorePath() {
		return goodsStorePath;
	}

	public void setGoodsStorePath(String goodsStorePath) {
		this.goodsStorePath = goodsStorePath;
	}

	public String getGoodsLength() {
		return goodsLength;
	}

	public void setGoodsLength(String goodsLength) {
		this.goodsLength = goodsLength;
	}

	public String getReceiptPicId() {
		// receiptPicId and receiptPicUrl are independent fields; setting one does not fill or
		// clear the other.
		return receiptPicId;
	}

	public void setReceiptPicId(String receiptPicId) {
		this.receiptPicId = receiptPicId;
	}

	public String getInfoStatus() {
		return infoStatus;
	}

	public void setInfoStatus(String infoStatus) {
		this.infoStatus = infoStatus;
	}

	public String getLiability() {
		return liability;
	}

	public void setLiability(String liability) {
		this.liability = liability;
	}

	public String getInfoAccount() {
		return infoAccount;
	}

	public void setInfoAccount(String infoAccount) {
		this.infoAccount = infoAccount;
	}

	public String getEmptyStatus() {
		return emptyStatus;
	}

	public void setEmptyStatus(String emptyStatus) {
		this.emptyStatus = emptyStatus;
	}

	public String getEmptyAccount() {
		return emptyAccount;
	}

	public void setEmptyAccount(String emptyAccount) {
		this.emptyAccount = emptyAccount;
	}

	@Override
	public String toString() {
		// Builds one line by concatenation: the class name, then name=value pairs in a fixed
		// order, where a null field prints as the text null. It covers the first three groups of
		// String fields plus the pay, nands to eandDes and audit fields, but skips
		// emptyStatusName, payStateName, the four int credit fields and every field from
		// receiptPicId to price, so a new field shows up here only if it is added to this
		// expression.
		return "OrderDetailContentItemBean [storePath=" + storePath + ", vehicleLength=" + vehicleLength
				+ ", deliveryBegin=" + deliveryBegin + ", goodsWidth=" + goodsWidth + ", vehicleStatus=" + vehicleStatus
				+ ", goodsId=" + goodsId + ", casrAvgCom=" + casrAvgCom + ", carsComNum=" + carsComNum
				+ ", goodsAvgCom=" + goodsAvgCom + ", specialRequice=" + specialRequice + ", carsOwerName="
				+ carsOwerName + ", plateNumber=" + plateNumber + ", goodsHeight=" + goodsHeight + ", goodsWeight="
				+ goodsWeight + ", goodsStorePath=" + goodsStorePath + ", note=" + note + ", orderId=" + orderId
				+ ", goodsDes=" + goodsDes + ", goodsComNum=" + goodsComNum + ", carDes=" + carDes + ", goodslinkMan="
				+ goodslinkMan + ", orderState=" + orderState + ", goodsOwnerName=" + goodsOwnerName + ", carSource="
				+ carSource + ", goodsLength=" + goodsLength + ", returnType=" + returnType + ", vehicleLoad="
				+ vehicleLoad + ", carsStorePath=" + carsStorePath + ", vehicleType=" + vehicleType + ", goodsName="
				+ goodsName + ", goodsSource=" + goodsSource + ", carsOwerId=" + carsOwerId + ", goodsOwnerId="
				+ goodsOwnerId + ", goodsTypeName=" + goodsTypeName + ", volume=" + volume + ", carsPhone=" + carsPhone
				+ ", goodsPhone=" + goodsPhone + ", carsGoodsSquare=" + carsGoodsSquare + ", goodsOwnerCon="
				+ goodsOwnerCon + ", carOwnerCon=" + carOwnerCon + ", cyUserType=" + cyUserType + ", goodsUserType="
				+ goodsUserType + ", carLinkId=" + carLinkId + ", carsLinkName=" + carsLinkName + ", carsLinkBillId="
				+ carsLinkBillId + ", carSourceId=" + carSourceId + ", goodsPubId=" + goodsPubId + ", goodsPubPhone="
				+ goodsPubPhone + ", goodsPubMan=" + goodsPubMan + ", receiveMan=" + receiveMan + ", receivePhone="
				+ receivePhone + ", receiveUserId=" + receiveUserId + ", carsPubId=" + carsPubId + ", carsPubPhone="
				+ carsPubPhone + ", carsPubMan=" + carsPubMan + ", goodsSourceDet=" + goodsSourceDet + ", goodsDesDet="
				+ goodsDesDet + ", payState=" + payState + ", payWay=" + payWay + ", payWayName=" + payWayName
				+ ", nands=" + nands + ", eandw=" + eandw + ", nandDes=" + nandDes + ", eandDes=" + eandDes
				+ ", isGoodAudit=" + isGoodAudit + ", isCarAudit=" + isCarAudit + ", isCertification=" + isCertification
				+ "]";
	}
	

}
