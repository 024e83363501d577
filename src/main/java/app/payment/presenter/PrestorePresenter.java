package app.payment.presenter;

import android.content.Context;

import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.Prestore;

/**
 * Prepayment presenter contract. The third argument of submitPrestore is an arrears flag, and "1"
 * blocks prepaying.
 */
public interface PrestorePresenter {
    void init();

    void loadBindingInfo();

    void showLoading();

    void hideLoading();

    void showSubjects(List<KeyValueBean> tempList);

    void submitPrestore(Object object, String amout, String s);

    void showPrestoreList(List<Prestore> list);

    void openPayView();

    void refreshPrestore();

    void submitPaymentRequest(KeyValueBean subject,String beginDate,String endDate);

    void showSubjectItems(Context context,List<KeyValueBean> list);
}
