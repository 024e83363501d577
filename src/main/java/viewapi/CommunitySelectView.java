package viewapi;

import java.util.List;

import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;

/**
 * Operations of the community picker: city list, keyword search with its loading and empty states,
 * and the chosen result.
 */
public interface CommunitySelectView {

    void setCityName(String city);

    void initView();

    void initCityList();

    void showSearchLoading();
    void showSearchResult(String keyword);
    void showEmpty();
    void hideEmpty();

    void showCommunities(List<CommunityBean> list);

    void hideSearchLoading();

    void setHint(String hint);

    void setResult(String obj);

    void onBack();

    void showCities(List<CityBean> list);

    void setCommunity(CommunityBean obj);

    void showMessage(String obj);

}
