/*
 * Holds the data of one lease contract as a mutable, serializable container of text, flag and list
 * properties, with no logic beyond reading and writing each field. Every value, including amounts,
 * dates and statuses, is kept as a String exactly as it was set, so parsing, formatting and checks
 * happen wherever the bean is filled or read. Two properties point to further LeaseBean instances,
 * so one object can carry a main lease together with a related one of the same shape. The
 * accessors need no call order; unset String fields read as null and unset booleans as false.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so every field must be serializable as well. String, boolean, ArrayList
 * and the nested LeaseBean references all are, which lets a whole bean, with its nested beans, be
 * written and read back in one pass.
 */
public class LeaseBean implements Serializable {
    private String id;
    private String status;
    private String statusName;
    /**
     * The term start and end are plain strings, and nothing in this class compares them. An end
     * that comes before the start is stored without complaint, and a value such as "2020-01-01" is
     * never checked for format.
     */
    private String leaseTermStart;
    private String leaseTermEnd;
    private String housingEstate;
    private String room;
    private String hall;
    /**
     * Stored apart from the start and end fields and never derived from them. Changing the start
     * or end leaves this value as it was, so whoever fills the bean must keep them consistent.
     */
    private String leaseTerm;
    private String houseAddress;
    private String mode;
    private String editStatus;
    private String type;
    private String houseId;
    private String leaseTermType;
    private String leaseTermTypeName;
    /**
     * Money amounts, here and in the price fields below, are strings, so this class does no
     * rounding or arithmetic. A value of "1500.50" comes back as exactly that text. A caller that
     * adds amounts must parse them first and handle null or non-numeric input itself.
     */
    private String rentalDeposit;
    private String servicePrice;
    private String intermediaryPrice;
    private String intermediaryPricePaymentMethod;
    private String leaseTermEndSymbol;
    private String ownerCustomerId;//楼主
    private String clientCustomerId;//租客
    private String titlePageUUID;//合同首页附件
    private String contractType;//合同类型
    private String clientAllDeposit;
    private String clientPartDeposit;
    private String clientDeposit;
    private String clientDamages;
    private String loginContractor;
    private String signTimePersonA;
    private String signTimePersonB;
    private String expirationTime;
    private String rentalDepositType;
    private String rentalDepositPayStatus;//Rental deposit payment status
    private String signFlowId;
    /**
     * The three party flags are primitive booleans, so a new bean reports false for each until a
     * setter runs. Unlike the String status fields, which start as null, there is no way to tell
     * "never set" from "set to false".
     */
    private boolean signStatusPartyA;
    private boolean signStatusPartyB;
    private boolean signStatusPartyC;
    /**
     * Not computed from editStatus or status; the setter only stores the text it is given. Whoever
     * fills the bean must keep this name in step with those two fields.
     */
    private String editAndLeaseStatusName;

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getRentalDepositType() {
        return rentalDepositType;
    }

    public void setRentalDepositType(String rentalDepositType) {
        this.rentalDepositType = rentalDepositType;
    }

    public String getRentalDepositPayStatus() {
        return rentalDepositPayStatus;
    }

    public void setRentalDepositPayStatus(String rentalDepositPayStatus) {
        this.rentalDepositPayStatus = rentalDepositPayStatus;
    }

    public String getSignFlowId() {
        return signFlowId;
    }

    public void setSignFlowId(String signFlowId) {
        this.signFlowId = signFlowId;
    }

    /**
     * Boolean getters use the is prefix, so under JavaBeans naming this property is called
     * signStatusPartyA, the same as the field, and it pairs with setSignStatusPartyA.
     */
    public boolean isSignStatusPartyA() {
        return signStatusPartyA;
    }

    public void setSignStatusPartyA(boolean signStatusPartyA) {
        this.signStatusPartyA = signStatusPartyA;
    }

    public boolean isSignStatusPartyB() {
        return signStatusPartyB;
    }

    public void setSignStatusPartyB(boolean signStatusPartyB) {
        this.signStatusPartyB = signStatusPartyB;
    }

    public boolean isSignStatusPartyC() {
        return signStatusPartyC;
    }

    public void setSignStatusPartyC(boolean signStatusPartyC) {
        this.signStatusPartyC = signStatusPartyC;
    }

    public String getSignTimePersonA() {
        return signTimePersonA;
    }

    public void setSignTimePersonA(String signTimePersonA) {
        this.signTimePersonA = signTimePersonA;
    }

    public String getSignTimePersonB() {
        return signTimePersonB;
    }

    public void setSignTimePersonB(String signTimePersonB) {
        this.signTimePersonB = signTimePersonB;
    }

