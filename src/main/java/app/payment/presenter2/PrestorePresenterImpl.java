/*
 * Reads the current community and bound room and validates user input for the prestore screen,
 * then asks PayRechargeView to send the requests and draw the results. loadBindingInfo starts both
 * the prestore list request and the subject request. calcAdvancePrice and submitPrestore check the
 * chosen subject and inputs before asking the view to price or submit. showSubjects,
 * showSubjectItems and showPrestoreList shape returned data before display. The presenter holds no
 * state beyond the view and the two models, and several methods simply forward to the view.
 */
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

public class PrestorePresenterImpl implements PrestorePresenter {
    private PayRechargeView view;
    private CommunityModel communityModel;
    private UserModel userModel;

    /**
     * Each method reads the user and community from these models at call time rather than caching
     * them in fields.
     */
    public PrestorePresenterImpl(PayRechargeView view) {
        this.view = view;

        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void init() {
        // Sets up the refresh, the subject spinner, the date pickers and the prestore list.
        view.initRefresh();
        view.initSubjects();
        view.initDatePickers();
        view.initPrestoreList();
    }

    @Override
    public void loadBindingInfo() {
        // Checks run in the order community, user, bound room. Each failure shows a message, ends
        // the refresh, then stops.
        CommunityBean community = communityModel.getCommunity();
        if (community == null) {
            view.showMessage("请先选择小区!");
            view.finishRefresh();
            return;
        }
        String communityId = community.getId();
        UserBean user = userModel.getUser();
        if (user == null) {
            view.showMessage("异常操作!");
            view.finishRefresh();
            return;
        }
        BindCommunityBean currBindCommunityBean = user.getCurrBindCommunityBean();
        if (currBindCommunityBean == null) {
            view.showMessage("请先选择房屋!");
            view.finishRefresh();
            return;
        }
        String roomId = currBindCommunityBean.getRoomId();
        String custId = currBindCommunityBean.getCustId();
        // custId is used as stored here; the custHoldId fallback is applied in submitPrestore. The
        // advance list is requested before the subjects.
        view.requestAdvanceList(custId, communityId, roomId);
        view.requestSubjects(communityId, custId, roomId);
    }

    @Override
    public void submitPrestore(Object subject, String amount, String arrearsFlag) {
        Log.e("arreAres", arrearsFlag + "");
        // Only the flag text 1 blocks, with the pay-arrears-first message. Any other non-null
        // value passes, and a null flag ends the call with no message.
        if (arrearsFlag != null) {
            if (arrearsFlag.equals("1")) {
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
        // subject must be null or a KeyValueBean, because the cast is unchecked. The prompt entry
        // from showSubjects has an empty value and is caught by the check below.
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
        double sum;
        try {
            // Takes the text before the first 元, so 150元 parses to 150.0. Text such as 元5 leaves
            // an empty string and gives the bad-amount message, as does any non-number.
            sum = Double.parseDouble(amount.split("元")[0]);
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
        String custId = currBindCommunityBean.getCustId();
        String roomId = currBindCommunityBean.getRoomId();
        // An empty custId, or the text 0, is replaced by the binding's custHoldId before
        // submitting.
        if (BaseUtils.isEmpty(custId) || custId.equals("0")) {
            custId = currBindCommunityBean.getCustHoldId();
        }
        // The subject's value goes before its key here, and the parsed sum goes last.
        view.submitRecharge(custId, roomId, keyValueBean.getValue(), keyValueBean.getKey(), sum);

    }

    @Override
    public void showSubjects(List<KeyValueBean> subjects) {
        // A null list becomes an empty one, so the view then gets only the prompt entry.
        if (subjects == null) {
            subjects = new ArrayList<>();
        }
        // Adds a prompt entry at index 0 of the caller's list, in place. calcAdvancePrice
        // rejects it by its key, submitPrestore by its empty value.
        KeyValueBean bean = new KeyValueBean();
        bean.setKey("请选择预缴费项");
        bean.setValue("");
        subjects.add(0, bean);
        view.showSubjects(subjects);
    }

    @Override
    public void showSubjectItems(Context context, List<KeyValueBean> items) {

        // A null or empty list is replaced by one placeholder row whose key and value are both 暂无,
        // so at least one row is always added.
        if (items == null || items.size() == 0) {
            items = new ArrayList<>();
            KeyValueBean bean = new KeyValueBean();
            bean.setKey("暂无");
            bean.setValue("暂无");
            items.add(bean);
        }
        for (KeyValueBean item : items) {
            Log.e("费项", "4");
            // Each item gets its own row, inflated with no parent and handed to the view. Rows are
            // only added here; removing them is left to clearSubjectItems.
            View itemView = LayoutInflater.from(context).inflate(R.layout
                    .include_prec_subject_item, null);
            AppCompatTextView tv_subject = itemView.findViewById
                    (R.id.tv_subject);

            AppCompatTextView tv_subject_value = itemView.findViewById
                    (R.id.tv_subject_value);
            Log.e("费项", item.getKey());
            Log.e("费项", item.getValue());
            tv_subject.setText(item.getKey());
            // Numeric values go through the online_payment_pay_money format string. A value that
            // does not parse, such as the placeholder, is shown as raw text.
            try {
                tv_subject_value.setText(String.format(context.getString(R.string
                        .online_payment_pay_money), Double.parseDouble(item.getValue())));
            } catch (Exception e) {
                tv_subject_value.setText(item.getValue());
            }
            view.addSubjectItemView(itemView);
        }
    }

    @Override
    public void clearSubjectItems() {
        view.clearSubjectItems();
    }

    @Override
    public void finishRefresh() {
        view.finishRefresh();
    }

    @Override
    public void autoRefresh() {
        view.autoRefresh();
    }

    @Override
    public void checkArrears() {
        view.checkArrears();
    }

    @Override
    public void calcAdvancePrice(KeyValueBean subject, String beginDate, String endDate) {
        UserBean user = userModel.getUser();
        if (user == null) {
            view.showMessage("异常操作!");
            view.finishRefreshAndLoadMore();
            return;
        }
        BindCommunityBean bean = user.getCurrBindCommunityBean();

        if (bean == null) {
            view.showMessage("请选择预房屋");
            view.finishRefreshAndLoadMore();
            return;
        }
        if (BaseUtils.isEmpty(subject.getKey())) {
            view.showMessage("请选择预缴费项");
            view.finishRefreshAndLoadMore();
            return;
        }
        Log.e("keyview", subject.getKey());
        if (subject.getKey().equals("请选择预缴费项")) {
            view.showMessage("请选择预缴费项");
            view.finishRefreshAndLoadMore();
            return;
        }
        if (BaseUtils.isEmpty(beginDate)) {
            view.showMessage("请选择开始日期");
            view.finishRefreshAndLoadMore();
            return;
        }
        if (BaseUtils.isEmpty(endDate)) {
            view.showMessage("请选择结束日期");
            view.finishRefreshAndLoadMore();
            return;
        }

        Log.e("data", beginDate);
        Log.e("data", endDate);
        // 将“yyyy年M月dd日”转换为“yyyy-M-dd”
        try {
            // Text shaped Y年M月D日 becomes Y-M-D, with the digits kept as typed. A text missing 年 or
            // 月 makes an array index throw, which the catch turns into the data-error message.
            String[] yearParts = beginDate.split("年");
            String[] monthParts = yearParts[1].split("月");
            String[] dayParts = monthParts[1].split("日");
            beginDate = yearParts[0] + "-" + monthParts[0] + "-" + dayParts[0];
            yearParts = endDate.split("年");
            monthParts = yearParts[1].split("月");
            dayParts = monthParts[1].split("日");
            endDate = yearParts[0] + "-" + monthParts[0] + "-" + dayParts[0];
            Log.e("data", beginDate);
            Log.e("data", endDate);
        } catch (Exception e) {
            view.showMessage("数据异常");
            view.finishRefreshAndLoadMore();
            return;
        }
        // custId and communityId come straight from the binding with no custHoldId fallback, and
        // the subject's value, not its key, is sent.
        view.requestAdvancePrice(bean.getCustId(), bean.getCommunityId(), bean.getRoomId(), subject.getValue(), beginDate, endDate);
    }

    @Override
    public void showPrestoreList(List<Prestore> list) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // Sums every record as a float, so amounts of 10.5 and 20 give 30.5. A null list becomes
        // empty and sets a sum of 0.
        float sum = 0.0f;
        for (Prestore prestore : list) {
            Log.e("查看金额", prestore.getAmount() + "");
            sum = prestore.getAmount() + sum;
            Log.e("查看金额", "和：" + sum);
        }

        view.setSum(sum);

        Log.e("集合", list.size() + "");

        // The null is inserted after summing so the sum loop skips it. The view's
        // showPrestoreList must accept a null first element.
        list.add(0, null);
        view.showPrestoreList(list);
    }

}
