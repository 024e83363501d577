/*
 * Turns a chosen month into a bill request, and the returned bills into a titled total. queryBills
 * reads the community, the logged-in user and that user's current house from the models, and picks
 * a customer id. It then parses year and month from the date text and asks the view to request
 * bills between that month's first and last date. setBills later sums the amounts, builds the
 * title from the stored year and month, and hands the list to the view.
 */
package app.payment.presenter2;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.payment.view.MonthBillView;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.MonthBillBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DateUtils;

/**
 * Presenter for the month-bill screen. It keeps the year and month of the last parsed query so
 * that setBills can build its title.
 */
public class MonthBillPresenterImpl implements app.payment.presenter.MonthBillPresenter {
    private MonthBillView view;
    private UserModel userModel;
    private CommunityModel communityModel;

    /**
     * Written only by queryBills. If the year parses but the month does not, year is already
     * updated while month keeps its old value.
     */
    private int year;
    private int month;

    public MonthBillPresenterImpl(MonthBillView view) {
        this.view = view;
        userModel = new UserModelImpl();
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void init() {
        view.initDate();
        view.initList();
    }

    @Override
    public void queryBills(String selectDate) {
        // Each missing piece stops the query with its own toast and sends no request, checked in
        // order: community, then user, then current house.
        CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean == null) {
            view.showToast("请先选择小区!");
            return;
        }
        String CommID = communityBean.getId();

        UserBean userBean = userModel.getUser();
        if (userBean == null) {
            view.showToast("异常操作!");
            return;
        }

        BindCommunityBean selectedHouse = userBean.getCurrBindCommunityBean();
        if (selectedHouse == null) {
            view.showToast("请先选择房屋!");
            return;
        }

        // Falls back to the holder id when the customer id is empty or the literal "0".
        String CustID = selectedHouse.getCustId();
        //判断CustID 是否为空
        if (BaseUtils.isEmpty(CustID) || CustID.equals("0")) {
            CustID = selectedHouse.getCustHoldId();
        }
        String RoomID = selectedHouse.getRoomId();

        // selectDate must read "<year>年<month>月". For example, "12年3月" yields "12" and "3". This
        // parsing sits outside the try, so a missing marker throws instead of showing a toast.
        String yearText = selectDate.substring(0, selectDate.indexOf("年"));
        if (BaseUtils.isEmpty(yearText)) {
            view.showToast("数据异常!");
            return;
        }
        String monthText = selectDate.substring(selectDate.indexOf("年") + 1, selectDate.indexOf("月"));
        // A non-numeric year or month lands in the catch, and no request is sent.
        try {
            this.year = Integer.parseInt(yearText);
            this.month = Integer.parseInt(monthText);
            // DateUtils.getDate turns the year and month into the range bounds using the
            // month-begin and month-end types. Any exception thrown there also ends in the data
            // toast.
            view.requestBills(CustID, CommID, RoomID,
                    DateUtils.getDate(year, month, DateUtils.Type_Month_Begin),
                    DateUtils.getDate(year, month, DateUtils.Type_Month_End));
        } catch (Exception e) {
            view.showToast("数据异常!");
        }

    }

    @Override
    public void setBills(List<MonthBillBean> data) {
        if (data == null) data = new ArrayList<>();
        // An empty result hides the title and tells the user no bill was found. No total is
        // computed.
        if (data.size() == 0) {
            view.setTitleVisibility(View.GONE);
            view.showToast("没有查询到相关的账单!");
        } else {
            int errCount = 0;

            // Adds DueAmount for every bill (Number is a count, not money). A bill whose fields do
            // not parse is left out and only counted in errCount, so the total may be partial.
            float amount = 0;
            for (MonthBillBean bill : data) {
                try {
                    float number = Float.parseFloat(bill.getNumber());
                    float payable = Float.parseFloat(bill.getDueAmount());
                    amount = payable + amount;
                } catch (Exception e) {
                    errCount++;
                }
            }
            // For example, with numeric counts and amounts "12.5", "x" and "7", the total is 19.5
            // and errCount is 1, so the reference-only toast appears.
            if (errCount > 0)
                view.showToast("总金额仅作参考");

            // With year 12, month 3 and a total of 19.5, the title reads "12年3月（19.5元）". The float
            // prints as Java renders it, so a whole sum shows a trailing ".0".
            view.setTitleVisibility(View.VISIBLE);
            // Uses the year and month stored by the last queryBills. Before any query, both are 0.
            view.setTitle(year + "年" + month + "月" + "（" + amount + "元）");
        }
        // Runs for empty input too, with an empty list in place of null, so the list is always
        // refreshed.
        view.showBills(data);
    }
}
