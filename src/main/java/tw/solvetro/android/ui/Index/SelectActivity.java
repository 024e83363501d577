/*
 * Lets the user pick a city and then a community in it, and ends with RESULT_OK once a community
 * is chosen. A CityPresenter drives the screen and calls back into the CityAndCommunityView
 * methods here to set up the lists, the side index bars, the Baidu location client, the HTTP
 * requests and the title and retry text. The state field tracks which list is showing: showCity
 * and showCommunity set it, and the back icon, the retry text and the back key read it to step
 * back from communities to cities or to close. A location fix fills the header row of the city
 * list and, while autoLocate holds, selects that city at once.
 */
package tw.solvetro.android.ui.Index;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListViewCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.BuglyLog;

import adapter.CellListAdapter;
import adapter.CitySortAdapter;

import app.cust.android.R;

import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import app.presenter.CityPresenter;
import pageview.CityAndCommunityView;
import viewapi.CommunitySelectView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.Celllist;
import tw.solvetro.android.view.CitySortModel;
import tw.solvetro.android.view.PinyinComparator;
import tw.solvetro.android.view.PinyinComparatorCell;
import tw.solvetro.android.view.SideBar;

@ContentView(R.layout.layout_select_community)
public class SelectActivity extends BaseActivity implements CityAndCommunityView {

    //控件
    private View headerView;
    private View emptyView;
    private TextView locationText;
    //城市
    @ViewInject(R.id.lv_community)
    private ListViewCompat communityList;
    @ViewInject(R.id.lv_city)
    private ListViewCompat cityList;
    @ViewInject(R.id.fl_city)
    private FrameLayout cityLayout;
    @ViewInject(R.id.fl_citys)
    private FrameLayout communityLayout;
    //城市快速侧边栏
    @ViewInject(R.id.sidrbar)
    private SideBar citySideBar;
    @ViewInject(R.id.tv_dialog)
    private AppCompatTextView cityDialogText;
    //小区快速侧边栏
    @ViewInject(R.id.sidrbars)
    private SideBar communitySideBar;
    @ViewInject(R.id.tv_dialogs)
    private AppCompatTextView communityDialogText;
    @ViewInject(R.id.tv_retry)
    private AppCompatTextView retryText;
    //装载数据的容器
    private CitySortAdapter cityAdapter;
    private CellListAdapter communityAdapter;
    private List<CitySortModel> cityModels;
    private List<Celllist> communityModels;
    //Presenter
    private CommunitySelectView presenter;

    private TitleBarView titleBar;

    public LocationClient mLocationClient = null;
    private BDLocationListener locationListener;
    /**
     * Starts true, so the first location result selects its city by itself. It is set false once
     * the user goes back to the city list or location fails, so a later setLocation only updates
     * the header.
     */
    private boolean autoLocate = true;
    private int state = STATE_CITY;
    /**
     * currentCity follows both the located city and the last city tapped in the list. locatedCity
     * is set only from setLocation, and it gates the header click.
     */
    private String currentCity;
    private String locatedCity;

