/*
 * Serializable holder for the values of one receipt, each kept as a string with no conversion or
 * validation. Getters and setters only pass values through, so a field that was never set reads as
 * null. Any parsing of createTime or comparison of state happens in the callers.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;

/**
 * One receipt.
 */
public class ReceiptBean implements Serializable {
    private String contractIdentificationName;
    private String receiptTypeName;
    private String createByName;
    /**
     * Stored as text in whatever format the sender supplies; nothing here parses or checks it.
     */
    private String createTime;
    /**
     * "1" = issuer has not signed
     */
    private String state;
    private String signFlowId;
    private String receiptType;
    private String houseLeaseId;

    public String getContractIdentificationName() {
        return contractIdentificationName;
    }

    public void setContractIdentificationName(String contractIdentificationName) {
        this.contractIdentificationName = contractIdentificationName;
    }

    public String getReceiptTypeName() {
        return receiptTypeName;
    }

    public void setReceiptTypeName(String receiptTypeName) {
        this.receiptTypeName = receiptTypeName;
    }

    public String getCreateByName() {
        return createByName;
    }

    public void setCreateByName(String createByName) {
        this.createByName = createByName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSignFlowId() {
        return signFlowId;
    }

    public void setSignFlowId(String signFlowId) {
        this.signFlowId = signFlowId;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public String getHouseLeaseId() {
        return houseLeaseId;
    }

    public void setHouseLeaseId(String houseLeaseId) {
        this.houseLeaseId = houseLeaseId;
    }
}
