/*
 * Calls the report history presenter makes into its list screen: fetching public or indoor history
 * one page at a time, styling the two tabs, showing the list and the house selection.
 */
package app.report.view;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportHistoryBean;

public interface ReportHistoryView {
    void initListView();

    void initMaterialRefresh();

    void toReportHistoryDetail(ReportHistoryBean bean);

    /**
     * setReportHistoryList replaces the shown list, while addReportHistoryList appends an older
     * page after it.
     */
    void setReportHistoryList(List<ReportHistoryBean> historyList);

    /**
     * Declaring size final does not bind implementations. Public history is queried by custId and
     * mobile; indoor history by custId alone.
     */
    void getPublicReportHistoryInfo(String commId, String custId, String mobile, int page, final int size);

    void setTvPublicBackground(int drawableId);

    void setTvPublicTextColor(int colorId);

    void setTvIndoorBackground(int drawableId);

    void setTvIndoorTextColor(int colorId);

    void getIndoorReportHistoryInfo(String commId, String custId, int page, int size);

    void beginRefresh();

    void addReportHistoryList(List<ReportHistoryBean> olderList);

    /**
     * Turns paging on or off, for example after a page that comes back shorter than the requested
     * size.
     */
    void enableLoadMore(boolean loadmore);

    void showMsg(String msg);

    void setCurrHouseName(String housename);

    void showHouseList(List<BindCommunityBean> historyHouseList);
}
