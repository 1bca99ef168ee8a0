/*
 * Holds one operator account record of fifteen fields, and unlike most beans here it extends
 * nothing. Ids are split across types: fatherUserId is int while userId, opId and operatorId are
 * long, so an id above 2147483647 fits the latter but not the former. Numeric fields read 0 until
 * set, and the date stays a string.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 司机注册<br>
 */
public class RegistOperatorBean {
	private String billId;
	
	/**
	 * 创建日期
	 */
	private String  createDate;
	
	/**
	 * Narrower than userId, so assigning a long user id here needs an explicit cast, which drops
	 * the high bits without warning: (int) 4294967297L becomes 1.
	 */
	private int  fatherUserId;
	
	private int  lockFlag;
	
	private String  loginAcct;
	
	private long  opId;
	
	private long  operatorId;
	
	private String  operatorName;
	
	private String  password;
	
	private String  remark;
	
	private int  state;
	
	/**
	 * Only holds a count; nothing here increments it or compares it with lockFlag.
	 */
	private int  tryTimes;
	
	private long  userId;
	
	/**
	 * An int here but a String in RegistContentBean, so copying between the two needs
	 * Integer.parseInt or String.valueOf.
	 */
	private int  userType;
	
	private String  userTypeName;

	public String getBillId() {
		return billId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getFatherUserId() {
		return fatherUserId;
	}

	public int getLockFlag() {
		return lockFlag;
	}

	public String getLoginAcct() {
		return loginAcct;
	}

	public long getOpId() {
		return opId;
	}

	public long getOperatorId() {
		return operatorId;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getPassword() {
		return password;
	}

	public String getRemark() {
		return remark;
	}

	public int getState() {
		return state;
	}

	public int getTryTimes() {
		return tryTimes;
	}

	public long getUserId() {
		return userId;
	}

	public int getUserType() {
		return userType;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setFatherUserId(int fatherUserId) {
		this.fatherUserId = fatherUserId;
	}

	public void setLockFlag(int lockFlag) {
		this.lockFlag = lockFlag;
	}

	public void setLoginAcct(String loginAcct) {
		this.loginAcct = loginAcct;
	}

	public void setOpId(long opId) {
		this.opId = opId;
	}

	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTryTimes(int tryTimes) {
		this.tryTimes = tryTimes;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}
}
