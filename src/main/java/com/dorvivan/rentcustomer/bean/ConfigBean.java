/*
 * Holds one configuration or dictionary entry, and the same type also serves as the container for
 * nested lists of such entries, so a whole configuration tree is built from ConfigBean nodes. Each
 * node carries plain string attributes such as key, value, name, label, icon, colour and sort
 * number, plus a selection flag and typed sublists. The overloaded constructors fill only the
 * fields a given kind of entry needs and leave the rest null, false or zero. Three sublists start
 * as empty lists, while every other list field stays null until its setter is called.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, and no field is transient, so serializing a node also writes its nested
 * ConfigBean and ImageBean lists.
 */
public class ConfigBean implements Serializable {
    /**
     * cityName here and cityname further down are two separate fields that differ only in letter
     * case, each with its own getter and setter.
     */
    private String cityName;
    private String type;
    private String keyword;
    private String content;
    /**
     * 配置的设备类型
     */
    private String key;
    /**
     * 设备版本值
     */
    private String value;
    private String version;
    /**
     * Starts as an empty list, unlike most list fields here, so getUmAppTabbar can be iterated
     * without a null check unless setUmAppTabbar has stored null.
     */
    private List<ConfigBean> umAppTabbar = new ArrayList<>();
    /**
     * Also starts empty, for the same reason as umAppTabbar.
     */
    private List<ConfigBean> umAppSet = new ArrayList<>();
    /**
     * Also starts empty; the three-argument icon constructor fills the fields that each element of
     * such a list would typically hold.
     */
    private List<ConfigBean> appColor = new ArrayList<>();
    /**
     * 集合里面对象的唯一标识
     */
    private String id;
    /**
     * 标识名称
     */
    private String name;
    /**
     * 表的使用场景
     */
    private String symbol;
    /**
     * value1 and value2 are extra string slots beside value; no constructor sets them, only their
     * setters.
     */
    private String value1;
    private String value2;
    /**
     * 图标的磁盘路径
     */
    private String iconUuid;
    /**
     * 颜色值
     */
    private String color;
    /**
     * 图标的名称
     */
    private String iconName;
    /**
     * The one-argument constructor and the value, isChoose, type constructor both copy value into
     * labelName, so entries built that way show the same text for both.
     */
    private String labelName;
    /**
     * 排序值
     */
    private String sortNum;
    /**
     * 集合名存储
     */
    private List<ConfigBean> list;
    /**
     * 转接客户的城市集合
     */
    private List<ConfigBean> cityList;
    /**
     * 更多匹配设置
     */
    private List<ConfigBean> moreList;
    /**
     * 房源标签
     */
    private List<ConfigBean> tagList;
    /**
     * 房源附件
     */
    private List<ImageBean> houseFilesList;
    /**
     * 转接客户(新增配置)
     */
    private String cityname;
    /**
     * 当前选中状态
     */
    private boolean isChoose;
    /**
     * 房源状态
     */
    private List<ConfigBean> houseStatusList;
    /**
     * 房源出租项
     */
    private List<ConfigBean> rentItemList;
    /**
     * 默认图标
     */
    private int icon;
    /**
     * 房源排序类型
     */
    private List<ConfigBean> houseSortTypeList;
    /**
     * 客户排序类型
     */
    private List<ConfigBean> customerSortTypeList;
    /**
     * 身份字典集合
     */
    private List<ConfigBean> identityDictList;
    /**
     * 客户来源字典集合
     */
    private List<ConfigBean> customerSourceDictList;
    /**
     * Both lease status ints default to 0 when never set, because no constructor assigns them.
     */
    private int leaseStatus;
    private int leaseStatus1;
    /**
     * 业务类型
     */
    private List<ConfigBean> businessList;
    private String businessName;
    /**
     * 带条件城市集合
     */
    private String Stringr;
    /**
     * The tag fields are plain strings; tagSortNum is text, so ordering by it needs parsing first.
     */
    private String tagName;
    private String tagSortNum;
    private String tagId;
    private String phoneNumber;
    private String skipIdent;
    /**
     * 匹配条件设置
     */
    private List<ConfigBean> matchSetList;
    /**
     * 符号
     */
    private String setSymbol;

    /**
     * Returns 0 until setIcon is called, because no constructor assigns icon.
     */
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public List<ImageBean> getHouseFilesList() {
        return houseFilesList;
    }

