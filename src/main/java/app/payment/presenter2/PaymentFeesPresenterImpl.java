/*
 * Computes selection totals and validates payment for the unpaid fees screen, while
 * PaymentFeesView does all display and requests. loadRoomInfo reads the user and community from
 * the models, stores custId and roomId, and asks the view to request arrears. selectFees stores
 * the latest fee list and updates the totals. submitPayment then reads that stored list and those
 * ids to start a payment, so it depends on both of the other calls having run first.
 */
package app.payment.presenter2;

import android.view.View;

import java.util.List;

import app.payment.presenter.PaymentFeesPresenter;
import app.payment.view.PaymentFeesView;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.PayMentFeesBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

public class PaymentFeesPresenterImpl implements PaymentFeesPresenter {
    /**
     * Set only by selectFees. submitPayment reads it, so it reflects the last selection reported,
     * not the data passed to showFees.
     */
    private List<PayMentFeesBean> feesList;
    private PaymentFeesView view;
    /**
     * custId and roomId are set only by loadRoomInfo and are read by submitPayment.
     */
    private String custId;
    private String roomId;
    private CommunityModel communityModel;
    private UserModel userModel;

    public PaymentFeesPresenterImpl(PaymentFeesView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void init() {
        // Totals start at zero, and the header stays hidden until showFees receives a non-empty
        // list.
        view.showTotal(0.0, 0.0);
        view.initAdapter();
        view.initRefresh();
        view.initFeesList();
        view.setHeaderVisibility(View.GONE);
    }

    @Override
    public void selectFees(List<PayMentFeesBean> allFees) {
        this.feesList = allFees;
        double dueAmount = 0;
        double waivAmount = 0;
        boolean allSelected = true;
        // Example: selected items with due 100 and 30 and waived 10 and 0 give totals of 130 and
        // 10, and any unselected item turns select-all off. Groups with null content are skipped
        // and do not affect select-all, so a list with no items keeps it on.
        for (PayMentFeesBean dateBean : allFees) {
            if (dateBean.getContent() == null) {
                continue;
            }
            for (PayMentFeesBean.Content content : dateBean.getContent()) {
                if (content.isSelect()) {
                    dueAmount += content.getDueAmount();
                    waivAmount += content.getWaivAmount();
                } else {
                    allSelected = false;
                }
            }
        }
        view.setSelectAll(allSelected);
        view.showTotal(dueAmount, waivAmount);
    }

    @Override
    public void showFees(List<PayMentFeesBean> data) {
        // A null or empty list shows the no-unpaid-items toast and hides the header, but the list,
        // null included, is still passed to the view.
        if (data != null && data.size() != 0) {
            view.setHeaderVisibility(View.VISIBLE);
        } else {
            view.showToast("暂无未缴项目！");
            view.setHeaderVisibility(View.GONE);
        }

        view.showFees(data);
    }

    @Override
    public void submitPayment() {
        if (feesList == null || feesList.size() == 0) {
            view.showToast("没有选择缴费的项目哦！");
            return;
        }
        // The last group itself, not its items, must be selected. A null or unselected last group
        // ends in the message about starting from the earliest arrear.
        if (feesList.get(feesList.size() - 1) != null && feesList.get(feesList.size() - 1).isSelect()) {
            StringBuffer buffer = new StringBuffer("");
            double dueAmount = 0;
            double waivAmount = 0;
            for (PayMentFeesBean dateBean : feesList) {
                if (dateBean.getContent() == null) {
                    continue;
                }
                for (PayMentFeesBean.Content content : dateBean.getContent()) {
                    if (content.isSelect()) {
                        dueAmount += content.getDueAmount();
                        waivAmount += content.getWaivAmount();
                        // Each selected item adds its id and a trailing comma, so ids 7 and 9 give
                        // 7,9, and the final comma is removed below.
                        buffer.append(content.getFeesID()).append(",");
                    }
                }
            }

            // trim only strips whitespace, so the trailing comma stays until the substring below.
            // An empty result means no group had a selected item.
            String feesIDs = buffer.toString().trim();
            if (BaseUtils.isEmpty(feesIDs)) {
                view.showToast("没有选择缴费的项目哦！");
                return;
            }

            // The net amount is due minus waived. Due 130 and waived 10 give 120, which starts the
            // payment; 50 and 50 give 0, which shows the wrong-amount message.
            double payment = dueAmount - waivAmount;
            if (payment > 0) {
                feesIDs = feesIDs.substring(0, feesIDs.length() - 1);
                view.startPayment(payment, roomId, feesIDs, custId);
            } else {
                view.showToast("缴费金额不正确！");
            }
        } else {
            view.showToast("必须从最早一笔欠费开始缴费");
        }
    }

    @Override
    public void loadRoomInfo() {
        // The checks run user, community, then bound room. Each failure shows a toast, stops the
        // refresh and returns without touching custId or roomId, which keep their values from an
        // earlier call.
        UserBean user = userModel.getUser();
        if (user == null) {
            view.showToast("异常操作!");
            view.finishRefresh();
            return;
        }
        CommunityBean community = communityModel.getCommunity();
        if (community == null) {
            view.showToast("请先选择小区!");
            view.finishRefresh();
            return;
        }
        BindCommunityBean currBindCommunityBean = user.getCurrBindCommunityBean();
        if (currBindCommunityBean == null) {
            view.showToast("请先选择房屋!");
            view.finishRefresh();
            return;
        }
        custId = currBindCommunityBean.getCustId();
        roomId = currBindCommunityBean.getRoomId();
        // An empty custId, or the text 0, falls back to the custHoldId of the same binding before
        // the arrears request.
        if (BaseUtils.isEmpty(custId) || custId.equals("0")) {
            custId = currBindCommunityBean.getCustHoldId();
        }
        view.requestArrears(community.getId(), custId, roomId);
    }

    @Override
    public void finishRefresh() {
        view.finishRefresh();
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }



}
