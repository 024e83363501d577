/*
 * Drives a paged shop order list with four status tabs. loadOrders sets up the list and pull
 * refresh, reads the start tab from the Intent and calls switchTab, which highlights the tab,
 * stores it and calls refreshOrders. refreshOrders maps the tab to status filters and asks the
 * view for a page. showOrders handles a page of results and either replaces or appends the list
 * depending on loadingMore, which loadMore sets and showOrders clears. The pay, receipt and delete
 * actions only check the order for null and forward its ids to the view.
 */
package app.presenter.shop;

import android.content.Intent;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.contract.shop.OrderListView;
import tw.solvetro.android.bean.ShopOrderBean;
import tw.solvetro.android.bean.ShopOrderItemBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

public class OrderListPresenter implements OrderListView {
    private app.view.shop.OrderListView view;
    private UserModel userModel;


    /**
     * Current tab, one of the OrderType values. It selects the status filters in refreshOrders and
     * the evaluated-order filter in showOrders.
     */
    private int orderType = OrderType.ALL;
    /**
     * Page number sent to the server, starting at 1; refreshOrders resets it unless a load-more is
     * in progress.
     */
    private int pageNo;
    /**
     * Page size sent with each request, and the threshold for enabling load more.
     */
    private int pageSize = 10;
    /**
     * True from loadMore until the next showOrders. It tells refreshOrders to keep pageNo and
     * showOrders to append instead of replace.
     */
    private boolean loadingMore;

    /**
     * Status filters passed to getOrderData. refreshOrders overwrites all four on each request, so
     * they hold only the last tab's values.
     */
    String deliverStatus = "";
    String payStatus = "";
    String handleState = "";
    String receiveStatus = "";


    public OrderListPresenter(app.view.shop.OrderListView view) {
        this.view = view;
        userModel = new UserModelImpl();
        loadingMore = false;
    }

    @Override
    public void loadOrders(Intent intent) {
        // switchTab already requests the first page, after the list and refresh views are set up
        // here.
        view.initLvShop();
        view.initMaterialRefresh();

        if (intent!= null) {
            // Without an Intent, or without the extra, the tab stays at ALL.
            orderType = intent.getIntExtra("MyOrderType", OrderType.ALL);
        }
        switchTab(orderType);
    }

    @Override
    public void loadMore() {
        // Advances the page before the request: after page 1, loadMore asks for page 2 and the
        // result is appended.
        pageNo++;
        loadingMore = true;
        refreshOrders();
    }

    @Override
    public void continuePay(ShopOrderBean shopOrderBean) {
        if (shopOrderBean == null) {
            view.showMsg("订单数据异常");
            return;
        }
        List<ShopOrderItemBean> shopOrderItemBeanList = shopOrderBean.getDetails();
        // Joins item names with commas, so items Tea and Cup give "Tea,Cup". With no items the
        // business name is used instead.
        String goodsName = "";
        if (shopOrderItemBeanList != null) {
            if (shopOrderItemBeanList.size() > 0) {
                for (ShopOrderItemBean itemBean : shopOrderItemBeanList) {
                    goodsName += itemBean.getResourcesName() + ",";
                }
            }
        }

        if (!BaseUtils.isEmpty(goodsName)) {
            goodsName = goodsName.substring(0,goodsName.length() -1);
        }else {
            goodsName = shopOrderBean.getBussName();
        }
        // Continuing payment passes the order's orderId, whereas confirmReceipt and deleteOrder
        // pass its id.
        view.onContinuePayOrder(shopOrderBean.getOrderId(), shopOrderBean.getBussId(), goodsName,shopOrderBean.getAmount());
    }

    @Override
    public void confirmReceipt(ShopOrderBean shopOrderBean) {
        if (shopOrderBean == null) {
            view.showMsg("订单数据异常");
            return;
        }

        view.confirmGoods(shopOrderBean.getId());
    }

    @Override
    public void deleteOrder(ShopOrderBean shopOrderBean) {
        if (shopOrderBean == null) {
            view.showMsg("订单数据异常");
            return;
        }

        view.delOrder(shopOrderBean.getId());
    }

    @Override
    public void refreshOrders() {
        // Any request other than a load-more starts again at page 1.
        if (!loadingMore) {
            pageNo = 1;
        }

        UserBean user = userModel.getUser();

        // With no logged-in user nothing is requested and the list is left as it is.
        if (user != null) {
            // Status filters per tab: 2 sends unpaid, 3 sends paid and not received, 4 sends paid
            // and received. Tab 1 and any other value send all four empty. deliverStatus is empty
            // for every tab.
            switch (orderType){
                case OrderType.ALL:
                    deliverStatus = "";
                    handleState = "";
                    receiveStatus = "";
                    payStatus = "";
                    break;
                case OrderType.WAIT_PAY:
                    deliverStatus = "";
                    handleState = "";
                    receiveStatus = "";
                    payStatus = "未付款";
                    break;
                case OrderType.WAIT_GOODS://未收货
                    deliverStatus = "";
                    handleState = "";
                    receiveStatus = "未收货";
                    payStatus = "已付款";
                    break;
                case OrderType.WAIT_EVALUATION:
                    deliverStatus = "";
                    handleState = "";
                    receiveStatus = "已收货";
                    payStatus = "已付款";
                    break;
                default:
                    deliverStatus = "";
                    handleState = "";
                    receiveStatus = "";
                    payStatus = "";
                    break;
            }

            // Sends the user id, page and page size, then the four filters in the order
            // deliverStatus, payStatus, handleState, receiveStatus.
            view.getOrderData(user.getId(), pageNo, pageSize, deliverStatus, payStatus,handleState,receiveStatus);
        }


    }

