/*
 * Presenter for the report history list. It covers init, choosing or selecting a house, switching
 * tabs with an int type, refresh and paged loadMore, and onHistoryLoaded receives each loaded
 * page.
 */
package app.report.presenter;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportHistoryBean;

public interface ReportHistoryPresenter {
    void init();

    void selectHouse(BindCommunityBean bean);

    void onHistoryLoaded(List<ReportHistoryBean> historyList);

    void openDetail(ReportHistoryBean bean);

    void onTabSelected(int type);

    void refresh();

    void loadMore();

    void chooseHouse();
}
