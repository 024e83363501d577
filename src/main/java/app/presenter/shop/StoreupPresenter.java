/*
 * Pages through the user's favourites. initData reads the user id, sets up the list and refresh
 * views and loads page 1. loadMore and refresh change pageNo and isLoadingMore before calling
 * loadStoreups. showStoreups uses that flag to append or replace, and sets hasMoreData for
 * hasMore.
 */
package app.presenter.shop;

import java.util.ArrayList;
import java.util.List;

import app.contract.shop.StoreupView;
import tw.solvetro.android.bean.MyStoreupBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

public class StoreupPresenter implements StoreupView {
    private app.view.shop.StoreupView view;
    private int pageNo = 1;
    private UserModel userModel;
    /**
     * Set by loadMore and cleared only by refresh, so every result after a load-more is appended
     * until the next refresh.
     */
    private boolean isLoadingMore = false;

    private String userId;

    /**
     * False until the first result arrives, so hasMore reports no more before any page is shown.
     */
    private boolean hasMoreData;

    public StoreupPresenter(app.view.shop.StoreupView view) {
        this.view = view;
    }

    @Override
    public void initData() {
        userModel = new UserModelImpl();
        UserBean bean = userModel.getUser();
        if (bean != null) {
            // Without a logged-in user, userId stays null and is still sent by loadStoreups.
            userId = bean.getId();
        }

        view.initListView();
        view.initRefresh();

        loadStoreups();

    }

    @Override
    public void loadStoreups() {
        view.getStoreups(userId,pageNo);
    }

    @Override
    public void showStoreups(List<MyStoreupBean> storeupList) {
        if (storeupList == null) {
            storeupList = new ArrayList<>();
        }
        // Fewer than 5 entries marks the end: 4 entries sets hasMoreData false, while 5 or more
        // sets it true.
        if (storeupList.size() < 5) {
            hasMoreData = false;
        } else {
            hasMoreData = true;
        }

        if (isLoadingMore) {
            view.addList(storeupList);
        } else {
            view.setList(storeupList);
        }
    }

    @Override
    public boolean hasMore() {
        if (!hasMoreData) {
            view.showMsg("沒有更多內容了");
        }
        return hasMoreData;
    }

    @Override
    public void loadMore() {
        isLoadingMore = true;
        pageNo++;

        loadStoreups();
    }

    @Override
    public void refresh() {
        isLoadingMore = false;
        pageNo = 1;
        loadStoreups();
    }

    @Override
    public void openStoreup(String id) {
        // Empty ids are ignored here and in deleteStoreup.
        if (!BaseUtils.isEmpty(id)) {
            view.toGoodsDetail(id);
        }
    }

    @Override
    public void deleteStoreup(String storeUpId) {
        if (!BaseUtils.isEmpty(storeUpId)) {
            view.delStoreup(storeUpId);
        }
    }
}
