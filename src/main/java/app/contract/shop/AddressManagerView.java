package app.contract.shop;

import java.util.List;

import tw.solvetro.android.bean.ShopAddressBean;

/**
 * Presenter side of the address list. Select, edit, default, delete and confirm each take the
 * single affected address. showEmptyView covers a list with no entries.
 */
public interface AddressManagerView {
	/**
	 * 加载地址列表
	 */
	void loadAddresses();

	/**
	 * 显示地址列表
	 */
	void showAddresses(List<ShopAddressBean> addressesList);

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
	 * @param shopAddressBean 地址
	 */
	void editAddress(ShopAddressBean shopAddressBean);


	/**
	 * 设置默认地址
	 * @param shopAddressBean 地址
	 */
	void setDefaultAddress(ShopAddressBean shopAddressBean);

	/**
	 * 删除地址
	 * @param shopAddressBean 地址
	 */
	void deleteAddress(ShopAddressBean shopAddressBean);

	/**
	 * 显示空界面
	 */
	void showEmptyView();

	/**
	 * 确认地址
	 */
	void confirmAddress(ShopAddressBean shopAddressBean);
}
