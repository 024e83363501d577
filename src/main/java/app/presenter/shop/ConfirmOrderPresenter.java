/*
 * Checks the order passed in by Intent, keeps the chosen shipping address and hands both to the
 * view for payment. loadPayParams must run first: it stores goods, amount, subject and business
 * id, then either asks the view for the user's default address or shows the empty address state.
 * showDefaultAddress and onAddressResult replace the held address and redraw it through
 * showAddress. submitOrder splits the address into name and street before calling toPay.
 */
package app.presenter.shop;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import app.contract.shop.AddressSelectView;
import app.view.shop.ConfirmOrderView;
import tw.solvetro.android.bean.ShopAddressBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

public class ConfirmOrderPresenter implements AddressSelectView {
    private ConfirmOrderView view;
    private String goods;
    private double amount;

    private String subject;
    private String bussId;

    /**
     * Selected shipping address, where null means none: showAddress shows a prompt for it and
     * submitOrder rejects it. Its address text holds name and street joined by a comma.
     */
    private ShopAddressBean address;

    private UserModel userModel;
    public ConfirmOrderPresenter(ConfirmOrderView view) {
        this.view = view;
        userModel = new UserModelImpl();
    }

    @Override
    public void loadPayParams(Intent intent) {
        if (intent == null) {
            view.showMsg("数据异常");
            view.exit();
            return;
        }

        goods = intent.getStringExtra("Goods");
        amount = intent.getDoubleExtra("Amount", 0);
        subject = intent.getStringExtra("Subject");
        bussId = intent.getStringExtra("BussId");

        // Business id and subject are required. Each failure here shows a message and closes the
        // screen before any address lookup.
        if (BaseUtils.isEmpty(bussId) || BaseUtils.isEmpty(subject)) {
            view.showMsg("数据异常");
            view.exit();
            return;
        }

        if (BaseUtils.isEmpty(goods)) {
            view.showMsg("请选择商品");
            view.exit();
            return;
        }

        // A logged-in user gets a default-address lookup by id; without one the address stays null
        // and the empty state is drawn.
        UserBean user = userModel.getUser();

        if (user != null) {
            view.getDefaultShopAddress(user.getId());
        } else {
            showAddress();
        }

    }

    @Override
    public void openAddressManager() {
        view.toAddressManager();
    }

    public void showAddress() {
        if (address == null) {
            view.setTvUserNameText("");
            view.setTvShopAddressText("请选择收货地址");
            view.setBtnAddressManagerText("新增收货地址");
            view.setTvPhoneText("");
            return;
        }

        view.setBtnAddressManagerText("选择收货地址");
        if (BaseUtils.isEmpty(address.getAddress())) {
            view.setTvUserNameText("");
            view.setTvShopAddressText("请选择收货地址");
        }else {
            // Example: "Li,No. 5 Road" shows name "Li" and street "No. 5 Road". Parts past the
            // second are not shown, and text without a comma fills both fields.
            String[] parts = address.getAddress().split(",");
            if (parts.length >= 2) {
                view.setTvUserNameText(parts[0]);
                view.setTvShopAddressText(parts[1]);
            }else{
                view.setTvUserNameText(address.getAddress());
                view.setTvShopAddressText(address.getAddress());
            }
        }
        view.setTvPhoneText(address.getMobile());
    }

    @Override
    public void onAddressResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 7 is handled. A non-OK result reloads the default address, or
            // clears it when no user is logged in, while an OK result without a bean leaves the
            // address as it was.
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        ShopAddressBean shopAddressBean = (ShopAddressBean) data.getSerializableExtra
                                ("ShopAddressBean");
                        if (shopAddressBean != null) {
                            address = shopAddressBean;
                            showAddress();
                        }
                    }
                } else {
                    UserBean user = userModel.getUser();

                    if (user != null) {
                        view.getDefaultShopAddress(user.getId());
                    } else {
                        address = null;
                        showAddress();
                    }
                }
                break;
        }
    }

    @Override
    public void submitOrder(String remark) {
        if (address == null) {
            view.showMsg("请选择收货地址");
            return;
        }

        // Remarks longer than 30 characters are refused; exactly 30 passes.
        if (remark.length() > 30) {
            view.showMsg("备注不能超过30个字符");
            return;
        }

        String address = this.address.getAddress();
        String[] parts = BaseUtils.isEmpty(address) ? new String[]{""} : address.split(",");

        // Unlike showAddress, submitting requires the name,address form, so an empty address or
        // one without a comma is rejected here.
        if (parts.length < 2) {
            view.showMsg("收货信息异常");
            return;
        }
        // Only the first two comma parts are sent, as name and street, together with the mobile
        // from the held address.
        view.toPay(goods, amount, subject, bussId, remark, parts[0], parts[1], this.address.getMobile());

    }

    @Override
    public void showDefaultAddress(List<ShopAddressBean> shopAddressBeanList) {
        if (shopAddressBeanList == null) {
            shopAddressBeanList = new ArrayList<>();
        }
        // A null list counts as empty and clears the address; otherwise only the first entry is
        // used.
        if (shopAddressBeanList.size() == 0) {
            address = null;
        }else {
            address = shopAddressBeanList.get(0);
        }

        showAddress();
    }
}
