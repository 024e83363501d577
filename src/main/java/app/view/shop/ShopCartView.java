/*
 * Declares a cart screen keyed by user id. It fetches and shows cart items and changes one item's
 * count. It clears all items or deletes one, each with its own confirm call. toPay takes a goods
 * XML string with a double amount, subject and business id.
 */
package app.view.shop;

import java.util.List;

import tw.solvetro.android.bean.ShopCartInfoBean;

/**
 * View side of the cart (ShopCartActivity, driven by ShopCartPresenter).
 */
public interface ShopCartView {

    void initAdapter();

    void initListView();

    void getShopCartData(String userId);

    void showMsg(String msg);

    void setShopCartData(List<ShopCartInfoBean> cartList);

    void changeShopCartBuyCount(String userId, String cartId, int number);

    void confirmCleanShopCart();

    void cleanShopCart(String userId);

    void confirmDelSingleShopCart(ShopCartInfoBean item);

    void delSingleShopCart(String userId, String cartId);

    void toPay(String goodsXml, double amount, String subject, String bussId);
}
