/*
 * Generic Serializable row model whose state is entirely plain fields behind pass-through
 * accessors. The constructors fill only key and type, plus optionally icon, value, hint and unit.
 * Everything else stays null, 0 or false until a setter is called. The image list lives in the
 * package-private superclass TempBeanImages, which starts it as an empty ArrayList, so getIbList
 * is non-null unless setIbList(null) was called.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A general row or item: key is the label, value the shown value, hint the input hint, unit the
 * unit text, type tells rows apart and icon is a drawable id. temp1..temp3 and the bean fields carry
 * whatever a screen needs. As a server item it is a community {id, housingEstate, detailedAddress,
 * businessId} or a building {id, number, latitude, longitude}. T only marks what a row list holds
 * (String or ImageBean rows).
 */
public class TempBean<T> extends TempBeanImages {
    private String key;
    private String value;
    private String hint;
    private String unit;
    /**
     * A row built with the no-argument constructor reads as type 0 until setType is called.
     */
    private int type;
    /**
     * Stays 0 unless the (key, icon, type) constructor or setIcon sets it.
     */
    private int icon;
    private String temp1;
    private String temp2;
    private String temp3;
    /**
     * Selection flag, false by default. Nothing here keeps it exclusive across the rows of a list.
     */
    private boolean choose;
    private String id;
    /**
     * Coordinates are kept as text. Callers parse them, and a null or non-numeric value is not
     * checked here.
     */
    private String latitude;
    private String longitude;
    private String housingEstate;
    private String detailedAddress;
    private String businessId;
    private String number;
    /**
     * Null until set. Unlike ibList it gets no empty default, so readers must null-check it.
     */
    private List<ConfigBean> cbList;
    private EvaluationBean eb;
    private BrokerBean brokerBean;
    private FollowBean followBean;
    private HouseBean houseBean;
    private LeaseBean leaseBean;

    /**
     * Leaves every field at its default: strings and beans null, type and icon 0, choose false,
     * and the inherited ibList empty.
     */
    public TempBean() {
    }

    public TempBean(String key, int type) {
        this.key = key;
        this.type = type;
    }

    /**
     * This overload and (String, String, int) differ only in the type of the second argument. new
     * TempBean("a", 5, 1) picks this one and stores 5 as icon, while new TempBean("a", "5", 1)
     * stores "5" as value.
     */
    public TempBean(String key, int icon, int type) {
        this.key = key;
        this.icon = icon;
        this.type = type;
    }

    /**
     * Each longer constructor adds one more field in the order value, hint, unit; fields not
     * passed stay null.
     */
    public TempBean(String key, String value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public TempBean(String key, String value, String hint, int type) {
        this.key = key;
        this.value = value;
        this.hint = hint;
        this.type = type;
    }

    public TempBean(String key, String value, String hint, String unit, int type) {
        this.key = key;
        this.value = value;
        this.hint = hint;
        this.unit = unit;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTemp1() {
        return temp1;
    }

    public void setTemp1(String temp1) {
        this.temp1 = temp1;
    }

    public String getTemp2() {
        return temp2;
    }

    public void setTemp2(String temp2) {
        this.temp2 = temp2;
    }

    public String getTemp3() {
        return temp3;
    }

    public void setTemp3(String temp3) {
        this.temp3 = temp3;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getHousingEstate() {
        return housingEstate;
    }

    public void setHousingEstate(String housingEstate) {
        this.housingEstate = housingEstate;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<ConfigBean> getCbList() {
        return cbList;
    }

    public void setCbList(List<ConfigBean> cbList) {
        this.cbList = cbList;
    }

    public EvaluationBean getEb() {
        return eb;
    }

    public void setEb(EvaluationBean eb) {
        this.eb = eb;
    }

    public BrokerBean getBrokerBean() {
        return brokerBean;
    }

    public void setBrokerBean(BrokerBean brokerBean) {
        this.brokerBean = brokerBean;
    }

    public FollowBean getFollowBean() {
        return followBean;
    }

    public void setFollowBean(FollowBean followBean) {
        this.followBean = followBean;
    }

    public HouseBean getHouseBean() {
        return houseBean;
    }

    public void setHouseBean(HouseBean houseBean) {
        this.houseBean = houseBean;
    }

    public LeaseBean getLeaseBean() {
        return leaseBean;
    }

    public void setLeaseBean(LeaseBean leaseBean) {
        this.leaseBean = leaseBean;
    }
}

/**
 * Keeps the image list of a TempBean in a non-generic superclass, so that a raw TempBean still
 * returns List&lt;ImageBean&gt; (members of a raw type are erased, inherited ones are not).
 */
class TempBeanImages implements Serializable {
    /**
     * Starts as an empty list so rows can add images without a null check. setIbList replaces it
     * with the caller's list, which may be null.
     */
    private List<ImageBean> ibList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so adding to it changes the bean.
     */
    public List<ImageBean> getIbList() {
        return ibList;
    }

    public void setIbList(List<ImageBean> ibList) {
        this.ibList = ibList;
    }
}
