/*
 * Holds one goods detail record as a plain mutable object. Each private field has a getter that
 * returns it unchanged and a setter that overwrites it, with no checks, conversion or derived
 * values. Prices are kept as doubles, while counts, codes, dates and yes/no style flags are kept
 * as raw strings that the class never parses. The PropertyBean list and the seller fields sit on
 * the same object, so one instance carries both the goods data and its seller contact. No
 * constructor sets anything, so every field is null, or 0.0 for the doubles, until a setter runs.
 */
package tw.solvetro.android.bean;

import java.util.List;

/**
 * 商品详情
 */
public class ShopGoodsDetailBean {

    /**
     * Identifier of the goods record; like every String field here it stays null until set, so
     * callers must check it before comparing.
     */
    private String ResourcesID;
    /**
     * Seller identifier; the Buss fields at the end (mobile, nature, name) sit beside it on the
     * same object.
     */
    private String BussId;
    private String ResourcesTypeID;
    private String ResourcesName;
    private String ResourcesSimple;
    private String ResourcesIndex;
    private String ResourcesBarCode;
    private String ResourcesCode;
    private String ResourcesUnit;
    /**
     * Stock count kept as text, not a number; callers that do arithmetic must parse it and handle
     * null or non-numeric text themselves.
     */
    private String ResourcesCount;
    private String ResourcesPriceUnit;
    /**
     * Sale price and discount price are independent doubles; nothing here checks that the discount
     * is below the sale price. An unset price reads as 0.0 rather than null, so a zero price
     * cannot be told apart from a missing one.
     */
    private double ResourcesSalePrice;
    private double ResourcesDisCountPrice;
    /**
     * Release state flag stored as a string; this class gives it no meaning and accepts any text,
     * as it does for the other Is fields.
     */
    private String IsRelease;
    private String ScheduleType;
    private String IsStopRelease;
    /**
     * Group-buy flag, price and start and end dates travel together. The dates are unparsed
     * strings, and nothing checks that the start precedes the end or that a price is set when the
     * flag is.
     */
    private String IsGroupBuy;
    private double GroupBuyPrice;
    private String GroupBuyStartDate;
    private String GroupBuyEndDate;
    private String PaymentType;
    private String CreateDate;
    private String IsBp;
    private String Img;
    private String BussMobileTel;
    private String BussNature;
    private String BussName;

    /**
     * Attribute entries of the goods; null until set, and may be empty.
     */
    private List<PropertyBean> Property;

    public String getResourcesID() {
        return ResourcesID;
    }

    public void setResourcesID(String resourcesID) {
        ResourcesID = resourcesID;
    }

    public String getBussId() {
        return BussId;
    }

    public void setBussId(String bussId) {
        BussId = bussId;
    }

    public String getResourcesTypeID() {
        return ResourcesTypeID;
    }

    public void setResourcesTypeID(String resourcesTypeID) {
        ResourcesTypeID = resourcesTypeID;
    }

    public String getResourcesName() {
        return ResourcesName;
    }

    public void setResourcesName(String resourcesName) {
        ResourcesName = resourcesName;
    }

    public String getResourcesSimple() {
        return ResourcesSimple;
    }

    public void setResourcesSimple(String resourcesSimple) {
        ResourcesSimple = resourcesSimple;
    }

    public String getResourcesIndex() {
        return ResourcesIndex;
    }

    public void setResourcesIndex(String resourcesIndex) {
        ResourcesIndex = resourcesIndex;
    }

    public String getResourcesBarCode() {
        return ResourcesBarCode;
    }

    public void setResourcesBarCode(String resourcesBarCode) {
        ResourcesBarCode = resourcesBarCode;
    }

    public String getResourcesCode() {
        return ResourcesCode;
    }

    public void setResourcesCode(String resourcesCode) {
        ResourcesCode = resourcesCode;
    }

    public String getResourcesUnit() {
        return ResourcesUnit;
    }

    public void setResourcesUnit(String resourcesUnit) {
        ResourcesUnit = resourcesUnit;
    }

    public String getResourcesCount() {
        return ResourcesCount;
    }

    public void setResourcesCount(String resourcesCount) {
        ResourcesCount = resourcesCount;
    }

    public String getResourcesPriceUnit() {
        return ResourcesPriceUnit;
    }

    public void setResourcesPriceUnit(String resourcesPriceUnit) {
        ResourcesPriceUnit = resourcesPriceUnit;
    }

    /**
     * Returns 0.0 when no price was ever set.
     */
    public double getResourcesSalePrice() {
        return ResourcesSalePrice;
    }

    public void setResourcesSalePrice(double resourcesSalePrice) {
        ResourcesSalePrice = resourcesSalePrice;
    }

    public double getResourcesDisCountPrice() {
        return ResourcesDisCountPrice;
    }

    public void setResourcesDisCountPrice(double resourcesDisCountPrice) {
        ResourcesDisCountPrice = resourcesDisCountPrice;
    }

    public String getIsRelease() {
        return IsRelease;
    }

    public void setIsRelease(String isRelease) {
        IsRelease = isRelease;
    }

    public String getScheduleType() {
        return ScheduleType;
    }

    public void setScheduleType(String scheduleType) {
        ScheduleType = scheduleType;
    }

    public String getIsStopRelease() {
        return IsStopRelease;
    }

    public void setIsStopRelease(String isStopRelease) {
        IsStopRelease = isStopRelease;
    }

    public String getIsGroupBuy() {
        return IsGroupBuy;
    }

    public void setIsGroupBuy(String isGroupBuy) {
        IsGroupBuy = isGroupBuy;
    }

    public double getGroupBuyPrice() {
        return GroupBuyPrice;
    }

    public void setGroupBuyPrice(double groupBuyPrice) {
        GroupBuyPrice = groupBuyPrice;
    }

    public String getGroupBuyStartDate() {
        return GroupBuyStartDate;
    }

    public void setGroupBuyStartDate(String groupBuyStartDate) {
        GroupBuyStartDate = groupBuyStartDate;
    }

    public String getGroupBuyEndDate() {
        return GroupBuyEndDate;
    }

    public void setGroupBuyEndDate(String groupBuyEndDate) {
        GroupBuyEndDate = groupBuyEndDate;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getIsBp() {
        return IsBp;
    }

    public void setIsBp(String isBp) {
        IsBp = isBp;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getBussMobileTel() {
        return BussMobileTel;
    }

    public void setBussMobileTel(String bussMobileTel) {
        BussMobileTel = bussMobileTel;
    }

    public String getBussNature() {
        return BussNature;
    }

    public void setBussNature(String bussNature) {
        BussNature = bussNature;
    }

    public String getBussName() {
        return BussName;
    }

    public void setBussName(String bussName) {
        BussName = bussName;
    }

    /**
     * Returns the stored list itself, so changes a caller makes through it show up in this object.
     */
    public List<PropertyBean> getProperty() {
        return Property;
    }

    /**
     * Keeps the given list reference as it is and makes no copy, so later changes to the caller's
     * list are seen here; null is accepted.
     */
    public void setProperty(List<PropertyBean> property) {
        Property = property;
    }


}
