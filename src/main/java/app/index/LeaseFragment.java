/*
 * Shows the rent and sale house list screen as a passive view. Each user action (tab taps, the
 * three filter bars, pull-to-refresh, list taps, filter choices) is forwarded to a
 * LeasePresenterImpl. The presenter calls back into the LeaseView and TitleBarView methods here to
 * change colors, texts, popups and list contents. Network calls go through xUtils with
 * ResultCallback objects whose doSuccess parses the JSON body with Gson and hands the typed list
 * back to the presenter, so data makes a round trip view → presenter → view. Setup methods must
 * run before the methods that use their fields: initFilterViews and initFilterAdapters before
 * initCityList, initCommunityList and the popups, and initHouseList before any list update.
 */
package app.index;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.CitySortAdapter2;
import adapter.CommunityAdapter;
import adapter.LeaseHouseAdapter;
import adapter.NameAdapter;
import adapter.NameListAdapter;

import fl.cust.android.R;

import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.presenter.LeasePresenterImpl;
import viewapi.LeaseHouseListView;
import app.view.LeaseView;
import app.mvp.presenter.TitleBarPresenter;
import app.titlebar.view.TitleBarView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.LeaseHouseInfoBean;
import tw.solvetro.android.ui.Lease.LeaseHouseDetailActivity;
import tw.solvetro.android.ui.Lease.LeaseHouseSendActivity;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;
import tw.solvetro.android.view.CitySortModel;

/**
 * xUtils inflates this layout and binds the ViewInject fields in initView. Fields without
 * ViewInject are filled later, from the popup layouts, in initFilterViews.
 */
