/*
 * Shop home contract. loadFromIntent reads the shop and loadHome fills the screen. The show
 * methods take the rating JSON, the shop list and the contact list, and the two call methods dial
 * the shop's desk phone or mobile.
 */
package app.contract.shop;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopHomeContaceBean;

public interface ShopHomeView {
	/**
	 * 加载商铺主页
	 */
	void loadFromIntent(Intent intent);

	/**
	 * 初始视图
	 */
	void loadHome();

	/**
	 * 显示商家评分
	 */
	void showStoreEval(String jsonData);

	/**
	 * 显示热门商圈
	 */
	void showShops(List<ShopBean> shopList);

	/**
	 * 显示最新发布
	 */
	void showContacts(List<ShopHomeContaceBean> contaceList);

	/**
	 * 设置商圈类别
	 */
	void setCategory(int category);

	/**
	 * 拨打商家座机
	 */
	void callWorkPhone();


	/**
	 * 拨打商家手机
	 */
	void callMobile();

	/**
	 * 打开商圈
	 */
    void openShop(ShopBean shopBean);


}
