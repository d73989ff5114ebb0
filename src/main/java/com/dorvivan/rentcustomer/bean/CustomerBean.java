/*
 * Describes one customer record: contact details, identity-card photos, rent and area preferences,
 * follow-up history and linked house and lease objects, and it can nest another CustomerBean under
 * brokerCustomer. Setting the customer name also derives two sort keys: pinyin through Cn2Spell,
 * and a single capital initial, or '#' when that initial is not A to Z. compareTo uses these two
 * keys, so a sorted list groups customers by initial and puts the '#' group last. For that reason
 * setCustomerName, or both setPinyin and setFirstLetter, must have run on every bean before
 * sorting.
 */
package com.dorvivan.rentcustomer.bean;

import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.ui.views.addressBook.Cn2Spell;

import java.io.Serializable;
import java.util.List;

/**
 * The natural ordering from Comparable drives alphabetical contact-list sorting by the derived
 * pinyin fields and not by customerName directly.
 */
public class CustomerBean implements Serializable, Comparable<CustomerBean> {
    /**
     * 名称检索展示条件
     */
    private String shareName;
    /**
     * 租客类型
     */
    private String clientCustomerTypeName;
    /**
     * 房源集合
     */
    private List<HouseBean> houseBrowseRecord;
    /**
     * Holds another CustomerBean of the same type, so one record can embed a second, and
     * serialization writes the nested bean along with this one.
     */
    private CustomerBean brokerCustomer;
    /**
     * Kept as text, so a caller compares it as a string rather than as a boolean or a number.
     */
    private String realNameStatus;
    /**
     * 登录经济人手机号
     */
    private String phoneNumber;
    /**
     * 登录经济人身份
     */
    private String identityName;
    /**
     * identity has a getter but no setter in this class, so it changes only through means outside
     * these accessors.
     */
    private String identity;
    /**
     * 房源
     */
    private LeaseBean houseLeaseDetailAppDTO;
    /**
     * 租客身份证正面照
     */
    private String clientCustomerIdCardOneUUID;
    /**
     * 租客身份证反面照
     */
    private String clientCustomerIdCardTwoUUID;
    /**
     * 客户跟进信息
     */
    private List<FollowBean> brokerFollowAppList;
    /**
     * 租客类型
     */
    private String clientCustomerType;
    /**
     * 租客头像
     */
    private String clientCustomerHeadPhoto;
    /**
     * 浏览房源数
     */
    private String lookCount;
    /**
     * 潜客星级
     */
    private String clientCustomerGradeName;
    /**
     * 性别
     */
    private String customerSexName;
    /**
     * 跟进方向
     */
    private String towardsName;
    /**
     * bean 对象的唯一标识
     */
    private String id;
    /**
     * 名字全拼
     */
    private String pinyin;
    /**
     * 名字首字母
     */
    private String firstLetter;
    /**
     * 用户的真实名字
     */
    private String customerName;
    /**
     * 用户的性别
     */
    private String gender;
    /**
     * 客户的生日年月日
     */
    private String birthday;
    /**
     * 租客id
     */
    private String clientCustomerId;
    /**
     * 租客手机号
     */
    private String clientCustomerPhone;
    /**
     * 跟进备注
     */
    private String remark;
    /**
     * 潜客出租类型
     */
    private String clientCustomerGrade;
    /**
     * 意向区域
     */
    private String targetArea;
    /**
     * 最小租金
     */
    private String minRent;
    /**
     * 最大租金
     */
    private String maxRent;
    /**
     * 潜客来源
     */
    private String clientCustomerSource;
    /**
     * 意向区域的集合表
     */
    private List<String> targetAreaIDList;
    /**
     * 小区id
     */
    private String oneCommunityId;
    /**
     * 次小区id
     */
    private String twoCommunityId;
    /**
     * 小区名称
     */
    private String oneCommunityName;
    /**
     * 次小区名称
     */
    private String twoCommunityName;
    /**
     * 最小、大面积
     */
    private String minArea;
    /**
     * Pairs with minArea, and both are strings, so range checks have to parse them first.
     */
    private String maxArea;
    /**
     * 最后跟进时间
     */
    private String lastFollowTime;
    /**
     * 出生年月日/平台类型
     */
    private String customerDateBirth;
    /**
     * 跟进方向
     */
    private String towards;

