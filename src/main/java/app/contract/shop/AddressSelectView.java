/*
 * Order confirmation contract implemented by ConfirmOrderPresenter. loadPayParams reads the order
 * from an Intent, an address is picked or defaulted, and submitOrder sends it with a remark.
 */
package app.contract.shop;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.ShopAddressBean;

public interface AddressSelectView {
	/**
	 * 加载支付参数
	 */
	void loadPayParams(Intent intent);
	/**
	 * 打开地址管理界面
	 */
	void openAddressManager();
	/**
	 * 提交订单，去支付
	 */
	void submitOrder(String remark);

	/**
	 * 显示默认地址
	 */
	void showDefaultAddress(List<ShopAddressBean> list);
	/**
	 * 显示地址选择结果
	 */
	void onAddressResult(int requestCode, int resultCode, Intent data);
}
