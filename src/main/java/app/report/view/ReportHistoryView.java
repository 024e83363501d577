package app.report.view;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportHistoryBean;

public interface ReportHistoryView {
    void initListView();

    void initMaterialRefresh();

    void toReportHistoryDetail(ReportHistoryBean bean);

    void setReportHistoryList(List<ReportHistoryBean> historyList);

    /**
     * Declaring nums final does not bind implementations. Public history is queried by custid and
     * mobile; indoor history by roomSign alone.
     */
    void getPublicReportHistoryInfo(String type, String custid, String mobile, int page, final int nums);

    void setTvPublicBackground(int color);

    void setTvPublicTextColor(int color);

    void setTvIndoorBackground(int color);

    void setTvIndoorTextColor(int color);

    void getIndoorReportHistoryInfo(String type, String roomSign, int page, int nums);

    void beginRefresh();

    void addReportHistoryList(List<ReportHistoryBean> olderList);

    void enableLoadMore(boolean loadmore);

    void showMsg(String msg);

    void setCurrHouseName(String housename);

    void showHouseList(List<BindCommunityBean> historyHouseList);
}
