/*
 * Holds one order line: code, quantity, unit price, line amount, goods name and image, each stored
 * and returned unchanged. It is Serializable so it can travel inside a serialized ShopOrderBean.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

public class ShopOrderItemBean implements Serializable {

    private String RpdCode;
    private int Quantity;
    private double SalesPrice;

    /**
     * The line amount is stored separately, not derived: with quantity 2 at 3.5 the object keeps
     * whatever amount was set, not 7.0.
     */
    private double DetailAmount;
    private String ResourcesName;
    private String Img;

    public String getRpdCode() {
        return RpdCode;
    }

    public void setRpdCode(String rpdCode) {
        RpdCode = rpdCode;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public double getSalesPrice() {
        return SalesPrice;
    }

    public void setSalesPrice(double salesPrice) {
        SalesPrice = salesPrice;
    }

    public double getDetailAmount() {
        return DetailAmount;
    }

    public void setDetailAmount(double detailAmount) {
        DetailAmount = detailAmount;
    }

    public String getResourcesName() {
        return ResourcesName;
    }

    public void setResourcesName(String resourcesName) {
        ResourcesName = resourcesName;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }
}
