/*
 * Holds six time values as Strings with plain getters and setters. No unit or format is enforced,
 * and nothing here parses the values.
 */
package com.zx.chuaweiwlpt.bean;

public class GetOrderTimeContentBean {
    private String serviceTime;
    /**
     * timeOut is a String, not a flag or a number, so a caller testing it must compare or parse
     * the text.
     */
    private String timeOut;
    /**
     * totalTime is stored separately from the other five values, and setting any of them leaves
     * totalTime unchanged.
     */
    private String totalTime;
    private String transportTime;
    private String waitTime;
    private String zxTime;

    public String getServiceTime() {
        return this.serviceTime;
    }

    public String getTimeOut() {
        return this.timeOut;
    }

    public String getTotalTime() {
        return this.totalTime;
    }

    public String getTransportTime() {
        return this.transportTime;
    }

    public String getWaitTime() {
        return this.waitTime;
    }

    public String getZxTime() {
        return this.zxTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setTransportTime(String transportTime) {
        this.transportTime = transportTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public void setZxTime(String zxTime) {
        this.zxTime = zxTime;
    }
}
