/*
 * Declares the city picker presenter: setup, receiving the loaded cities and forwarding the chosen
 * result.
 */
package presenter;

import java.util.List;

import tw.solvetro.android.bean.CityBean;

public interface CitySelectPresenter {

    void init();
    void onCityListLoaded(List<CityBean> cityList);
    void onResultSelected(String result);

}
