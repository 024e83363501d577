/*
 * Load methods take the ids a request needs (community, user, corp and type ids), while show and
 * set methods take results such as shop types, a cart count, banner images and the community,
 * nearby and corp shop lists.
 */
package pageview;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopTypeBean;

/**
 * Operations of the shop list screen: tabs, cart count, section visibility, banners and the shops of each section.
 */
public interface ShopListView {


    void gotoCart();

    void initBanner();

    void showMessage(String msg);

    /**
     * Each section has its own setter taking an int visibility value.
     */
    void setCommunityShopVisibility(int visibility);

    void loadShopTypes(String communityId);

    void loadCartCount(String userId);

    void setNearbyShopVisibility(int visibility);

    void showCartCount(int count);

    void initRefresh();

    void gotoSearch();

    void gotoStore(int type);

    void initShopLists();

    void openWebPage(String url);

    void showShopTypes(List<ShopTypeBean> types);

    void gotoLogin();

    void showShopDetail(ShopBean shop);

    void showCommunityShops(List<ShopBean> shopList);

    void setCorpShopVisibility(int visibility);

    void showNearbyShops(List<ShopBean> nearbyShops);

    void showCorpShops(List<ShopBean> shopList);

    void loadBanners(int corpId, String communityId);

    void setBanners(String[] images);

    void loadGoods(int corpId, String communityId, String typeId);

}
