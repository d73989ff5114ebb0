/*
 * Holds one message record as plain fields, with a getter and setter for each and no logic beyond
 * storing and returning values. Almost every field is a String, so identifiers, times, status
 * values and types arrive as text, and no setter checks, parses or trims them. The one boolean,
 * exist, starts as false. shareBrokerCustomer nests another MessageBean, so a record can carry a
 * second one of the same shape. Implementing Serializable lets the whole object, nested record
 * included, go through Java serialization. With no serialVersionUID declared, the runtime derives
 * one from the class shape, so adding or removing a field stops older serialized copies from being
 * read back.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {
    /**
     * No constructor is declared, so the implicit no-argument one leaves every String field null
     * until its setter is called.
     */
    private String id;
    private String title;
    private String createTime;
    private String content;
    /**
     * Kept as a String rather than a boolean, so whatever value the caller sets comes back
     * unchanged, and nothing here maps it to read or unread.
     */
    private String readsStatus;
    private String scoreType;

    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    private String houseId;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    private String jumpUrl;

    public String getAppraisal() {
        return appraisal;
    }

    public void setAppraisal(String appraisal) {
        this.appraisal = appraisal;
    }

    public String getLookInfo() {
        return lookInfo;
    }

    public void setLookInfo(String lookInfo) {
        this.lookInfo = lookInfo;
    }

    public String getBrokerFollowId() {
        return brokerFollowId;
    }

    public void setBrokerFollowId(String brokerFollowId) {
        this.brokerFollowId = brokerFollowId;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    private String appraisal;
    private String lookInfo;
    private String brokerFollowId;
    private String brokerId;

    public String getReadsStatus() {
        return readsStatus;
    }

    public void setReadsStatus(String readsStatus) {
        this.readsStatus = readsStatus;
    }

    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getNewBrokerCustomer() {
        return newBrokerCustomer;
    }

    public void setNewBrokerCustomer(String newBrokerCustomer) {
        this.newBrokerCustomer = newBrokerCustomer;
    }

    private String newBrokerCustomer;



    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSystemNews() {
        return systemNews;
    }

    public void setSystemNews(String systemNews) {
        this.systemNews = systemNews;
    }

    public String getAssociatedData() {
        return associatedData;
    }

    public void setAssociatedData(String associatedData) {
        this.associatedData = associatedData;
    }

    public String getHouseLeaseId() {
        return houseLeaseId;
    }

    public void setHouseLeaseId(String houseLeaseId) {
        this.houseLeaseId = houseLeaseId;
    }

    private String systemNews;
    private String associatedData;
    private String houseLeaseId;

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    private String  shareName;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    /**
     * A primitive, so unlike the String fields it can never be null, and it reads false until
     * setExist(true) is called.
     */
    private boolean exist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this record too.
     */
    public MessageBean getShareBrokerCustomer() {
        return shareBrokerCustomer;
    }

    /**
     * Stores the given record by reference, null included. Passing this object itself makes a
     * cycle, which Java serialization handles by writing the object once and pointing back to it.
     */
    public void setShareBrokerCustomer(MessageBean shareBrokerCustomer) {
        this.shareBrokerCustomer = shareBrokerCustomer;
    }

    /**
     * Holding a MessageBean here lets one message embed a full second record, which is serialized
     * along with this one.
     */
    private MessageBean shareBrokerCustomer;

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    private String shareDescription;


    public String getAcceptBrokerId() {
        return acceptBrokerId;
    }

    public void setAcceptBrokerId(String acceptBrokerId) {
        this.acceptBrokerId = acceptBrokerId;
    }

    public String getShareBrokerId() {
        return shareBrokerId;
    }

    public void setShareBrokerId(String shareBrokerId) {
        this.shareBrokerId = shareBrokerId;
    }

    public String getSourceBrokerCustomer() {
        return sourceBrokerCustomer;
    }

    public void setSourceBrokerCustomer(String sourceBrokerCustomer) {
        this.sourceBrokerCustomer = sourceBrokerCustomer;
    }

    public String getClientCustomerSource() {
        return clientCustomerSource;
    }

    public void setClientCustomerSource(String clientCustomerSource) {
        this.clientCustomerSource = clientCustomerSource;
    }

    private String acceptBrokerId;
    private String shareBrokerId;
    private String sourceBrokerCustomer;
    private String clientCustomerSource;

    /**
     * The type and its name are separate fields, and nothing keeps them in step, so setting one
     * leaves the other as it was.
     */
    private String notificationType;
    private String notificationTypeName;


    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNotificationTypeName() {
        return notificationTypeName;
    }

    public void setNotificationTypeName(String notificationTypeName) {
        this.notificationTypeName = notificationTypeName;
    }

}
