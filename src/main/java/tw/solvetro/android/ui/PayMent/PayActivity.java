/*
 * Lets the user pick Alipay, WeChat Pay or UnionPay and pay property fees, a prepayment or a shop
 * order. The presenter reads the launching intent, shows or hides channel rows and chooses which
 * order request to make. The activity sends that request through one of the matching overloads,
 * parses the reply in that channel's callback and returns it to the presenter. The presenter then
 * calls startAliPay, startWchatPay or startUnionPay. Results return three ways: Alipay from a
 * worker thread via runOnUiThread, WeChat through onNewIntent, and UnionPay through
 * onActivityResult. Every outcome ends in showResult, which opens the result page and closes this
 * one.
 */
package tw.solvetro.android.ui.PayMent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import app.api.ServiceRequest;
import app.contract.pay.PayChannelView;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.payment.presenter.PayPresenter;

import fl.cust.android.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.app.AppConfig;
import tw.solvetro.android.bean.AliPayInfoBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.bean.WxPayInfoBean;
import tw.solvetro.android.view.BaseActivity;

/**
 * 选择支付方式并支付：物业费（FeesID / CostID）或商城订单（IsShop）
 */
@ContentView(R.layout.layout_pay)
public class PayActivity extends BaseActivity implements PayChannelView {
    @ViewInject(R.id.tv_subject)
    private AppCompatTextView subjectView;
    @ViewInject(R.id.tv_subject_value)
    private AppCompatTextView subjectValueView;
    @ViewInject(R.id.tv_amount)
    private AppCompatTextView amountView;
    @ViewInject(R.id.rl_alipay)
    private RelativeLayout aliPayLayout;
    @ViewInject(R.id.rl_wchat_pay)
    private RelativeLayout wchatPayLayout;
    @ViewInject(R.id.rl_union_pay)
    private RelativeLayout unionPayLayout;
    @ViewInject(R.id.iv_alipay_select)
    private AppCompatImageView aliPaySelect;
    @ViewInject(R.id.iv_wchat_pay_select)
    private AppCompatImageView wchatPaySelect;
    @ViewInject(R.id.iv_union_pay_select)
    private AppCompatImageView unionPaySelect;

    private PayPresenter presenter;
    /**
     * Created in onCreate with the app id from AppConfig. It is used both for the install check
     * and for sending the payment request.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarPresenter titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.pay_channel_title));

        // The third argument turns off the SDK's signature check for this API instance.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getWChatAppId(), false);
        presenter = new app.payment.presenter2.PayPresenter(this);
        // The first payment is taken from the launching intent. Later intents that carry no
        // "PayResult" go through the same call from onNewIntent.
        presenter.handlePayIntent(getIntent());
    }

    /**
     * WXPayEntryActivity hands back the WeChat result with "PayResult"; any other intent is a new
     * payment.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("PayResult")) {
            presenter.startPayApp(intent);
        } else {
            // Replaces the stored intent so that later getIntent calls see the new payment rather
            // than the first one.
            setIntent(intent);
            presenter.handlePayIntent(intent);
        }
    }

    /**
     * 银联支付控件的结果（requestCode 10）
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever the requestCode, so any filtering is left to the
        // presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Event({R.id.rl_alipay, R.id.rl_wchat_pay, R.id.rl_union_pay, R.id.btn_pay})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.rl_alipay:
                // The numbers map clicked rows to channels: 1 for Alipay, 2 for WeChat Pay, 3 for
                // UnionPay. Choosing a row only records the type; only the pay button goes on to
                // initPay.
                presenter.setPayType(1);
                break;
            case R.id.rl_wchat_pay:
                presenter.setPayType(2);
                break;
            case R.id.rl_union_pay:
                presenter.setPayType(3);
                break;
            case R.id.btn_pay:
                presenter.initPay();
                break;
        }
    }

    @Override
    public boolean isInstallWchat() {
        // Lets the presenter check for the WeChat app before it asks for a WeChat order.
        return wxApi.isWXAppInstalled();
    }

    /**
     * The presenter passes communityId, costId, custId, roomId, amount for a prepayment and
     * communityId, feesIds, custId for fees.
     */
    @Override
    public void WchatPay(String communityId, String feesIds, String custId) {
        cancelable = x.http().get(ServiceRequest.getInstance().generateWeiXinPayOrder(communityId, feesIds, custId), wxCallback);
    }

