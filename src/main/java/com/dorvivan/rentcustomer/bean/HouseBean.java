/*
 * Holds house listing data as a mutable, serializable bean with no logic of its own. Each field is
 * reached only through its own getter and setter, and no setter checks, converts or derives
 * anything. The class nests itself: a HouseBean can carry a detail HouseBean, today and yesterday
 * HouseBeans, and lists of HouseBeans. So one type can serve as a single listing, a wrapper around
 * a page of listings, or a holder of statistics, depending on which fields the caller fills.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so writing a populated instance also writes its nested HouseBeans and
 * the elements of its lists. Any ConfigBean or ImageBean placed in those lists must therefore be
 * serializable too, or Java serialization fails with NotSerializableException.
 */
public class HouseBean implements Serializable {
    /**
     * Every scalar field below is a String, even counts such as room and hall and measures such as
     * area and floor. A caller that needs arithmetic must parse the text itself and handle null or
     * non-numeric values.
     */
    private String housingNumber;
    private String room;
    private String hall;
    private String toward;
    private String area;
    private String floor;
    private String totalFloor;
    private String name;
    /**
     * Kept as text, so comparing two values as Strings orders them lexically: "10" sorts before
     * "9" because the first characters '1' and '9' decide it.
     */
    private String sortNum;

    /**
     * Pairs with toward; the two are stored independently and setting one never updates the other.
     */
    private String towardName;
    /**
     * Pairs with rentWayName; each has its own setter and they can disagree if only one is set.
     */
    private String rentWay;

    /**
     * Coordinates are kept as text; any map or distance use must parse them, and null here means
     * they were never set.
     */
    private String longitude;
    private String latitude;
    private String detailedAddress;

    /**
     * A generic count with no fixed meaning in this class; what it counts depends on which
     * response filled the bean.
     */
    private String count;

    /**
     * Separate from houseRentPriceMonth; nothing here keeps the two prices consistent.
     */
    private String houseRentPrice;


    private String cover;
    /**
     * A list of the same type, so a HouseBean can act as a wrapper whose items are themselves
     * HouseBeans. It is null until setList is called, unlike the lists given an initializer
     * further down.
     */
    private List<HouseBean> list;


    private String id;

    private String housingName;//小区
    private String rentWayName;
    private String businessName;//商圈

    private String agencyFee;

    /**
     * Deposit, check-in time and owner fields are plain text with no format enforced by this
     * class.
     */
    private String rentalDeposit;
    private String checkInTime;
    private String ownerCustomerName;
    private String ownerCustomerPhone;
    private String houseRentPriceMonth;


    /**
     * These three lists start as empty ArrayLists, so a new bean can be iterated without a null
     * check. Their setters replace the reference outright and will store null if given null.
     */
    private List<ConfigBean> searchHistoryList = new ArrayList<>();
    private List<ConfigBean> hotSearchList = new ArrayList<>();
    private List<ConfigBean> nearbyCommunityList = new ArrayList<>();


    /**
     * The field name is capitalized, while the accessors are getHouseDetail and setHouseDetail.
     * Anything that maps by field name sees "HouseDetail"; anything that goes through the
     * accessors sees "houseDetail".
     */
    private HouseBean HouseDetail;
    /**
     * Tags reuse HouseBean as their element type; the list is null until setTags is called.
     */
    private List<HouseBean> tags;
    /**
     * Another nested HouseBean list, null by default, with no link to list or tags.
     */
    private List<HouseBean> houseAppVOList;

    /**
     * Starts empty like the search lists above, so photo loops need no null guard unless
     * setHousePhotos was given null.
     */
    private List<ImageBean> housePhotos = new ArrayList<>();

    private String cityName;
    private String cityId;
    /**
     * Location identifiers and their names sit side by side; nothing checks that an id matches its
     * name.
     */
    private String housingEstate;
    private String communityId;
    private String buildId;
    private String buildName;
    private String unitNumber;
    private String roomNumber;
    private String housingType;
    private String who;



    /**
     * From here the code fields (decoration, withOrWithoutHeating, withOrWithoutElevator,
     * paymentMethod, leaseType, housingCondition) each pair with a separately stored name field;
     * each of the two is set on its own.
     */
    private String decoration;
    private String decorationName;
    private String withOrWithoutHeating;
    private String heatingName;
    private String withOrWithoutElevator;
    private String paymentMethod;
    private String paymentMethodName;
    private String leaseType;
    private String leaseTypeName;
    /**
     * Both bounds are Strings, and no code here checks that minimumLease is at most maxLease.
     */
    private String minimumLease;
    private String maxLease;

