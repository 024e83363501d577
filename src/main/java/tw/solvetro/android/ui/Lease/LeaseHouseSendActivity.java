/*
 * Form for posting a house to rent or sell, driven by RentSellPresenterImpl. onCreate sets up the
 * title bar with a history button and selects the rent tab. Clicks and activity results are handed
 * to the presenter, and the view methods here are what it answers with. send makes the network
 * request, and its callback returns the server's reply to the presenter while a progress dialog
 * covers the whole request.
 */
package tw.solvetro.android.ui.Lease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import fl.cust.android.R;

import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import lease.view.SendHouseView;
import presenter.RentSellPresenter;
import presenterimpl.RentSellPresenterImpl;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

/**
 * 发布房源：出租/出售、姓名、称呼、城市、地址、电话；小区与用户取当前登录信息
 */
@ContentView(R.layout.layout_lease_house_send)
public class LeaseHouseSendActivity extends BaseActivity implements SendHouseView {

    /**
     * 选择城市的请求码，RentSellPresenterImpl 按 1 处理
     */
    private static final int CITY_REQUEST_CODE = 1;

    @ViewInject(R.id.tv_rent)
    private AppCompatTextView tvRent;
    @ViewInject(R.id.tv_buy)
    private AppCompatTextView tvBuy;
    @ViewInject(R.id.et_name)
    private AppCompatEditText etName;
    @ViewInject(R.id.et_title)
    private AppCompatEditText etTitle;
    @ViewInject(R.id.tv_city)
    private AppCompatTextView tvCity;
    @ViewInject(R.id.et_address)
    private AppCompatEditText etAddress;
    @ViewInject(R.id.et_mobile)
    private AppCompatEditText etMobile;

    private TitleBarView titleBar;
    private RentSellPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.lease_house_send));
        // The right-hand title button opens the posting history instead of retrying.
        titleBar.setRetryColor(true, getString(R.string.lease_send_history), R.color.white);

        presenter = new RentSellPresenterImpl(this);
        presenter.initView();
        // Tab 0 is rent and tab 1 is sell, matching the tv_rent and tv_buy clicks below; the
        // screen always opens on rent.
        presenter.onTabSelected(0);
    }

    @Event(value = {R.id.iv_back, R.id.tv_retry, R.id.tv_rent, R.id.tv_buy, R.id.tv_city, R.id.btn_send})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_retry:
                presenter.openSendHistory();
                break;
            case R.id.tv_rent:
                presenter.onTabSelected(0);
                break;
            case R.id.tv_buy:
                presenter.onTabSelected(1);
                break;
            case R.id.tv_city:
                presenter.selectCity();
                break;
            case R.id.btn_send:
                // Every field except the city is trimmed. The city text is taken as shown, because
                // setTvCity fills it rather than the user typing it.
                presenter.submit(etName.getText().toString().trim(), etTitle.getText().toString().trim(),
                        tvCity.getText().toString(), etAddress.getText().toString().trim(),
                        etMobile.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, whatever its request code or status; the presenter decides
        // which one is the city pick.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setTvBuyBackground(int drawableId) {
        tvBuy.setBackgroundDrawable(ContextCompat.getDrawable(this, drawableId));
    }

    @Override
    public void setTvBuyTextColor(int colorId) {
        tvBuy.setTextColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void setTvRentBackground(int drawableId) {
        tvRent.setBackgroundDrawable(ContextCompat.getDrawable(this, drawableId));
    }

    @Override
    public void setTvRentTextColor(int colorId) {
        tvRent.setTextColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void toSendHistory() {
        startActivity(new Intent(this, LeaseHouseSendHistoryActivity.class));
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void exit() {
        // exit lets the presenter close the form.
        finish();
    }

    @Override
    public void setTvCity(String city) {
        tvCity.setText(city);
    }

    @Override
    public void selectCity() {
        // The chosen city comes back through onActivityResult under CITY_REQUEST_CODE.
        startActivityForResult(new Intent(this, SelectCityActivity.class), CITY_REQUEST_CODE);
    }

    /**
     * 参数依次为 小区Id、用户Id、业务类型、姓名、称呼、城市、地址、电话（见 RentSellPresenterImpl.submit）
     */
    @Override
    public void send(String commId, String userId, String bussType, String name, String title, String city, String address, String mobile) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // The request is a GET whose address ServiceRequest builds from the eight values. The
        // returned handle is kept in the inherited cancelable field.
        cancelable = x.http().get(ServiceRequest.getInstance().setRentalNew(commId, userId, bussType, name, title, city, address, mobile), sendCallback);
    }

    /**
     * Created together with the activity, so it exists before any send. It reads presenter only
     * when a reply arrives, by which time onCreate has set it.
     */
    ResultCallback<String> sendCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The raw reply string goes to the presenter unparsed; the presenter decides what
            // counts as success.
            presenter.onSubmitSuccess(result);
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            showMsg(errorMsg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // The dialog is closed here rather than in doSuccess or doFailure, so both outcomes
            // share one place for it.
            ProgressDialogUtils.getInstance(null).destory();
        }
    };
}
