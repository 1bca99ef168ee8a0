/*
 * Holds one car type's length, load, id and square as plain strings, with one getter and one
 * setter per field and no checks or conversion.
 */
package com.zx.chuaweiwlpt.bean;

public class SelectCarTypeContentBean {

    /**
     * All four values are kept as text, so a caller that compares or sorts them by number must
     * parse them first; each is null until set.
     */
    private String carLength;
    private String carLoad;
    private String carTypeId;
    private String square;

    public String getCarLength() {
        return carLength;
    }

    public String getCarLoad() {
        return carLoad;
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

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setSquare(String square) {
        this.square = square;
    }
}