    @Override
    public void WchatPay(String communityId, String costId, String custId, String roomId, double amount) {
        // The view signature takes costId before roomId, but the request builder receives roomId
        // second. The same swap appears in the Alipay and UnionPay prepayment overloads, so keep
        // it if either signature changes.
        cancelable = x.http().get(ServiceRequest.getInstance().generateWeiXinPrecOrder(communityId, roomId, costId, custId, amount), wxCallback);
    }

    @Override
    public void AliPay(String communityId, String costId, String custId, String roomId, double amount) {
        cancelable = x.http().get(ServiceRequest.getInstance().generateAlipayPrecOrder(communityId, roomId, costId, custId, amount), aliCallback);
    }

    @Override
    public void AliPay(String communityId, String feesIds, String custId) {
        cancelable = x.http().get(ServiceRequest.getInstance().generateAlipayOrder(communityId, feesIds, custId), aliCallback);
    }

    @Override
    public void AliPay(String userId, String goods, String bussId, String remark, String userName, String address, String mobile) {
        // Shop orders use buyer, goods and delivery fields instead of community and fee ids, but
        // they share aliCallback with the other Alipay requests.
        cancelable = x.http().get(ServiceRequest.getInstance().generateAlipayBusinessOrder(userId, goods, bussId, remark, userName, address, mobile), aliCallback);
    }

    @Override
    public void AliPay(String orderId) {
        // Asks again for an existing order by id. The reply goes through aliCallback, so it must
        // have the same shape as a new Alipay order.
        cancelable = x.http().get(ServiceRequest.getInstance().goOnGenerateOrder(orderId), aliCallback);
    }

    @Override
    public void UnionPay(String communityId, String costId, String custId, String roomId, double amount) {
        cancelable = x.http().get(ServiceRequest.getInstance().generateUnionPayPrecOrder(communityId, roomId, costId, custId, amount), unionCallback);
    }

    @Override
    public void UnionPay(String communityId, String feesIds, String custId) {
        cancelable = x.http().get(ServiceRequest.getInstance().generateUnionPayOrder(communityId, feesIds, custId), unionCallback);
    }

    @Override
    public void setAmount(double amount) {
        // The amount is put into the localized format string from resources, so the number format
        // is set by that resource.
        amountView.setText(String.format(getString(R.string.online_payment_pay_money), amount));
    }

    @Override
    public void setTvSubjectValue(String subjectValue) {
        subjectValueView.setText(subjectValue);
    }

    @Override
    public void setTvSubject(String subjectName) {
        subjectView.setText(subjectName);
    }

