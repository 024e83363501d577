/*
 * Drives the address list screen by turning user actions into view calls, and keeps no list of its
 * own. loadAddresses asks the view to fetch the current user's addresses, and showAddresses hands
 * the result back for display. Deleting takes two steps: deleteAddress asks the view to confirm,
 * then confirmDeleteAddress removes the address by id. Picking an item returns it as the screen's
 * result, while adding and editing share one navigation call.
 */
package app.presenter.shop;

import java.util.ArrayList;
import java.util.List;

import app.contract.shop.AddressManagerView;
import app.view.shop.ShopAddressListView;
import tw.solvetro.android.bean.ShopAddressBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;

/**
 *
 * desc   : 收货地址列表
 */

public class ShopAddressListPresenter implements AddressManagerView {

    private ShopAddressListView view;
    private UserModel userModel;

    public ShopAddressListPresenter(ShopAddressListView view) {
        this.view = view;
        userModel = new UserModelImpl();
    }

    @Override
    public void initViews() {
        view.initLvAddressManager();
    }

    @Override
    public void loadAddresses() {
        UserBean user = userModel.getUser();
        // With no logged-in user nothing is requested, so the list keeps whatever it showed
        // before.
        if (user == null) return;
        view.getShopAddress(user.getId());
    }

    @Override
    public void showAddresses(List<ShopAddressBean> addressList) {
        // A null result becomes an empty list, so the view clears instead of receiving null.
        if (addressList == null) addressList = new ArrayList<>();

        view.setShopAddress(addressList);
    }

    @Override
    public void deleteAddress(ShopAddressBean item) {
        if (item == null) return;
        view.confirmDelShopAddress(item);
    }

    @Override
    public void confirmDeleteAddress(ShopAddressBean item) {
        // Unlike deleteAddress, this has no null check, so the caller must pass a non-null item.
        view.delShopAddress(item.getId());
    }

    @Override
    public void setDefaultAddress(ShopAddressBean item) {
        if (item == null) return;
        view.setDefaultShopAddress(item.getId());
    }

    @Override
    public void selectAddress(ShopAddressBean item) {
        if (item == null) return;
        view.setReturnResult(item);
    }

    @Override
    public void addAddress() {
        // Passes null where editAddress passes an item, so the view gets no existing address to
        // work from.
        view.toAddAddress(null);
    }

    @Override
    public void editAddress(ShopAddressBean item) {
        view.toAddAddress(item);
    }


}