    public String getLoginContractor() {
        return loginContractor;
    }

    public void setLoginContractor(String loginContractor) {
        this.loginContractor = loginContractor;
    }

    /**
     * The client deposit fields (all, part and plain deposit, plus damages) are independent
     * strings. Setting one never adjusts another, so no total is kept or checked here.
     */
    public String getClientAllDeposit() {
        return clientAllDeposit;
    }

    public void setClientAllDeposit(String clientAllDeposit) {
        this.clientAllDeposit = clientAllDeposit;
    }

    public String getClientPartDeposit() {
        return clientPartDeposit;
    }

    public void setClientPartDeposit(String clientPartDeposit) {
        this.clientPartDeposit = clientPartDeposit;
    }

    public String getClientDeposit() {
        return clientDeposit;
    }

    public void setClientDeposit(String clientDeposit) {
        this.clientDeposit = clientDeposit;
    }

    public String getClientDamages() {
        return clientDamages;
    }

    public void setClientDamages(String clientDamages) {
        this.clientDamages = clientDamages;
    }

    /**
     * Reads a field declared near the end of the field list. Java lets methods use fields declared
     * later in the class body, so moving declarations around does not change what this returns.
     */
    public String getAloneDamages() {
        return aloneDamages;
    }

    public void setAloneDamages(String aloneDamages) {
        this.aloneDamages = aloneDamages;
    }

    public String getOwnerDamages() {
        return ownerDamages;
    }

    public void setOwnerDamages(String ownerDamages) {
        this.ownerDamages = ownerDamages;
    }

    public String getOwnerDoubleDeposit() {
        return ownerDoubleDeposit;
    }

    public void setOwnerDoubleDeposit(String ownerDoubleDeposit) {
        this.ownerDoubleDeposit = ownerDoubleDeposit;
    }

    /**
     * Declared after the accessors that use them, which is legal in Java. Both are plain strings
     * with null as their starting value.
     */
    private String ownerDamages;
    private String ownerDoubleDeposit;
    private String signStatusPersonA;//楼主签约状态
    private String signStatusNamePersonA;//楼主签约状态
    private String signStatusPersonB;//租客签约状态
    private String signStatusNamePersonB;//租客签约状态
    private String contractCreateBy;//合同制作人
    private String personA;//签约甲方
    private String personB;//签约乙方
    private String contractCreateTime;//合同制作时间
    private String jieYueId;
    private String houseDeedHomePageUUID;
    private String houseDeedDetailPageUUID;
    /**
     * Starts as an empty ArrayList, so a new bean gives callers an empty list to iterate rather
     * than null. The setter can still replace it with null, after which iteration without a check
     * would throw a NullPointerException.
     */
    private List<String> otherFileUUIDList = new ArrayList<>();
    //租金押金退还
    private String depositRefundType;//押金返还类型
    private String depositRefundMoney;//押金返还金额
    private String rentRefundType;//租金返还类型
    private String rentRefundMoney;//租金返还金额
    private String terminateContractCauseName;//解约理由类型
    private String terminateContractCause;//解约理由类型
    private String otherReasons;//其他理由原因
    //楼主信息
    private String ownerCustomerName;
    private String ownerCustomerPhone;
    private String ownerCustomerIdCardOneUUID;
    private String ownerCustomerIdCardTwoUUID;
    private boolean ownerCustomerOrder;//是否下定金 true,false
    private String ownerCustomerAddress;
    private String ownerCustomerPay;
    private String ownerPayStatus;//楼主付款状态
    //租客信息
    private String clientCustomerPay;
    private String clientCustomerName;
    private String clientCustomerPhone;
    private String clientCustomerAddress;
    private String clientCustomerIdCardOneUUID;
    private String clientCustomerIdCardTwoUUID;
    private boolean clientCustomerOrder;//是否下定金 true,false
    private String clientPayStatus;//租客付款状态
    /**
     * A primitive flag kept beside the String clientDepositPayStatus. The two are stored
     * separately, so a true flag says nothing by itself about the pay status text.
     */
    private boolean clientDepositOrder;
    private String clientDepositPayStatus;
    private String rentalDepositPayStatusName;
    //退租类型
    private String terminateContractOptions;
    //逾期扣款日期
    private String arrearsDate;
    //单项损害约定
    private String aloneDamages;

    /**
     * Nested beans of this same type let one object carry a second lease with every property of
     * the first. Both start as null, so reading through them needs a null check. Java
     * serialization writes each referenced object once, so shared or circular references between
     * beans survive a round trip.
     */
    private LeaseBean houseLeaseDetailAppDTO;
    /**
     * Independent of houseLeaseDetailAppDTO. Either, both or neither may be set, and setting one
     * does not touch the other.
     */
    private LeaseBean relationLeaseDetailAppDTO;

