/*
 * Describes one bank account bound to a user, with account, bank, region, status and id fields,
 * and is Serializable, so an instance can be written to a stream or passed where Serializable is
 * required. The ids and the status code are primitives, the rest are text, and all values pass
 * through the accessors unchanged.
 */
package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;

public class BoundBankCardContentBean implements Serializable
{
	/**
	 * Fixed at 1 so the serialized form keeps matching after compatible field changes; when an
	 * older stream is read, fields it lacks take their default values.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The long and int fields default to 0 when never set, so a 0 cannot be told apart from an
	 * absent value.
	 */
	private long acctId;
	private String acctName;
	private String acctNo;
	private String bankId;
	private String bankName;
	private String billId;
	private String cityName;
	private String identification;
	private String provinceName;
	private long relSeq;
	/**
	 * sts holds the status as a number while stsName holds its text; they are set separately and
	 * never checked against each other.
	 */
	private int sts;
	private String stsDate;
	private String stsName;
	private long userId;

	/**
	 * Static accessor for the serialization id; it always returns 1.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public long getAcctId()
	{
		return acctId;
	}

	public String getAcctName()
	{
		return acctName;
	}

	public String getAcctNo()
	{
		return acctNo;
	}

	public String getBankId()
	{
		return bankId;
	}

	public String getBankName()
	{
		return bankName;
	}

	public String getBillId()
	{
		return billId;
	}

	public String getCityName()
	{
		return cityName;
	}

	public String getIdentification()
	{
		return identification;
	}

	public String getProvinceName()
	{
		return provinceName;
	}

	public long getRelSeq()
	{
		return relSeq;
	}

	public int getSts()
	{
		return sts;
	}

	public String getStsDate()
	{
		return stsDate;
	}

	public String getStsName()
	{
		return stsName;
	}

	public long getUserId()
	{
		return userId;
	}

	public void setAcctId(long acctId)
	{
		this.acctId = acctId;
	}

	public void setAcctName(String acctName)
	{
		this.acctName = acctName;
	}

	public void setAcctNo(String acctNo)
	{
		this.acctNo = acctNo;
	}

	public void setBankId(String bankId)
	{
		this.bankId = bankId;
	}

	public void setBankName(String bankName)
	{
		this.bankName = bankName;
	}

	public void setBillId(String billId)
	{
		this.billId = billId;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public void setIdentification(String identification)
	{
		this.identification = identification;
	}

	public void setProvinceName(String provinceName)
	{
		this.provinceName = provinceName;
	}

	public void setRelSeq(long relSeq)
	{
		this.relSeq = relSeq;
	}

	public void setSts(int sts)
	{
		this.sts = sts;
	}

	public void setStsDate(String stsDate)
	{
		this.stsDate = stsDate;
	}

	public void setStsName(String stsName)
	{
		this.stsName = stsName;
	}

	public void setUserId(long userId)
	{
		this.userId = userId;
	}
}
