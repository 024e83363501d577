/*
 * Runs one payment screen for either a shop order or a property fee, chosen by the IsShop extra.
 * handlePayIntent reads the intent into fields and decides which pay channels the view enables.
 * setPayType records the channel and moves the tick mark, and initPay then asks the view to
 * request pay info with the fields that match the mode. That info returns through onAliPayInfo,
 * onWxPayInfo or onUnionPayInfo, which start the channel. The outcome comes back through
 * startPayUrl, onActivityResult or startPayApp, each mapped onto the view's result calls.
 */
package app.payment.presenter2;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.contract.pay.PayChannelView;
import tw.solvetro.android.bean.AliPayInfoBean;
import tw.solvetro.android.bean.AlipayResultBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.bean.WxPayInfoBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.PermissionModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.PermissionModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

public class PayPresenter implements app.payment.presenter.PayPresenter {
    private PayChannelView view;
    private CommunityModel communityModel;
    private PermissionModel permissionModel;
    private UserModel userModel;

    /**
     * Stays 0 until setPayType runs, and initPay treats 0, like any value other than 1, 2 or 3, as
     * no channel chosen.
     */
    private int payType = 0;

    private String feesId, costId;
    private String custId, roomId;
    private String subject;
    private double amount;
    /**
     * True when a fee is paid by cost id, room and amount instead of by fees id, and set only in
     * initFeesPay.
     */
    private boolean useCostId = false;

    /**
     * Set from the intent in handlePayIntent, and read by initPay's AliPay branch.
     */
    private boolean isShop = false;
    private String bussId;
    private String orderId;
    private String remark;
    private String goods;
    private String address;
    private String userName;
    private String mobile;
    private boolean isMyOrder;

