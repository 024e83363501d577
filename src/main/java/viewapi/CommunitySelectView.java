package viewapi;

import java.util.List;

import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;

/**
 * Operations of the community picker: location, the city and community lists with their progress,
 * and the chosen community.
 */
public interface CommunitySelectView {

    void setCityName(String city);

    void startLocation();

    void initCityList();

    void stopLocation();
    void showMessage(String msg);
    void loadCities();
    void toMainActivity();

    void showCommunities(List<CommunityBean> list);

    void hideProgress();

    void setTitle(String title);

    void selectCity(String city);

    void onBack();

    void showCities(List<CityBean> list);

    void setCommunity(CommunityBean community);

    void loadCommunities(String city);

}
