/*
 * Declares the calls LeasePresenterImpl makes on the lease screen. They cover list and filter
 * loads, popup show and dismiss, style setters that take colour, drawable or mipmap resource ids,
 * and list display.
 */
package app.view;

import java.util.List;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.LeaseHouseInfoBean;
import tw.solvetro.android.view.CitySortModel;

public interface LeaseView {
    void loadCities();

    void loadCommunities(String city);

    /**
     * Prices are whole-yuan int bounds. Empty strings mean no filter for city, community and room
     * type, and pageIndex starts at 1.
     */
    void loadHouseList(String houseType,String city, String community, String roomType, int minPrice, int maxPrice, int pageIndex, int pageSize);

    void setCityFilterText(String city);

    void setLeftTabTextColor(int color);

    void setLeftTabBackground(int resId);

    void setRightTabTextColor(int color);

    void setRightTabBackground(int resId);

    void setCityTextColor(int color);

    void setCityArrowIcon(int resId);

    void setRoomTypeTextColor(int color);

    void setRoomTypeArrowIcon(int resId);

    void setRoomTypeText(String roomType);

    void setPriceFilterText(String title);

    void initFilterAdapters();

    void dismissPricePopup();

    void dismissCityPopup();

    void dismissRoomTypePopup();

    void gotoLogin();

    void gotoPublishLease();

    void setLoadMoreEnabled(boolean enabled);

    void showRoomTypePopup();

    void showHouseList(List<LeaseHouseInfoBean> infoBeanList);

    /**
     * Used for a load-more page, while showHouseList replaces the whole list.
     */
    void appendHouseList(List<LeaseHouseInfoBean> infoBeanList);

    void showToast(String msg);

    void showHouseDetail(LeaseHouseInfoBean dataBean);

    void setPriceTextColor(int color);

    void setPriceArrowIcon(int resId);

    void showPricePopup();

    void showCityList(List<CitySortModel> cities);

    void showCommunityList(List<CommunityBean> communities);

    void showCityPopup();

    void initCommunityList();
    void initCityList();
    void setRoomTypes();
    void initRefresh();
    void initHouseList();
    /**
     * Receives "租售" or "转让". The labels it builds must match the exact texts that setPriceRange
     * compares for that type.
     */
    void setPriceRanges(String houseType);
    void initFilterViews();
}