@ContentView(value = R.layout.fragment_lease)
public class LeaseFragment extends BaseFragment implements
        LeaseView,TitleBarView{

    /**
     * Passed with the login intent in gotoLogin so the result of that launch can be matched to
     * this request.
     */
    private static final int LOGIN_REQUEST_CODE = 0x2;

    /**
     * 切换控件
     */
    @ViewInject(R.id.rl_size)
    private RelativeLayout mSizeLayout;
    /**
     * Created lazily by the first showRoomTypePopup and reused afterwards, so it stays null until
     * then.
     */
    private PopupWindow mSizePopup;

    private RecyclerView mSizeRecyclerView;
    private NameListAdapter mSizeAdapter;

    @ViewInject(R.id.tv_size)
    private AppCompatTextView mSizeTextView;

    @ViewInject(R.id.iv_size)
    private AppCompatImageView mSizeImageView;

    @ViewInject(R.id.rl_amount)
    private RelativeLayout mAmountLayout;

    private PopupWindow mAmountPopup;
    private RecyclerView mAmountRecyclerView;
    private NameAdapter mAmountAdapter;
    @ViewInject(R.id.tv_amount)
    private AppCompatTextView mAmountTextView;
    @ViewInject(R.id.iv_amount)
    private AppCompatImageView mAmountImageView;
    //面积列表容器
    private View mSizeParentView;
    //价格列表容器
    private View mAmountParentView;
    /**
     * 城市 小区列表
     */
    private CommunityAdapter mCommunityAdapter;
    private CitySortAdapter2 mCityAdapter;
    /**
     * Holds the last list given to showCityList; the city adapter receives this same list
     * reference.
     */
    private List<CitySortModel> mCities;
    @ViewInject(R.id.iv_back)
    private AppCompatImageView mBackIcon;
    @ViewInject(R.id.tv_title)
    private AppCompatTextView mTitleText;
    @ViewInject(R.id.tv_retry)
    private AppCompatTextView mRetryText;
    /**
     * 滑动刷新控件
     */
    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout mRefreshLayout;

    private TitleBarPresenter mTitleBarPresenter;
    /**
     * Assigned in initData. Every listener and callback below dereferences it, so none of them may
     * fire before initData has run.
     */
    private LeaseHouseListView mLeasePresenter;
    /**
     * 列表
     */
    @ViewInject(R.id.lv_lease)
    private ListViewCompat mListView;
    private LeaseHouseAdapter mAdapter;
    /**
     * 租 售
     */
    @ViewInject(R.id.tv_lease_rent)
    private AppCompatTextView mRentTextView;
    @ViewInject(R.id.tv_lease_buy)
    private AppCompatTextView mBuyTextView;
    /**
     * 选择城市
     */
    @ViewInject(R.id.rl_city)
    private RelativeLayout mCityLayout;
    /**
     * Content view of the city popup, holding both the city list and the community list.
     */
    private View mCityTabView;
    /**
     * 切换
     */
    @ViewInject(R.id.tv_city)
    private AppCompatTextView mCityTextView;
    @ViewInject(R.id.iv_city)
    private AppCompatImageView mCityImageView;

    private ListViewCompat mCityListView;

    private ListViewCompat mCommunityListView;

    private PopupWindow mCityPopup;
    //city 选择
    CitySortAdapter2.OnCitySelectedListener mCityOnItemClickListener = new CitySortAdapter2.OnCitySelectedListener() {
        @Override
        public void onCitySelected(CitySortModel bean) {
            if(bean != null){
                mLeasePresenter.setCity(bean.getName());
            }
        }
    };
    /**
     * community 选择
     */
    CommunityAdapter.OnCommunitySelectedListener mCListener = new CommunityAdapter.OnCommunitySelectedListener(){
        @Override
        public void onCommunitySelected(CommunityBean bean) {
            mLeasePresenter.setCommunity(bean);
        }
    };
    /**
     * 城市回调
     */
    ResultCallback<String> mCityCallback = new ResultCallback<String>(){
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            Type type = new TypeToken<List<CityBean>>() {}.getType();
            List<CityBean> list = new Gson().fromJson(result,type);
            mLeasePresenter.showCities(list);
        }
    };
    /**
     * 小区回调
     */
    ResultCallback<String> mCommCallback = new ResultCallback<String>(){
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            Type type = new TypeToken<List<CommunityBean>>() {}.getType();
            List<CommunityBean> list = new Gson().fromJson(result,type);
            mLeasePresenter.showCommunities(list);
        }
    };
    /**
     * 租售列表回调
     */
    ResultCallback<String> mHouseCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            Type type = new TypeToken<List<LeaseHouseInfoBean>>() {}.getType();
            List<LeaseHouseInfoBean> list = new Gson().fromJson(result,type);
            mLeasePresenter.showHouses(list);
        }

        @Override
        protected void doFailure(String errMsg) {
            // On failure the error text is toasted and showHouses still runs with null, so the
            // presenter sees a failed load rather than no call at all.
            super.doFailure(errMsg);
            showToast(errMsg);
            mLeasePresenter.showHouses(null);
        }

        // Closes the loading dialog opened in loadHouseList and stops both the pull-down and the
        // pull-up spinners, whichever one started the request.
        @Override
        protected void doFinish() {
            super.doFinish();
            ProgressDialogUtils.getInstance(null).destory();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
        }
    };
    /**
     * 滑动刷新
     */
    MaterialRefreshListener refreshListener = new MaterialRefreshListener(){

        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            mLeasePresenter.reload();
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
            mLeasePresenter.loadMore();
        }
    };
    /**
     * 面积选择
     */
    NameListAdapter.OnNameSelectListener mSizeListener = new NameListAdapter.OnNameSelectListener() {

        @Override
        public void onNameSelected(String roomType) {
            mLeasePresenter.setRoomType(roomType);
        }
    };
    /**
     * 价格选择
     */
    NameAdapter.OnNameSelectedListener mAmountListener = new NameAdapter.OnNameSelectedListener() {
        @Override
        public void onNameSelected(String name) {
            mLeasePresenter.setPriceRange(name);
        }
    };
    /**
     * 列表点击事件
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            mLeasePresenter.showHouseDetail(mAdapter.getItem(position));
        }
    };

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // xUtils inflates the ContentView layout, fills every ViewInject field and registers the
        // Event method. The fields are usable only after this returns.
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Title styling goes through the TitleBarView methods below. The retry text is repurposed
        // as a white publish button, and its click reaches click() as tv_retry.
        mTitleBarPresenter = new TitleBarPresenter(this);
        mTitleBarPresenter.setStyle(TitleBarPresenter.STYLE_WHITE);
        mTitleBarPresenter.setTitle(true, getString(R.string.index_lease));
        mTitleBarPresenter.setRetryColor(true, "发布", R.color.white);

        mLeasePresenter = new LeasePresenterImpl(this);

        // Runs only after the field above is assigned, because anything the presenter calls back
        // into may use mLeasePresenter.
        mLeasePresenter.initList();
    }

    /**
     * One handler, wired by xUtils, for the six listed ids; each case only forwards to the
     * presenter. Tab index 0 is rent and 1 is sale; any other id does nothing.
     */
    @Event(value = {R.id.tv_lease_rent,R.id.tv_lease_buy,R.id.rl_city,R.id.rl_size,R.id.rl_amount,R.id.tv_retry})
    private void click(View view){
        switch (view.getId()){
            case R.id.tv_lease_rent:
                mLeasePresenter.setTabIndex(0);
                break;
            case R.id.tv_lease_buy:
                mLeasePresenter.setTabIndex(1);
                break;
            case R.id.rl_city:
                mLeasePresenter.openCityFilter();
                break;
            case R.id.rl_size:
                mLeasePresenter.openRoomTypeFilter();
                break;
            case R.id.rl_amount:
                mLeasePresenter.openPriceFilter();
                break;
            case R.id.tv_retry:
                mLeasePresenter.publishLease();
                break;
        }
    }


    /**
     * Here and in the other color setters the argument is a color resource id, resolved through
     * ContextCompat against the fragment's context.
     */
    @Override
    public void setLeftTabTextColor(int color) {
        mRentTextView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    @Override
    public void setLeftTabBackground(int resId) {
        mRentTextView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),resId));
    }

    @Override
    public void setRightTabTextColor(int color) {
        mBuyTextView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    @Override
    public void setRightTabBackground(int resId) {
        mBuyTextView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),resId));
    }

    @Override
    public void gotoPublishLease() {
        Intent intent = new Intent();
        // SINGLE_TOP stops a second copy of the activity being stacked when it is already on top,
        // for example after a double tap.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getContext(), LeaseHouseSendActivity.class);
        startActivity(intent);
    }

    @Override
    public void initFilterViews() {
        // Popup contents are inflated with a null parent, so their size comes from the width and
        // height given to PopupWindow in the show methods.
        mCityTabView = LayoutInflater.from(getContext()).inflate(R.layout.item_lease_city, null, false);
        mCityListView = mCityTabView.findViewById(R.id.lv_city);

        mCommunityListView = mCityTabView.findViewById(R.id.lv_community);
        /**
         * size
         */
        mSizeParentView = LayoutInflater.from(getContext()).inflate(R.layout.item_lease_size, null, false);

        mSizeRecyclerView = mSizeParentView.findViewById(R.id.rv_size);

        // In the three-column grid, the 15 room types fill five rows and the nine price ranges
        // fill three rows.
        mSizeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        mSizeAdapter = new NameListAdapter(getContext(),mSizeListener);
        mSizeRecyclerView.setHasFixedSize(true);
        mSizeRecyclerView.setAdapter(mSizeAdapter);
        mSizeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        /**
         * 价格
         */
        mAmountParentView = LayoutInflater.from(getContext()).inflate(R.layout.item_lease_amount, null, false);

        mAmountRecyclerView = mAmountParentView.findViewById(R.id.rv_amount);

        mAmountRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        mAmountAdapter = new NameAdapter(getContext(),mAmountListener);
        mAmountRecyclerView.setHasFixedSize(true);
        mAmountRecyclerView.setAdapter(mAmountAdapter);
        mAmountRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void loadCities() {
        // Each request handle is stored in the inherited cancelable field, so every new request
        // replaces the previous handle.
        cancelable = x.http().get(ServiceRequest.getInstance().getCityListNew(x.app().getPackageName()), mCityCallback);
    }

    @Override
    public void initFilterAdapters() {
        mCityAdapter = new CitySortAdapter2(getContext(),mCityOnItemClickListener);
        mCommunityAdapter = new CommunityAdapter(getContext(),mCListener);
    }

    @Override
    public void initCityList() {
        // Needs the list view from initFilterViews and the adapter from initFilterAdapters, so
        // both must run first.
        mCityListView.setAdapter(mCityAdapter);
    }

    @Override
    public void initCommunityList() {
        mCommunityListView.setAdapter(mCommunityAdapter);
    }

    @Override
    public void showCityList(List<CitySortModel> cities) {
        // Keeps the reference and passes the same list to the adapter, so later changes to it are
        // shared.
        mCities = cities;
        mCityAdapter.setCities(mCities);
    }

    @Override
    public void loadCommunities(String cityName) {
        // The community request uses the chosen city name plus the app package name; its result
        // flows through mCommCallback back to showCommunities.
        cancelable = x.http().get(ServiceRequest.getInstance().getCommListNew(cityName,x.app().getPackageName()),mCommCallback);
    }

    @Override
    public void showCommunityList(List<CommunityBean> communities) {
        mCommunityAdapter.setCommunities(communities);
    }

    @Override
    public void initRefresh() {
        // Both pull-down and pull-up gestures are delivered to refreshListener.
        mRefreshLayout.setSunStyle(true);
        mRefreshLayout.setMaterialRefreshListener(refreshListener);
    }

    @Override
    public void setCityTextColor(int color) {
        mCityTextView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    @Override
    public void setCityArrowIcon(int resId) {
        mCityImageView.setImageResource(resId);
    }
    @Override
    public void showCityPopup() {
        if(mCityPopup == null){
            // The true flag makes the popup focusable so it takes touches and the back key. With a
            // non-null transparent background, a touch outside also dismisses it. However it is
            // dismissed, closeCityFilter is called.
            mCityPopup = new PopupWindow(mCityTabView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
            mCityPopup.setContentView(mCityTabView);
            mCityPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mCityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mLeasePresenter.closeCityFilter();
                }
            });
        }
        // Drops down directly under mCityLayout with no offset. Later taps reuse the same popup
        // and listener.
        mCityPopup.showAsDropDown(mCityLayout,0,0);
    }

    @Override
    public void showPricePopup() {
        if(mAmountPopup == null){
            mAmountPopup = new PopupWindow(mAmountParentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
            mAmountPopup.setContentView(mAmountParentView);
            mAmountPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mAmountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mLeasePresenter.closePriceFilter();
                }
            });
        }
        // Anchored at mCityLayout like the other two popups, so all three filters open in the same
        // place under that bar.
        mAmountPopup.showAsDropDown(mCityLayout,0,0);
    }

    @Override
    public void dismissPricePopup() {
        // Null until showPricePopup has run once.
        if(mAmountPopup != null){
            mAmountPopup.dismiss();
        }
    }
    @Override
    public void setCityFilterText(String name) {
        mCityTextView.setText(name);
    }

    @Override
    public void dismissCityPopup() {
        if(mCityPopup != null){
            mCityPopup.dismiss();
        }
    }

    @Override
    public void dismissRoomTypePopup() {
        // Null until showRoomTypePopup has run once.
        if(mSizePopup != null){
            mSizePopup.dismiss();
        }
    }

    @Override
    public void setRoomTypeTextColor(int color) {
        mSizeTextView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    @Override
    public void setRoomTypeArrowIcon(int resId) {
        mSizeImageView.setImageResource(resId);
    }

    @Override
    public void setPriceTextColor(int color) {
        mAmountTextView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    @Override
    public void setPriceArrowIcon(int resId) {
        mAmountImageView.setImageResource(resId);
    }

    @Override
    public void showRoomTypePopup() {
        if(mSizePopup == null){
            mSizePopup = new PopupWindow(mSizeParentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
            mSizePopup.setContentView(mSizeParentView);
            mSizePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mSizePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mLeasePresenter.closeRoomTypeFilter();
                }
            });
        }
        // Also anchored at mCityLayout. Dismissing it calls closeRoomTypeFilter.
        mSizePopup.showAsDropDown(mCityLayout,0,0);
    }

    @Override
    public void setRoomTypes() {

        // 15 labels with "全部" first. The chosen label string itself is what mSizeListener passes
        // to setRoomType.
        List<String> sizes = new ArrayList<>();
        sizes.add("全部");
        sizes.add("一室");
        sizes.add("一室一厅");
        sizes.add("二室");
        sizes.add("二室一厅");
        sizes.add("二室二厅");
        sizes.add("三室");
        sizes.add("三室一厅");
        sizes.add("三室二厅");
        sizes.add("四室");
        sizes.add("四室一厅");
        sizes.add("四室二厅");
        sizes.add("五室");
        sizes.add("五室一厅");
        sizes.add("五室二厅");
        mSizeAdapter.setNames(sizes);

    }

    @Override
    public void setPriceRanges(String houseType) {
        List<String> amounts = new ArrayList<>();

        // houseType must not be null, since equals is called on it. Only the exact value "租售" selects
        // the monthly 元 ranges; any other houseType gets the 万元 sale ranges. Both lists have nine
        // entries with "全部" first, which fill three rows of the three-column grid.
        if(houseType.equals("租售")){
            amounts.add("全部");
            amounts.add("500元以下");
            amounts.add("500-1000元");
            amounts.add("1000-1500元");
            amounts.add("1500-2000元");
            amounts.add("2000-3000元");
            amounts.add("3000-4500元");
            amounts.add("4500-5500元");
            amounts.add("5500元以上");
        }else{
            amounts.add("全部");
            amounts.add("50万元以下");
            amounts.add("50-80万元");
            amounts.add("80-130万元");
            amounts.add("130-200万元");
            amounts.add("200-300万元");
            amounts.add("300-400万元");
            amounts.add("400-500万元");
            amounts.add("500万元以上");
        }
        // Replaces the grid's labels each time the house type changes, so the price choices follow
        // the active tab's list.
        mAmountAdapter.setNames(amounts);
    }
    @Override
    public void setRoomTypeText(String roomType) {
        mSizeTextView.setText(roomType);
    }

    @Override
    public void setPriceFilterText(String title) {
        mAmountTextView.setText(title);
    }

    @Override
    public void loadHouseList(String houseType, String city, String community, String roomType, int minPrice, int maxPrice, int pageIndex, int pageSize) {

        // Shown before the request and closed in mHouseCallback's doFinish.
        ProgressDialogUtils.getInstance(getContext()).show(getString(R.string.loading));

        // the base package sends an empty package name
        cancelable = x.http().get(ServiceRequest.getInstance()
                        .getRentalList(x.app().getPackageName().equals("tw.solvetro.android") ? "" : x.app().getPackageName(),
                                houseType, city, community, roomType, minPrice, maxPrice, pageIndex, pageSize),
                mHouseCallback);
    }

    @Override
    public void initHouseList() {
        // Creates a new adapter on each call, so calling it again drops any houses already shown.
        mAdapter = new LeaseHouseAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public void appendHouseList(List<LeaseHouseInfoBean> beans) {
        // Adds to the current items, while showHouseList replaces them.
        mAdapter.addBeans(beans);
    }

    @Override
    public void showHouseList(List<LeaseHouseInfoBean> beans) {
        mAdapter.setBeans(beans);
    }

    @Override
    public void setLoadMoreEnabled(boolean couldLoadMore) {
        // Turns the pull-up gesture on or off; while off, loadMore is not requested.
        mRefreshLayout.setLoadMore(couldLoadMore);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.ToastShow(getActivity(), msg);
    }

    @Override
    public void showHouseDetail(LeaseHouseInfoBean bean) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getContext(), LeaseHouseDetailActivity.class);
        // The bean is stored under the key "LeaseHouseInfoBean", and the detail screen must read
        // it back with that key. putExtra with an object needs it to be Serializable or
        // Parcelable.
        intent.putExtra("LeaseHouseInfoBean", bean);
        startActivity(intent);
    }

    @Override
    public void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Unlike the other launches, this one uses startActivityForResult with LOGIN_REQUEST_CODE.
        startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    @Override
    public void setIvBackImage(int resId) {
        // Sets the back icon's background, not its image source.
        mBackIcon.setBackgroundResource(resId);
    }

    @Override
    public void setTitleTextColor(int color) {
        mTitleText.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    @Override
    public void showIvBack(int status) {
        // The status and visibility arguments in these title bar methods are View visibility
        // constants supplied by TitleBarPresenter.
        mBackIcon.setVisibility(status);
    }

    @Override
    public void showTitle(int visibility, String title) {
        mTitleText.setVisibility(visibility);
        mTitleText.setText(title);
    }

    @Override
    public void showReTry(int visibility) {
        mRetryText.setVisibility(visibility);
    }

    @Override
    public void setReTryText(String text) {
        mRetryText.setText(text);
    }

    @Override
    public void setReTryTextColor(int color) {
        mRetryText.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
