/*
 * Describes one rating item of a comment, with id, name, score and value kept as strings and no
 * logic.
 */
package com.zx.chuaweiwlpt.bean;

public class CommentRatingItemBean {

    // 评价项目标识
    private String cmtItemId;

    /**
     * Display name of the item, kept apart from its id.
     */
    private String cmtItemName;

    // 分数
    private String cmtItemScore;
    // 项目值
    private String cmtItemValue;

    public String getCmtItemId() {
        return cmtItemId;
    }

    public String getCmtItemName() {
        return cmtItemName;
    }

    /**
     * Returns the score as a string, so callers that add or compare scores must parse it and
     * handle null or non-numeric text.
     */
    public String getCmtItemScore() {
        return cmtItemScore;
    }

    public String getCmtItemValue() {
        return cmtItemValue;
    }

    public void setCmtItemId(String cmtItemId) {
        this.cmtItemId = cmtItemId;
    }

    public void setCmtItemName(String cmtItemName) {
        this.cmtItemName = cmtItemName;
    }

    public void setCmtItemScore(String cmtItemScore) {
        this.cmtItemScore = cmtItemScore;
    }

    public void setCmtItemValue(String cmtItemValue) {
        this.cmtItemValue = cmtItemValue;
    }
}