    @Override
    public void showOrders(List<ShopOrderBean> shopOrderBeanList) {
        if (shopOrderBeanList == null) {
            shopOrderBeanList = new ArrayList<>();
        }
        // The server has no evaluation filter: the wait-for-evaluation tab drops the orders already
        // evaluated, while the page size check below still counts the whole page.
        int pageCount = shopOrderBeanList.size();
        if (orderType == OrderType.WAIT_EVALUATION) {
            for (Iterator<ShopOrderBean> it = shopOrderBeanList.iterator(); it.hasNext(); ) {
                if (it.next().getIsEevaluate() != 0) {
                    it.remove();
                }
            }
        }

        // The empty message depends on whether this was a load-more. An empty page still goes on
        // to replace or append below.
        if (shopOrderBeanList.size() == 0) {
            if (loadingMore) {
                view.showMsg("没有更多数据了!");
            } else {
                view.showMsg("暂无数据!");
            }
        }

        // Example on the evaluation tab: 10 orders are fetched and 7 already evaluated are
        // removed, leaving 3 shown. pageCount is 10, so load more stays on, while a page of 9
        // turns it off.
        if (pageCount < pageSize) {
            view.enableLoadMore(false);
        } else {
            view.enableLoadMore(true);
        }

        // Clears the load-more flag so the next refresh starts at page 1.
        if (loadingMore) {
            loadingMore = false;
            view.addOrderList(shopOrderBeanList);
        }else {
            view.setOrderList(shopOrderBeanList);
        }

    }

    @Override
    public void switchTab(int orderType) {
        // Gives the chosen tab yellow text and a yellow underline, and the other three black text
        // and a transparent underline. An unknown value highlights All.
        switch (orderType) {
            case OrderType.ALL:
                view.setTvAllTextColor(R.color.shopYellow);
                view.setLineAllBackground(R.color.shopYellow);

                view.setTvWaitPayTextColor(R.color.black);
                view.setLineWaitPayBackground(R.color.transparent);

                view.setTvWaitGoodsTextColor(R.color.black);
                view.setLineWaitGoodsBackground(R.color.transparent);

                view.setTvWaitEvaluationTextColor(R.color.black);
                view.setLineWaitEvaluationBackground(R.color.transparent);
                break;
            case OrderType.WAIT_PAY:
                view.setTvAllTextColor(R.color.black);
                view.setLineAllBackground(R.color.transparent);

                view.setTvWaitPayTextColor(R.color.shopYellow);
                view.setLineWaitPayBackground(R.color.shopYellow);

                view.setTvWaitGoodsTextColor(R.color.black);
                view.setLineWaitGoodsBackground(R.color.transparent);

                view.setTvWaitEvaluationTextColor(R.color.black);
                view.setLineWaitEvaluationBackground(R.color.transparent);
                break;
            case OrderType.WAIT_GOODS:
                view.setTvAllTextColor(R.color.black);
                view.setLineAllBackground(R.color.transparent);

                view.setTvWaitPayTextColor(R.color.black);
                view.setLineWaitPayBackground(R.color.transparent);

                view.setTvWaitGoodsTextColor(R.color.shopYellow);
                view.setLineWaitGoodsBackground(R.color.shopYellow);

                view.setTvWaitEvaluationTextColor(R.color.black);
                view.setLineWaitEvaluationBackground(R.color.transparent);
                break;
            case OrderType.WAIT_EVALUATION:
                view.setTvAllTextColor(R.color.black);
                view.setLineAllBackground(R.color.transparent);

                view.setTvWaitPayTextColor(R.color.black);
                view.setLineWaitPayBackground(R.color.transparent);

                view.setTvWaitGoodsTextColor(R.color.black);
                view.setLineWaitGoodsBackground(R.color.transparent);

                view.setTvWaitEvaluationTextColor(R.color.shopYellow);
                view.setLineWaitEvaluationBackground(R.color.shopYellow);
                break;
            default:
                view.setTvAllTextColor(R.color.shopYellow);
                view.setLineAllBackground(R.color.shopYellow);

                view.setTvWaitPayTextColor(R.color.black);
                view.setLineWaitPayBackground(R.color.transparent);

                view.setTvWaitGoodsTextColor(R.color.black);
                view.setLineWaitGoodsBackground(R.color.transparent);

                view.setTvWaitEvaluationTextColor(R.color.black);
                view.setLineWaitEvaluationBackground(R.color.transparent);
                break;
        }
        // An unknown value is still stored, and refreshOrders sends all filters empty for it, so
        // it loads like All.
        this.orderType = orderType;
        refreshOrders();
    }

    /**
     * Tab codes carried by the MyOrderType Intent extra and held in orderType.
     */
    public final static class OrderType {
        public final static int ALL = 1;
        public final static int WAIT_PAY = 2;
        public final static int WAIT_GOODS = 3;
        public final static int WAIT_EVALUATION = 4;
    }
}
