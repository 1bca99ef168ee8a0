/*
 * Holds a count, volume, weight and id for goods, all as Strings with plain accessors, so callers
 * must parse them before doing arithmetic.
 */
package com.zx.chuaweiwlpt.bean;

public class GoodsInfoBean {
    /**
     * Count, Volume and Weight are capitalized fields behind getCount, getVolume and getWeight,
     * while id is lowercase.
     */
    private String Count;
    private String Volume;
    private String Weight;
    private String id;

    public String getCount() {
        return this.Count;
    }

    public String getId() {
        return this.id;
    }

    public String getVolume() {
        return this.Volume;
    }

    public String getWeight() {
        return this.Weight;
    }

    public void setCount(String count) {
        this.Count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVolume(String volume) {
        this.Volume = volume;
    }

    public void setWeight(String weight) {
        this.Weight = weight;
    }
}
