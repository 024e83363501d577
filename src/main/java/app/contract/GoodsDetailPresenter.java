/*
 * Actions the goods-detail screen forwards to its presenter: starting from an intent, receiving
 * goods details, cart and store actions, page URL changes and spec selection in the cart popup.
 */
package app.contract;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.PropertyDetailBean;
import tw.solvetro.android.bean.ShopGoodsDetailBean;

public interface GoodsDetailPresenter {
    void init(Intent intent);
    void showMsg(String msg);
    void setGoodsDetail(List<ShopGoodsDetailBean> list);
    void addToCart(boolean fromPopup);
    void onShopCartClick();
    void toStoreHome();
    void handleUrl(String msgUrl);
    void callStore();
    void selectProperty(PropertyDetailBean p);
    void deselectProperty(PropertyDetailBean p);
    void clearProperties();

    void collectStore();
}
