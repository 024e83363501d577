/*
 * Calls the report type presenter makes into its screen: load a community's types, show them as
 * KeyValueBean items and move on with the chosen one.
 */
package app.report.view;

import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;

public interface ReportTypeView {
    void initRecyclerTypeData(String commId);

    void initRecyclerTypeView();

    void setTypeList(List<KeyValueBean> data);

    void toSubmitReport(KeyValueBean bean);
}
