/*
 * Turns two date strings into a payment-history request for the user's current house, then passes
 * the returned rows to the view. init builds the refresh control, the list and the date pickers.
 * queryHistory gathers community, user and current house from the models, parses both dates and
 * calls requestHistory. setHistory and onLoadFinished take the results back.
 */
package app.payment.presenter2;

import java.util.List;

import app.contract.pay.PayHistoryView;
import app.payment.presenter.PaymentHistoryPresenter;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.PayMentHistoryBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

/**
 * Presenter for payment history. Every early exit calls finishRefresh, so the list's loading
 * state is always closed.
 */
public class PayHistoryPresenter implements PaymentHistoryPresenter {
    private PayHistoryView view;
    private CommunityModel communityModel;
    private UserModel userModel;

    /**
     * Hold the last parsed range, and each successful parse in queryHistory overwrites all six
     * before the request is built.
     */
    private int beginYear, beginMonth, beginDay;
    private int endYear, endMonth, endDay;

    public PayHistoryPresenter(PayHistoryView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void init() {
        view.initRefresh();
        view.initList();
        view.initDates();
    }

    @Override
    public void queryHistory(String beginTime, String endTime) {
        CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean == null) {
            view.showMessage("请先选择小区!");
            view.finishRefresh();
            return;
        }
        String CommID = communityBean.getId();

        UserBean userBean = userModel.getUser();
        if (userBean == null) {
            view.showMessage("异常操作!");
            view.finishRefresh();
            return;
        }

        // This is the binding that HomeFeesPresenter.saveBinding stores on the user.
        BindCommunityBean selectedHouse = userBean.getCurrBindCommunityBean();
        if (selectedHouse == null) {
            view.showMessage("请先选择房屋!");
            view.finishRefresh();
            return;
        }

        String CustID = selectedHouse.getCustId();
        //判断CustID 是否为空
        if (BaseUtils.isEmpty(CustID) || CustID.equals("0")) {
            // A customer id of "0" counts as missing too, and the hold id replaces it as it
            // stands.
            CustID = selectedHouse.getCustHoldId();
        }
        String RoomID = selectedHouse.getRoomId();


        // Each date is split on 年, 月 and 日: the text before 年 is the year, the text between 年 and
        // 月 the month, and the text between 月 and 日 the day.
        String beginYearText = beginTime.substring(0, beginTime.indexOf("年"));
        if (BaseUtils.isEmpty(beginYearText)) {
            view.showMessage("数据异常!");
            view.finishRefresh();
            return;
        }
        String beginMonthText = beginTime.substring(beginTime.indexOf("年") + 1, beginTime.indexOf("月"));
        String beginDayText = beginTime.substring(beginTime.indexOf("月") + 1, beginTime.indexOf("日"));
        String endYearText = endTime.substring(0, endTime.indexOf("年"));
        if (BaseUtils.isEmpty(beginYearText)) {
            view.showMessage("数据异常!");
            view.finishRefresh();
            return;
        }
        String endMonthText = endTime.substring(endTime.indexOf("年") + 1, endTime.indexOf("月"));
        String endDayText = endTime.substring(endTime.indexOf("月") + 1, endTime.indexOf("日"));
        // Any part that is not a whole number, an empty month or day included, lands in the catch
        // and ends the query with the data error message.
        try {
            this.beginYear = Integer.parseInt(beginYearText);
            this.beginMonth = Integer.parseInt(beginMonthText);
            this.beginDay = Integer.parseInt(beginDayText);
            this.endYear = Integer.parseInt(endYearText);
            this.endMonth = Integer.parseInt(endMonthText);
            this.endDay = Integer.parseInt(endDayText);
        } catch (Exception e) {
            view.showMessage("数据异常!");
            view.finishRefresh();
            return;
        }

        // Numbers are joined without zero padding, so month 5 and day 7 of year Y become Y-5-7.
        // The range covers both end days in full, from 00:00:00 to 23:59:59.
        view.requestHistory(CustID, CommID, RoomID,
                beginYear + "-" + beginMonth + "-" + beginDay + " 00:00:00",
                endYear + "-" + endMonth + "-" + endDay + " 23:59:59");
    }

    @Override
    public void setHistory(List<PayMentHistoryBean> data) {
        // Null and empty both show a message and empty the list shown before.
        if (data == null || data.size() == 0) {
            view.showMessage("没有查询到相关的信息");
        }
        // The list is passed through unchanged, null included.
        view.showPayHistory(data);
    }

    @Override
    public void onLoadFinished() {
        // On the path where the request is sent, this is the only place in the class that closes
        // the refresh state.
        view.finishRefresh();
    }
}
