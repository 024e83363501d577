package viewapi;

import java.util.List;

import tw.solvetro.android.bean.ShopBannerInfoBean;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopTypeBean;

/**
 * Operations of the shop screen: shop list, shop types, banners and the detail page for one
 * ShopBean.
 */
public interface ShopView {

    void clearShops();

    void initShopList();

    void refreshShops();

    void setShopTitle(String title);

    void showShops(List<ShopBean> list);

    void setShopType(int type);

    void hideProgress();

    void showShopDetail(ShopBean shopBean);

    void showShopName(String name);

    void showShopTypes(List<ShopTypeBean> list);

    void selectBanner(int position);

    void showShopBanners(List<ShopBannerInfoBean> banners);

}
