/*
 * Feeds the lease listing screen. Filter choices from the popups arrive in setCity, setCommunity,
 * setRoomType, setPriceRange or setTabIndex; each updates a field and, apart from setCity with a
 * real city, ends in reload. The view hands results back through showHouses, showCities and
 * showCommunities. initList must run first, because its reload triggers the single loadCities
 * request. Choosing a city takes two steps: setCity with a real city only asks for that city's
 * communities, and the list reloads once setCommunity is called.
 */
package app.presenter;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.view.LeaseView;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.LeaseHouseInfoBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.view.CharacterParser;
import tw.solvetro.android.view.CitySortModel;
import tw.solvetro.android.view.PinyinComparator;
import viewapi.LeaseHouseListView;

/**
 * Lease list presenter. It holds the filter state and the page cursor. Every filter change goes
 * through reload, which sends a new load.
 */
public class LeasePresenterImpl implements LeaseHouseListView {

    private LeaseView view;
    private CommunityModel communityModel;
    /**
     * Cleared by the first reload, so the city list is requested only once per presenter.
     */
    private boolean firstLoad;
    private CharacterParser characterParser;
    /**
     * "租售" when tab 0 is selected, "转让" otherwise. setPriceRange chooses its price table from this
     * value.
     */
    private String houseType = "";
    /**
     * Sent with every list request and compared with the result size in showHouses to decide
     * whether more pages exist.
     */
    private int pageSize = 10;
    /**
     * 1-based page number sent to loadHouseList; reload resets it and loadMore raises it.
     */
    private int pageIndex = 1;
    /**
     * Empty means no city filter. setCity sets it, and both its "全部" branch and showCities clear
     * it.
     */
    private String cityFilter = "";
    /**
     * Holds a community id, or is empty for all communities; showCommunities clears it whenever a
     * new list is shown.
     */
    private String communityFilter = "";
    /**
     * Empty means any room type.
     */
    private String roomTypeFilter = "";
    /**
     * Lower price bound, 0 when open. setPriceRange and setTabIndex always write it together with
     * maxPrice.
     */
    private int minPrice = 0;
    /**
     * 999999 is the open upper bound for "租售". For the other type, setPriceRange uses 999999999.
     */
    private int maxPrice = 999999;
    /**
     * loadMore sets this and showHouses or reload clears it. While it is set, the results are
     * appended.
     */
    private boolean loadingMore;

    public LeasePresenterImpl(LeaseView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        characterParser = CharacterParser.getInstance();
        firstLoad = true;
        // This matches tab 0 and must be set before initList, so that setPriceRanges there builds
        // the rental price options.
        houseType = "租售";
    }

    @Override
    public void initList() {
        // The view parts are set up before reload, because reload sends the first list request and
        // the only city request.
        view.initFilterViews();
        view.initRefresh();
        view.setLoadMoreEnabled(true);
        view.initHouseList();
        view.setRoomTypes();
        view.setPriceRanges(houseType);
        view.initFilterAdapters();
        view.initCityList();
        view.initCommunityList();
        reload();
    }

    @Override
    public void setTabIndex(int position) {
        // The chosen tab gets white text and its "select" background, and the other tab gets black
        // text and "unselect".
        if (position == 0) {
            view.setLeftTabTextColor(R.color.white);
            view.setLeftTabBackground(R.drawable.btn_aika_left_select);
            view.setRightTabTextColor(R.color.black);
            view.setRightTabBackground(R.drawable.btn_aika_right_unselect);
            houseType = "租售";
        } else {
            view.setLeftTabTextColor(R.color.black);
            view.setLeftTabBackground(R.drawable.btn_aika_left_unselect);
            view.setRightTabTextColor(R.color.white);
            view.setRightTabBackground(R.drawable.btn_aika_right_select);
            houseType = "转让";
        }
        // The popup's price options are rebuilt for the new type before the bounds are reset to
        // match.
        view.setPriceRanges(houseType);
        // the price bands differ per tab: start again from that tab's "全部"
        minPrice = 0;
        maxPrice = position == 0 ? 999999 : 999999999;
        view.setPriceFilterText("价格");
        // reload also returns to page 1, so the new type's list replaces the old one.
        reload();
    }

    @Override
    public void publishLease() {
        // Publishing requires login only.
        boolean isLogin = AppPrefs.getInstance().isLogin();
        if (isLogin) {
            view.gotoPublishLease();
        } else {
            view.gotoLogin();
        }
    }

    @Override
    public void reload() {
        // loadCities runs only once, on the first list request.
        if (firstLoad) {
            firstLoad = false;
            view.loadCities();
        }
        // For example, after two loadMore calls pageIndex is 3. The next filter change resets it
        // to 1 and replaces the list, also while a load-more is pending.
        pageIndex = 1;
        loadingMore = false;
        view.loadHouseList(houseType, cityFilter, communityFilter, roomTypeFilter, minPrice, maxPrice, pageIndex, pageSize);
    }

