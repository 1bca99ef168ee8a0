/*
 * Holds a credit level and a credit score for the goods side and for the car side, as four ints.
 */
package com.zx.chuaweiwlpt.bean;

public class CommonViewBean {

    // 货主评级
    private int goodsCreditLevel;

    // 货主信用评分
    private int goodsCreditScore;

    // 车主评级
    private int carCreditLevel;

    // 车主信用评分
    private int carCreditScore;

    /**
     * Leaves all four ints at 0, so 0 is what a reader sees for any value not yet set, and it
     * can't be told apart from a real 0.
     */
    public CommonViewBean() {

    }

    public int getCarCreditLevel() {
        return carCreditLevel;
    }

    public int getCarCreditScore() {
        return carCreditScore;
    }

    public int getGoodsCreditLevel() {
        return goodsCreditLevel;
    }

    public int getGoodsCreditScore() {
        return goodsCreditScore;
    }

    public void setCarCreditLevel(int carCreditLevel) {
        this.carCreditLevel = carCreditLevel;
    }

    public void setCarCreditScore(int carCreditScore) {
        this.carCreditScore = carCreditScore;
    }

    public void setGoodsCreditLevel(int goodsCreditLevel) {
        this.goodsCreditLevel = goodsCreditLevel;
    }

    public void setGoodsCreditScore(int goodsCreditScore) {
        this.goodsCreditScore = goodsCreditScore;
    }


}
