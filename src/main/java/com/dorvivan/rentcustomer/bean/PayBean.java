/*
 * Serves two payment paths with one type. Setters fill the fields for launching a WeChat payment,
 * while the map constructor builds an Alipay result by copying only resultStatus. A bean from the
 * map constructor therefore has every WeChat field null. One from the empty constructor keeps
 * resultStatus null until it is set.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * WeChat pay request fields, or an Alipay result map (resultStatus "9000" = paid).
 */
public class PayBean implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * the "package" value
     */
    private String wxPackage;
    private String sign;
    private String resultStatus;

    public PayBean() {
    }

    /**
     * From the map returned by Alipay's PayTask.payV2.
     */
    public PayBean(Map<String, String> rawResult) {
        // A null map leaves resultStatus null instead of throwing.
        if (rawResult == null) return;
        // A map without this key also gives null through Map.get. Every other key of the result
        // map is dropped.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getWxPackage() {
        return wxPackage;
    }

    public void setWxPackage(String wxPackage) {
        this.wxPackage = wxPackage;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
