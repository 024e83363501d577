/*
 * Declares a goods list screen with a refreshable, pageable list, a footer that can be added or
 * removed, a cart count and a sort bar. The sort options are compre, distance, new shop,
 * evaluation, sales and amount. Each option has setters for its image and its text colour.
 * Distance, new shop and evaluation also have an Iv...TrueVisible setter. The compre option shows
 * and dismisses a popup window. Navigation calls lead to detail, cart, login and search.
 */
package app.view.shop;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;

/**
 * View side of the store list (ShopStoreActivity, driven by ShopListPresenter). Colour and image
 * arguments are resource ids.
 */
public interface ShopListView {

    void initMaterialRefresh();

    void initPopView();

    void initLvShop();

    void setLoadMoreEnable(boolean enable);

    void addListViewFooter();

    boolean removeListViewFooter();

    /**
     * This form takes corp, community and commodity type plus four sort strings. It and the
     * keyword form below both page with an index and a size.
     */
    void getCategoryCommodity(String corpId, String communityId, String commodityType, String dataSort,
                              String evaluateSort, String saleSort, String priceSort, int pageIndex, int pageSize);

    void getCategoryCommodity(String corpId, String communityId, String commodityType, String keyword,
                              int pageIndex, int pageSize);

    void loadShopCartCount(String userId);

    void showMsg(String msg);

    void addShopList(List<ShopBean> shopList);

    void setShopList(List<ShopBean> shopList);

    void toShopDetail(ShopBean shopBean);

    void toShopCart();

    void toLogin();

    void toShopSearch();

    void setIvStoreLogo(int drawableRes);

    void setStoreBarVisible(int visible);

    void setShopCartCount(int count);

    void showComprePopupWindow();

    void dismissPopupWindow();

    void setTvCompreTextColor(int colorRes);

    void setIvCompreImage(int drawableRes);

    void setIvDistanceImage(int drawableRes);

    void setTvDistanceTextColor(int colorRes);

    void setIvDistanceTrueVisible(int visible);

    void setIvNewShopImage(int drawableRes);

    void setTvNewShopTextColor(int colorRes);

    void setIvNewShopTrueVisible(int visible);

    void setIvEvalImage(int drawableRes);

    void setTvEvalTextColor(int colorRes);

    void setIvEvalTrueVisible(int visible);

    void setTvSalesTextColor(int colorRes);

    void setIvSalesImage(int drawableRes);

    void setTvAmountTextColor(int colorRes);

    void setIvAmountImage(int drawableRes);
}