    public PayPresenter(PayChannelView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        permissionModel = new PermissionModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void handlePayIntent(Intent intent) {
        isShop = intent.getBooleanExtra("IsShop", false);
        if (isShop) {
            initShopPay(intent);
        } else {
            initFeesPay(intent);
        }
    }

    private void initShopPay(Intent intent) {
        // All three channels start disabled, and only onPermissionsLoaded turns them back on.
        view.isEnableAliPay(false);
        view.isEnableWChatPay(false);
        view.isEnableUnionPay(false);

        isMyOrder = intent.getBooleanExtra("IsMyOrder", false);
        bussId = intent.getStringExtra("BussId");
        subject = intent.getStringExtra("Subject");
        amount = intent.getDoubleExtra("Amount", 0);

        // An order from the user's own list needs only its order id. A new order carries goods,
        // remark and delivery details instead, and this call leaves the other set unset.
        if (!isMyOrder) {
            goods = intent.getStringExtra("Goods");
            remark = intent.getStringExtra("Remark");

            userName = intent.getStringExtra("UserName");
            address = intent.getStringExtra("Address");
            mobile = intent.getStringExtra("Mobile");
        } else {
            orderId = intent.getStringExtra("OrderId");
        }

        view.setTvSubject("缴费说明");
        view.setTvSubjectValue(subject);
        view.setAmount(amount);

        view.getBussPermission(bussId);
    }

    private void initFeesPay(Intent intent) {
        // Unlike shop mode, the permission comes from the stored model. If it is missing or has no
        // channel open, setup stops before any extra is read.
        PermissionBean permissionBean = permissionModel.getPermission();
        if (permissionBean == null ||
                !(permissionBean.isUnionPay() || permissionBean.isWChatPay() || permissionBean.isAliPay())) {
            view.dataErr("该小区还未开通在线缴费!");
            return;
        }
        // Channels are enabled before the extras are checked, so a later dataErr return leaves
        // them enabled.
        view.isEnableAliPay(permissionBean.isAliPay());
        view.isEnableWChatPay(permissionBean.isWChatPay());
        view.isEnableUnionPay(permissionBean.isUnionPay());

        subject = intent.getStringExtra("Subject");
        feesId = intent.getStringExtra("FeesID");
        costId = intent.getStringExtra("CostID");
        roomId = intent.getStringExtra("RoomID");
        custId = intent.getStringExtra("CustID");
        amount = intent.getDoubleExtra("Amount", 0);

        // Checks run in this order and stop at the first failure: subject, fees id or cost id,
        // fees id or room id, customer id, then a positive amount. With a fees id, neither cost id
        // nor room id is needed; without one, both are. A missing Amount reads as 0 and fails.
        if (BaseUtils.isEmpty(subject)) {
            view.dataErr("缺少缴费项目!");
            return;
        }
        if (BaseUtils.isEmpty(feesId) && BaseUtils.isEmpty(costId)) {
            view.dataErr("缴费项目不能为空!");
            return;
        }
        if (BaseUtils.isEmpty(feesId) && BaseUtils.isEmpty(roomId)) {
            view.dataErr("缴费房屋不能为空!");
            return;
        }
        if (BaseUtils.isEmpty(feesId)) {
            useCostId = true;
        } else {
            useCostId = false;
        }
        if (BaseUtils.isEmpty(custId)) {
            view.dataErr("缺少CustID!");
            return;
        }
        if (amount <= 0) {
            view.dataErr("缴费金额错误!");
            return;
        }

        view.setTvSubject("缴费说明");
        view.setTvSubjectValue(subject);
        view.setAmount(amount);

    }

    @Override
    public void setPayType(int type) {
        payType = type;
        switch (payType) {
            case 1:
                view.setIvAliPaySelectVisible(View.VISIBLE);
                view.setIvWchatPaySelectVisible(View.GONE);
                view.setIvUnionPaySelectVisible(View.GONE);
                break;
            case 2:
                view.setIvAliPaySelectVisible(View.GONE);
                view.setIvWchatPaySelectVisible(View.VISIBLE);
                view.setIvUnionPaySelectVisible(View.GONE);
                break;
            case 3:
                view.setIvAliPaySelectVisible(View.GONE);
                view.setIvWchatPaySelectVisible(View.GONE);
                view.setIvUnionPaySelectVisible(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initPay() {
        // Empty strings, not null, are passed when no community or user is stored.
        String communityId = "";
        CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean != null) {
            communityId = communityBean.getId();
        }
        String userId = "";
        UserBean userBean = userModel.getUser();
        if (userBean != null) {
            userId = userBean.getId();
        }
        switch (payType) {
            case 1:
                // Shop AliPay returns early and never touches the fee fields, and an order from
                // the user's own list sends only its order id.
                if (isShop) {
                    if (isMyOrder) {
                        view.AliPay(orderId);
                    } else {
                        view.AliPay(userId, goods, bussId, remark, userName, address, mobile);
                    }
                    return;
                }
                // The cost-id form adds room id and amount. The fees-id form sends only community,
                // fees id and customer.
                if (useCostId) {
                    view.AliPay(communityId, costId, custId, roomId, amount);
                } else {
                    view.AliPay(communityId, feesId, custId);
                }
                break;
            case 2:
                // If WeChat is not installed, only a message is shown and no pay info is
                // requested.
                if (view.isInstallWchat()) {
                    if (useCostId) {
                        view.WchatPay(communityId, costId, custId, roomId, amount);
                    } else {
                        view.WchatPay(communityId, feesId, custId);
                    }
                } else {
                    view.showMsg("当前设备未安装微信,请更换支付方式!");
                }
                break;
            case 3:
                if (useCostId) {
                    view.UnionPay(communityId, costId, custId, roomId, amount);
                } else {
                    view.UnionPay(communityId, feesId, custId);
                }
                break;
            default:
                view.showMsg("请选择支付方式！");
                break;
        }
    }

    @Override
    public void onAliPayInfo(List<AliPayInfoBean> data) {
        // Exactly one row is accepted, and an empty list or several rows end in payErr instead of
        // using the first.
        if (data == null || data.size() != 1) {
            view.payErr();
            return;
        }
        // startAliPay receives the bean's toString.
        view.startAliPay(data.get(0).toString());
    }

    @Override
    public void onWxPayInfo(List<WxPayInfoBean> data) {
        if (data == null || data.size() != 1) {
            view.payErr();
            return;
        }
        view.startWchatPay(data.get(0));

    }

    @Override
    public void onUnionPayInfo(String tn) {
        // A non-empty tn goes to startUnionPay, and an empty one ends as payErr.
        if (!BaseUtils.isEmpty(tn)) {
            view.startUnionPay(tn);
        } else {
            view.payErr();
        }
    }

    @Override
    public void onPermissionsLoaded(List<PermissionBean> data) {
        // A null list becomes empty, so the size check below covers both cases.
        if (data == null) data = new ArrayList<>();
        PermissionBean permissionBean = null;
        if (data.size() > 0) {
            permissionBean = data.get(0);
        }
        // At least one of the three channels must be on. Otherwise the merchant message is shown
        // and the channels stay as initShopPay disabled them.
        if (permissionBean == null ||
                !(permissionBean.isUnionPay() || permissionBean.isWChatPay() || permissionBean.isAliPay())) {
            view.dataErr("该商家还未开通在线缴费!");
            return;
        }
        view.isEnableAliPay(permissionBean.isAliPay());
        view.isEnableWChatPay(permissionBean.isWChatPay());
        view.isEnableUnionPay(permissionBean.isUnionPay());
    }

    @Override
    public void startPayUrl(String payUrl) {
        // The status is read from the bean built on payUrl: 8000 goes to payWait, 6001 to
        // payCancel, 6002 to payErr, and any other status to payFail.
        AlipayResultBean alipayResultBean = new AlipayResultBean(payUrl);
        String resultStatus = alipayResultBean.getResultStatus();
        // resultStatus 为“9000”则代表支付成功
        switch (resultStatus) {
            case "9000":
                view.paySuccess();
                return;
            case "8000":
                view.payWait();
                return;
            case "6001":
                view.payCancel();
                return;
            case "6002":
                view.payErr();
                return;
            default:
                view.payFail();
                return;
        }
    }

    @Override
    public void queryPayStatus() {
        // Sends no status request, and only calls payLock on the view.
        view.payLock();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理银联手机支付控件返回的支付结果
         */
        switch (requestCode) {
            // Request code 10 is the only one handled, and any other code is ignored.
            case 10:
                if (data != null) {
                    /***
                     * 支付控件返回字符串:success、fail、cancel
                     *      分别代表支付成功，支付失败，支付取消
                     */
                    String str = data.getExtras().getString("pay_result");
                    // Comparison ignores case, and a result outside the three words calls nothing
                    // on the view.
                    if (str.equalsIgnoreCase("success")) {
                        view.paySuccess();
                    } else if (str.equalsIgnoreCase("fail")) {
                        view.payFail();
                    } else if (str.equalsIgnoreCase("cancel")) {
                        view.payCancel();
                    }
                } else {
                    view.payErr();
                }
                break;
        }
    }

    @Override
    public void startPayApp(Intent data) {
        // A missing PayResult extra reads as 0 and so ends in payFail, like any code other than 1,
        // 5 or 6.
        int resultCode = data.getIntExtra("PayResult", 0);
        switch (resultCode) {
            case 1:
                view.paySuccess();
                break;

            case 5:
                view.payErr();
                break;

            case 6:
                view.payCancel();
                break;

            default:
                view.payFail();
                break;
        }
    }
}
