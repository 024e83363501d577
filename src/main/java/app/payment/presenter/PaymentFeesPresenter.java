/*
 * Contract for the unpaid fees screen: setup, fee selection totals, payment submission, room
 * lookup, and display calls passed through to its view.
 */
package app.payment.presenter;

import java.util.List;

import tw.solvetro.android.bean.PayMentFeesBean;

public interface PaymentFeesPresenter {

    void init();
    /**
     * 选中缴费项目
     * @param allFees
     */
    void selectFees(List<PayMentFeesBean> allFees);

    void submitPayment();
    void showLoading();
    void showFees(List<PayMentFeesBean> data);
    void loadRoomInfo();
	void finishRefresh();
}
