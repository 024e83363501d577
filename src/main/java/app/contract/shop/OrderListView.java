/*
 * Order list contract implemented by OrderListPresenter, with four status tabs and paging.
 * switchTab and refreshOrders load page one, loadMore loads the next page, and showOrders handles
 * each page of results.
 */
package app.contract.shop;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.ShopOrderBean;

public interface OrderListView {
	/**
	 * 加载更多数据
	 */
	void loadMore();

	/**
	 * 加载订单列表
	 */
	void loadOrders(Intent intent);

	/**
	 * 显示订单列表
	 */
	void showOrders(List<ShopOrderBean> shopOrderBeanList);

	/**
	 * 刷新订单列表
	 */
	void refreshOrders();

	/**
	 * 继续支付
     */
	void continuePay(ShopOrderBean shopOrderBean);

	/**
	 * 删除订单
     */
	void deleteOrder(ShopOrderBean shopOrderBean);

	/**
	 * 切换标签
	 */
    void switchTab(int orderType);

    /**
     * 确认收货
     */
    void confirmReceipt(ShopOrderBean shopOrderBean);
}
