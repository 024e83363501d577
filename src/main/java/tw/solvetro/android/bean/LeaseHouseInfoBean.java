/*
 * Describes one house listing for sale or rent together with its deal outcome, and is Serializable
 * so the whole object can be written out and read back. It only stores values. Every getter
 * returns its field unchanged with no defaults, so unset Strings come back null and unset floats
 * come back 0.0. Listing data (address, layout, area, prices, contacts) and deal data (deal date,
 * lessee, ID number, final prices, commission) sit side by side in one object. Nothing here checks
 * that they agree.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * Because the class is Serializable, every field must stay serializable too; adding a field of a
 * non-serializable type would make writing the object fail.
 */
public class LeaseHouseInfoBean implements Serializable {
    /**
     * 主键
     */
    private String Id;
    /**
     * 小区ID
     */
    private String CommunityId;
    /**
     * 业务类型
     */
    private String BussType;
    /**
     * 省
     */
    private String Province;
    /**
     * 市
     */
    private String City;
    /**
     * 区县
     */
    private String Area;
    /**
     * 详细地址
     */
    private String Address;
    /**
     * 户型
     */
    private String HouseType;
    /**
     * 建筑面积
     */
    private float BuildArea;
    /**
     * 楼层
     */
    private String Floor;
    /**
     * 房屋朝向
     */
    private String Orientation;
    /**
     * 房龄
     */
    private String BuildingAge;
    /**
     * 建筑类型
     */
    private String BuildingType;
    /**
     * 使用性质
     */
    private String UseProperty;
    /**
     * 装修程度
     */
    private String Renovation;
    /**
     * 售价
     */
    private float Amount;
    /**
     * 租金
     */
    private float Rent;
    /**
     * 付款方式
     */
    private String PaymentMethod;
    /**
     * 配套简介
     */
    private String Infrastructure;
    /**
     * 房屋描述
     */
    private String Description;
    /**
     * 图片
     */
    private String Img;
    /**
     * 联系人
     */
    private String LinkMan;
    /**
     * 联系电话
     */
    private String Mobile;
    /**
     * 销售人员
     */
    private String SalesMan;
    /**
     * 人员电话
     */
    private String SalesMobile;
    /**
     * 状态
     */
    private String State;
    /**
     * 登记时间
     */
    private String RegisterDate;
    /**
     * 登记人
     */
    private String RegisterMan;
    /**
     * 成交时间
     */
    private String DealDate;
    /**
     * 承租人
     */
    private String Lessee;
    /**
     * 身份证号
     */
    private String IDNumer;
    /**
     * 成交售价
     */
    private float SaleAmount;
    /**
     * 成交租价
     */
    private float SaleRent;
    /**
     * 佣金
     */
    private float Commission;
    /**
     * 经纪人
     */
    private String Managers;
    /**
     * 处理状态
     */
    private String ProcessState;
    /**
     * 小区名称
     */
    private String CommName;
    /**
     * 标题
     */
    private String Title;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    /**
     * Business type is free text. Whether a listing is a sale or a rental is not enforced, so both
     * Amount and Rent may be set at once.
     */
    public String getBussType() {
        return BussType;
    }

