package app.contract.shop;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;

/**
 * Shop list contract with paging. loadShop and loadMoreShops drive it, and setTabSelected,
 * setSalesSort and setAmountSort pick the sort order. onCompreSortDismiss follows the sort popup.
 */
public interface ShopView {
	/**
	 * 加载商铺界面
	 */
    void loadFromIntent(Intent intent);

	/**
	 * 打开综合排序
	 */
    void openCompreSort();
	/**
	 * 设置商家列表
	 */
	void showShops(List<ShopBean> shopList);

	/**
	 * 加载商家
	 */
    void loadShop();

	/**
	 * 加载更多商家
	 */
	void loadMoreShops();

	/**
	 * 打开购物车
	 */
	void  openShopCart();


	/**
	 * 打开搜索
	 */
	void openSearch();


	/**
	 * 切换Tab
	 */
	void setTabSelected(int tabIndex, boolean isRefresh);

	/**
	 * 显示商铺信息
	 */
	void showShopDetail(ShopBean shopBean);
	/**
	 * 显示购物车数量
	 */
	void showShopCartCount(String count);


	/**
	 * 综合排序关闭
	 */
	void onCompreSortDismiss();
	/**
	 * 设置销量排序
	 */
	void setSalesSort(boolean changed);

	/**
	 * 设置金额排序
	 */
	void setAmountSort(boolean changed);
}
