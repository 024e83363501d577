/*
 * Holds one record of ten String fields, each behind a getter and setter that store and return the
 * value unchanged, with no checks or conversion. The prices are kept as text, so a caller doing
 * arithmetic must parse them itself. toString joins every field into one readable line for
 * logging.
 */
package tw.solvetro.android.bean;

public class MyStoreupBean {
    private String Id;
    private String ResourcesID;
    private String ResourcesName;
    private String ResourcesUnit;
    /**
     * ResourcesSalePrice and ResourcesDisCountPrice are Strings here, while ShopBean keeps the
     * same two fields as double, so moving a value between the two beans needs parsing or
     * formatting.
     */
    private String ResourcesSalePrice;
    private String ResourcesDisCountPrice;
    private String GroupBuyPrice;
    private String Img;
    private String BussName;
    private String ReceiptDate;

    @Override
    public String toString() {
        // Built by string concatenation, so an unset field prints as null inside quotes: with only
        // Id set to 5 the result starts MyStoreupBean{Id='5', ResourcesID='null' and ends
        // ReceiptDate='null'}.
        return "MyStoreupBean{" +
                "Id='" + Id + '\'' +
                ", ResourcesID='" + ResourcesID + '\'' +
                ", ResourcesName='" + ResourcesName + '\'' +
                ", ResourcesUnit='" + ResourcesUnit + '\'' +
                ", ResourcesSalePrice='" + ResourcesSalePrice + '\'' +
                ", ResourcesDisCountPrice='" + ResourcesDisCountPrice + '\'' +
                ", GroupBuyPrice='" + GroupBuyPrice + '\'' +
                ", Img='" + Img + '\'' +
                ", BussName='" + BussName + '\'' +
                ", ReceiptDate='" + ReceiptDate + '\'' +
                '}';
    }

    public String getId() {
        return Id;
    }

    /**
     * Stores the argument as given; null and empty are accepted, and the getter hands back the
     * same reference.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getResourcesID() {
        return ResourcesID;
    }

    public void setResourcesID(String resourcesID) {
        ResourcesID = resourcesID;
    }

    public String getResourcesName() {
        return ResourcesName;
    }

    public void setResourcesName(String resourcesName) {
        ResourcesName = resourcesName;
    }

    public String getResourcesUnit() {
        return ResourcesUnit;
    }

    public void setResourcesUnit(String resourcesUnit) {
        ResourcesUnit = resourcesUnit;
    }

    public String getResourcesSalePrice() {
        return ResourcesSalePrice;
    }

    public void setResourcesSalePrice(String resourcesSalePrice) {
        ResourcesSalePrice = resourcesSalePrice;
    }

    public String getResourcesDisCountPrice() {
        return ResourcesDisCountPrice;
    }

    public void setResourcesDisCountPrice(String resourcesDisCountPrice) {
        ResourcesDisCountPrice = resourcesDisCountPrice;
    }

    public String getGroupBuyPrice() {
        return GroupBuyPrice;
    }

    public void setGroupBuyPrice(String groupBuyPrice) {
        GroupBuyPrice = groupBuyPrice;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getBussName() {
        return BussName;
    }

    public void setBussName(String bussName) {
        BussName = bussName;
    }

    public String getReceiptDate() {
        return ReceiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        ReceiptDate = receiptDate;
    }
}
