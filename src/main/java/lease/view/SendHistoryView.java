/*
 * Declares a screen showing a user's posted listings: pull-refresh and list setup, paged fetching
 * by user id, replacing or appending the list, and messages.
 */
package lease.view;

import java.util.List;

import tw.solvetro.android.bean.LeaseHouseInfoBean;

public interface SendHistoryView {
    void initMaterialRefresh();

    void beginRefresh();

    void initListView();

    void enableLoadMore(boolean status);

    void getSendHistory(String userId, int page, int pageSize);

    void setHistoryList(List<LeaseHouseInfoBean> historyList);

    void addHistoryList(List<LeaseHouseInfoBean> historyList);

    void showMsg(String msg);
}
