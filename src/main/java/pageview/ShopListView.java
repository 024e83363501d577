package pageview;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopTypeBean;

/**
 * Operations of the shop list screen: tabs, sort mode, paging, banners and the list of shops.
 */
public interface ShopListView {


    void onBack();

    void initView2();

    void setAddress(String mainactivityShopTypetext);

    void setPage(int columns);

    void setCategory(String addres);

    void setSearchKeyword(String city);

    void setColumns(int containTab);

    void setTabIndex(int position);

    void refreshShops();

    void clearShops();

    void setSortMode(int mode);

    void loadMore();

    void setShopName(String shopTitle);

    void showShopTypes(List<ShopTypeBean> obj);

    void hideProgress();

    void showShopDetail(ShopBean obj);

    void appendShops(List<ShopBean> shopList);

    void setSelectedShop(int position);

    void showNearbyShops(List<ShopBean> nearbyShops);

    void showShops(List<ShopBean> shopList);

    void showTabTitle(int index, String title);

    void setBanners(String[] images);

    void setTabTitles(int i, String mainactivityShoptypetext, String mainactivityShoptypetext1);

}
