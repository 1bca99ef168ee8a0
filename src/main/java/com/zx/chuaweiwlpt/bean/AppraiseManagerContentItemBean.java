/*
 * Holds one evaluation record with rating codes paired with display names, commenter and order
 * details, and a nested list of detail entries. Every value except cmtDtlItems is a String,
 * including ratings and grades such as "5" or "3". Nothing here parses or range-checks them, and a
 * non-numeric value is simply stored. Each code and its name field are independent, so setting
 * compsEvaluation does not update compsEvaluationName. Getters and setters are plain reads and
 * writes, and any field never set stays null.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

/**
 * {"cmtDtlItems":[{"cmtOriginMan":"13800000001","cmtOriginManName":"后台接单企业","cmtOriginType":"企业","cmtTargetMan":"13800000002","cmtTargetManName":"后台发单企业","cmtTargetType":"企业","compsEvaluation":"5","compsEvaluationName":"重服务","isAnonymous":"否","qualityService":"5","qualityServiceName":"能吃苦","serviceAttitude":"5","serviceAttitudeName":"守合同"}],"cmtGrade":"3","cmtId":"449468","cmtOpComName":"后台发单企业","cmtOpId":"13800000001","cmtOpLinkMan":"后台发单人","cmtOpName":"user01","cmtOrderId":"459293","compsEvaluation":"5","integrity":"1","integrityName":"满意","replyFlag":"N"}
 */

public class AppraiseManagerContentItemBean {
    /**
     * 是否回复
     */
    private String replyFlag;

    /**
     * 完好率
     */
    private String compsEvaluation;

    /**
     * 完好率中文
     */
    private String compsEvaluationName;

    /**
     *诚信度评价
     */
    private String integrity;

    /**
     * 诚信度评价中文
     */
    private String integrityName;

    /**
     * 服务质量星级评价
     */
    private String qualityService;

    /**
     * 服务质量星级评价中文
     */
    private String qualityServiceName;

    /**
     * 服务态度星级评价
     */
    private String serviceAttitude;

    /**
     * 服务态度星级评价中文
     */
    private String serviceAttitudeName;

    /**
     * 评论日期
     */
    private String cmtDate;

    /**
     * 评论明细
     */
    private List<MyAppriseListItem> cmtDtlItems;

    /**
     * 评论详情
     */
    private String cmtDesc;

    /**
     * 评论等级
     */
    private String cmtGrade;

    /**
     * 评论Id
     */
    private String cmtId;

    /**
     * 评论的企业
     */
    private String cmtOpComName;

    /**
     * 评论的企业的登陆的Id
     */
    private String cmtOpId;

    /**
     * 评论的联系人
     */
    private String cmtOpLinkMan;

    /**
     * 评论的操作人
     */
    private String cmtOpName;

    /**
     * 评论的订单号
     */
    private String cmtOrderId;

    /**
     * 后台名字 评论分类名字
     */
    private String commentClass;

    /**
     * areName and the three fields after it have no description here. They are stored and returned
     * unchanged, with no link to the cmt fields.
     */
    private String areName;

    private String areCommentsComName;

    private String areCommentsUser;

    private String areCommentsUserName;


    /**
     * agreeCount is declared at the bottom of the class. Java resolves fields regardless of
     * declaration order, so this getter works, and the value stays null until setAgreeCount runs.
     * It is a String, so any count is held as text.
     */
    public String getAgreeCount() {
        return agreeCount;
    }

    public String getAreCommentsComName() {
        return areCommentsComName;
    }

    public String getAreCommentsUser() {
        return areCommentsUser;
    }

    public String getAreCommentsUserName() {
        return areCommentsUserName;
    }

    public String getAreName() {
        return areName;
    }

    public String getCmtDate() {
        return cmtDate;
    }

    /**
     * cmtDate and cmtDateStr are separate values: in the sample records cmtDate is "20180126"
     * while cmtDateStr is "2018/01/26". Nothing here derives one from the other, so each must be
     * set on its own.
     */
    public String getCmtDateStr() {
        return cmtDateStr;
    }

    public String getCmtDesc() {
        return cmtDesc;
    }

    /**
     * Returns the same list object the setter stored, so changes made through it are seen by later
     * calls; null when no detail list was set.
     */
    public List<MyAppriseListItem> getCmtDtlItems() {
        return cmtDtlItems;
    }