    @Override
    public void isEnableWChatPay(boolean enabled) {
        // GONE rather than INVISIBLE, so a disabled channel also takes no space in the layout.
        wchatPayLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isEnableAliPay(boolean enabled) {
        aliPayLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isEnableUnionPay(boolean enabled) {
        unionPayLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIvAliPaySelectVisible(int visible) {
        // Takes a View visibility constant, which is passed through to the tick icon unchanged.
        aliPaySelect.setVisibility(visible);
    }

    @Override
    public void setIvUnionPaySelectVisible(int visible) {
        unionPaySelect.setVisibility(visible);
    }

    @Override
    public void setIvWchatPaySelectVisible(int visible) {
        wchatPaySelect.setVisibility(visible);
    }

    /**
     * 调起微信支付，结果由 WXPayEntryActivity 送回 onNewIntent
     */
    @Override
    public void startWchatPay(WxPayInfoBean wxPayInfBean) {
        // Registers the appid that came back with the order, which is also the appId placed in the
        // request below.
        wxApi.registerApp(wxPayInfBean.appid);
        PayReq req = new PayReq();
        req.appId = wxPayInfBean.appid;
        req.partnerId = wxPayInfBean.partnerid;
        req.prepayId = wxPayInfBean.prepayid;
        req.nonceStr = wxPayInfBean.noncestr;
        // PayReq holds the timestamp as a string, so the bean's value is converted here.
        req.timeStamp = String.valueOf(wxPayInfBean.timestamp);
        // Fixed package value used by the WeChat app payment request.
        req.packageValue = "Sign=WXPay";
        req.sign = wxPayInfBean.sign;
        // If the SDK refuses to send the request, no result would ever reach onNewIntent, so the
        // error result page is shown at once.
        if (!wxApi.sendReq(req)) {
            payErr();
        }
    }

    /**
     * 调起支付宝支付；PayTask.pay 阻塞，须在子线程调用
     */
    @Override
    public void startAliPay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument asks the Alipay SDK to show its own loading view. The result
                // string then crosses back to the main thread before the presenter sees it.
                final String result = new PayTask(PayActivity.this).pay(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.startPayUrl(result);
                    }
                });
            }
        }).start();
    }

    @Override
    public void getBussPermission(String bussId) {
        // Checks which payment channels the business allows. The reply is parsed in
        // permissionCallback and passed on through onPermissionsLoaded.
        cancelable = x.http().get(ServiceRequest.getInstance().checkPayInfo(bussId), permissionCallback);
    }

    /**
     * 调起银联支付控件，结果回到 onActivityResult
     */
    @Override
    public void startUnionPay(String tn) {
        // Starts the UnionPay control with the trade number returned by unionCallback, passing
        // null for the two optional arguments.
        UPPayAssistEx.startPay(this, null, null, tn, "00");
    }

    /**
     * Each outcome maps to a fixed code for the result page: success 1, wait 2, fail 3, lock 4,
     * error 5, cancel 6.
     */
    @Override
    public void payErr() {
        showResult(5);
    }

    @Override
    public void payFail() {
        showResult(3);
    }

    @Override
    public void payCancel() {
        showResult(6);
    }

    @Override
    public void payLock() {
        showResult(4);
    }

    @Override
    public void payWait() {
        showResult(2);
    }

    @Override
    public void paySuccess() {
        // 缴费页面重新加载欠费与预存
        sendBroadcast(new Intent("tw.solvetro.android.NOTIFY_DATA"));
        showResult(1);
    }

    @Override
    public void dataErr(String msg) {
        showMsg(msg);
        // After a data error there is nothing left to pay, so the page closes once the message is
        // shown.
        finish();
    }

    /**
     * 结果页，type 与 PayResultPresenter 的结果码一致
     */
    private void showResult(int type) {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        // Finishing means that going back from the result page does not return to a used payment
        // screen.
        finish();
    }

    /**
     * Shared by all four AliPay overloads. The body is parsed as a JSON array and the presenter
     * picks the order string from it.
     */
    ResultCallback<String> aliCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            List<AliPayInfoBean> list = new Gson().fromJson(result, new TypeToken<List<AliPayInfoBean>>() {
            }.getType());
            presenter.onAliPayInfo(list);
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            showMsg(errorMsg);
        }
    };

    ResultCallback<String> wxCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // Shared by both WchatPay overloads. The parsed list gives the presenter the fields
            // that startWchatPay copies into PayReq.
            List<WxPayInfoBean> list = new Gson().fromJson(result, new TypeToken<List<WxPayInfoBean>>() {
            }.getType());
            presenter.onWxPayInfo(list);
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            showMsg(errorMsg);
        }
    };

    /**
     * 银联返回交易流水号 tn
     */
    ResultCallback<String> unionCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The body is passed on as a raw string without any JSON parsing.
            presenter.onUnionPayInfo(result);
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            showMsg(errorMsg);
        }
    };

    ResultCallback<String> permissionCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            List<PermissionBean> list = new Gson().fromJson(result, new TypeToken<List<PermissionBean>>() {
            }.getType());
            // Parsed like the other replies, as a JSON array, before the presenter decides which
            // channels to show.
            presenter.onPermissionsLoaded(list);
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            showMsg(errorMsg);
        }
    };
}
