/*
 * Declares a favourites list fetched by user id and page index, whose results are set or added.
 * Further calls open a goods item by resources id and delete one by collection id.
 */
package app.view.shop;

import java.util.List;

import tw.solvetro.android.bean.MyStoreupBean;

/**
 * View side of the favourites list (MyStoreupACtivity, driven by StoreupPresenter).
 */
public interface StoreupView {

    void initListView();

    void initRefresh();

    void getStoreups(String userId, int pageIndex);

    void setList(List<MyStoreupBean> list);

    void addList(List<MyStoreupBean> list);

    void toGoodsDetail(String resourcesId);

    void delStoreup(String collectionId);

    void showMsg(String msg);
}
