/*
 * Describes one vehicle requirement: length, load, square and two ids, all stored as strings with
 * no parsing or validation, so units and number formats are left to whoever fills or reads the
 * bean. It has only getters and setters, and every unset field reads as null.
 */
package com.zx.chuaweiwlpt.bean;

public class needCarTypeItemBean {
    private String carLength;
    private String carLoad;
    private String carStatusId;
    private String carTypeId;
    private String square;

    public String getCarLength() {
        return carLength;
    }

    public String getCarLoad() {
        return carLoad;
    }

    public String getCarStatusId() {
        return carStatusId;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getSquare() {
        return square;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    public void setCarStatusId(String carStatusId) {
        this.carStatusId = carStatusId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setSquare(String square) {
        this.square = square;
    }
}