    private final static int STATE_CITY = 0x01;
    private final static int STATE_COMMUNITY = 0x02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        presenter = new CityPresenter(this);
        presenter.initCityList();
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.select_city));
        titleBar.setRetryColor(true, "刷新", R.color.selectWarn);
        // The same onBack call that later returns from the community list is used here to bring up
        // the first screen.
        presenter.onBack();
    }

    @Event(value = {R.id.iv_back, R.id.tv_retry})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_retry:
                // In the city list, retry asks the presenter to load the cities again. In the
                // community list it acts like back and returns to the cities.
                switch (state) {
                    case STATE_CITY:
                        presenter.loadCities();
                        break;
                    case STATE_COMMUNITY:
                        presenter.setTitle(getString(R.string.select_city));
                        // autoLocate is turned off before going back, so a location result
                        // arriving later cannot jump straight into a city again.
                        autoLocate = false;
                        presenter.onBack();
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            case R.id.iv_back:
                // Back from the community list returns to the city list. Back from the city list
                // closes the picker without setting RESULT_OK.
                if (state == STATE_COMMUNITY) {
                    presenter.setTitle(getString(R.string.select_city));
                    autoLocate = false;
                    presenter.onBack();
                } else {
                    finish();
                }
                break;
        }
    }

    /********************************
     * CityAndCommunityView
     ********************************/
    @Override
    public void showProgress(String msg) {
        ProgressDialogUtils.getInstance(this).show(msg);
    }

    @Override
    public void initCitySideBar() {
        citySideBar.setTextView(cityDialogText);
        citySideBar.setOnTouchingLetterChangedListener(cityLetterListener);
    }

    @Override
    public void initCommunitySideBar() {
        communitySideBar.setTextView(communityDialogText);
        communitySideBar.setOnTouchingLetterChangedListener(communityLetterListener);
    }

    @Override
    public void initLvCity() {
        // Inflated with no parent and added as a list header, so it is row 0 and the adapter rows
        // start at 1. It shows a locating text until setLocation replaces it.
        headerView = getLayoutInflater().inflate(R.layout.item_select_city, null);
        TextView catagory = headerView.findViewById(R.id.tv_catagory);
        locationText = headerView.findViewById(R.id.tv_city_name);
        catagory.setText("自动定位");
        locationText.setText("定位中...");
        locationText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_city_location), null, null, null);
        locationText.setCompoundDrawablePadding(24);
        headerView.setOnClickListener(cityClickListener);
        // The header gets its own listener, cityClickListener. addHeaderView comes before
        // setAdapter, which list views before Android 4.4 require. cityAdapter must already exist,
        // so initLvAdapter has to run before this method and before initLvCommunity.
        cityList.addHeaderView(headerView);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(cityItemClickListener);
    }

    @Override
    public void initLvCommunity() {
        communityList.setAdapter(communityAdapter);
        communityList.setOnItemClickListener(communityItemClickListener);
    }

    @Override
    public void initLvAdapter() {
        cityAdapter = new CitySortAdapter(this);
        communityAdapter = new CellListAdapter(this);
    }

    @Override
    public void initBDLocation(LocationClientOption option) {
        // The client exists only after this call. startBDLocation, stopBDLocation and onDestroy
        // all use it, so this must run first.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.setLocOption(option);
        locationListener = new LocationReceiver();
        mLocationClient.registerLocationListener(locationListener);
    }

    @Override
    public void startBDLocation() {
        mLocationClient.start();
    }

    @Override
    public void stopBDLocation() {
        mLocationClient.stop();
    }

    @Override
    public void setLocation(String name) {
        // The header shows the located city. An empty name shows a failure text and turns off
        // automatic selection. currentCity is still set to that empty name and the header still
        // becomes visible.
        if (BaseUtils.isEmpty(name)) {
            locationText.setText("获取定位失败");
            autoLocate = false;
        } else {
            locationText.setText(name);
        }
        currentCity = name;
        locatedCity = name;
        headerView.setVisibility(View.VISIBLE);
        if (autoLocate) {
            // While autoLocate is still on, the located name goes straight to selectCity, as if
            // the user had tapped it.
            presenter.selectCity(name);
        }
    }

    @Override
    public void getCityList() {
        // The request carries the package name of the app. Its handle is kept so the back key can
        // cancel it, and hideProgress clears the handle when the request finishes.
        cancelable = x.http().get(ServiceRequest.getInstance().getCityListNew(x.app().getPackageName()), cityCallback);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void hideProgress() {
        ProgressDialogUtils.getInstance(this).destory();
        // The request has finished, so the back key has none left to cancel.
        cancelable = null;
    }

    @Override
    public void setCityList(List<CitySortModel> list) {
        cityModels = list;
        // Collections.sort orders the caller's own list in place by PinyinComparator, so the list
        // passed in is reordered too. It must not be null, and an empty list stays empty.
        Collections.sort(cityModels, new PinyinComparator());
        cityAdapter.setCities(cityModels);
    }

    @Override
    public void setIndexText(ArrayList<String> list) {
        citySideBar.setIndexText(list);
    }

    @Override
    public void setCommunityIndexText(ArrayList<String> list) {
        communitySideBar.setIndexText(list);
    }

    @Override
    public void getCommunityList(String city) {
        // Works like getCityList but for the communities of one city, and it is answered through
        // communityCallback.
        cancelable = x.http().get(ServiceRequest.getInstance().getCommListNew(city, x.app().getPackageName()), communityCallback);
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void showReTry(int visibility) {
        retryText.setVisibility(visibility);
    }

    @Override
    public void setReTryText(String txt) {
        retryText.setText(txt);
    }

    @Override
    public void setReTryTextColor(int resId) {
        // resId is a color resource id, looked up through getResources().getColor.
        retryText.setTextColor(getResources().getColor(resId));
    }

    @Override
    public void showReTryCity() {
        retryText.setText(getString(R.string.retry));
    }

    @Override
    public void setCommunityList(List<Celllist> modelList) {
        communityModels = modelList;
        // Sorted in place by PinyinComparatorCell. communityModels and modelList are the same
        // list, so the adapter gets the sorted order.
        Collections.sort(communityModels, new PinyinComparatorCell());
        communityAdapter.setCells(modelList);
    }

    @Override
    public void hideCity() {
        cityLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideCommunity() {
        communityLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCommunity() {
        // state changes together with the visible list. The cells of the adapter are reset to null
        // before the layout shows, ahead of the data for the new city.
        state = STATE_COMMUNITY;
        communityAdapter.setCells(null);
        communityLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCity() {
        // Same pattern for cities: state first, then the data reset, then the layout is shown.
        state = STATE_CITY;
        cityAdapter.setCities(null);
        cityLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSwitchCity() {
        retryText.setText(getString(R.string.switch_city));
    }

    @Override
    public void toMainActivity() {
        // The calling screen sees RESULT_OK only on this path. Every other way out finishes
        // without a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setJPushTags(Set<String> tags) {
        JPushInterface.setTags(getApplicationContext(), tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // Only a failed tag call is logged, in the form code|tags; success (code 0) logs
                // nothing.
                if (code != 0) {
                    BuglyLog.e("JPush", code + "|" + tags.toString());
                }
            }
        });
    }

    /********************
     * 城市点击事件处理
     ********************/
    AdapterView.OnItemClickListener cityItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position counts the header as row 0, so one is subtracted. The first city row
            // arrives as 1 and maps to adapter item 0.
            CitySortModel model = (CitySortModel) cityAdapter.getItem(position - 1);
            if (model != null) {
                currentCity = model.getName();
                presenter.selectCity(currentCity);
            }
        }
    };

    /*******************
     * 小区点击事件处理
     *******************/
    AdapterView.OnItemClickListener communityItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The community list has no header, so position is used as it is.
            CommunityBean bean = communityAdapter.getCell(position).getBean();
            if (bean != null) {
                presenter.setCommunity(bean);
                // The id of the chosen community is saved in AppPrefs before
                // presenter.toMainActivity runs, so it is already stored when the picker returns.
                AppPrefs.getInstance().setCommId(bean.getCommID());
                presenter.toMainActivity();
            }
        }
    };

    /*********************
     * 城市快速索引侧边栏
     ********************/
    SideBar.OnTouchingLetterChangedListener cityLetterListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String letter) {
            //该字母首次出现的位置
            int position = cityAdapter.getPositionForSection(letter.charAt(0));
            // -1 means no city starts with that letter, and the list stays where it is. Otherwise
            // one is added for the header: if the first B city is at adapter index 3, it is list
            // row 4.
            if (position != -1) {
                cityList.setSelection(position + 1);
            }
        }
    };

    SideBar.OnTouchingLetterChangedListener communityLetterListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String letter) {
            //该字母首次出现的位置
            int position = communityAdapter.getPositionForSection(letter.charAt(0));
            // There is no header here, so the adapter index is the list row.
            if (position != -1) {
                communityList.setSelection(position);
            }
        }
    };

    /***************
     * 定位结果监听
     **************/
    class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            // Each fix passes the city name to the presenter, which then stops the location.
            presenter.setCityName(bdLocation.getCity());
            presenter.stopLocation();
        }
    }

    View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the located city the header shows; while locating or after a failure there is
            // none to send.
            TextView tv = v.findViewById(R.id.tv_city_name);
            if (!BaseUtils.isEmpty(locatedCity)) {
                presenter.selectCity(tv.getText().toString());
            }
        }
    };

    /************
     * Callback
     ************/
    //小区列表数据回调
    ResultCallback<String> communityCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            List<CommunityBean> communities = new Gson().fromJson(result,
                new TypeToken<List<CommunityBean>>() {
                }.getType());
            // The reply must be a JSON array of community beans, and the parsed list goes to
            // presenter.showCommunities.
            presenter.showCommunities(communities);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            // A failure only reports the message; the list is not changed here.
            presenter.showMessage(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Hiding progress here also clears the cancel handle, so the back key stops trying to
            // cancel.
            presenter.hideProgress();
        }
    };
    //城市列表数据回调
    ResultCallback<String> cityCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            List<CityBean> list = new Gson().fromJson(result,
                new TypeToken<List<CityBean>>() {
                }.getType());
            // Same flow for cities: the JSON array becomes CityBean objects for
            // presenter.showCities.
            presenter.showCities(list);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            presenter.showMessage(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            presenter.hideProgress();
        }
    };

    /**
     * 返回键：处理请求、返回城市列表或退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order matters: a running request is cancelled first, and the key press ends there. Only
        // when no request is pending does back leave the community list for the city list or close
        // the city list. For example, back during a community load cancels the load, and a second
        // back returns to the cities.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable != null && !cancelable.isCancelled()) {
                cancelable.cancel();
                return true;
            } else {
                if (state == STATE_CITY) {
                    finish();
                    return true;
                } else if (state == STATE_COMMUNITY) {
                    autoLocate = false;
                    presenter.setTitle(getString(R.string.select_city));
                    presenter.onBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // A location still running would keep reporting to this closed picker.
        mLocationClient.stop();
        super.onDestroy();
    }
}
