/*
 * Carries a flat record of a broker's city, type, industry experience, work status, chosen
 * business areas, previous and new company, a free-text description and a broker id. Most choices
 * are held as a code with a matching display-name field. It implements Serializable and declares
 * no constructor, so every field, lists included, starts null and is filled only through the
 * setters.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;
import java.util.List;

public class JoinBean implements Serializable {
    private String cityId;
    private String cityName;
    private String type;
    private String typeName;
    private String industryExperience;
    private String industryExperienceName;
    private String workStatus;
    private String workStatusName;
    /**
     * A list of ids beside the single businessNames string; the class does not keep their counts
     * or order in step.
     */
    private List<String> businessIDList;
    private String businessNames;
    private String oldCompany;
    private String oldCompanyName;
    private String newCompany;
    private String newCompanyName;
    /**
     * Stored apart from oldCompany and oldCompanyName, with no link between the list and those two
     * fields.
     */
    private List<String> oldCompanyList;
    private String addDescription;
    private String brokerId;

    /**
     * Like every name field here, it is set independently of its code field, newCompany.
     */
    public String getNewCompanyName() {
        return newCompanyName;
    }

    public void setNewCompanyName(String newCompanyName) {
        this.newCompanyName = newCompanyName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public List<String> getBusinessIDList() {
        return businessIDList;
    }

    /**
     * Keeps the caller's list reference; changes made to it afterwards are visible through the
     * getter.
     */
    public void setBusinessIDList(List<String> businessIDList) {
        this.businessIDList = businessIDList;
    }

    public String getBusinessNames() {
        return businessNames;
    }

    public void setBusinessNames(String businessNames) {
        this.businessNames = businessNames;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getOldCompany() {
        return oldCompany;
    }

    public void setOldCompany(String oldCompany) {
        this.oldCompany = oldCompany;
    }

    public String getWorkStatusName() {
        return workStatusName;
    }

    public void setWorkStatusName(String workStatusName) {
        this.workStatusName = workStatusName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getOldCompanyName() {
        return oldCompanyName;
    }

    public void setOldCompanyName(String oldCompanyName) {
        this.oldCompanyName = oldCompanyName;
    }

    public String getNewCompany() {
        return newCompany;
    }

    public void setNewCompany(String newCompany) {
        this.newCompany = newCompany;
    }

    public String getIndustryExperience() {
        return industryExperience;
    }

    public void setIndustryExperience(String industryExperience) {
        this.industryExperience = industryExperience;
    }

    public String getAddDescription() {
        return addDescription;
    }

    public void setAddDescription(String addDescription) {
        this.addDescription = addDescription;
    }

    public String getIndustryExperienceName() {
        return industryExperienceName;
    }

    public void setIndustryExperienceName(String industryExperienceName) {
        this.industryExperienceName = industryExperienceName;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getOldCompanyList() {
        return oldCompanyList;
    }

    /**
     * Stores the given reference without copying, and null is accepted and returned as is.
     */
    public void setOldCompanyList(List<String> oldCompanyList) {
        this.oldCompanyList = oldCompanyList;
    }

}
