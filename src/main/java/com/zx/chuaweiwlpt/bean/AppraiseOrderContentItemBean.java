/*
 * Plain pair of text fields, id and name, each with a getter and setter; nothing is checked or
 * converted.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 评价项 (50001 content.items): itemId 提交时作 cmtItemId, itemName 为显示名称.
 */
public class AppraiseOrderContentItemBean {
    private String itemId;
    private String itemName;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
