/*
 * Presenter contract for the monthly bill screen: setup, a query by date text, and the bills
 * delivered back.
 */
package app.payment.presenter;

import java.util.List;

import tw.solvetro.android.bean.MonthBillBean;

public interface MonthBillPresenter {
    void init();

    void queryBills(String date);

    void setBills(List<MonthBillBean> bills);
}
