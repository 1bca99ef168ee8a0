package com.zx.chuaweiwlpt.bean;

/**
 * One area (province, city or district): numeric id as text, display name and the parent's id
 * (0 for provinces). JSON keys id, name, pId.
 */
public class CityInfo {
    private String id;
    private String name;
    private String pId;

    public CityInfo() {
    }

    public CityInfo(String id, String name, String pId) {
        this.id = id;
        this.name = name;
        this.pId = pId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPId() {
        return pId;
    }
}
