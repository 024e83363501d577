/*
 * View contract that PaymentFeesPresenterImpl drives: setup of adapter, refresh and list, fee
 * display, totals and select-all state, header visibility, loading, toasts, the arrears request,
 * and the hand-off to payment with a computed amount.
 */
package app.payment.view;

import java.util.List;

import tw.solvetro.android.bean.PayMentFeesBean;

public interface PaymentFeesView {
    void startPayment(double amount, String roomId, String feesIds, String custId);

    void showToast(String msg);

    void showFees(List<PayMentFeesBean> data);

    void showTotal(double dueAmount, double waivAmount);

    void setSelectAll(boolean selectAll);

    void showLoading();

    void initFeesList();

    void setHeaderVisibility(int visibility);

    void initRefresh();
    void initAdapter();
    void requestArrears(String communityId,String custId,String roomId);
	void finishRefresh();
}
