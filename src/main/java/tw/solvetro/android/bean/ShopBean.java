/*
 * Holds one product record: identifiers, name, image and shop as Strings, sale and discount prices
 * as doubles, two int counts and a selection flag. Every member is a plain accessor with no
 * checks, so any bound between buyCount and inventory has to be enforced by callers.
 */
package tw.solvetro.android.bean;

public class ShopBean {
    private String ResourcesID;
    private String ResourcesName;
    private double ResourcesSalePrice;
    private double ResourcesDisCountPrice;
    /**
     * GroupBuyPrice stays a String while the other two prices are doubles, and ShopCartInfoBean
     * stores it as a double, so copying it across needs parsing.
     */
    private String GroupBuyPrice;
    private String Img;
    private String typename;
    private String Shop;

    //购买的数量
    private int buyCount;
    //库存
    private int inventory;

    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Setter despite its name: isSelect(boolean) writes the flag that isSelect() reads. The flag
     * starts false.
     */
    public void isSelect(boolean select) {
        isSelect = select;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getBuyCount() {
        return buyCount;
    }

    /**
     * Stores any int, including zero, negative values or values above inventory.
     */
    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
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

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getShop() {
        return Shop;
    }

    public void setShop(String shop) {
        Shop = shop;
    }

}
