/*
 * Declares a tabbed order list with four tabs: all, waiting pay, waiting goods and waiting
 * evaluation. Each tab has a text colour setter and a line background setter. getOrderData pages
 * by index and size and filters with four string flags; results are set or added, and load-more
 * can be switched on or off. Per-order calls continue payment, confirm goods or delete by id.
 */
package app.view.shop;

import java.util.List;

import tw.solvetro.android.bean.ShopOrderBean;

/**
 * View side of my orders (MyOrderActivity, driven by OrderListPresenter). Colour arguments are
 * resource ids.
 */
public interface OrderListView {

    void setTvAllTextColor(int colorRes);

    void setLineAllBackground(int colorRes);

    void setTvWaitPayTextColor(int colorRes);

    void setLineWaitPayBackground(int colorRes);

    void setTvWaitGoodsTextColor(int colorRes);

    void setLineWaitGoodsBackground(int colorRes);

    void setTvWaitEvaluationTextColor(int colorRes);

    void setLineWaitEvaluationBackground(int colorRes);

    void initLvShop();

    void initMaterialRefresh();

    void getOrderData(String userId, int pageIndex, int pageSize, String isDeliver, String isPay,
                      String handleState, String isReceive);

    void setOrderList(List<ShopOrderBean> orderList);

    void addOrderList(List<ShopOrderBean> orderList);

    void showMsg(String msg);

    void enableLoadMore(boolean enable);

    void onContinuePayOrder(String orderId, String bussId, String subject, double amount);

    void confirmGoods(String id);

    void delOrder(String id);
}
