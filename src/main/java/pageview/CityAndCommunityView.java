/*
 * Declares the operations of a city and community picker screen. These cover the title and
 * location text, the city and community lists with their index sidebars, switching which list is
 * shown, retry, and baidu location start, stop and setup. They also cover progress and messages,
 * push tags and moving on to the main activity.
 */
package pageview;

import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import tw.solvetro.android.view.Celllist;
import tw.solvetro.android.view.CitySortModel;

public interface CityAndCommunityView{

    void setTitle(String title);

    void setLocation(String location);

    void initLvCity();

    void initLvAdapter();

    void initLvCommunity();

    void initCitySideBar();

    void showReTryCity();

    void getCityList();
    void getCommunityList(String city);

    /**
     * Takes the distinct index letters shown beside the city list.
     */
    void setIndexText(ArrayList<String> indexList);

    void setCityList(List<CitySortModel> cityListModels);

    //设置小区列表
    void setCommunityList(List<Celllist> communityListModels);

    void showCommunity();

    void showCity();
    void hideCommunity();
    void hideCity();
    void showSwitchCity();

    void setCommunityIndexText(ArrayList<String> indexList);

    void setJPushTags(Set<String> tags);

    void toMainActivity();

    void initCommunitySideBar();
    void startBDLocation();
    void stopBDLocation();

    void initBDLocation(LocationClientOption option);

    void showProgress(String msg);
    void hideProgress();

    void showMessage(String msg);

}
