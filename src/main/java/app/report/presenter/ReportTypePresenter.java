/*
 * Presenter for picking a report type: init loads the types, onTypesLoaded receives them as
 * KeyValueBean, and selectType takes the user's pick.
 */
package app.report.presenter;

import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;

public interface ReportTypePresenter {
    void init();

    void selectType(KeyValueBean bean);

    void onTypesLoaded(List<KeyValueBean> typeList);
}