    @Override
    public void loadMore() {
        // The index must rise before the request, or the same page would be requested again.
        pageIndex++;
        loadingMore = true;
        // All filters are sent unchanged, so the next page continues the list already shown.
        view.loadHouseList(houseType, cityFilter, communityFilter, roomTypeFilter, minPrice, maxPrice, pageIndex, pageSize);
    }

    @Override
    public void showCities(List<CityBean> cityBeanList) {
        List<CitySortModel> sourceDateList = new ArrayList<>();
        // Each city becomes a sort model named after it and filed under the upper-case first
        // letter of its CharacterParser spelling.
        for (int i = 0; i < cityBeanList.size(); i++) {
            String city = cityBeanList.get(i).City;
            CitySortModel sortModel = new CitySortModel();
            sortModel.setName(city);
            String spelling = characterParser.getSpelling(city);
            String sortString = spelling.substring(0, 1).toUpperCase();
            // A spelling that does not start with A-Z leaves the sort letter unset.
            if (sortString.matches("[A-Z]")) {
                // A spelling that starts with "zhongqing" is filed under "C" instead of "Z".
                if (spelling.startsWith("zhongqing")) {
                    sortModel.setSortLetters("C");
                } else
                    sortModel.setSortLetters(sortString.toUpperCase());
            }
            sourceDateList.add(sortModel);
        }
        // Sorting happens before the "全部" entry with "#" is inserted, so that entry always stays
        // at the top.
        Collections.sort(sourceDateList, new PinyinComparator());
        CitySortModel all = new CitySortModel();
        all.setName("全部");
        all.setSortLetters("#");
        sourceDateList.add(0, all);
        // A fresh city list drops the city filter. showCommunities(null) then shows an empty
        // community list, because no city is set, and clears the community filter. No reload is
        // sent here.
        cityFilter = "";
        view.showCityList(sourceDateList);
        showCommunities(null);
    }

    @Override
    public void setCommunity(CommunityBean community) {
        // A null community changes no filter, but the popup still closes and the list reloads.
        if (community != null) {
            // "全部小区" is the placeholder that showCommunities puts first. Choosing it removes the
            // community filter and sets the label back to the city name.
            if (community.getCommName().equals("全部小区")) {
                communityFilter = "";
                view.setCityFilterText(cityFilter);
            } else {
                view.setCityFilterText(community.getCommName());
                communityFilter = community.getId();
            }
        }
        view.dismissCityPopup();
        reload();

    }

    @Override
    public void openCityFilter() {
        // Styles the city filter as open and shows the city popup. closeCityFilter restores the
        // closed style.
        view.setCityTextColor(R.color.main_selected_color);
        view.setCityArrowIcon(R.mipmap.drop_up);
        view.showCityPopup();
    }

    @Override
    public void showHouses(List<LeaseHouseInfoBean> datas) {
        List<LeaseHouseInfoBean> infoBeanList;
        // A null result is handled as an empty page.
        if (datas == null) {
            infoBeanList = new ArrayList<>();
        } else {
            infoBeanList = datas;
        }
        // An empty load-more page and an empty fresh load show different toasts.
        if (infoBeanList.size() == 0) {
            if (loadingMore) {
                view.showToast("没有更多数据了!");
            } else {
                view.showToast("暂无数据!");
            }
        }
        // A page shorter than the page size is taken as the last page, so load-more is turned
        // off.
        if (infoBeanList.size() < pageSize) {
            view.setLoadMoreEnabled(false);
        } else {
            view.setLoadMoreEnabled(true);
        }
        // The flag is cleared here so the next answer replaces the list unless loadMore sets it again.
        if (loadingMore){
            loadingMore = false;
            view.appendHouseList(infoBeanList);
        }else {
            view.showHouseList(infoBeanList);
        }
    }

    @Override
    public void setCity(String city) {
        // "全部" clears both the city and community filters, empties the community list, closes the
        // popup and reloads at once. Any other city keeps the popup open and only requests that
        // city's communities.
        if (city.equals("全部")) {
            view.setCityFilterText("城市");
            cityFilter = "";
            communityFilter = "";
            showCommunities(null);
            view.dismissCityPopup();
            reload();
        } else {
            view.setCityFilterText(city);
            cityFilter = city;
            view.loadCommunities(cityFilter);
        }
    }

    @Override
    public void showCommunities(List<CommunityBean> list) {
        List<CommunityBean> lists;
        if (list == null) {
            lists = new ArrayList<>();
        } else {
            lists = list;
        }
        // The placeholder is added only while a city is chosen, so the list stays empty after "全部"
        // or after a new city list.
        if (!BaseUtils.isEmpty(cityFilter)) {
            CommunityBean all = new CommunityBean();
            all.setCommName("全部小区");
            // It is inserted at index 0 of the given list object itself.
            lists.add(0, all);
        }
        communityFilter = "";
        view.showCommunityList(lists);
    }

