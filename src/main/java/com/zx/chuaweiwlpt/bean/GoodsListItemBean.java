/*
 * Holds one goods entry: its name, packing type, count, volume, weight and id. All are Strings
 * with plain getters and setters and no validation.
 */
package com.zx.chuaweiwlpt.bean;

public class GoodsListItemBean {
    /**
     * Every field except id starts with a capital letter, while the accessors use the standard
     * getX/setX names. The property name therefore differs from the field name in the case of its
     * first letter.
     */
    private String Count;
    private String GoodsName;
    private String PackingType;
    private String Volume;
    private String Weight;
    private String id;

    public String getCount() {
        return this.Count;
    }

    public String getGoodsName() {
        return this.GoodsName;
    }

    public String getId() {
        return this.id;
    }

    public String getPackingType() {
        return this.PackingType;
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

    public void setGoodsName(String goodsName) {
        this.GoodsName = goodsName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackingType(String packingType) {
        this.PackingType = packingType;
    }

    public void setVolume(String volume) {
        this.Volume = volume;
    }

    public void setWeight(String weight) {
        this.Weight = weight;
    }
}
