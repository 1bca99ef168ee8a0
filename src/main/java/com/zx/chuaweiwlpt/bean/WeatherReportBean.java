package com.zx.chuaweiwlpt.bean;

import java.util.List;

/**
 * One city of the weather reply: its name and the forecast days.
 */
public class WeatherReportBean {

	private String currentCity;

	private List<WeatherDataBean> weather_data;

	public String getCurrentCity() {
		return currentCity;
	}

	public List<WeatherDataBean> getWeather_data() {
		return weather_data;
	}
}
