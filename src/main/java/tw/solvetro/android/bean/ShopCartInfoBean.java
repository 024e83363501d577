/*
 * Holds one cart line: identifiers, names and image as Strings, an int quantity, three double
 * prices, a selection flag and a list of PropertyDetailBean entries. Every member is a plain
 * accessor, so the bean computes no totals. Any amount is worked out elsewhere from the prices,
 * Number and the property prices.
 */
package tw.solvetro.android.bean;

import java.util.List;

public class ShopCartInfoBean {

    private String Id;
    /**
     * Number is an int while ResourcesCount is a String, and nothing here keeps the two in step or
     * checks one against the other.
     */
    private int Number;
    private String ResourcesName;
    private double ResourcesSalePrice;
    private String Img;
    private String ResourcesCount;
    private String BussId;
    private String ResourcesID;
    private String BussName;
    private double ResourcesDisCountPrice;
    /**
     * GroupBuyPrice is a double here but a String in ShopBean and MyStoreupBean, so values moving
     * between these beans need conversion.
     */
    private double GroupBuyPrice;
    /**
     * Starts true, so a new line counts as selected until setSelect(false) is called.
     */
    private boolean isSelect = true;
    //多属性
    private List<PropertyDetailBean> Property;


    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }

    public String getResourcesName() {
        return ResourcesName;
    }

    public void setResourcesName(String ResourcesName) {
        this.ResourcesName = ResourcesName;
    }

    public double getResourcesSalePrice() {
        return ResourcesSalePrice;
    }

    public void setResourcesSalePrice(double ResourcesSalePrice) {
        this.ResourcesSalePrice = ResourcesSalePrice;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public String getResourcesCount() {
        return ResourcesCount;
    }

    public void setResourcesCount(String ResourcesCount) {
        this.ResourcesCount = ResourcesCount;
    }

    public String getBussId() {
        return BussId;
    }

    public void setBussId(String BussId) {
        this.BussId = BussId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getResourcesID() {
        return ResourcesID;
    }

    public void setResourcesID(String ResourcesID) {
        this.ResourcesID = ResourcesID;
    }

    public String getBussName() {
        return BussName;
    }

    public void setBussName(String BussName) {
        this.BussName = BussName;
    }

    public double getResourcesDisCountPrice() {
        return ResourcesDisCountPrice;
    }

    public void setResourcesDisCountPrice(double ResourcesDisCountPrice) {
        this.ResourcesDisCountPrice = ResourcesDisCountPrice;
    }

    public double getGroupBuyPrice() {
        return GroupBuyPrice;
    }

    public void setGroupBuyPrice(double GroupBuyPrice) {
        this.GroupBuyPrice = GroupBuyPrice;
    }

    /**
     * Returns the held list itself, which is null until set; edits made through it change this
     * cart line.
     */
    public List<PropertyDetailBean> getProperty() {
        return Property;
    }

    public void setProperty(List<PropertyDetailBean> property) {
        Property = property;
    }
}
