/*
 * View contract for the monthly bill screen: date and list setup, bill display, title control,
 * toasts and the bill request.
 */
package app.payment.view;

import java.util.List;

import tw.solvetro.android.bean.MonthBillBean;

public interface MonthBillView {
    void showToast(String msg);
    void initDate();

    void showBills(List<MonthBillBean> bills);
    void setTitle(String title);
    void setTitleVisibility(int visibility);
    void initList();
    void requestBills(String custId,String communityId,String roomId,String beginDate,String endDate);
}
