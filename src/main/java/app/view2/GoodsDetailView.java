/*
 * Screen operations the goods-detail presenter drives: a web view loaded with a user agent, a
 * details request whose result returns through the presenter, a cart popup with price, stock and
 * spec text, and moves to the cart, login, store home, calling and collecting.
 */
package app.view2;

import java.util.List;

import tw.solvetro.android.bean.PropertyBean;

public interface GoodsDetailView {
    void initWebView(String userAgent);
    void loadUrl(String url);
    void showMsg(String msg);
    void getGoodsDetail(String goodsID);
    /**
     * propertyIds is comma-joined propertyId:specId pairs, or empty when the goods has no
     * properties.
     */
    void addToShopCart(String goodsId, String bussId, String userId, String propertyIds);
    void toShopCart();
    void toLogin();
    void toStoreHome(String bussId);
    void isShop(boolean isShop);
    void callStore(String phone);
    void setPropertyText(String propertys);
    void hiddenPop();
    void initShopPopView();
    void showPop(String url, double price, String stock, List<PropertyBean> propertys);
    void setPopAmount(double price);
    void getStoreUp(String userId, String resourcesId, String bussId);
}