    /**
     * cmtGrade stays text such as "3"; comparing grades as numbers needs parsing outside this
     * class.
     */
    public String getCmtGrade() {
        return cmtGrade;
    }

    public String getCmtId() {
        return cmtId;
    }

    public String getCmtOpComName() {
        return cmtOpComName;
    }

    public String getCmtOpId() {
        return cmtOpId;
    }

    public String getCmtOpLinkMan() {
        return cmtOpLinkMan;
    }

    public String getCmtOpName() {
        return cmtOpName;
    }

    public String getCmtOrderId() {
        return cmtOrderId;
    }

    public String getCommentClass() {
        return commentClass;
    }

    public String getCompsEvaluation() {
        return compsEvaluation;
    }

    public String getCompsEvaluationName() {
        return compsEvaluationName;
    }

    public String getIntegrity() {
        return integrity;
    }

    public String getIntegrityName() {
        return integrityName;
    }

    public String getQualityService() {
        return qualityService;
    }

    public String getQualityServiceName() {
        return qualityServiceName;
    }

    /**
     * replyFlag is stored as given, for example "N" in the sample record; no check limits it to
     * particular letters.
     */
    public String getReplyFlag() {
        return replyFlag;
    }

    public String getServiceAttitude() {
        return serviceAttitude;
    }

    public String getServiceAttitudeName() {
        return serviceAttitudeName;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    public void setAreCommentsComName(String areCommentsComName) {
        this.areCommentsComName = areCommentsComName;
    }

    public void setAreCommentsUser(String areCommentsUser) {
        this.areCommentsUser = areCommentsUser;
    }

    public void setAreCommentsUserName(String areCommentsUserName) {
        this.areCommentsUserName = areCommentsUserName;
    }

    public void setAreName(String areName) {
        this.areName = areName;
    }

    public void setCmtDate(String cmtDate) {
        this.cmtDate = cmtDate;
    }

    public void setCmtDateStr(String cmtDateStr) {
        this.cmtDateStr = cmtDateStr;
    }

    public void setCmtDesc(String cmtDesc) {
        this.cmtDesc = cmtDesc;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getCmtDtlItems.
     */
    public void setCmtDtlItems(List<MyAppriseListItem> cmtDtlItems) {
        this.cmtDtlItems = cmtDtlItems;
    }

    public void setCmtGrade(String cmtGrade) {
        this.cmtGrade = cmtGrade;
    }

    public void setCmtId(String cmtId) {
        this.cmtId = cmtId;
    }

    public void setCmtOpComName(String cmtOpComName) {
        this.cmtOpComName = cmtOpComName;
    }

    public void setCmtOpId(String cmtOpId) {
        this.cmtOpId = cmtOpId;
    }

    public void setCmtOpLinkMan(String cmtOpLinkMan) {
        this.cmtOpLinkMan = cmtOpLinkMan;
    }

    public void setCmtOpName(String cmtOpName) {
        this.cmtOpName = cmtOpName;
    }

    public void setCmtOrderId(String cmtOrderId) {
        this.cmtOrderId = cmtOrderId;
    }

    public void setCommentClass(String commentClass) {
        this.commentClass = commentClass;
    }

    /**
     * Sets only the code; compsEvaluationName keeps its previous value until set separately.
     */
    public void setCompsEvaluation(String compsEvaluation) {
        this.compsEvaluation = compsEvaluation;
    }

    public void setCompsEvaluationName(String compsEvaluationName) {
        this.compsEvaluationName = compsEvaluationName;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public void setIntegrityName(String integrityName) {
        this.integrityName = integrityName;
    }

    public void setQualityService(String qualityService) {
        this.qualityService = qualityService;
    }

    public void setQualityServiceName(String qualityServiceName) {
        this.qualityServiceName = qualityServiceName;
    }

    public void setReplyFlag(String replyFlag) {
        this.replyFlag = replyFlag;
    }

    public void setServiceAttitude(String serviceAttitude) {
        this.serviceAttitude = serviceAttitude;
    }

    public void setServiceAttitudeName(String serviceAttitudeName) {
        this.serviceAttitudeName = serviceAttitudeName;
    }

    /**
     * Declared after the methods that use it; its placement has no effect on behavior.
     */
    private String agreeCount;

    /**
     * 评论显示日期
     */
    private String cmtDateStr;
}
