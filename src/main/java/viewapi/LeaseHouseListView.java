package viewapi;

import java.util.List;

import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.LeaseHouseInfoBean;

/**
 * Operations of the lease house list screen. The city, community and keyword setters each take one
 * filter value. clearList, refresh and loadMore act on the list itself.
 */
public interface LeaseHouseListView{

    void initList();

    void setTabIndex(int position);

    void setTitle(String city);

    void setCity(String obj);

    void setCommunity(CommunityBean obj);

    void setKeyword(String obj);

    void clearList();

    void refresh();

    void loadMore();

    void retry();

    void showNoData();
    void hideNoData();
    void showError();

    void showHouses(List<LeaseHouseInfoBean> list);

    void hideProgress();

    void stopRefresh();

    void showHouseDetail(LeaseHouseInfoBean obj);

    void showCommunities(List<CommunityBean> list);

    void showCities(List<CityBean> list);

}
