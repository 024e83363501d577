/*
 * Declares setup, first and further page loads, and receiving each loaded page of
 * LeaseHouseInfoBean entries.
 */
package presenter;

import java.util.List;

import tw.solvetro.android.bean.LeaseHouseInfoBean;

public interface SendHistoryPresenter {

    void init();
    void loadHistory();
    void onHistoryLoaded(List<LeaseHouseInfoBean> houses);
    void loadMore();

}
