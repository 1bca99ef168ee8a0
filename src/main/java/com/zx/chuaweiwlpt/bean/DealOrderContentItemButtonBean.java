/*
 * Holds one node of an order-handling flow as shown on a button. All eight values are plain
 * strings that are stored and returned unchanged, with no parsing, checks or defaults, so each one
 * stays null until its setter runs. Each getter and setter touches only its own field, so they can
 * be called in any order.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 订单处理
 * 其中上面的按钮的bean
 */
public class DealOrderContentItemButtonBean {
    //耗时时间
    private String costTime;
    //是否点击
    private String disable;
    //时间（格式化）
    private String nodeFormatTime;
    //节点id
    private String nodeId;
    //按钮标签
    private String nodeLable;
    //状态名称
    private String nodeName;
    //状态id
    private String nodeState;

    public String getCostTime() {
        return costTime;
    }

    /**
     * Returns the text exactly as set. It is a String, not a boolean, so the caller decides which
     * values count as disabled, and null means it was never set.
     */
    public String getDisable() {
        return disable;
    }

    public String getNodeFormatTime() {
        return nodeFormatTime;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeLable() {
        return nodeLable;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getNodeState() {
        return nodeState;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public void setNodeFormatTime(String nodeFormatTime) {
        this.nodeFormatTime = nodeFormatTime;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeLable(String nodeLable) {
        this.nodeLable = nodeLable;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeState(String nodeState) {
        this.nodeState = nodeState;
    }

    public String getNodeTime() {
        return nodeTime;
    }

    public void setNodeTime(String nodeTime) {
        this.nodeTime = nodeTime;
    }

    /**
     * nodeTime is separate from nodeFormatTime, so setting one never changes the other.
     */
    private String nodeTime;

}