    /**
     * Declared as a List despite its name, so it keeps insertion order and allows duplicates; it
     * is null until set.
     */
    private List<HouseBean> houseMatchSet;
    private String housingCondition;
    private String housingConditionName;
    private String housingIntroduce;

    private String propertyOwner;
    /**
     * The four UUID fields pair with the four same-named fields without the suffix; the two sets
     * are stored independently.
     */
    private String houseDeedHomePageUUID;
    private String houseDeedDetailPageUUID;
    private String ownerCustomerIdCardOneUUID;
    private String ownerCustomerIdCardTwoUUID;
    private String houseDeedHomePage;
    private String houseDeedDetailPage;
    private String ownerCustomerIdCardOne;
    private String ownerCustomerIdCardTwo;
    private String houseAddress;
    private String completionDateYear;
    private String withOrWithoutElevatorName;
    /**
     * shareRentNum and allRentNum are separate from shareRenthouseCount and allRenthouseCount
     * below; no code links or totals them.
     */
    private String shareRentNum;
    private String allRentNum;
    private String businessId;
    private String houseAttention;
    private String dealAvgPrice;
    private String newestNum;
    private String allRenthouseCount;
    private String shareRenthouseCount;
    private String serviceFee;

    private String enterUser;

    /**
     * Nested HouseBeans whose own String fields carry the figures for each day; both stay null
     * until their setters run.
     */
    private HouseBean todayCount;
    private HouseBean yesterdayCount;
    /**
     * Deal totals at three scopes, stored verbatim as text with no relation enforced between them.
     */
    private String selfDealNum;
    private String cityDealNum;
    private String chinaDealNum;

    public String getEnterUser() {
        return enterUser;
    }

    public void setEnterUser(String enterUser) {
        this.enterUser = enterUser;
    }

    public String getCover() {
        return cover;
    }



    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this bean. The
     * same holds for every list getter in this class.
     */
    public List<ConfigBean> getSearchHistoryList() {
        return searchHistoryList;
    }

    /**
     * Stores the given reference as is; later changes the caller makes to that list show through
     * the getter.
     */
    public void setSearchHistoryList(List<ConfigBean> searchHistoryList) {
        this.searchHistoryList = searchHistoryList;
    }

    public List<ConfigBean> getHotSearchList() {
        return hotSearchList;
    }

    public void setHotSearchList(List<ConfigBean> hotSearchList) {
        this.hotSearchList = hotSearchList;
    }

    public String getHouseRentPriceMonth() {
        return houseRentPriceMonth;
    }

    public void setHouseRentPriceMonth(String houseRentPriceMonth) {
        this.houseRentPriceMonth = houseRentPriceMonth;
    }

    public List<ConfigBean> getNearbyCommunityList() {
        return nearbyCommunityList;
    }

    public void setNearbyCommunityList(List<ConfigBean> nearbyCommunityList) {
        this.nearbyCommunityList = nearbyCommunityList;
    }

    public List<HouseBean> getHouseAppVOList() {
        return houseAppVOList;
    }

    public void setHouseAppVOList(List<HouseBean> houseAppVOList) {
        this.houseAppVOList = houseAppVOList;
    }

    public String getShareRenthouseCount() {
        return shareRenthouseCount;
    }

    public void setShareRenthouseCount(String shareRenthouseCount) {
        this.shareRenthouseCount = shareRenthouseCount;
    }

    public String getAllRenthouseCount() {
        return allRenthouseCount;
    }

    public void setAllRenthouseCount(String allRenthouseCount) {
        this.allRenthouseCount = allRenthouseCount;
    }

    public String getNewestNum() {
        return newestNum;
    }

    public void setNewestNum(String newestNum) {
        this.newestNum = newestNum;
    }

    public String getDealAvgPrice() {
        return dealAvgPrice;
    }

    public void setDealAvgPrice(String dealAvgPrice) {
        this.dealAvgPrice = dealAvgPrice;
    }

    public String getHouseAttention() {
        return houseAttention;
    }