    public String getJieYueId() {
        return jieYueId;
    }

    public void setJieYueId(String jieYueId) {
        this.jieYueId = jieYueId;
    }

    public String getTitlePageUUID() {
        return titlePageUUID;
    }

    public void setTitlePageUUID(String titlePageUUID) {
        this.titlePageUUID = titlePageUUID;
    }

    public String getLeaseTermEndSymbol() {
        return leaseTermEndSymbol;
    }

    public void setLeaseTermEndSymbol(String leaseTermEndSymbol) {
        this.leaseTermEndSymbol = leaseTermEndSymbol;
    }

    public String getEditAndLeaseStatusName() {
        return editAndLeaseStatusName;
    }

    public void setEditAndLeaseStatusName(String editAndLeaseStatusName) {
        this.editAndLeaseStatusName = editAndLeaseStatusName;
    }

    /**
     * The cause and its name are two separate fields with no link between them. Setting
     * terminateContractCause leaves terminateContractCauseName unchanged, so both must be set when
     * the reason changes.
     */
    public String getTerminateContractCauseName() {
        return terminateContractCauseName;
    }

    public String getTerminateContractCause() {
        return terminateContractCause;
    }

    public void setTerminateContractCause(String terminateContractCause) {
        this.terminateContractCause = terminateContractCause;
    }

    public void setTerminateContractCauseName(String terminateContractCauseName) {
        this.terminateContractCauseName = terminateContractCauseName;
    }

    /**
     * Refund type and refund amount are stored separately for both deposit and rent. The amount is
     * a string and is not tied to the type, so an amount can be present while the type is null, or
     * the other way round.
     */
    public String getDepositRefundType() {
        return depositRefundType;
    }

    public void setDepositRefundType(String depositRefundType) {
        this.depositRefundType = depositRefundType;
    }

    public String getDepositRefundMoney() {
        return depositRefundMoney;
    }

    public void setDepositRefundMoney(String depositRefundMoney) {
        this.depositRefundMoney = depositRefundMoney;
    }

    public String getRentRefundType() {
        return rentRefundType;
    }

    public void setRentRefundType(String rentRefundType) {
        this.rentRefundType = rentRefundType;
    }

    public String getRentRefundMoney() {
        return rentRefundMoney;
    }

    public void setRentRefundMoney(String rentRefundMoney) {
        this.rentRefundMoney = rentRefundMoney;
    }

    public String getClientCustomerPay() {
        return clientCustomerPay;
    }

    public void setClientCustomerPay(String clientCustomerPay) {
        this.clientCustomerPay = clientCustomerPay;
    }

    /**
     * Returns the nested bean itself, not a copy, so changes made through the returned object
     * change what this bean holds.
     */
    public LeaseBean getHouseLeaseDetailAppDTO() {
        return houseLeaseDetailAppDTO;
    }

    public void setHouseLeaseDetailAppDTO(LeaseBean houseLeaseDetailAppDTO) {
        this.houseLeaseDetailAppDTO = houseLeaseDetailAppDTO;
    }

    public LeaseBean getRelationLeaseDetailAppDTO() {
        return relationLeaseDetailAppDTO;
    }

    public void setRelationLeaseDetailAppDTO(LeaseBean relationLeaseDetailAppDTO) {
        this.relationLeaseDetailAppDTO = relationLeaseDetailAppDTO;
    }

    /**
     * The status and statusName fields are separate strings. setStatus stores only the status
     * text, and the name must be set on its own.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getOwnerCustomerPay() {
        return ownerCustomerPay;
    }

    public void setOwnerCustomerPay(String ownerCustomerPay) {
        this.ownerCustomerPay = ownerCustomerPay;
    }


    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }


    public String getIntermediaryPricePaymentMethod() {
        return intermediaryPricePaymentMethod;
    }

    public void setIntermediaryPricePaymentMethod(String intermediaryPricePaymentMethod) {
        this.intermediaryPricePaymentMethod = intermediaryPricePaymentMethod;
    }

    public String getIntermediaryPrice() {
        return intermediaryPrice;
    }

    public void setIntermediaryPrice(String intermediaryPrice) {
        this.intermediaryPrice = intermediaryPrice;
    }

    public String getLeaseTermStart() {
        return leaseTermStart;
    }

    public void setLeaseTermStart(String leaseTermStart) {
        this.leaseTermStart = leaseTermStart;
    }

    public String getLeaseTermTypeName() {
        return leaseTermTypeName;
    }

    public void setLeaseTermTypeName(String leaseTermTypeName) {
        this.leaseTermTypeName = leaseTermTypeName;
    }


    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    /**
     * Returns the bean's own list, not a copy. Adding to or removing from the returned list
     * changes this bean directly.
     */
    public List<String> getOtherFileUUIDList() {
        return otherFileUUIDList;
    }

