/*
 * Payment history contract: setup, a date-range query, received results and a load-finished
 * signal.
 */
package app.payment.presenter;

import java.util.List;

import tw.solvetro.android.bean.PayMentHistoryBean;

public interface PaymentHistoryPresenter {
    void init();

    void queryHistory(String beginDate,String endDate);
    void setHistory(List<PayMentHistoryBean> history);
    void onLoadFinished();
}
