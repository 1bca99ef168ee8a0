/*
 * One invite record made of ten string fields, each with a plain getter and setter and no checks.
 * The fields prefixed invite carry a bill id, id, mode, name, result, time and user id; the fields
 * prefixed toInvite carry a bill id and a name. A register time sits alongside them.
 */
package com.zx.chuaweiwlpt.bean;

public class InviteFriendHadItemBean {

    /**
     * inviteBillId and toInviteBillId form a pair, as do inviteName and toInviteName; a setter
     * call made on the wrong side of a pair is not caught here.
     */
    private String inviteBillId;
    private String inviteId;
    private String inviteMode;
    private String inviteName;
    /**
     * inviteResult and inviteMode are free strings; no allowed set of values is enforced.
     */
    private String inviteResult;
    /**
     * inviteTime and registerTime are kept as unparsed strings, so ordering them needs parsing
     * elsewhere.
     */
    private String inviteTime;
    private String inviteUserId;
    private String registerTime;
    private String toInviteBillId;
    private String toInviteName;

    public String getInviteBillId() {
        return inviteBillId;
    }

    public String getInviteId() {
        return inviteId;
    }

    public String getInviteMode() {
        return inviteMode;
    }

    public String getInviteName() {
        return inviteName;
    }

    public String getInviteResult() {
        return inviteResult;
    }

    public String getInviteTime() {
        return inviteTime;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public String getToInviteBillId() {
        return toInviteBillId;
    }

    public String getToInviteName() {
        return toInviteName;
    }

    public void setInviteBillId(String inviteBillId) {
        this.inviteBillId = inviteBillId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setInviteMode(String inviteMode) {
        this.inviteMode = inviteMode;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public void setInviteResult(String inviteResult) {
        this.inviteResult = inviteResult;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setToInviteBillId(String toInviteBillId) {
        this.toInviteBillId = toInviteBillId;
    }

    public void setToInviteName(String toInviteName) {
        this.toInviteName = toInviteName;
    }
}
