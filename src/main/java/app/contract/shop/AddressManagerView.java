package app.contract.shop;

import java.util.List;

import tw.solvetro.android.bean.ShopAddressBean;

/**
 * Presenter side of the address list. Select, edit, default, delete and confirm delete each take
 * the single affected address. addAddress opens an empty form.
 */
public interface AddressManagerView {
	/**
	 * 初始化地址列表
	 */
	void initViews();

	/**
	 * 显示地址列表
	 */
	void showAddresses(List<ShopAddressBean> addressesList);

	/**
	 * 删除地址
	 * @param shopAddressBean 地址
	 */
	void deleteAddress(ShopAddressBean shopAddressBean);


	/**
	 * 加载地址列表
	 */
	void loadAddresses();

	/**
	 * 确认删除地址
	 * @param shopAddressBean 地址
	 */
	void confirmDeleteAddress(ShopAddressBean shopAddressBean);


	/**
	 * 设置默认地址
	 * @param shopAddressBean 地址
	 */
	void setDefaultAddress(ShopAddressBean shopAddressBean);

	/**
	 * 选择地址
	 * @param shopAddressBean 地址
	 */
	void selectAddress(ShopAddressBean shopAddressBean);

	/**
	 * 新增地址
	 */
	void addAddress();

	/**
	 * 编辑地址
	 */
	void editAddress(ShopAddressBean shopAddressBean);
}
