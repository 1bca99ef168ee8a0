package com.zx.chuaweiwlpt.bean;

/**
 * One forecast day: date text, temperature range, weather, wind and the day/night icon URLs.
 */
public class WeatherDataBean {

	private String date;

	private String dayPictureUrl;

	private String nightPictureUrl;

	private String weather;

	private String wind;

	private String temperature;

	public String getDate() {
		return date;
	}

	public String getDayPictureUrl() {
		return dayPictureUrl;
	}

	public String getNightPictureUrl() {
		return nightPictureUrl;
	}

	public String getWeather() {
		return weather;
	}

	public String getWind() {
		return wind;
	}

	public String getTemperature() {
		return temperature;
	}
}
