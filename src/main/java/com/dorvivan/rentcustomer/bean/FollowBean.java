/*
 * Carries one follow-up entry almost entirely as ready-to-show text, with names rather than ids
 * for the people, house, type and mode involved. Only two fields are not plain display text: a
 * rated flag and a list of photo file ids.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One follow-up record.
 */
public class FollowBean implements Serializable {
    /**
     * Creation time kept as the text received; nothing here parses or formats it.
     */
    private String followCreateTime;
    private String brokerName;
    private String description;
    private String houseName;
    private String clientCustomerName;
    private String typeName;
    private String modeName;
    /**
     * "1" = already rated
     */
    private String evaluateType;
    /**
     * file ids of the photos
     */
    private List<String> fileUuid;

    public String getFollowCreateTime() {
        return followCreateTime;
    }

    public void setFollowCreateTime(String followCreateTime) {
        this.followCreateTime = followCreateTime;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getClientCustomerName() {
        return clientCustomerName;
    }

    public void setClientCustomerName(String clientCustomerName) {
        this.clientCustomerName = clientCustomerName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    /**
     * Only "1" is given a meaning by the field note; null or any other value carries none here.
     */
    public String getEvaluateType() {
        return evaluateType;
    }

    public void setEvaluateType(String evaluateType) {
        this.evaluateType = evaluateType;
    }

    /**
     * null until set; returns the held list itself, not a copy.
     */
    public List<String> getFileUuid() {
        return fileUuid;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this bean.
     */
    public void setFileUuid(List<String> fileUuid) {
        this.fileUuid = fileUuid;
    }
}
