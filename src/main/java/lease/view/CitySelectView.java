/*
 * Declares the calls of a city picker screen: list and side index setup, loading and showing
 * sorted cities, and returning the chosen city.
 */
package lease.view;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.view.CitySortModel;

public interface CitySelectView {
    void initLvAdapter();

    void initLvCity();

    void getCityList();

    void setCityList(List<CitySortModel> cityList);

    void initSideBar();

    void setResult(String city);
    void setIndexText(ArrayList<String> list);
}
