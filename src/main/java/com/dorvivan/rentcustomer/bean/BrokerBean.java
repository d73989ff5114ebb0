/*
 * Carries one broker's display and status data as plain strings. It holds only private fields,
 * each with a getter and setter, so it is filled and read field by field with no checks and no
 * derived values.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a non-transient String, so a whole instance is
 * written when it is serialized.
 */
public class BrokerBean implements Serializable {
    private String nickname;//经济人昵称
    private String acceptBrokerId;//经济人自动派发id
    private String acceptStatusName;//潜客状态名称
    private String acceptStatus;//潜客状态标识
    private String shareBrokerId;
    private String sourceBrokerCustomer;
    private String headPath;
    /**
     * The share time is kept as free text, and no format is enforced when it is set.
     */
    private String shareTime;
    /**
     * Counts are stored as strings, so a caller must parse dealCount and lookCount before doing
     * any arithmetic or numeric sorting with them.
     */
    private String dealCount;
    private String lookCount;

    public String getSourceBrokerCustomer() {
        return sourceBrokerCustomer;
    }

    public void setSourceBrokerCustomer(String sourceBrokerCustomer) {
        this.sourceBrokerCustomer = sourceBrokerCustomer;
    }

    public String getShareBrokerId() {
        return shareBrokerId;
    }

    public void setShareBrokerId(String shareBrokerId) {
        this.shareBrokerId = shareBrokerId;
    }

    public String getDealCount() {
        return dealCount;
    }

    public void setDealCount(String dealCount) {
        this.dealCount = dealCount;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getLookCount() {
        return lookCount;
    }

    public void setLookCount(String lookCount) {
        this.lookCount = lookCount;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAcceptBrokerId() {
        return acceptBrokerId;
    }

    public void setAcceptBrokerId(String acceptBrokerId) {
        this.acceptBrokerId = acceptBrokerId;
    }

    public String getAcceptStatusName() {
        return acceptStatusName;
    }

    public void setAcceptStatusName(String acceptStatusName) {
        this.acceptStatusName = acceptStatusName;
    }

    public String getAcceptStatus() {
        return acceptStatus;
    }

    /**
     * acceptStatus and acceptStatusName are set independently, so whoever fills the bean has to
     * keep the flag and its display name consistent.
     */
    public void setAcceptStatus(String acceptStatus) {
        this.acceptStatus = acceptStatus;
    }

}