    /**
     * This phone number is separate from clientCustomerPhone, and the two setters never touch each
     * other's field.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getClientCustomerType() {
        return clientCustomerType;
    }

    public String getTowards() {
        return towards;
    }

    public void setTowards(String towards) {
        this.towards = towards;
    }

    public void setClientCustomerType(String clientCustomerType) {
        this.clientCustomerType = clientCustomerType;
    }

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public List<String> getTargetAreaIDList() {
        return targetAreaIDList;
    }

    public void setTargetAreaIDList(List<String> targetAreaIDList) {
        this.targetAreaIDList = targetAreaIDList;
    }

    public String getOneCommunityId() {
        return oneCommunityId;
    }

    public void setOneCommunityId(String oneCommunityId) {
        this.oneCommunityId = oneCommunityId;
    }

    public String getTwoCommunityId() {
        return twoCommunityId;
    }

    public void setTwoCommunityId(String twoCommunityId) {
        this.twoCommunityId = twoCommunityId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * The name is always stored first, and the derived pinyin and initial are computed from it
     * afterwards.
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
        // When StringUtils.isEmpty reports the name as empty, the method returns right after
        // storing it, and pinyin and firstLetter keep whatever values they already held.
        if (StringUtils.isEmpty(customerName))
            return;
        // The spelling string Cn2Spell produces is stored as pinyin and later serves as the
        // tie-breaking key in compareTo.
        String pinyin = Cn2Spell.getPinYin(customerName);
        this.pinyin = pinyin;
        // Takes only the first character and upper-cases it, for example a pinyin of "zhangsan"
        // gives "Z".
        String firstLetter = pinyin.substring(0, 1).toUpperCase();
        // Any initial outside A to Z, such as a digit or a symbol, becomes '#', so after this
        // point firstLetter holds either one capital letter or '#'.
        if (!firstLetter.matches("[A-Z]"))
            this.firstLetter = "#";
        else this.firstLetter = firstLetter;
    }

    public String getClientCustomerGrade() {
        return clientCustomerGrade;
    }

    public void setClientCustomerGrade(String clientCustomerGrade) {
        this.clientCustomerGrade = clientCustomerGrade;
    }

    public String getClientCustomerPhone() {
        return clientCustomerPhone;
    }

    public void setClientCustomerPhone(String clientCustomerPhone) {
        this.clientCustomerPhone = clientCustomerPhone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * Sets pinyin without recomputing firstLetter, so a caller that bypasses setCustomerName must
     * keep the two consistent to get a sensible sort order.
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    /**
     * Sets the initial directly with no A to Z check, so any value other than "#" is treated as a
     * lettered entry by compareTo.
     */
    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getClientCustomerIdCardOneUUID() {
        return clientCustomerIdCardOneUUID;
    }

    public void setClientCustomerIdCardOneUUID(String clientCustomerIdCardOneUUID) {
        this.clientCustomerIdCardOneUUID = clientCustomerIdCardOneUUID;
    }

    public String getClientCustomerIdCardTwoUUID() {
        return clientCustomerIdCardTwoUUID;
    }

    public void setClientCustomerIdCardTwoUUID(String clientCustomerIdCardTwoUUID) {
        this.clientCustomerIdCardTwoUUID = clientCustomerIdCardTwoUUID;
    }

    public String getClientCustomerId() {
        return clientCustomerId;
    }

    public void setClientCustomerId(String clientCustomerId) {
        this.clientCustomerId = clientCustomerId;
    }

    public String getClientCustomerHeadPhoto() {
        return clientCustomerHeadPhoto;
    }

    public void setClientCustomerHeadPhoto(String clientCustomerHeadPhoto) {
        this.clientCustomerHeadPhoto = clientCustomerHeadPhoto;
    }

    public CustomerBean getBrokerCustomer() {
        return brokerCustomer;
    }

    public void setBrokerCustomer(CustomerBean brokerCustomer) {
        this.brokerCustomer = brokerCustomer;
    }

    public List<HouseBean> getHouseBrowseRecord() {
        return houseBrowseRecord;
    }

    public void setHouseBrowseRecord(List<HouseBean> houseBrowseRecord) {
        this.houseBrowseRecord = houseBrowseRecord;
    }

    public List<FollowBean> getBrokerFollowAppList() {
        return brokerFollowAppList;
    }