    public void setHouseFilesList(List<ImageBean> houseFilesList) {
        this.houseFilesList = houseFilesList;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<ConfigBean> getCustomerSortTypeList() {
        return customerSortTypeList;
    }

    public void setCustomerSortTypeList(List<ConfigBean> customerSortTypeList) {
        this.customerSortTypeList = customerSortTypeList;
    }

    public List<ConfigBean> getAppColor() {
        return appColor;
    }

    /**
     * Stores the passed list reference as is, without copying, so later changes the caller makes
     * to that list show through getAppColor; passing null also removes the empty default.
     */
    public void setAppColor(List<ConfigBean> appColor) {
        this.appColor = appColor;
    }

    public String getSetSymbol() {
        return setSymbol;
    }

    public int getLeaseStatus() {
        return leaseStatus;
    }

    public void setLeaseStatus(int leaseStatus) {
        this.leaseStatus = leaseStatus;
    }

    public int getLeaseStatus1() {
        return leaseStatus1;
    }

    public void setLeaseStatus1(int leaseStatus1) {
        this.leaseStatus1 = leaseStatus1;
    }

    public void setSetSymbol(String setSymbol) {
        this.setSymbol = setSymbol;
    }

    public List<ConfigBean> getIdentityDictList() {
        return identityDictList;
    }

    public void setIdentityDictList(List<ConfigBean> identityDictList) {
        this.identityDictList = identityDictList;
    }

    public List<ConfigBean> getCustomerSourceDictList() {
        return customerSourceDictList;
    }

    public void setCustomerSourceDictList(List<ConfigBean> customerSourceDictList) {
        this.customerSourceDictList = customerSourceDictList;
    }

    public List<ConfigBean> getBusinessList() {
        return businessList;
    }

    public void setBusinessList(List<ConfigBean> businessList) {
        this.businessList = businessList;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * The boolean accessor pair is named isChoose and setChoose, so JavaBeans introspection
     * reports a property called choose even though the field is named isChoose.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public List<ConfigBean> getUmAppTabbar() {
        return umAppTabbar;
    }

    public void setUmAppTabbar(List<ConfigBean> umAppTabbar) {
        this.umAppTabbar = umAppTabbar;
    }

    public List<ConfigBean> getUmAppSet() {
        return umAppSet;
    }

    public void setUmAppSet(List<ConfigBean> umAppSet) {
        this.umAppSet = umAppSet;
    }

    public String getIconUuid() {
        return iconUuid;
    }

    public void setIconUuid(String iconUuid) {
        this.iconUuid = iconUuid;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public List<ConfigBean> getHouseStatusList() {
        return houseStatusList;
    }

    public void setHouseStatusList(List<ConfigBean> houseStatusList) {
        this.houseStatusList = houseStatusList;
    }

    public List<ConfigBean> getRentItemList() {
        return rentItemList;
    }

    public void setRentItemList(List<ConfigBean> rentItemList) {
        this.rentItemList = rentItemList;
    }

    public List<ConfigBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<ConfigBean> cityList) {
        this.cityList = cityList;
    }

    public List<ConfigBean> getMoreList() {
        return moreList;
    }

    public void setMoreList(List<ConfigBean> moreList) {
        this.moreList = moreList;
    }

    public List<ConfigBean> getHouseSortTypeList() {
        return houseSortTypeList;
    }

    public void setHouseSortTypeList(List<ConfigBean> houseSortTypeList) {
        this.houseSortTypeList = houseSortTypeList;
    }

    /**
     * sortNum is a string, so comparing "10" and "9" as text puts "10" first; sorting by it
     * numerically needs a parse.
     */
    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ConfigBean> getList() {
        return list;
    }

    public void setList(List<ConfigBean> list) {
        this.list = list;
    }

    /**
     * No-argument constructor; every string and each list without an initializer stays null,
     * isChoose is false and the ints are 0.
     */
    public ConfigBean() {

    }

    /**
     * Sets value and labelName to the same text, for example new ConfigBean("Studio") gives value
     * and labelName both "Studio" with key still null.
     */
    public ConfigBean(String value) {
        this.value = value;
        this.labelName = value;
    }

    /**
     * Builds an icon entry: only iconName, iconUuid and color are set, and value and key remain
     * null.
     */
    public ConfigBean(String iconName, String iconUuid, String color) {
        this.iconName = iconName;
        this.iconUuid = iconUuid;
        this.color = color;
    }

    /**
     * Builds a key/value pair; labelName is not filled here, unlike the one-argument constructor.
     */
    public ConfigBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Sets value and the selection flag but not labelName, so getLabelName returns null for
     * entries built this way.
     */
    public ConfigBean(String value, boolean isChoose) {
        this.value = value;
        this.isChoose = isChoose;
    }

    /**
     * Like the one-argument constructor it mirrors value into labelName, and it also sets the
     * selection flag and the type string.
     */
    public ConfigBean(String value, boolean isChoose, String type) {
        this.value = value;
        this.labelName = value;
        this.isChoose = isChoose;
        this.type = type;
    }

    /**
     * Builds a group node: value names the group and list holds its children, stored by reference.
     */
    public ConfigBean(String value, List<ConfigBean> list) {
        this.value = value;
        this.list = list;
    }


    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getStringr() {
        return Stringr;
    }

    /**
     * The field is spelled Stringr and the parameter stringr, so the two names differ in case and
     * the assignment needs no this qualifier.
     */
    public void setStringr(String stringr) {
        Stringr = stringr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSkipIdent() {
        return skipIdent;
    }

    public void setSkipIdent(String skipIdent) {
        this.skipIdent = skipIdent;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagSortNum() {
        return tagSortNum;
    }

    public void setTagSortNum(String tagSortNum) {
        this.tagSortNum = tagSortNum;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public List<ConfigBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<ConfigBean> tagList) {
        this.tagList = tagList;
    }

    public List<ConfigBean> getMatchSetList() {
        return matchSetList;
    }

    public void setMatchSetList(List<ConfigBean> matchSetList) {
        this.matchSetList = matchSetList;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Stores the number as given; no format or length check happens here.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
