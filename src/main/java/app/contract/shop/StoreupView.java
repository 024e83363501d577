/*
 * Favourites list contract implemented by StoreupPresenter. initData loads the first page, refresh
 * and loadMore reload or advance it, hasMore reports whether more remain, and open and delete take
 * a string id.
 */
package app.contract.shop;

import java.util.List;

import tw.solvetro.android.bean.MyStoreupBean;

public interface StoreupView {
    /**
     * 初始化布局
     */
    void initData();
    /**
     * 加载收藏列表
     */
    void loadStoreups();
    /**
     * 显示收藏列表
     */
    void showStoreups(List<MyStoreupBean> storeupList);
    /**
     * 是否加载更多
     */
    boolean hasMore();
    /**
     * 加载更多
     */
    void loadMore();
    /**
     * 刷新
     */
    void refresh();
    /**
     * 跳到商品详情页
     */
    void openStoreup(String resourceid);
    /**
     * 删除收藏
     */
    void deleteStoreup(String storeUpId);
}
