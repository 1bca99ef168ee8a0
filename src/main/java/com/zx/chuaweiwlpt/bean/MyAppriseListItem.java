/*
 * Holds two strings, an item name and its score name, with plain getters and setters and no checks
 * on either value.
 */
package com.zx.chuaweiwlpt.bean;

public class MyAppriseListItem {
    private String cmtItemName;
    private String cmtItemScoreName;

    public String getCmtItemName() {
        return cmtItemName;
    }

    public String getCmtItemScoreName() {
        return cmtItemScoreName;
    }

    public void setCmtItemName(String cmtItemName) {
        this.cmtItemName = cmtItemName;
    }

    public void setCmtItemScoreName(String cmtItemScoreName) {
        this.cmtItemScoreName = cmtItemScoreName;
    }
}
