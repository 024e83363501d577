/*
 * Declares what the notice list screen offers its presenter: list and pull-refresh setup, starting
 * a refresh, fetching a page, showing or appending results, styling the four category tabs and the
 * title, messages, and opening a web detail page.
 */
package community.notify.view;

import java.util.List;

import tw.solvetro.android.bean.NotifyInfoBean;

public interface NotifyView {
    void initMaterialRefresh();

    void beginRefresh();

    void initListView();

    void getNotifyInfo(String communityId, int pageIndex, int pageSize, int messageType);

    void enableLoadMore(boolean status);

    void setNotifyList(List<NotifyInfoBean> notifyList);

    /**
     * NotifyPresenterImpl calls this for load-more pages and calls setNotifyList for first pages.
     */
    void addNotifyList(List<NotifyInfoBean> notifyList);

    void showMsg(String msg);

    void setTitleText(int titleId);

    void setTvNotifyTextColor(int colorId);

    void setTvNotifyBackground(int drawableId);

    void setTvCultureTextColor(int colorId);

    void setTvCultureBackground(int drawableId);

    void setTvActiveTextColor(int colorId);

    void setTvActiveBackground(int drawableId);

    void setTvServiceTextColor(int colorId);

    void setTvServiceBackground(int drawableId);

    void toNotifyWebDetail(String url);
}
