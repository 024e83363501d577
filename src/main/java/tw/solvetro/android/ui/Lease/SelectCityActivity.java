/*
 * Lets the user pick a city from a sorted, letter-indexed list and returns the chosen name to the
 * calling activity. initViews sets up the title bar and starts CitySelectPresenterImpl, which
 * works with the CitySelectView methods below. getCityList shows a loading dialog and requests the
 * cities for this app's package, and cityCallback parses the reply and passes it to the presenter.
 * setCityList and setIndexText fill the list and the side index. A row tap hands the city name to
 * the presenter, and setResult(String) sends it back and closes the screen.
 */
package tw.solvetro.android.ui.Lease;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListViewCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.CitySortAdapter;

import app.cust.android.R;

import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import lease.view.CitySelectView;
import presenter.CitySelectPresenter;
import presenterimpl.CitySelectPresenterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.CitySortModel;
import tw.solvetro.android.view.PinyinComparator;
import tw.solvetro.android.view.SideBar;

@ContentView(R.layout.layout_select_city)
public class SelectCityActivity extends BaseActivity implements CitySelectView {

    @ViewInject(R.id.lv_city)
    private ListViewCompat cityListView;
    @ViewInject(R.id.fl_city)
    private FrameLayout cityLayout;
    @ViewInject(R.id.sidrbar)
    private SideBar sideBar;
    @ViewInject(R.id.tv_dialog)
    private AppCompatTextView dialogText;

    private TitleBarView titleBar;
    private CitySelectPresenter cityPresenter;
    private List<CitySortModel> cities;
    private CitySortAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.select_city));
        titleBar.setRetryVisible(false);

        cityPresenter = new CitySelectPresenterImpl(this);
        cityPresenter.init();
    }

    @Override
    public void initLvAdapter() {
        // The adapter is created apart from initLvCity, and this must run first, because
        // setAdapter, the row listener and the letter listener all read cityAdapter.
        cityAdapter = new CitySortAdapter(this);
    }

    @Override
    public void initLvCity() {
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void initSideBar() {
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(letterChangedListener);
    }

    ResultCallback<String> cityCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The reply is parsed into CityBean objects, and the presenter receives them before
            // any CitySortModel list reaches setCityList.
            cityPresenter.onCityListLoaded(new Gson().fromJson(result, new TypeToken<List<CityBean>>() {
            }.getType()));
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            showMsg(errorMsg);
            // null marks a failed load to the presenter, after the error text has been shown as a
            // toast.
            cityPresenter.onCityListLoaded(null);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // The loading dialog opened in getCityList is closed here rather than in doSuccess and
            // doFailure, so a single place closes it for both outcomes.
            ProgressDialogUtils.getInstance(null).destory();
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItem returns Object, so the row is cast back to CitySortModel, and only its name
            // is passed on.
            String cityName = ((CitySortModel) cityAdapter.getItem(position)).getName();
            cityPresenter.onResultSelected(cityName);
        }
    };

    SideBar.OnTouchingLetterChangedListener letterChangedListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String letter) {
            // letter must be non-empty, because charAt(0) throws on an empty string. A result of -1
            // means the adapter has no entry for that letter, and the list is left where it is.
            int position = cityAdapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                // This list has no header row (SelectActivity's has), so the position is used as is.
                cityListView.setSelection(position);
            }
        }
    };

    @Override
    public void getCityList() {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // The app's own package name from x.app() is the argument of the city list request, and
        // the handle is kept in the inherited cancelable field.
        cancelable = x.http().get(ServiceRequest.getInstance().getCityListNew(x.app().getPackageName()), cityCallback);
    }

    @Override
    public void setIndexText(ArrayList<String> list) {
        sideBar.setIndexText(list);
    }

    @Override
    public void setCityList(List<CitySortModel> cityList) {
        this.cities = cityList;
        // Collections.sort reorders the passed list in place, so the cities field and the caller's
        // list are the same object, already sorted by PinyinComparator when the adapter receives
        // it and when letters are looked up through getPositionForSection.
        Collections.sort(cities, new PinyinComparator());
        cityAdapter.setCities(cities);
    }

    @Override
    public void setResult(String city) {
        Intent intent = new Intent();
        intent.putExtra("City", city);
        // This call goes to Activity.setResult(int, Intent), not to this String overload. The name
        // travels under the key "City" with RESULT_OK, and finish returns control to the caller.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
