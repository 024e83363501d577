/*
 * Edits one shipping address. loadAddress takes a ShopAddressBean from the launching Intent and
 * fills the name, address and phone fields. saveAddress checks the three inputs and, for the
 * current user, asks the view either to create a new address or to update the loaded one.
 * onSaveSuccess confirms and closes the screen. The shopAddress field links these calls, so
 * loadAddress has to run before saveAddress for a save to count as an update.
 */
package app.presenter.shop;

import android.content.Intent;

import app.contract.shop.ShopPayView;
import app.view.shop.ShopAddressEditView;
import tw.solvetro.android.bean.ShopAddressBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

/**
 * desc   :  收货地址编辑
 */

public class ShopAddressEditPresenter implements ShopPayView {

    private ShopAddressEditView view;
    private UserModel userModel;
    private ShopAddressBean shopAddress;

    public ShopAddressEditPresenter(ShopAddressEditView view) {
        this.view = view;
        userModel = new UserModelImpl();
    }

    @Override
    public void loadAddress(Intent intent) {
        if (intent != null)
            shopAddress = (ShopAddressBean) intent.getSerializableExtra("ShopAddressBean");
        // With no Intent or no extra, shopAddress stays null, the fields stay untouched and a
        // later save creates a new address.
        if (shopAddress != null) {
            if (BaseUtils.isEmpty(shopAddress.getAddress())) {
                view.setEtName("");
                view.setEtAddress("");
            } else {
                // The stored address holds name and address joined by a comma, so "Tom,1 Main St"
                // gives name "Tom" and address "1 Main St".
                String[] parts = shopAddress.getAddress().split(",");
                if (parts.length >= 2) {
                    view.setEtName(parts[0]);
                    view.setEtAddress(parts[1]);
                } else {
                    // With no comma, the whole string fills both the name and the address field.
                    view.setEtName(shopAddress.getAddress());
                    view.setEtAddress(shopAddress.getAddress());
                }
            }
            view.setEtPhone(shopAddress.getMobile());
        }
    }

    @Override
    public void saveAddress(String name, String phone, String address) {
        if (BaseUtils.isEmpty(name)) {
            view.showMsg("收件人不能为空");
            return;
        }
        if (BaseUtils.isEmpty(phone)) {
            view.showMsg("联系电话不能为空");
            return;
        }
        if (BaseUtils.isEmpty(address)) {
            view.showMsg("收货地址不能为空");
            return;
        }
        UserBean user = userModel.getUser();
        // Without a logged-in user the save ends silently, with no message.
        if (user == null) return;
        if (shopAddress == null)
            view.saveShopAddress(user.getId(), name, phone, address);
        else
            view.updateShopAddress(shopAddress.getId(), name, phone, address);
    }

    @Override
    public void onSaveSuccess() {
        view.showMsg("收货地址保存成功");
        view.exit();
    }

}
