package viewapi;

import java.util.List;

import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.LeaseHouseInfoBean;

/**
 * Operations of the lease house list screen. The city, community and room type setters each take one
 * filter value. reload and loadMore act on the list itself.
 */
public interface LeaseHouseListView{

    void initList();

    void setTabIndex(int position);

    void setPriceRange(String range);

    void setCity(String city);

    void setCommunity(CommunityBean community);

    void setRoomType(String roomType);

    void reload();

    void openCityFilter();

    void loadMore();

    void closePriceFilter();

    void openRoomTypeFilter();
    void closeRoomTypeFilter();
    void openPriceFilter();

    void showHouses(List<LeaseHouseInfoBean> list);

    void publishLease();

    void closeCityFilter();

    void showHouseDetail(LeaseHouseInfoBean house);

    void showCommunities(List<CommunityBean> list);

    void showCities(List<CityBean> list);

}
