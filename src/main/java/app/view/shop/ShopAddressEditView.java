/*
 * Declares an address form. Setters fill name, phone and address. Saving creates an entry under a
 * user id, while updating changes one by address id.
 */
package app.view.shop;

/**
 * View side of the address form (ShopAddressAddActivity, driven by ShopAddressEditPresenter).
 */
public interface ShopAddressEditView {

    void setEtName(String name);

    void setEtPhone(String phone);

    void setEtAddress(String address);

    void showMsg(String msg);

    void exit();

    void saveShopAddress(String userId, String name, String mobile, String address);

    void updateShopAddress(String addressId, String name, String mobile, String address);
}
