/*
 * Declares a shop screen's operations: opening the cart, search, stores and shop details; showing
 * shop types, shops, banners and the cart count; selecting a type or banner; and reloading.
 */
package viewapi;

import java.util.List;

import tw.solvetro.android.bean.ShopBannerInfoBean;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopTypeBean;

public interface ShopView {

    void openCart();

    void initViews();

    void openSearch();

    void selectType(String typeId);

    void showShops(List<ShopBean> list);

    void openStore(int type);

    void reload();

    void showShopDetail(ShopBean shopBean);

    /**
     * The cart count arrives here as a String.
     */
    void showCartCount(String count);

    void showShopTypes(List<ShopTypeBean> list);

    void selectBanner(int position);

    void showShopBanners(List<ShopBannerInfoBean> banners);

}
