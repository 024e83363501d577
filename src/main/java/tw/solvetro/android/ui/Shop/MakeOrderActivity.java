/*
 * Confirms a shop order by showing the delivery address and a remark field, then hands off to
 * payment. ConfirmOrderPresenter reads the launching Intent in loadPayParams.
 * getDefaultShopAddress fetches the default address, and addressCallback passes the parsed reply
 * to the presenter, which fills the name, phone and address views through the setters. Tapping the
 * address block or the manager button opens the address list for a result, and onActivityResult
 * forwards that result to the presenter. The pay button submits the remark, and toPay starts
 * payment and closes this screen.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.cust.android.R;

import app.api.ServiceRequest;
import app.contract.shop.AddressSelectView;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import app.presenter.shop.ConfirmOrderPresenter;
import app.view.shop.ConfirmOrderView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopAddressBean;
import tw.solvetro.android.ui.PayMent.PayActivity;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

/**
 * 提交订单Activity
 */
@ContentView(R.layout.layout_shop_make_order)
public class MakeOrderActivity extends BaseActivity implements ConfirmOrderView {
    private TitleBarView titleBar;
    /**
     * Held through the AddressSelectView contract, which both the click handler and the callbacks
     * use.
     */
    private AddressSelectView presenter;

    // 收货地址
    @ViewInject(R.id.ll_address_info) private LinearLayoutCompat addressInfoLayout;
    @ViewInject(R.id.tv_username) private AppCompatTextView usernameText;
    @ViewInject(R.id.tv_phone) private AppCompatTextView phoneText;
    @ViewInject(R.id.tv_address) private AppCompatTextView addressText;
    @ViewInject(R.id.et_remark) private AppCompatEditText remarkEdit;
    @ViewInject(R.id.btn_address_manager) private AppCompatButton addressManagerButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.shop_confirm_order));

        presenter = new ConfirmOrderPresenter(this);
        presenter.loadPayParams(getIntent());
    }

    @Event(value = {
            R.id.iv_back,
            R.id.btn_to_pay,
            R.id.ll_address_info,
            R.id.btn_address_manager
    })
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Only the remark comes from this screen; toPay receives the rest of the order data
            // from the presenter.
            case R.id.btn_to_pay:
                // 提交订单
                presenter.submitOrder(remarkEdit.getText().toString());
                break;
            // The address block and the manager button lead to the same place.
            case R.id.ll_address_info:
                presenter.openAddressManager();
                break;
            case R.id.btn_address_manager:
                presenter.openAddressManager();
                break;
        }
    }

    @Override
    public void toAddressManager() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, ShopAddressManager.class);
        // Request code 7 marks this launch, and onActivityResult hands the code, result and data
        // to the presenter unchanged. SINGLE_TOP reuses the address screen if it is already on
        // top.
        startActivityForResult(intent, 7);
    }

    @Override
    public void setTvUserNameText(String name) {
        usernameText.setText(name);
    }

    @Override
    public void setTvPhoneText(String phone) {
        phoneText.setText(phone);
    }

    @Override
    public void setTvShopAddressText(String address) {
        addressText.setText(address);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void toPay(String goods, double amount, String subject, String bussId, String remark, String name, String address, String mobile) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, PayActivity.class);
        // PayActivity receives goods under "Goods" and subject under "Subject"; these key names
        // form the hand-off and must match what is read there.
        intent.putExtra("IsShop", true);
        intent.putExtra("Goods", goods);
        intent.putExtra("Amount", amount);
        intent.putExtra("BussId", bussId);
        intent.putExtra("Subject", subject);
        intent.putExtra("Remark", remark);
        intent.putExtra("UserName", name);
        intent.putExtra("Address", address);
        intent.putExtra("Mobile", mobile);
        startActivity(intent);
        // Finishing here removes this form from the back stack, so leaving the payment screen does
        // not come back to it.
        finish();
    }

    /**
     * No loading dialog is shown for this request, and its handle goes into the inherited
     * cancelable field.
     */
    @Override
    public void getDefaultShopAddress(String userId) {
        // 加载收货地址
        cancelable = x.http().get(ServiceRequest.getInstance().getUserAddressIsDefault(userId), addressCallback);
    }

    // 收货地址回调
    ResultCallback<String> addressCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String json) {
            super.doSuccess(json);
            // The body is parsed as a JSON array of addresses, and the presenter picks what to
            // show from that list.
            List<ShopAddressBean> beans = new Gson().fromJson(
                    json, new TypeToken<List<ShopAddressBean>>() {}.getType());
            presenter.showDefaultAddress(beans);
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            // On failure the presenter gets null instead of a list, and the error is shown after
            // that.
            presenter.showDefaultAddress(null);
            showMsg(error);
        }
    };

    @Override
    public void setBtnAddressManagerText(String text) {
        addressManagerButton.setText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so any filtering happens in the
        // presenter.
        presenter.onAddressResult(requestCode, resultCode, data);
    }
}
