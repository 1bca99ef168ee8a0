package com.zx.chuaweiwlpt.bean;

/**
 * One area of the bank-city list (items of BankCityPickerContentBean): the same shape as CityInfo.
 */
public class BankCityInfo extends CityInfo {
}
