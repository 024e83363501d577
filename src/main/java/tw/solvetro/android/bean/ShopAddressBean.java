/*
 * Holds one address entry of five Strings and an int IsDefault, each with a plain accessor. It is
 * Serializable with no declared serialVersionUID, so changing its fields changes the derived ID,
 * and copies serialized earlier stop loading.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

public class ShopAddressBean implements Serializable {

    private String Id;
    private String BussId;
    private String UserId;
    private String Mobile;
    private String Address;
    /**
     * An int rather than a boolean; it reads 0 when unset, and nothing here limits it to 0 or 1.
     */
    private int IsDefault;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getBussId() {
        return BussId;
    }

    public void setBussId(String BussId) {
        this.BussId = BussId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int IsDefault) {
        this.IsDefault = IsDefault;
    }
}
