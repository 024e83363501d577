/*
 * Presents a paged list of community notices in four categories. The view runs each load and hands
 * every page back through showNotifyList. pageIndex and loadingMore tie the two steps together:
 * loadMore raises the page and marks the request as an append, and showNotifyList then appends or
 * replaces and clears the flag. switchType stores the category, restyles the four tabs and
 * restarts the refresh. openNotifyDetail builds a web URL for a single notice.
 */
package community.notify.presenter;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.NotifyInfoBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import community.notify.contract.NotifyPresenter;
import community.notify.view.NotifyView;

public class NotifyPresenterImpl implements NotifyPresenter {
    /**
     * Category codes sent to the view as messageType; TYPE_ACTIVE also selects the activity detail
     * page.
     */
    public static final int TYPE_NOTIFY = 1;
    public static final int TYPE_CULTURE = 2;
    public static final int TYPE_ACTIVE = 3;
    public static final int TYPE_SERVICE = 4;

    private NotifyView view;
    private CommunityModel communityModel;
    private int notifyType;
    /**
     * 1-based number of the page last requested.
     */
    private int pageIndex;
    /**
     * Page size sent with each request; a page shorter than this is treated as the last one.
     */
    private int pageSize = 10;
    /**
     * True from loadMore until its page is handled in showNotifyList or dropped in loadNotifyList.
     */
    boolean loadingMore = false;

    public NotifyPresenterImpl(NotifyView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        notifyType = TYPE_NOTIFY;
        pageIndex = 1;
    }

    @Override
    public void init() {
        view.initListView();
        view.initMaterialRefresh();
        view.beginRefresh();
    }

    @Override
    public void loadNotifyList() {
        CommunityBean community = communityModel.getCommunity();
        if (community == null) {
            view.showMsg("数据异常!");
            // No request goes out: a load-more gives its page back, so the next refresh starts
            // at page 1 again.
            if (loadingMore) {
                pageIndex--;
                loadingMore = false;
            }
        } else {
            if (!loadingMore) {
                // A refresh starts again from page 1, while a load-more keeps the page that
                // loadMore set.
                pageIndex = 1;
            }
            view.getNotifyInfo(community.getId(), pageIndex, pageSize, notifyType);
        }
    }

    @Override
    public void loadMore() {
        // The page is raised before the request, so after pages 1 and 2 the next call asks for
        // page 3.
        pageIndex++;
        loadingMore = true;
        loadNotifyList();
    }

    @Override
    public void switchType(int type) {
        // The type is stored even for codes outside the four cases, which leave the tab styles
        // unchanged; a refresh starts in every case.
        notifyType = type;
        switch (type) {
            // Each case marks its own tab as selected with white text and the other three as
            // unselected in styleBg, then sets the matching title.
            case TYPE_NOTIFY:
                view.setTvNotifyBackground(R.drawable.btn_aika_left_select);
                view.setTvNotifyTextColor(R.color.white);
                view.setTvCultureBackground(R.drawable.btn_aika_center_unselect);
                view.setTvCultureTextColor(R.color.styleBg);
                view.setTvActiveBackground(R.drawable.btn_aika_center_unselect);
                view.setTvActiveTextColor(R.color.styleBg);
                view.setTvServiceBackground(R.drawable.btn_aika_right_unselect);
                view.setTvServiceTextColor(R.color.styleBg);
                view.setTitleText(R.string.notify_community_notify);
                break;
            case TYPE_CULTURE:
                view.setTvNotifyBackground(R.drawable.btn_aika_left_unselect);
                view.setTvNotifyTextColor(R.color.styleBg);
                view.setTvCultureBackground(R.drawable.btn_aika_center_select);
                view.setTvCultureTextColor(R.color.white);
                view.setTvActiveBackground(R.drawable.btn_aika_center_unselect);
                view.setTvActiveTextColor(R.color.styleBg);
                view.setTvServiceBackground(R.drawable.btn_aika_right_unselect);
                view.setTvServiceTextColor(R.color.styleBg);
                view.setTitleText(R.string.notify_community_culture);
                break;
            case TYPE_ACTIVE:
                view.setTvNotifyBackground(R.drawable.btn_aika_left_unselect);
                view.setTvNotifyTextColor(R.color.styleBg);
                view.setTvCultureBackground(R.drawable.btn_aika_center_unselect);
                view.setTvCultureTextColor(R.color.styleBg);
                view.setTvActiveBackground(R.drawable.btn_aika_center_select);
                view.setTvActiveTextColor(R.color.white);
                view.setTvServiceBackground(R.drawable.btn_aika_right_unselect);
                view.setTvServiceTextColor(R.color.styleBg);
                view.setTitleText(R.string.notify_community_active);
                break;
            case TYPE_SERVICE:
                view.setTvNotifyBackground(R.drawable.btn_aika_left_unselect);
                view.setTvNotifyTextColor(R.color.styleBg);
                view.setTvCultureBackground(R.drawable.btn_aika_center_unselect);
                view.setTvCultureTextColor(R.color.styleBg);
                view.setTvActiveBackground(R.drawable.btn_aika_center_unselect);
                view.setTvActiveTextColor(R.color.styleBg);
                view.setTvServiceBackground(R.drawable.btn_aika_right_select);
                view.setTvServiceTextColor(R.color.white);
                view.setTitleText(R.string.notify_community_service);
                break;
        }
        view.beginRefresh();
    }

    @Override
    public void showNotifyList(List<NotifyInfoBean> notifyList) {
        if (notifyList == null) {
            notifyList = new ArrayList<>();
        }
        // An empty page reports "no more data" during a load-more and "no data" on a refresh.
        if (notifyList.size() == 0) {
            if (loadingMore) {
                view.showMsg("没有更多数据了!");
            } else {
                view.showMsg("暂无数据!");
            }
        }
        // With pageSize 10, a page of 7 turns load-more off. A page of exactly 10 leaves it on,
        // and if the next page turns out empty, the no-more message appears then.
        if (notifyList.size() < pageSize) {
            view.enableLoadMore(false);
        } else {
            view.enableLoadMore(true);
        }
        // Load-more pages are appended and end the load-more state; refresh pages replace the
        // list.
        if (loadingMore) {
            view.addNotifyList(notifyList);
            loadingMore = false;
        } else {
            view.setNotifyList(notifyList);
        }
    }

    @Override
    public void openNotifyDetail(NotifyInfoBean notifyBean) {
        CommunityBean community = communityModel.getCommunity();
        // Both the notice and a current community are needed to build the link.
        if (notifyBean == null || community == null) {
            view.showMsg("数据错误!");
        } else if (notifyType != TYPE_ACTIVE) {
            String url = x.app().getString(R.string.SERVICE_WEB_URL)
                    + "CommunityInfo/CommunityInfoDetail?CommunityId=" + community.getId()
                    + "&InfoId=" + notifyBean.getInfoID();
            view.toNotifyWebDetail(url);
        } else {
            String url = x.app().getString(R.string.SERVICE_WEB_URL)
                    + "CommunityInfo/CommActivitiesDetail?CommunityId=" + community.getId()
                    + "&ActivitiesID=" + notifyBean.getInfoID();
            view.toNotifyWebDetail(url);
        }
    }
}
