/*
 * Presenter for picking a city and then a community: it forwards lifecycle and location calls to
 * the CityAndCommunityView and turns city and community lists into letter-indexed lists with a
 * side index. loadCities and selectCity only show progress and ask the view to fetch, and the
 * fetched lists come back through showCities and showCommunities. setCommunity registers push tags
 * and stores the chosen community. onBack undoes selectCity by switching panels, reloading cities
 * and restarting location.
 */
package app.presenter;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClientOption;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.x;

import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.view.Celllist;
import tw.solvetro.android.view.CharacterParser;
import tw.solvetro.android.view.CitySortModel;

import pageview.CityAndCommunityView;
import viewapi.CommunitySelectView;

public class CityPresenter implements CommunitySelectView {

    /**
     * Every UI action and all fetching go through this view, and the presenter holds no list state
     * of its own.
     */
    private CityAndCommunityView view;
    /**
     * Used only by setCommunity, to store the chosen community.
     */
    private CommunityModel communityModel;
    /**
     * Shared singleton that turns a name into the spelling whose first letter picks its index
     * group.
     */
    private CharacterParser characterParser;

    public CityPresenter(CityAndCommunityView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        characterParser = CharacterParser.getInstance();
    }

    @Override
    public void initCityList() {
        // The adapter and both list views are set up before location starts, so a location result
        // has a list to land in.
        view.initLvAdapter();
        view.initLvCity();
        view.initLvCommunity();
        //定位设置
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(false);
        // Location only starts on the view side with these options: high accuracy, GPS on, address
        // lookup requested, and the coordinate type given as a literal.
        view.initBDLocation(option);
    }

    @Override
    public void stopLocation() {
        view.stopBDLocation();
    }

    @Override
    public void setCityName(String cityName) {
        view.setLocation(cityName);
    }

    @Override
    public void showMessage(String message) {
        view.showMessage(message);
    }

    @Override
    public void hideProgress() {
        view.hideProgress();
    }

    @Override
    public void showCities(List<CityBean> beans) {
        // Each city becomes a CitySortModel, and letters collects the distinct index letters for
        // the side bar.
        List<CitySortModel> sortList = new ArrayList<>();
        ArrayList<String> letters = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            String cityName = beans.get(i).City;
            CitySortModel sortModel = new CitySortModel();
            sortModel.setName(cityName);

            String pinyin = characterParser.getSpelling(cityName);
            // The spelling must have at least one character, or substring throws.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // A city whose spelling starts with a non-letter gets no sort letter and adds no index
            // entry, unlike showCommunities, which files it under "#".
            if (sortString.matches("[A-Z]")) {
                // A spelling that starts with "zhongqing" is filed under C instead of Z, both on
                // the item and in the index.
                if (pinyin.startsWith("zhongqing")) {
                    sortString = "C";
                    sortModel.setSortLetters("C");
                } else {
                    sortModel.setSortLetters(sortString.toUpperCase());
                }
                if (!letters.contains(sortString)) {
                    letters.add(sortString);
                }
            }
            sortList.add(sortModel);
        }
        // Only the index letters are sorted; sortList keeps the input order. For example,
        // spellings "shanghai" and "beijing" give the index [B, S].
        Collections.sort(letters);
        view.setIndexText(letters);
        view.setCityList(sortList);
    }

    @Override
    public void startLocation() {
        view.startBDLocation();
    }

    @Override
    public void loadCities() {
        view.showProgress(x.app().getString(R.string.loading));
        view.getCityList();
    }

    @Override
    public void selectCity(String city) {
        // Switches from the city panel to the community panel before fetching, so the progress
        // shows over the community list.
        view.hideCity();
        view.showCommunity();
        view.showProgress(x.app().getString(R.string.loading));
        view.getCommunityList(city);
    }

    @Override
    public void loadCommunities(String city) {
        view.showProgress(x.app().getString(R.string.loading));
        view.getCommunityList(city);
    }

    @Override
    public void setTitle(String title) {
        view.setTitle(title);
        // Only this exact literal title shows the retry control; any other title shows the
        // switch-city control instead. A null title throws here.
        if (title.equals("选择城市")) {
            view.showReTryCity();
        } else {
            view.showSwitchCity();
        }
    }

    @Override
    public void showCommunities(List<CommunityBean> beans) {
        List<Celllist> sortList = new ArrayList<>();
        ArrayList<String> letters = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            String communityName = beans.get(i).getCommName();
            Celllist sortModel = new Celllist();
            sortModel.setName(communityName);
            // The full bean goes with each row, so a picked row can be passed straight to
            // setCommunity.
            sortModel.setBean(beans.get(i));

            String pinyin = characterParser.getSpelling(communityName);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                if (pinyin.startsWith("zhongqing")) {
                    sortString = "C";
                    sortModel.setSortLetters("C");
                } else {
                    sortModel.setSortLetters(sortString.toUpperCase());
                }
                if (!letters.contains(sortString)) {
                    letters.add(sortString);
                }
            } else {
                if (!letters.contains("#")) {
                    letters.add("#");
                }
                sortModel.setSortLetters("#");
            }
            sortList.add(sortModel);
        }
        Collections.sort(letters);
        // The side bar is set up again on each load before its letters are set.
        view.initCommunitySideBar();
        view.setCommunityIndexText(letters);
        view.setCommunityList(sortList);
    }

    @Override
    public void setCommunity(CommunityBean bean) {
        // The HashSet drops duplicate values, such as a city equal to its area. filterValidTags
        // then removes entries that JPush rejects as tags before the view registers them.
        Set<String> tags = new HashSet<>();
        tags.add(String.valueOf(bean.getCorpID()));
        tags.add(bean.getCommID());
        tags.add(bean.getCity());
        tags.add(bean.getProvince());
        tags.add(bean.getArea());
        Set<String> filterTagSet = JPushInterface.filterValidTags(tags);
        view.setJPushTags(filterTagSet);
        // The community is saved after the tags are handed to the view, so a failure in tag setup
        // happens before the stored community changes.
        communityModel.saveOrUpdate(bean);
    }

    @Override
    public void toMainActivity() {
        view.toMainActivity();
    }

    /**
     * Reverses selectCity: back to the city list, reload it, and restart location.
     */
    @Override
    public void onBack() {
        view.hideCommunity();
        view.showCity();
        view.initCitySideBar();
        view.showProgress(x.app().getString(R.string.loading));
        view.getCityList();
        view.startBDLocation();
    }
}