    public void setHouseAttention(String houseAttention) {
        this.houseAttention = houseAttention;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getAllRentNum() {
        return allRentNum;
    }

    public void setAllRentNum(String allRentNum) {
        this.allRentNum = allRentNum;
    }

    public String getShareRentNum() {
        return shareRentNum;
    }

    public void setShareRentNum(String shareRentNum) {
        this.shareRentNum = shareRentNum;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getAgencyFee() {
        return agencyFee;
    }

    public void setAgencyFee(String agencyFee) {
        this.agencyFee = agencyFee;
    }

    /**
     * Declared among the accessors rather than with the other fields, but it is an ordinary field,
     * null until setIcon is called.
     */
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getWithOrWithoutElevatorName() {
        return withOrWithoutElevatorName;
    }

    public void setWithOrWithoutElevatorName(String withOrWithoutElevatorName) {
        this.withOrWithoutElevatorName = withOrWithoutElevatorName;
    }

    public String getCompletionDateYear() {
        return completionDateYear;
    }

    public void setCompletionDateYear(String completionDateYear) {
        this.completionDateYear = completionDateYear;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public String getPropertyOwner() {
        return propertyOwner;
    }

    public void setPropertyOwner(String propertyOwner) {
        this.propertyOwner = propertyOwner;
    }

    public String getHouseDeedHomePageUUID() {
        return houseDeedHomePageUUID;
    }

    public void setHouseDeedHomePageUUID(String houseDeedHomePageUUID) {
        this.houseDeedHomePageUUID = houseDeedHomePageUUID;
    }

    public String getHouseDeedDetailPageUUID() {
        return houseDeedDetailPageUUID;
    }

    public void setHouseDeedDetailPageUUID(String houseDeedDetailPageUUID) {
        this.houseDeedDetailPageUUID = houseDeedDetailPageUUID;
    }

    public String getOwnerCustomerIdCardOneUUID() {
        return ownerCustomerIdCardOneUUID;
    }

    public void setOwnerCustomerIdCardOneUUID(String ownerCustomerIdCardOneUUID) {
        this.ownerCustomerIdCardOneUUID = ownerCustomerIdCardOneUUID;
    }

    public String getOwnerCustomerIdCardTwoUUID() {
        return ownerCustomerIdCardTwoUUID;
    }

    public void setOwnerCustomerIdCardTwoUUID(String ownerCustomerIdCardTwoUUID) {
        this.ownerCustomerIdCardTwoUUID = ownerCustomerIdCardTwoUUID;
    }

    public String getHouseDeedHomePage() {
        return houseDeedHomePage;
    }

    public void setHouseDeedHomePage(String houseDeedHomePage) {
        this.houseDeedHomePage = houseDeedHomePage;
    }

    public String getHouseDeedDetailPage() {
        return houseDeedDetailPage;
    }

    public void setHouseDeedDetailPage(String houseDeedDetailPage) {
        this.houseDeedDetailPage = houseDeedDetailPage;
    }

    public String getOwnerCustomerIdCardOne() {
        return ownerCustomerIdCardOne;
    }

    public void setOwnerCustomerIdCardOne(String ownerCustomerIdCardOne) {
        this.ownerCustomerIdCardOne = ownerCustomerIdCardOne;
    }

    public String getOwnerCustomerIdCardTwo() {
        return ownerCustomerIdCardTwo;
    }

    public void setOwnerCustomerIdCardTwo(String ownerCustomerIdCardTwo) {
        this.ownerCustomerIdCardTwo = ownerCustomerIdCardTwo;
    }

    public String getHousingCondition() {
        return housingCondition;
    }

    public void setHousingCondition(String housingCondition) {
        this.housingCondition = housingCondition;
    }

    public String getHousingConditionName() {
        return housingConditionName;
    }

    public void setHousingConditionName(String housingConditionName) {
        this.housingConditionName = housingConditionName;
    }

    public String getHousingIntroduce() {
        return housingIntroduce;
    }

    public void setHousingIntroduce(String housingIntroduce) {
        this.housingIntroduce = housingIntroduce;
    }

    /**
     * Returns null when no match list was set, since this field has no initializer.
     */
    public List<HouseBean> getHouseMatchSet() {
        return houseMatchSet;
    }

    public void setHouseMatchSet(List<HouseBean> houseMatchSet) {
        this.houseMatchSet = houseMatchSet;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getHousingEstate() {
        return housingEstate;
    }

    public void setHousingEstate(String housingEstate) {
        this.housingEstate = housingEstate;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getHousingType() {
        return housingType;
    }

    public void setHousingType(String housingType) {
        this.housingType = housingType;
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public String getToward() {
        return toward;
    }

    public void setToward(String toward) {
        this.toward = toward;
    }

    public String getDecorationName() {
        return decorationName;
    }

    public void setDecorationName(String decorationName) {
        this.decorationName = decorationName;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public String getWithOrWithoutHeating() {
        return withOrWithoutHeating;
    }

    public void setWithOrWithoutHeating(String withOrWithoutHeating) {
        this.withOrWithoutHeating = withOrWithoutHeating;
    }

    public String getHeatingName() {
        return heatingName;
    }

    public void setHeatingName(String heatingName) {
        this.heatingName = heatingName;
    }

    public String getWithOrWithoutElevator() {
        return withOrWithoutElevator;
    }

    public void setWithOrWithoutElevator(String withOrWithoutElevator) {
        this.withOrWithoutElevator = withOrWithoutElevator;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getRentWay() {
        return rentWay;
    }

    public void setRentWay(String rentWay) {
        this.rentWay = rentWay;
    }

    public String getLeaseTypeName() {
        return leaseTypeName;
    }

    public void setLeaseTypeName(String leaseTypeName) {
        this.leaseTypeName = leaseTypeName;
    }

    public String getLeaseType() {
        return leaseType;
    }

    public void setLeaseType(String leaseType) {
        this.leaseType = leaseType;
    }

    public String getMinimumLease() {
        return minimumLease;
    }

    public void setMinimumLease(String minimumLease) {
        this.minimumLease = minimumLease;
    }

    public String getMaxLease() {
        return maxLease;
    }

    public void setMaxLease(String maxLease) {
        this.maxLease = maxLease;
    }

    public String getRentalDeposit() {
        return rentalDeposit;
    }

    public void setRentalDeposit(String rentalDeposit) {
        this.rentalDeposit = rentalDeposit;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getOwnerCustomerName() {
        return ownerCustomerName;
    }

    public void setOwnerCustomerName(String ownerCustomerName) {
        this.ownerCustomerName = ownerCustomerName;
    }

    public String getOwnerCustomerPhone() {
        return ownerCustomerPhone;
    }

    public void setOwnerCustomerPhone(String ownerCustomerPhone) {
        this.ownerCustomerPhone = ownerCustomerPhone;
    }

    public String getHousingName() {
        return housingName;
    }

    public void setHousingName(String housingName) {
        this.housingName = housingName;
    }

    /**
     * Returns the nested page list, or null if setList was never called.
     */
    public List<HouseBean> getList() {
        return list;
    }

    public void setList(List<HouseBean> list) {
        this.list = list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHousingNumber() {
        return housingNumber;
    }

    public void setHousingNumber(String housingNumber) {
        this.housingNumber = housingNumber;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public String getRentWayName() {
        return rentWayName;
    }

    public void setRentWayName(String rentWayName) {
        this.rentWayName = rentWayName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getTowardName() {
        return towardName;
    }

    public void setTowardName(String towardName) {
        this.towardName = towardName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getHouseRentPrice() {
        return houseRentPrice;
    }

    public void setHouseRentPrice(String houseRentPrice) {
        this.houseRentPrice = houseRentPrice;
    }

    public HouseBean getHouseDetail() {
        return HouseDetail;
    }

    /**
     * Stores the reference without copying, so later changes to the passed bean appear through
     * getHouseDetail.
     */
    public void setHouseDetail(HouseBean bean) {
        this.HouseDetail = bean;
    }

    public List<HouseBean> getTags() {
        return tags;
    }

    public String getTotalFloor() {
        return totalFloor;
    }

    public void setTotalFloor(String totalFloor) {
        this.totalFloor = totalFloor;
    }

    /**
     * Returns the live photo list; it is never null unless a setter stored null.
     */
    public List<ImageBean> getHousePhotos() {
        return housePhotos;
    }

    public void setHousePhotos(List<ImageBean> housePhotos) {
        this.housePhotos = housePhotos;
    }

    public void setTags(List<HouseBean> tags) {
        this.tags = tags;
    }

    /**
     * Sets only name; every other field keeps its initializer value, which means null or one of
     * the empty lists.
     */
    public HouseBean(String name) {
        this.name = name;
    }

    /**
     * Declaring the name constructor removes Java's implicit no-argument one, so this is written
     * out to keep new HouseBean() available.
     */
    public HouseBean() {
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * Returns null until setTodayCount has been given a bean.
     */
    public HouseBean getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(HouseBean todayCount) {
        this.todayCount = todayCount;
    }

    public HouseBean getYesterdayCount() {
        return yesterdayCount;
    }

    public void setYesterdayCount(HouseBean yesterdayCount) {
        this.yesterdayCount = yesterdayCount;
    }

    public String getSelfDealNum() {
        return selfDealNum;
    }

    public void setSelfDealNum(String selfDealNum) {
        this.selfDealNum = selfDealNum;
    }

    public String getCityDealNum() {
        return cityDealNum;
    }

    public void setCityDealNum(String cityDealNum) {
        this.cityDealNum = cityDealNum;
    }

    public String getChinaDealNum() {
        return chinaDealNum;
    }

    /**
     * Like the other deal totals, the value is kept exactly as passed, including null.
     */
    public void setChinaDealNum(String chinaDealNum) {
        this.chinaDealNum = chinaDealNum;
    }
}
