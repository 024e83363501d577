package app.contract.shop;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;

/**
 * Shop list contract with paging. loadMoreShops and refreshShops drive it, and setLoading and
 * setRefreshing show the matching indicators. showLoadError covers a failed fetch.
 */
public interface ShopView {
	/**
	 * 加载商铺界面
	 */
    void loadFromIntent(Intent intent);

	/**
	 * 初始化商家列表
	 */
    void initLists();
	/**
	 * 设置商家列表
	 */
	void showShops(List<ShopBean> shopList);

	/**
	 * 加载商家
	 */
    void loadShop();

	/**
	 * 初始化货物列表
	 */
	void initBanner();

	/**
	 * 加载更多商家
	 */
	void  loadMoreShops();


	/**
	 * 刷新
	 */
	void refreshShops();


	/**
	 * 切换Tab
	 */
	void setTabSelected(int tabIndex, boolean selected);

	/**
	 * 显示商铺信息
	 */
	void showShopDetail(ShopBean shopBean);
	/**
	 * 显示消息
	 */
	void showMessage(String message);


	/**
	 * 显示加载失败
	 */
	void showLoadError();
	/**
	 * 设置加载图标
	 */
	void setLoading(boolean loading);

	/**
	 * 设置刷新图标
	 */
	void setRefreshing(boolean loading);
}
