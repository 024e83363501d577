/*
 * Holds one spec entry with three String identifiers and a double Price. It is the element type of
 * both PropertyBean.ds_Propertys and ShopCartInfoBean.Property.
 */
package tw.solvetro.android.bean;

public class PropertyDetailBean {
    private String SpecId;
    private String PropertyId;
    private String SpecName;
    /**
     * Price is a primitive double and reads 0.0 when never set.
     */
    private double Price;

    public String getSpecId() {
        return SpecId;
    }

    public void setSpecId(String SpecId) {
        this.SpecId = SpecId;
    }

    public String getPropertyId() {
        return PropertyId;
    }

    public void setPropertyId(String PropertyId) {
        this.PropertyId = PropertyId;
    }

    public String getSpecName() {
        return SpecName;
    }

    public void setSpecName(String SpecName) {
        this.SpecName = SpecName;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }
}
