package com.zx.chuaweiwlpt.bean;

import java.util.List;

/**
 * Reply of the Baidu weather API (telematics v3, output json). status is text: only "success"
 * means a forecast was found.
 */
public class WeatherBean {

	private int error;

	private String status;

	private String date;

	private List<WeatherReportBean> results;

	public int getError() {
		return error;
	}

	public String getStatus() {
		return status;
	}

	public String getDate() {
		return date;
	}

	public List<WeatherReportBean> getResults() {
		return results;
	}
}
