/*
 * One generic, self-nesting class models the login reply, its nested token and account objects,
 * and the user profile. The type parameter only affects openId. Nested levels are fixed to
 * LoginBean<String>, while the caller picks T for the outer level of each reply. A token is read
 * in two steps, getTokenDTO then getToken, and an account id is read through getCustomer or
 * getBroker, then getId. Status-like fields are coded strings, so codes the notes do not list pass
 * through unchanged.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;

/**
 * Login reply and user profile. A login reply holds tokenDTO {token}, customer {id} or broker {id}
 * and openId (T: Boolean "bound to WeChat" in WeChat replies); customerAppVO holds the profile, whose
 * openId is the bound WeChat openId string.
 */
public class LoginBean<T> implements Serializable {
    /**
     * The session token sits one level down here, not in the outer token field.
     */
    private LoginBean<String> tokenDTO;
    /**
     * A nested account object. Only its id is named as filled, so its other profile getters may
     * return null.
     */
    private LoginBean<String> customer;
    private LoginBean<String> broker;
    /**
     * The profile is typed LoginBean<String>, so its openId reads as a String.
     */
    private LoginBean<String> customerAppVO;
    private String token;
    /**
     * Generic so one field can hold a yes/no flag in one reply and an id string in another. The
     * caller's type argument must match the reply being read.
     */
    private T openId;
    private String id;
    /**
     * "1" online, "2" offline
     */
    private String useStatus;
    private String cityConsumerHotline;
    private String headPath;
    private String nickname;
    /**
     * "2" = not certified
     */
    private String realNameStatus;
    private String realNameStatusName;
    private String phoneNumber;
    private String bankCardNum;
    /**
     * Two ID card image ids, kept as text, with no check here that either is set.
     */
    private String customerIdCardOneUUID;
    private String customerIdCardTwoUUID;
    /**
     * "1" male, "2" female
     */
    private String gender;
    /**
     * Birth date kept as text; no format is enforced here.
     */
    private String dateBirth;

    public LoginBean<String> getTokenDTO() {
        return tokenDTO;
    }

    public void setTokenDTO(LoginBean<String> tokenDTO) {
        this.tokenDTO = tokenDTO;
    }

    public LoginBean<String> getCustomer() {
        return customer;
    }

    public void setCustomer(LoginBean<String> customer) {
        this.customer = customer;
    }

    public LoginBean<String> getBroker() {
        return broker;
    }

    public void setBroker(LoginBean<String> broker) {
        this.broker = broker;
    }

    public LoginBean<String> getCustomerAppVO() {
        return customerAppVO;
    }

    public void setCustomerAppVO(LoginBean<String> customerAppVO) {
        this.customerAppVO = customerAppVO;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public T getOpenId() {
        return openId;
    }

    public void setOpenId(T openId) {
        this.openId = openId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A text code: compare it with "1" or "2" as strings. Other values pass through unchanged.
     */
    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    public String getCityConsumerHotline() {
        return cityConsumerHotline;
    }

    public void setCityConsumerHotline(String cityConsumerHotline) {
        this.cityConsumerHotline = cityConsumerHotline;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Only "2" has a meaning assigned; other codes are not interpreted here.
     */
    public String getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    /**
     * Display text for the status, sent apart from the code; nothing here keeps the two in step.
     */
    public String getRealNameStatusName() {
        return realNameStatusName;
    }

    public void setRealNameStatusName(String realNameStatusName) {
        this.realNameStatusName = realNameStatusName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBankCardNum() {
        return bankCardNum;
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public String getCustomerIdCardOneUUID() {
        return customerIdCardOneUUID;
    }

    public void setCustomerIdCardOneUUID(String customerIdCardOneUUID) {
        this.customerIdCardOneUUID = customerIdCardOneUUID;
    }

    public String getCustomerIdCardTwoUUID() {
        return customerIdCardTwoUUID;
    }

    public void setCustomerIdCardTwoUUID(String customerIdCardTwoUUID) {
        this.customerIdCardTwoUUID = customerIdCardTwoUUID;
    }

    /**
     * Coded as "1" or "2"; null or any other code has no meaning assigned here.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateBirth() {
        return dateBirth;
    }

    public void setDateBirth(String dateBirth) {
        this.dateBirth = dateBirth;
    }
}
