package app.contract.shop;

import java.util.List;

import tw.solvetro.android.bean.ShopCartInfoBean;

/**
 * Shopping cart contract. Quantity change, removal and addition each take the single affected
 * item. showTotalPrice takes the total already formatted as text.
 */
public interface ShopCartView {
	/**
	 * 加载商品
	 */
	void refreshCart();

	/**
	 * 初始
	 */
	void loadCart();

	/**
	 * 显示购物车
	 */
	void showCartItems(List<ShopCartInfoBean> cartItemsList);

	/**
	 * 更新购物车购物项数量
	 * @param shopCartInfoBean 购物项
	 */
	void updateQuantity(ShopCartInfoBean shopCartInfoBean);

	/**
	 * 删除购物项
	 * @param shopCartInfoBean 购物项
	 */
	void removeCartItem(ShopCartInfoBean shopCartInfoBean);


	/**
	 * 添加购物车购物项
	 * @param shopCartInfoBean 购物项
	 */
	void addCartItem(ShopCartInfoBean shopCartInfoBean);

	/**
	 * 结帐
	 */
	void checkout();

	/**
	 * 显示合计费用
	 */
	void showTotalPrice(String totlePrice);
	/**
	 * 初始化布局
	 */
	void initViews();

	/**
	 * 更新当前列表
	 */
	void updateCartItems(List<ShopCartInfoBean> cartItemsList);
}