    public void setBussType(String bussType) {
        BussType = bussType;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getHouseType() {
        return HouseType;
    }

    public void setHouseType(String houseType) {
        HouseType = houseType;
    }

    /**
     * Area is a float, which keeps about seven significant digits. For example, 123.45f widened to
     * double becomes 123.44999694824219, so round before displaying or comparing.
     */
    public float getBuildArea() {
        return BuildArea;
    }

    public void setBuildArea(float buildArea) {
        BuildArea = buildArea;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public String getOrientation() {
        return Orientation;
    }

    public void setOrientation(String orientation) {
        Orientation = orientation;
    }

    public String getBuildingAge() {
        return BuildingAge;
    }

    public void setBuildingAge(String buildingAge) {
        BuildingAge = buildingAge;
    }

    public String getBuildingType() {
        return BuildingType;
    }

    public void setBuildingType(String buildingType) {
        BuildingType = buildingType;
    }

    public String getUseProperty() {
        return UseProperty;
    }

    public void setUseProperty(String useProperty) {
        UseProperty = useProperty;
    }

    public String getRenovation() {
        return Renovation;
    }

    public void setRenovation(String renovation) {
        Renovation = renovation;
    }

    /**
     * Listed sale price as a float. An unset price reads 0.0, which callers cannot tell apart from
     * a price of zero.
     */
    public float getAmount() {
        return Amount;
    }

    public void setAmount(float amount) {
        Amount = amount;
    }

    /**
     * Listed rent, held apart from Amount; it has the same float precision and 0.0-when-unset
     * behaviour.
     */
    public float getRent() {
        return Rent;
    }

    public void setRent(float rent) {
        Rent = rent;
    }

    public String getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public String getInfrastructure() {
        return Infrastructure;
    }

    public void setInfrastructure(String infrastructure) {
        Infrastructure = infrastructure;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * All images share one String; how several would be separated is not defined here.
     */
    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String linkMan) {
        LinkMan = linkMan;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getSalesMan() {
        return SalesMan;
    }

    public void setSalesMan(String salesMan) {
        SalesMan = salesMan;
    }

    public String getSalesMobile() {
        return SalesMobile;
    }

    public void setSalesMobile(String salesMobile) {
        SalesMobile = salesMobile;
    }

    /**
     * State and ProcessState are separate fields; setting one leaves the other unchanged.
     */
    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    /**
     * Registration date is plain text with no format enforced, as are DealDate and the other
     * dates; parse before comparing.
     */
    public String getRegisterDate() {
        return RegisterDate;
    }

    public void setRegisterDate(String registerDate) {
        RegisterDate = registerDate;
    }

    public String getRegisterMan() {
        return RegisterMan;
    }

    public void setRegisterMan(String registerMan) {
        RegisterMan = registerMan;
    }

    public String getDealDate() {
        return DealDate;
    }

    public void setDealDate(String dealDate) {
        DealDate = dealDate;
    }

    public String getLessee() {
        return Lessee;
    }

    public void setLessee(String lessee) {
        Lessee = lessee;
    }

    /**
     * The spelling IDNumer is shared by the field, getter and setter, so rename all three together
     * or none.
     */
    public String getIDNumer() {
        return IDNumer;
    }

    public void setIDNumer(String IDNumer) {
        // this. is required because the parameter has the field's name; without it the assignment
        // would only set the parameter to itself.
        this.IDNumer = IDNumer;
    }

    /**
     * Final deal price, stored apart from the listed Amount; setting one never changes the other.
     */
    public float getSaleAmount() {
        return SaleAmount;
    }

    public void setSaleAmount(float saleAmount) {
        SaleAmount = saleAmount;
    }

    /**
     * Final rent, likewise independent of the listed Rent.
     */
    public float getSaleRent() {
        return SaleRent;
    }

    public void setSaleRent(float saleRent) {
        SaleRent = saleRent;
    }

    /**
     * Commission is stored as given and is not derived from SaleAmount or SaleRent.
     */
    public float getCommission() {
        return Commission;
    }

    public void setCommission(float commission) {
        Commission = commission;
    }

    public String getManagers() {
        return Managers;
    }

    public void setManagers(String managers) {
        Managers = managers;
    }

    public String getProcessState() {
        return ProcessState;
    }

    public void setProcessState(String processState) {
        ProcessState = processState;
    }

    /**
     * Community name is stored next to CommunityId with no check that the two match.
     */
    public String getCommName() {
        return CommName;
    }

    public void setCommName(String commName) {
        CommName = commName;
    }

    /**
     * Title is free text; like every other String here, it is null until set.
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
