package app.contract.shop;

import java.util.List;

import tw.solvetro.android.bean.ShopCartInfoBean;

/**
 * Shopping cart contract. Quantity change, removal and confirmed removal each take the single
 * affected item, and checkout takes the chosen items. showMsg takes a message as text.
 */
public interface ShopCartView {
	/**
	 * 加载商品
	 */
	void refreshCart();

	/**
	 * 初始化布局
	 */
	void initViews();

	/**
	 * 显示购物车
	 */
	void showCartItems(List<ShopCartInfoBean> cartItemsList);

	/**
	 * 确认删除购物项
	 * @param shopCartInfoBean 购物项
	 */
	void confirmRemoveCartItem(ShopCartInfoBean shopCartInfoBean);

	/**
	 * 删除购物项
	 * @param shopCartInfoBean 购物项
	 */
	void removeCartItem(ShopCartInfoBean shopCartInfoBean);


	/**
	 * 更新购物车购物项数量
	 * @param shopCartInfoBean 购物项
	 */
	void updateQuantity(ShopCartInfoBean shopCartInfoBean);

	/**
	 * 清空购物车
	 */
	void cleanCart();

	/**
	 * 显示提示消息
	 */
	void showMsg(String msg);
	/**
	 * 确认清空购物车
	 */
	void confirmCleanCart();

	/**
	 * 结帐
	 */
	void checkout(List<ShopCartInfoBean> cartItemsList);
}
