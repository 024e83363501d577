/*
 * Contract for the prestore screen presenter: setup, loading the bound room's data, showing
 * subjects and prestore records, checking arrears, pricing an advance for a subject and date
 * range, and submitting a prestore amount.
 */
package app.payment.presenter;

import android.content.Context;

import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.Prestore;

public interface PrestorePresenter {
    void init();

    void loadBindingInfo();

    void clearSubjectItems();

    void finishRefresh();

    void showSubjects(List<KeyValueBean> subjects);

    void submitPrestore(Object subject, String amount, String arrearsFlag);

    void showPrestoreList(List<Prestore> list);

    void autoRefresh();

    void checkArrears();

    void calcAdvancePrice(KeyValueBean subject,String beginDate,String endDate);

    void showSubjectItems(Context context,List<KeyValueBean> items);
}