    public void setBrokerFollowAppList(List<FollowBean> brokerFollowAppList) {
        this.brokerFollowAppList = brokerFollowAppList;
    }

    public LeaseBean getHouseLeaseDetailAppDTO() {
        return houseLeaseDetailAppDTO;
    }

    public void setHouseLeaseDetailAppDTO(LeaseBean houseLeaseDetailAppDTO) {
        this.houseLeaseDetailAppDTO = houseLeaseDetailAppDTO;
    }

    public String getTargetArea() {
        return targetArea;
    }

    public void setTargetArea(String targetArea) {
        this.targetArea = targetArea;
    }

    public String getMinRent() {
        return minRent;
    }

    /**
     * Rent bounds are strings, so "800" and "1200" compare as text unless parsed.
     */
    public void setMinRent(String minRent) {
        this.minRent = minRent;
    }

    public String getMaxRent() {
        return maxRent;
    }

    public void setMaxRent(String maxRent) {
        this.maxRent = maxRent;
    }

    public String getLastFollowTime() {
        return lastFollowTime;
    }

    public void setLastFollowTime(String lastFollowTime) {
        this.lastFollowTime = lastFollowTime;
    }

    public String getClientCustomerSource() {
        return clientCustomerSource;
    }

    public void setClientCustomerSource(String clientCustomerSource) {
        this.clientCustomerSource = clientCustomerSource;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getClientCustomerTypeName() {
        return clientCustomerTypeName;
    }

    public void setClientCustomerTypeName(String clientCustomerTypeName) {
        this.clientCustomerTypeName = clientCustomerTypeName;
    }

    public String getIdentityName() {
        return identityName;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public String getIdentity() {
        return identity;
    }

    public String getOneCommunityName() {
        return oneCommunityName;
    }

    public void setOneCommunityName(String oneCommunityName) {
        this.oneCommunityName = oneCommunityName;
    }

    public String getTwoCommunityName() {
        return twoCommunityName;
    }

    public void setTwoCommunityName(String twoCommunityName) {
        this.twoCommunityName = twoCommunityName;
    }

    public String getMinArea() {
        return minArea;
    }

    public void setMinArea(String minArea) {
        this.minArea = minArea;
    }

    public String getMaxArea() {
        return maxArea;
    }

    public void setMaxArea(String maxArea) {
        this.maxArea = maxArea;
    }

    public String getTowardsName() {
        return towardsName;
    }

    public void setTowardsName(String towardsName) {
        this.towardsName = towardsName;
    }

    public String getCustomerSexName() {
        return customerSexName;
    }

    public void setCustomerSexName(String customerSexName) {
        this.customerSexName = customerSexName;
    }

    public String getCustomerDateBirth() {
        return customerDateBirth;
    }

    /**
     * Stored as plain text with no date parsing or validation.
     */
    public void setCustomerDateBirth(String customerDateBirth) {
        this.customerDateBirth = customerDateBirth;
    }

    public String getClientCustomerGradeName() {
        return clientCustomerGradeName;
    }

    public void setClientCustomerGradeName(String clientCustomerGradeName) {
        this.clientCustomerGradeName = clientCustomerGradeName;
    }

    public String getLookCount() {
        return lookCount;
    }

    /**
     * The browse count is a string and is not parsed or checked here.
     */
    public void setLookCount(String lookCount) {
        this.lookCount = lookCount;
    }

    @Override
    public int compareTo(CustomerBean bean) {
        // A '#' entry compared with a lettered one returns 1, so in an ascending sort, for
        // example, '#' against 'L' places the '#' customer after the 'L' customer.
        if (this.firstLetter.equals("#") && !bean.getFirstLetter().equals("#")) {
            return 1;
        } else if (!this.firstLetter.equals("#") && bean.getFirstLetter().equals("#")) {
            // The mirror case: a lettered entry compared with a '#' entry returns -1, which keeps
            // every lettered customer ahead of the '#' group.
            return -1;
        } else {
            // When both entries are lettered or both are '#', the full pinyin decides, ignoring
            // case. For example, "liming" against "Lisi" matches on "li", then 'm' comes before
            // 's', so the result is negative and liming sorts first.
            return this.pinyin.compareToIgnoreCase(bean.getPinyin());
        }
    }
}
