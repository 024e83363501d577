package app.view.shop;

import java.util.List;

import tw.solvetro.android.bean.MyStoreupBean;

/**
 * View side of the favourites list (MyStoreupACtivity, driven by StoreupPresenter).
 */
public interface StoreupView {

    void initRecycleview();

    void initFrish();

    void initgetStoreup(String userId, int pageIndex);

    void setList(List<MyStoreupBean> list);

    void addlist(List<MyStoreupBean> list);

    void getMyWebView(String resourcesId);

    void getDeletAsk(String collectionId);

    void showMsg(String msg);
}
