package app.view;

import java.util.List;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.LeaseHouseInfoBean;
import tw.solvetro.android.view.CitySortModel;

/**
 * Screen contract for the lease list, driven by LeasePresenterImpl. In the filter arguments, an
 * empty string means no filter.
 */
public interface LeaseView {
    void initFilter();

    void selectCity(String city);

    /**
     * Prices are whole-number bounds, and pageIndex starts at 1. The presenter always passes a
     * pageSize of 10.
     */
    void loadHouseList(String houseType,String city, String community, String roomType, int minPrice, int maxPrice, int pageIndex, int pageSize);

    void setCityFilterText(String city);

    void setLeftTabTextColor(int color);

    void setLeftTabBackground(int color);

    void setRightTabTextColor(int color);

    void setRightTabBackground(int color);

    void setCityTextColor(int cityTextColor);

    void setCityArrowIcon(int drop_up);

    void setCommunityTextColor(int color);

    /**
     * The presenter passes a mipmap resource id here, not a color.
     */
    void setCommunityArrowIcon(int color);

    void setRoomTypeText(String keyword);

    void setPriceFilterText(String title);

    void resetFilters();

    void dismissPopups();

    void dismissCommunityPopup();

    void dismissRoomTypePopup();

    void gotoLogin();

    void gotoPublishLease();

    void setLoadMoreEnabled(boolean b);

    void showFilterContent();

    void showHouseList(List<LeaseHouseInfoBean> infoBeanList);

    /**
     * Used for pages after the first. showHouseList replaces the whole list instead.
     */
    void appendHouseList(List<LeaseHouseInfoBean> infoBeanList);

    void showToast(String msg);

    void showHouseDetail(LeaseHouseInfoBean dataBean);

    void setPriceTextColor(int color);

    void setPriceArrowIcon(int color);

    void showPricePopup();

    void showCityList(List<CitySortModel> sourceDateList);

    void showCommunityList(List<CommunityBean> lists);

    void hideCommunityPopup();

    void hideCityPopup();
    void showCityPopup();
    void showRoomTypePopup();
    void showCommunityPopup();
    void showLoginPrompt();
    void setHouseTypeLabel(String tab);
    void showHouseTypePopup();
}
