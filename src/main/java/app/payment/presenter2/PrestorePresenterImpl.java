package app.payment.presenter2;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import app.contract.pay.PayRechargeView;
import app.payment.presenter.PrestorePresenter;

import app.pref.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.Prestore;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

/**
 * Prepayment presenter. Community and bound room are read from the local models on each call, not
 * cached.
 */
public class PrestorePresenterImpl implements PrestorePresenter {
    private PayRechargeView view;
    private CommunityModel communityModel;
    private UserModel userModel;

    public PrestorePresenterImpl(PayRechargeView view) {
        this.view = view;

        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void init() {
        // Resets the view. The submit button stays disabled until refreshPrestore enables it.
        view.closeView();
        view.hideEmptyView();
        view.hideLoading();
        view.disableSubmit();
    }

    @Override
    public void loadBindingInfo() {
        // Checks run in the order community, user, bound room. Each failure shows a message and
        // the empty view, then stops.
        CommunityBean community = communityModel.getCommunity();
        if (community == null) {
            view.showMessage("请先选择小区!");
            view.showEmptyView();
            return;
        }
        String communityId = community.getId();
        UserBean user = userModel.getUser();
        if (user == null) {
            view.showMessage("异常操作!");
            view.showEmptyView();
            return;
        }
        BindCommunityBean currBindCommunityBean = user.getCurrBindCommunityBean();
        if (currBindCommunityBean == null) {
            view.showMessage("请先选择房屋!");
            view.showEmptyView();
            return;
        }
        String roomId = currBindCommunityBean.getRoomId();
        String custId = currBindCommunityBean.getCustId();
        view.showPayResult(custId, communityId, roomId);
        view.showPayDialog(communityId, custId, roomId);
    }

    @Override
    public void submitPrestore(Object subject, String amount, String arrAmout) {
        Log.e("arreAres", arrAmout + "");
        // A null flag returns with no message. "1" means arrears exist, so prepayment is refused.
        if (arrAmout != null) {
            if (arrAmout.equals("1")) {
                view.showMessage("缴清欠费后才能进行预缴");
                return;
            }
        } else {
            return;
        }
        if (subject == null) {
            view.showMessage("请先选择费项!");
            return;
        }
        KeyValueBean keyValueBean = (KeyValueBean) subject;
        if (keyValueBean == null) {
            view.showMessage("请先选择费项!");
            return;
        }
        if (BaseUtils.isEmpty(keyValueBean.getValue())) {
            view.showMessage("请先选择费项!");
            return;
        }
        if (BaseUtils.isEmpty(amount)) {
            view.showMessage("输入金额有误!");
            return;
        }
        // Drops the trailing yuan unit, so "120.5元" becomes "120.5".
        double real;
        try {
            real = Double.parseDouble(amount.split("元")[0]);
        } catch (Exception e) {
            view.showMessage("输入金额有误!");
            return;
        }
        UserBean user = userModel.getUser();
        if (user == null) {
            view.showMessage("数据异常!");
            return;
        }
        BindCommunityBean currBindCommunityBean = user.getCurrBindCommunityBean();
        if (currBindCommunityBean == null) {
            view.showMessage("请先选择房屋!");
            return;
        }
        String consID = currBindCommunityBean.getCustId();
        String roomId = currBindCommunityBean.getRoomId();
        // A missing or "0" customer id falls back to the holder id, the same rule as in
        // PaymentFeesPresenterImpl.loadRoomInfo.
        if (BaseUtils.isEmpty(consID) || consID.equals("0")) {
            consID = currBindCommunityBean.getCustHoldId();
        }
        // Arguments in order: payer id, room, subject value, subject key, amount.
        view.submitRecharge(consID, roomId, keyValueBean.getValue(), keyValueBean.getKey(), real);

    }

    @Override
    public void showSubjects(List<KeyValueBean> tempList) {
        if (tempList == null) {
            tempList = new ArrayList<>();
        }
        // Adds a prompt entry at index 0 of the caller's list, in place. submitPaymentRequest
        // rejects it by its key, submitPrestore by its empty value.
        KeyValueBean bean = new KeyValueBean();
        bean.setKey("请选择预缴费项");
        bean.setValue("");
        tempList.add(0, bean);
        view.showPayChannels(tempList);
    }

    @Override
    public void showSubjectItems(Context context, List<KeyValueBean> tempList) {

        // A null or empty list still shows one row, with "暂无" as both label and value.
        if (tempList == null || tempList.size() == 0) {
            tempList = new ArrayList<>();
            KeyValueBean bean = new KeyValueBean();
            bean.setKey("暂无");
            bean.setValue("暂无");
            tempList.add(bean);
        }
        for (KeyValueBean tb : tempList) {
            Log.e("费项", "4");
            View view1 = LayoutInflater.from(context).inflate(R.layout
                    .include_prec_subject_item, null);
            AppCompatTextView tv_subject = (AppCompatTextView) view1.findViewById
                    (R.id.tv_subject);

            AppCompatTextView tv_subject_value = (AppCompatTextView) view1.findViewById
                    (R.id.tv_subject_value);
            Log.e("费项", tb.getKey());
            Log.e("费项", tb.getValue());
            tv_subject.setText(tb.getKey());
            // Numeric values go through the money format string; non-numeric ones, such as "暂无",
            // are shown as they are.
            try {
                tv_subject_value.setText(String.format(context.getString(R.string
                        .online_payment_pay_money), Double.parseDouble(tb.getValue())));
            } catch (Exception e) {
                tv_subject_value.setText(tb.getValue());
            }
            view.addPaymentView(view1);
        }
    }

    @Override
    public void showLoading() {
        view.refreshPayList();
    }

    @Override
    public void hideLoading() {
        view.showEmptyView();
    }

    @Override
    public void openPayView() {
        view.finishPage();
    }

    @Override
    public void refreshPrestore() {
        view.enableSubmit();
    }

    @Override
    public void submitPaymentRequest(KeyValueBean subject, String beginDate, String endDate) {
        UserBean user = userModel.getUser();
        if (user == null) {
            view.showMessage("异常操作!");
            view.initViews();
            return;
        }
        BindCommunityBean bean = user.getCurrBindCommunityBean();

        if (bean == null) {
            view.showMessage("请选择预房屋");
            view.initViews();
            return;
        }
        if (BaseUtils.isEmpty(subject.getKey())) {
            view.showMessage("请选择预缴费项");
            view.initViews();
            return;
        }
        Log.e("keyview", subject.getKey());
        // Rejects the prompt entry that showSubjects inserts.
        if (subject.getKey().equals("请选择预缴费项")) {
            view.showMessage("请选择预缴费项");
            view.initViews();
            return;
        }
        if (BaseUtils.isEmpty(beginDate)) {
            view.showMessage("请选择开始日期");
            view.initViews();
            return;
        }
        if (BaseUtils.isEmpty(endDate)) {
            view.showMessage("请选择结束日期");
            view.initViews();
            return;
        }

        Log.e("data", beginDate);
        Log.e("data", endDate);
        // 将“yyyy年M月dd日”转换为“yyyy-M-dd”
        try {
            // Takes the text before 年, between 年 and 月, and between 月 and 日, so "Y年M月DD日" becomes
            // "Y-M-DD" with leading zeros kept.
            String[] temp = beginDate.split("年");
            String[] temp1 = temp[1].split("月");
            String[] temp2 = temp1[1].split("日");
            beginDate = temp[0] + "-" + temp1[0] + "-" + temp2[0];
            temp = endDate.split("年");
            temp1 = temp[1].split("月");
            temp2 = temp1[1].split("日");
            endDate = temp[0] + "-" + temp1[0] + "-" + temp2[0];
            Log.e("data", beginDate);
            Log.e("data", endDate);
        } catch (Exception e) {
            view.showMessage("数据异常");
            view.initViews();
            return;
        }
        view.submitPayment(bean.getCustId(), bean.getCommunityId(), bean.getRoomId(), subject.getValue(), beginDate, endDate);
    }

    @Override
    public void showPrestoreList(List<Prestore> list) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // Float sum of all amounts; a null or empty list gives 0.
        float balance = 0.0f;
        for (Prestore pre : list) {
            Log.e("查看金额", pre.getAmount() + "");
            balance = pre.getAmount() + balance;
            Log.e("查看金额", "和：" + balance);
        }

        view.setBalance(balance);

        Log.e("集合", list.size() + "");

        // The null is inserted after summing so the balance loop skips it. The view's
        // showPrestoreList must accept a null first element.
        list.add(0, null);
        view.showPrestoreList(list);
    }

}
