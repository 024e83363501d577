/*
 * Declares the calls of the notice list presenter: start-up, switching category, loading the first
 * and next pages, showing a page and opening a notice.
 */
package community.notify.contract;

import java.util.List;

import tw.solvetro.android.bean.NotifyInfoBean;

public interface NotifyPresenter {
    void init();

    void switchType(int type);

    void showNotifyList(List<NotifyInfoBean> notifyList);

    void openNotifyDetail(NotifyInfoBean notifyBean);

    void loadNotifyList();

    void loadMore();
}
