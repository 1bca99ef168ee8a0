/*
 * Holds bank card details as text: bank id, province and city, card number, holder, identity
 * number, phone and card type. It has no response base class and no validation, so each value is
 * stored and returned exactly as given, null included.
 */
package com.zx.chuaweiwlpt.bean;

public class BankCardInfo
{

	private String bankId;
	private String provinceAddress;
	private String cityAddress;
	/**
	 * Being Strings, the card, identity and phone numbers keep leading zeros and any spacing
	 * exactly as given; no length or digit check is made.
	 */
	private String bankCardNumberStr;
	private String cardHolderStr;
	private String idcardnumberStr;
	private String phoneNumberStr;
	private String cardTypeStr;

	public String getBankCardNumberStr()
	{
		return bankCardNumberStr;
	}

	public String getBankId()
	{
		return bankId;
	}

	public String getCardHolderStr()
	{
		return cardHolderStr;
	}

	public String getCardTypeStr()
	{
		return cardTypeStr;
	}

	public String getCityAddress()
	{
		return cityAddress;
	}

	public String getIdcardnumberStr()
	{
		return idcardnumberStr;
	}

	public String getPhoneNumberStr()
	{
		return phoneNumberStr;
	}

	public String getProvinceAddress()
	{
		return provinceAddress;
	}

	public void setBankCardNumberStr(String bankCardNumberStr)
	{
		this.bankCardNumberStr = bankCardNumberStr;
	}

	public void setBankId(String bankId)
	{
		this.bankId = bankId;
	}

	public void setCardHolderStr(String cardHolderStr)
	{
		this.cardHolderStr = cardHolderStr;
	}

	public void setCardTypeStr(String cardTypeStr)
	{
		this.cardTypeStr = cardTypeStr;
	}

	public void setCityAddress(String cityAddress)
	{
		this.cityAddress = cityAddress;
	}

	public void setIdcardnumberStr(String idcardnumberStr)
	{
		this.idcardnumberStr = idcardnumberStr;
	}

	public void setPhoneNumberStr(String phoneNumberStr)
	{
		this.phoneNumberStr = phoneNumberStr;
	}

	public void setProvinceAddress(String provinceAddress)
	{
		this.provinceAddress = provinceAddress;
	}

}