    @Override
    public void setRoomType(String roomType) {
        // "全部" clears the filter and puts the label back to "厅室".
        if (roomType.equals("全部")){
            roomTypeFilter = "";
            view.setRoomTypeText("厅室");
        }else {
            view.setRoomTypeText(roomType);
            roomTypeFilter = roomType;
        }
        view.dismissRoomTypePopup();
        reload();
    }

    @Override
    public void setPriceRange(String range) {
        // Price bounds depend on the house type. For example, "500-1000元" gives 500 to 1000, and
        // "50-80万元" gives 500000 to 800000. A range matching no band still updates the label but
        // keeps the old bounds.
        if (houseType.equals("租售")) {
            if (range.equals("全部")) {
                minPrice = 0;
                maxPrice = 999999;
                view.setPriceFilterText("价格");
            } else {
                view.setPriceFilterText(range);
                // Labels are compared by exact text; the checks are separate ifs, but no label can
                // match more than one.
                if (range.equals("500元以下")) {
                    minPrice = 0;
                    maxPrice = 500;
                }
                if (range.equals("500-1000元")) {
                    minPrice = 500;
                    maxPrice = 1000;
                }
                if (range.equals("1000-1500元")) {
                    minPrice = 1000;
                    maxPrice = 1500;
                }
                if (range.equals("1500-2000元")) {
                    minPrice = 1500;
                    maxPrice = 2000;
                }
                if (range.equals("2000-3000元")) {
                    minPrice = 2000;
                    maxPrice = 3000;
                }
                if (range.equals("3000-4500元")) {
                    minPrice = 3000;
                    maxPrice = 4500;
                }
                if (range.equals("4500-5500元")) {
                    minPrice = 4500;
                    maxPrice = 5500;
                }
                if (range.equals("5500元以上")) {
                    minPrice = 5500;
                    maxPrice = 999999;
                }
            }
        }else {
            // Transfer bounds are whole yuan, so each "万" band is multiplied by 10000.
            if (range.equals("全部")) {
                minPrice = 0;
                maxPrice = 999999999;
                view.setPriceFilterText("价格");
            } else {
                view.setPriceFilterText(range);
                if (range.equals("50万元以下")) {
                    minPrice = 0;
                    maxPrice = 500000;
                }
                if (range.equals("50-80万元")) {
                    minPrice = 500000;
                    maxPrice = 800000;
                }
                if (range.equals("80-130万元")) {
                    minPrice = 800000;
                    maxPrice = 1300000;
                }
                if (range.equals("130-200万元")) {
                    minPrice = 1300000;
                    maxPrice = 2000000;
                }
                if (range.equals("200-300万元")) {
                    minPrice = 2000000;
                    maxPrice = 3000000;
                }
                if (range.equals("300-400万元")) {
                    minPrice = 3000000;
                    maxPrice = 4000000;
                }
                if (range.equals("400-500万元")) {
                    minPrice = 4000000;
                    maxPrice = 5000000;
                }
                if (range.equals("500万元以上")) {
                    minPrice = 5000000;
                    maxPrice = 999999999;
                }
            }
        }
        // The popup closes and the list reloads even when no band matched.
        view.dismissPricePopup();
        reload();
    }


    @Override
    public void showHouseDetail(LeaseHouseInfoBean dataBean) {
        // A null item only shows a toast; no detail page opens.
        if (dataBean == null) {
            view.showToast("数据错误");
        } else {
            view.showHouseDetail(dataBean);
        }
    }

    @Override
    public void closeCityFilter() {
        // Only the style is restored here; this method does not dismiss the popup.
        view.setCityTextColor(R.color.black);
        view.setCityArrowIcon(R.mipmap.drop_down);
    }

    @Override
    public void openRoomTypeFilter() {
        // Styles the room type filter as open. closeRoomTypeFilter restores it.
        view.setRoomTypeTextColor(R.color.main_selected_color);
        view.setRoomTypeArrowIcon(R.mipmap.drop_up);
        view.showRoomTypePopup();
    }

    @Override
    public void closeRoomTypeFilter() {
        // Restores the closed style only; the room type popup is dismissed by setRoomType.
        view.setRoomTypeTextColor(R.color.black);
        view.setRoomTypeArrowIcon(R.mipmap.drop_down);
    }

    @Override
    public void openPriceFilter() {
        // Styles the price filter as open and shows the price popup. closePriceFilter restores it.
        view.setPriceTextColor(R.color.main_selected_color);
        view.setPriceArrowIcon(R.mipmap.drop_up);
        view.showPricePopup();
    }

    @Override
    public void closePriceFilter() {
        // Restores the closed style only; the price popup is dismissed by setPriceRange.
        view.setPriceTextColor(R.color.black);
        view.setPriceArrowIcon(R.mipmap.drop_down);
    }
}
