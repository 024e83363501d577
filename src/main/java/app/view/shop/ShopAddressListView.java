/*
 * Declares an address book. It fetches a user's addresses and shows them, and opens the form for a
 * given address. It asks before deleting, deletes or sets the default by address id, and passes a
 * chosen address to setReturnResult.
 */
package app.view.shop;

import java.util.List;

import tw.solvetro.android.bean.ShopAddressBean;

/**
 * View side of the address book (ShopAddressManager, driven by ShopAddressListPresenter).
 */
public interface ShopAddressListView {

    void initLvAddressManager();

    void getShopAddress(String userId);

    void setShopAddress(List<ShopAddressBean> addressList);

    /**
     * A null address opens the empty form (add).
     */
    void toAddAddress(ShopAddressBean address);

    void confirmDelShopAddress(ShopAddressBean address);

    void delShopAddress(String addressId);

    void setDefaultShopAddress(String addressId);

    void setReturnResult(ShopAddressBean address);
}