    /**
     * Keeps the caller's list reference as given. Later changes the caller makes through that list
     * show up here, and passing null replaces the empty default list.
     */
    public void setOtherFileUUIDList(List<String> otherFileUUIDList) {
        this.otherFileUUIDList = otherFileUUIDList;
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

    public String getRentalDeposit() {
        return rentalDeposit;
    }

    public void setRentalDeposit(String rentalDeposit) {
        this.rentalDeposit = rentalDeposit;
    }

    public String getHousingEstate() {
        return housingEstate;
    }

    public void setHousingEstate(String housingEstate) {
        this.housingEstate = housingEstate;
    }

    //单元楼特殊约定
    private String specialAgreement;

    public String getSpecialAgreement() {
        return specialAgreement;
    }

    public void setSpecialAgreement(String specialAgreement) {
        this.specialAgreement = specialAgreement;
    }

    public String getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(String editStatus) {
        this.editStatus = editStatus;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    /**
     * Another amount held as text, separate from rentalDeposit and the other prices. Nothing here
     * keeps a sum of them.
     */
    private String leaseTermPrice;

    public String getLeaseTermPrice() {
        return leaseTermPrice;
    }

    public void setLeaseTermPrice(String leaseTermPrice) {
        this.leaseTermPrice = leaseTermPrice;
    }


    public String getLeaseTerm() {
        return leaseTerm;
    }

    public void setLeaseTerm(String leaseTerm) {
        this.leaseTerm = leaseTerm;
    }

    public String getClientCustomerName() {
        return clientCustomerName;
    }

    public void setClientCustomerName(String clientCustomerName) {
        this.clientCustomerName = clientCustomerName;
    }


    /**
     * The term type and its display name (leaseTermTypeName) are separate strings, and neither
     * setter updates the other.
     */
    public String getLeaseTermType() {
        return leaseTermType;
    }

    public void setLeaseTermType(String leaseTermType) {
        this.leaseTermType = leaseTermType;
    }


    public String getClientCustomerId() {
        return clientCustomerId;
    }

    public void setClientCustomerId(String clientCustomerId) {
        this.clientCustomerId = clientCustomerId;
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


    public String getOwnerCustomerId() {
        return ownerCustomerId;
    }

    public void setOwnerCustomerId(String ownerCustomerId) {
        this.ownerCustomerId = ownerCustomerId;
    }

    public String getLeaseTermEnd() {
        return leaseTermEnd;
    }

    public void setLeaseTermEnd(String leaseTermEnd) {
        this.leaseTermEnd = leaseTermEnd;
    }


    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Kept beside housingEstate as a separate field. The two are never copied into each other, so
     * either can be null while the other is set.
     */
    private String housingName;//楼盘

    public String getHousingName() {
        return housingName;
    }

    public void setHousingName(String housingName) {
        this.housingName = housingName;
    }

    /**
     * Owner contact fields (name, phone, address) are separate from personA. Filling one set does
     * not fill the other.
     */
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

    public String getOwnerCustomerAddress() {
        return ownerCustomerAddress;
    }

    public void setOwnerCustomerAddress(String ownerCustomerAddress) {
        this.ownerCustomerAddress = ownerCustomerAddress;
    }

    //租客信息
    public String getClientCustomerPhone() {
        return clientCustomerPhone;
    }

    public void setClientCustomerPhone(String clientCustomerPhone) {
        this.clientCustomerPhone = clientCustomerPhone;
    }

    public String getClientCustomerAddress() {
        return clientCustomerAddress;
    }

    public void setClientCustomerAddress(String clientCustomerAddress) {
        this.clientCustomerAddress = clientCustomerAddress;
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

    /**
     * The two ID card attachment keys for the owner are independent strings. Either may be null,
     * and order of setting does not matter.
     */
    public String getOwnerCustomerIdCardTwoUUID() {
        return ownerCustomerIdCardTwoUUID;
    }

    public void setOwnerCustomerIdCardTwoUUID(String ownerCustomerIdCardTwoUUID) {
        this.ownerCustomerIdCardTwoUUID = ownerCustomerIdCardTwoUUID;
    }

    public String getOwnerCustomerIdCardOneUUID() {
        return ownerCustomerIdCardOneUUID;
    }

    public void setOwnerCustomerIdCardOneUUID(String ownerCustomerIdCardOneUUID) {
        this.ownerCustomerIdCardOneUUID = ownerCustomerIdCardOneUUID;
    }

    /**
     * A primitive flag, so it reads false until it is set, and a false cannot be told apart from a
     * value that was never set.
     */
    public boolean isClientCustomerOrder() {
        return clientCustomerOrder;
    }

    public void setClientCustomerOrder(boolean clientCustomerOrder) {
        this.clientCustomerOrder = clientCustomerOrder;
    }

    public String getClientPayStatus() {
        return clientPayStatus;
    }

    public void setClientPayStatus(String clientPayStatus) {
        this.clientPayStatus = clientPayStatus;
    }

    public boolean isOwnerCustomerOrder() {
        return ownerCustomerOrder;
    }

    public void setOwnerCustomerOrder(boolean ownerCustomerOrder) {
        this.ownerCustomerOrder = ownerCustomerOrder;
    }

    public String getOwnerPayStatus() {
        return ownerPayStatus;
    }

    public void setOwnerPayStatus(String ownerPayStatus) {
        this.ownerPayStatus = ownerPayStatus;
    }

    public String getContractCreateBy() {
        return contractCreateBy;
    }

    public void setContractCreateBy(String contractCreateBy) {
        this.contractCreateBy = contractCreateBy;
    }

    /**
     * personA and personB are plain strings, separate from the owner and client id and name
     * fields. The class does not check that they refer to the same people.
     */
    public String getPersonA() {
        return personA;
    }

    public void setPersonA(String personA) {
        this.personA = personA;
    }

    public String getPersonB() {
        return personB;
    }

    public void setPersonB(String personB) {
        this.personB = personB;
    }

    /**
     * This String sign status for person A exists beside the boolean signStatusPartyA. The two are
     * never synchronised, so a caller reading one should not assume the other matches.
     */
    public String getSignStatusPersonA() {
        return signStatusPersonA;
    }

    public void setSignStatusPersonA(String signStatusPersonA) {
        this.signStatusPersonA = signStatusPersonA;
    }

    public String getSignStatusNamePersonA() {
        return signStatusNamePersonA;
    }

    public void setSignStatusNamePersonA(String signStatusNamePersonA) {
        this.signStatusNamePersonA = signStatusNamePersonA;
    }

    public String getSignStatusPersonB() {
        return signStatusPersonB;
    }

    public void setSignStatusPersonB(String signStatusPersonB) {
        this.signStatusPersonB = signStatusPersonB;
    }

    public String getSignStatusNamePersonB() {
        return signStatusNamePersonB;
    }

    public void setSignStatusNamePersonB(String signStatusNamePersonB) {
        this.signStatusNamePersonB = signStatusNamePersonB;
    }


    /**
     * Held as text like the other dates. Its format is whatever the caller supplied.
     */
    public String getContractCreateTime() {
        return contractCreateTime;
    }

    public void setContractCreateTime(String contractCreateTime) {
        this.contractCreateTime = contractCreateTime;
    }


    public String getOtherReasons() {
        return otherReasons;
    }

    public void setOtherReasons(String otherReasons) {
        this.otherReasons = otherReasons;
    }


    public String getContractType() {
        return contractType;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public boolean isClientDepositOrder() {
        return clientDepositOrder;
    }

    public void setClientDepositOrder(boolean clientDepositOrder) {
        this.clientDepositOrder = clientDepositOrder;
    }

    /**
     * The name for the rental deposit pay status is kept apart from rentalDepositPayStatus. Each
     * setter writes only its own field.
     */
    public String getRentalDepositPayStatusName() {
        return rentalDepositPayStatusName;
    }

    public void setRentalDepositPayStatusName(String rentalDepositPayStatusName) {
        this.rentalDepositPayStatusName = rentalDepositPayStatusName;
    }

    public String getClientDepositPayStatus() {
        return clientDepositPayStatus;
    }

    public void setClientDepositPayStatus(String clientDepositPayStatus) {
        this.clientDepositPayStatus = clientDepositPayStatus;
    }


    public String getTerminateContractOptions() {
        return terminateContractOptions;
    }

    public void setTerminateContractOptions(String terminateContractOptions) {
        this.terminateContractOptions = terminateContractOptions;
    }


    /**
     * A date kept as a string, with no parsing or range check. An empty or malformed value is
     * stored as given.
     */
    public String getArrearsDate() {
        return arrearsDate;
    }

    public void setArrearsDate(String arrearsDate) {
        this.arrearsDate = arrearsDate;
    }

    /**
     * The type field is separate from contractType and mode. None of the three is derived from
     * another, so each must be set on its own.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
