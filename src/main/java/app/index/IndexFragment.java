/*
 * Runs the home screen: it shows the user and community names, an auto-rotating image banner, a
 * notification list and a set of tappable tiles that open other screens. Taps on the tiles, the
 * banner or a list row go to the presenter, and the presenter drives the screen back through the
 * IndexView methods here: it starts HTTP GET requests, swaps in text and lists, and launches
 * activities. Each request's JSON reply is parsed with Gson into a list of beans by one of the
 * callback fields and handed back to the presenter. The presenter, the notification adapter and
 * the inherited cancelable handle are shared by all of these paths, so initData must create the
 * presenter before any event, callback or resume touches it.
 */
package app.index;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import transformer.BannerPageTransformer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;

import adapter.NotifyInfoAdapter;

import app.api.ServiceRequest;
import app.http.IndexCallback;
import app.http.ResultCallback;
import app.presenter.IndexPresenterImpl;
import app.view.IndexView;
import viewapi.HouseDetailView;

import pref.cust.android.R;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.BannerInfoBean;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.NotifyInfoBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.ui.Aika.AikaActivity;
import tw.solvetro.android.ui.Bind.BindCommunityActivity;
import tw.solvetro.android.ui.Index.SelectActivity;
import tw.solvetro.android.ui.Notify.NotifyActivity;
import tw.solvetro.android.ui.OnlineReport.OnlineReportActivity;
import tw.solvetro.android.ui.PayMent.PayMentActivity;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.ui.User.UserActivity;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;
import tw.solvetro.android.view.CBViewHolderCreator;
import tw.solvetro.android.view.ConvenientBanner;
import tw.solvetro.android.view.MyListView;
import tw.solvetro.android.view.NetworkImageHolderView;

/**
 * The xUtils ContentView annotation names the layout that x.view().inject inflates in initView,
 * and ViewInject and Event bind the fields and the click method below against that same layout.
 */
@ContentView(R.layout.fragment_index)
public class IndexFragment extends BaseFragment implements IndexView {

    @ViewInject(R.id.tv_username)
    private AppCompatTextView usernameText;

    @ViewInject(R.id.tv_community)
    private AppCompatTextView communityText;

    @ViewInject(R.id.convenientBanner)
    private ConvenientBanner bannerView;

    @ViewInject(R.id.lv_notify)
    private MyListView notifyListView;

    /**
     * Created only in initNotifyList; the row click listener is registered in that same method, so
     * the adapter already exists whenever a row click arrives.
     */
    private NotifyInfoAdapter notifyAdapter;

    /**
     * Holds an IndexPresenterImpl built with this fragment as its view; every listener, callback
     * and lifecycle hook below reads this field when it runs.
     */
    private HouseDetailView presenter;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the layout, fills the ViewInject fields and wires the Event click method in one
        // call, then returns the root view.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new IndexPresenterImpl(this);
        // The presenter sets up the screen by calling back into the IndexView methods of this
        // fragment.
        presenter.initViews();
    }
    /**
     * 事件
     */
    @Event(value = {R.id.tv_community,R.id.tv_username,R.id.ll_notify,R.id.ll_online_payment,
    R.id.ll_online_report,R.id.ll_life_payment,R.id.ll_service_hotline,R.id.ll_aika,R.id.ll_visitors_traffic,
            R.id.ll_onekey_open_the_door,R.id.ll_house_lease,R.id.ll_go_shop,R.id.tv_more})
    private void click(View v){
        // Every id listed in the Event annotation has a case here, so a bound view never falls
        // through without an action.
        switch (v.getId()){
            case R.id.tv_community:
                this.presenter.selectCommunity();
                break;
            case R.id.tv_username:
                this.presenter.openUserCenter();
                break;
            case R.id.ll_online_payment:

                this.presenter.openOnlinePayment();
                break;
            case R.id.ll_online_report:
                this.presenter.openOnlineReport();
                break;
            case R.id.ll_life_payment:
                this.presenter.openLifePayment();
                break;
            case R.id.ll_service_hotline:
                this.presenter.callServiceHotline();
                break;
            // tv_more falls through to ll_notify, so both the "more" text and the notify tile open
            // the same notices screen.
            case R.id.tv_more:
            case R.id.ll_notify:
                this.presenter.openNotices();
                break;
            case R.id.ll_aika:
                this.presenter.openAika();
                break;
            case R.id.ll_onekey_open_the_door:
                this.presenter.openDoor();
                break;
            case R.id.ll_house_lease:
                this.presenter.openHouseLease();
                break;
            case R.id.ll_go_shop:
                this.presenter.openShop();
                break;
            case R.id.ll_visitors_traffic:
                this.presenter.openVisitors();
                break;
        }
    }
    /**
     * 为了检测banner点击监听
     */
    IndexCallback bannerClickListener = new IndexCallback() {
        @Override
        public void onIndex(int position) {
            // The banner reports only the page position; the presenter maps it to the item it
            // loaded.
            presenter.openBanner(position);
        }
    };

    /**
     * 通知列表项点击监听器
     */
    AdapterView.OnItemClickListener notifyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts the tapped row position into the adapter's bean before handing it to the
            // presenter.
            presenter.showNotifyDetail(notifyAdapter.getNotify(position));
        }
    };

    /**
     * 获取bannerJSON数据
     */
    ResultCallback<String> bannerCallback = new ResultCallback<String>() {

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The TypeToken subclass keeps the generic element type at runtime, so Gson builds
            // BannerInfoBean objects instead of generic maps.
            List<BannerInfoBean> bannerInfos = new Gson().fromJson(result, new TypeToken<List<BannerInfoBean>>(){}.getType());
            presenter.showBanners(bannerInfos);
        }

        @Override
        protected void doFailure(String errMsg) {
            super.doFailure(errMsg);
            // On a failed request the presenter gets null instead of a list and no toast is shown,
            // unlike the notify callbacks below.
            presenter.showBanners(null);
        }
    };

    ResultCallback<String> permissionCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The parsed permission list goes to the presenter; a failed request only shows the
            // error text as a toast.
            List<PermissionBean> permissionInfos = new Gson().fromJson(result, new TypeToken<List<PermissionBean>>(){}.getType());
            presenter.showPermissions(permissionInfos);
        }

        @Override
        protected void doFailure(String errMsg) {
            super.doFailure(errMsg);
            // showToast uses getActivity(), which relies on the fragment still being attached when
            // the reply arrives.
            showToast(errMsg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
        }
    };

    ResultCallback<String> notifyCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // Reply to loadCommunityData; the result goes to presenter.showMoreNotifies rather
            // than showNotifies.
            List<NotifyInfoBean> notifyInfos = new Gson().fromJson(result, new TypeToken<List<NotifyInfoBean>>(){}.getType());
            presenter.showMoreNotifies(notifyInfos);
        }

        @Override
        protected void doFailure(String errMsg) {
            super.doFailure(errMsg);
            // The presenter is told about the failure with null first, then the user sees the
            // error text.
            presenter.showMoreNotifies(null);
            showToast(errMsg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
        }
    };

    ResultCallback<String> notifyPageCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // Reply to loadAnnouncements; the result goes to presenter.showNotifies, so the two
            // notify callbacks cannot be swapped.
            List<NotifyInfoBean> notifyInfos = new Gson().fromJson(result, new TypeToken<List<NotifyInfoBean>>(){}.getType());
            presenter.showNotifies(notifyInfos);
        }

        @Override
        protected void doFailure(String errMsg) {
            super.doFailure(errMsg);
            presenter.showNotifies(null);
            showToast(errMsg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
        }
    };

    /**
     * Parses the bound-house reply for loadBoundHouses; it has no doFailure override, so failures
     * get only the base ResultCallback handling.
     */
    ResultCallback<String> bindCommunityCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            List<BindCommunityBean> bindCommunities = new Gson().fromJson(result, new TypeToken<List<BindCommunityBean>>(){}.getType());
            presenter.showBoundCommunities(bindCommunities);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
        }
    };

    @Override
    public void initNotifyList() {
        // The adapter is created and attached before the click listener is set, so
        // notifyItemClickListener never sees a null notifyAdapter.
        notifyAdapter = new NotifyInfoAdapter(getContext());
        notifyListView.setAdapter(notifyAdapter);
        notifyListView.setOnItemClickListener(notifyItemClickListener);
    }

    @Override
    public void scanDoorDevices() {
        // Static call on the door-key agent; the agent is released in onDestroy.
        MiaodouKeyAgent.scanDevices();
    }

    /**
     * 初始化轮播图的翻页效果与点击监听
     */
    @Override
    public void initBanner() {
        // newInstance can throw the two checked reflection exceptions caught below; if it does,
        // startTurning and setScrollDuration are skipped too, but the click listener after the try
        // is still set.
        try {
            //设置滚动效果
            bannerView.getViewPager().setPageTransformer(true, BannerPageTransformer.class.newInstance());
            // The same 5000 value is passed again in onResume, so rotation restarts with the same
            // interval after a pause.
            bannerView.startTurning(5000);
            //设置滚动时长
            bannerView.setScrollDuration(2000);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Set outside the try so banner clicks reach the presenter even if the page transformer
        // could not be created.
        bannerView.setOnItemClickListener(bannerClickListener);
    }

    @Override
    public void gotoNotices() {

        Intent intent = new Intent();
        // FLAG_ACTIVITY_SINGLE_TOP reuses the target activity if it is already on top of the task
        // instead of stacking a second copy; the other navigation methods set it the same way.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), NotifyActivity.class);
        startActivity(intent);

    }

    @Override
    public void gotoAika() {

        Intent intent = new Intent();
        intent.setClass(getActivity(), AikaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void gotoMyHouse() {

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), BindCommunityActivity.class);
        startActivity(intent);

    }

    @Override
    public void gotoOnlineReport() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), OnlineReportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    @Override
    public void loadCommunityData(String communityId,int pageNumber,int pageSize,int type) {
        // Each load method stores its request handle in the inherited cancelable field, replacing
        // the previous one, so the field only refers to the request started last.
        cancelable = x.http().get(ServiceRequest.getInstance().getCommunityNotificationList(communityId,pageNumber,pageSize,type), notifyCallback);
    }

    @Override
    public void loadBanners(String communityId) {
        cancelable = x.http().get(ServiceRequest.getInstance().getNoticeDeskTopInfo(communityId), bannerCallback);
    }

    @Override
    public void loadBoundHouses(String communityId, String mobile) {
        cancelable = x.http().get(ServiceRequest.getInstance().getBindListForCommunity(communityId, mobile), bindCommunityCallback);
    }

    @Override
    public void loadAnnouncements(String communityId,int count) {
        cancelable = x.http().get(ServiceRequest.getInstance().getAnnouncement(communityId,count), notifyPageCallback);
    }

    @Override
    public void showCommunityName(String communityName) {
        communityText.setText(communityName);
    }

    @Override
    public void showUserName(String username) {
        usernameText.setText(username);
    }

    @Override
    public void showToast(String content) {
        ToastUtils.ToastShow(getActivity(), content);
    }

    /**
     * showNotifyList, showNoticeList and showNotifyCards reach three different adapter methods
     * (setNotifies, addNotifies, prependNotifies), so the presenter chooses how a list reaches the
     * adapter by which of them it calls.
     */
    @Override
    public void showNotifyList(List<NotifyInfoBean> notifies) {
        notifyAdapter.setNotifies(notifies);
    }

    @Override
    public void showNoticeList(List<NotifyInfoBean> notifies) {
        notifyAdapter.addNotifies(notifies);
    }

    @Override
    public void showNotifyCards(List<NotifyInfoBean> notifies) {
        notifyAdapter.prependNotifies(notifies);
    }

    @Override
    public void loadPermissions(String communityId) {
        cancelable = x.http().get(ServiceRequest.getInstance().checkRegisterPayInfo(communityId),permissionCallback);
    }

    @Override
    public void refreshNotifications() {

    }

    @Override
    public void openWebPage(String url) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), MyWebViewActivity.class);
        // The target activity gets the address under the extra key "Url"; openNoticeDetail and
        // openCommunityInfo build the same intent.
        intent.putExtra("Url", url);
        startActivity(intent);
    }

    @Override
    public void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 2 marks a return from login and request code 1 marks a return from
        // community selection; onActivityResult sends both to the presenter.
        startActivityForResult(intent, 2);
    }

    @Override
    public void showBanners(String[] banners) {

        // Each page is drawn by a new NetworkImageHolderView for one entry of banners, and the two
        // mipmaps are the normal and focused indicator dots.
        bannerView.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return createHolderView();
                    }

                    public NetworkImageHolderView createHolderView()
                    {
                        return new NetworkImageHolderView();
                    }
                }, Arrays.asList(banners)).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});


    }

    @Override
    public void openNoticeDetail(String url) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), MyWebViewActivity.class);
        intent.putExtra("Url", url);
        startActivity(intent);
    }

    @Override
    public void openCommunityInfo(String url) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), MyWebViewActivity.class);
        intent.putExtra("Url", url);
        startActivity(intent);
    }

    @Override
    public void gotoUserCenter() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void gotoPayment() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PayMentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    @Override
    public void gotoSelectCommunity() {

        Intent intent = new Intent();
        intent.setClass(getActivity(), SelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Started for a result so the chosen community comes back through onActivityResult with
        // request code 1.
        startActivityForResult(intent,1);
    }
    @Override
    public void callPhone(final String phone) {
        // Builds a confirmation dialog showing the hotline number before any call is placed.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("拨打物管服务热线?");
        builder.setMessage(phone);
        // The button in the positive slot is labelled as cancel and only dismisses the dialog.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The button in the negative slot is labelled as confirm and is the one that dials.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
                // ACTION_CALL needs CALL_PHONE, and without it startActivity would throw a
                // SecurityException; here a missing grant only shows a toast and does not ask for
                // the permission.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    showToast("未授予拨打电话的权限");
                } else {
                    startActivity(intent);
                }
            }
        });
        // With cancelable off, back and outside taps cannot close the dialog, so only its two
        // buttons can.
        builder.setCancelable(false);
        builder.create().show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its code, to the presenter, which tells the login return
        // (2) from the community selection return (1).
        this.presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop turning
        if (bannerView != null) {
            // The null check guards the case where view injection has not filled bannerView.
            bannerView.stopTurning();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // start turning
        if (bannerView != null) {
            // Resumes rotation stopped in onPause; presenter has no null check here, so initData
            // must have created it before the first resume.
            bannerView.startTurning(5000);
        }
        // showCommunity runs on every resume, not just the first one.
        presenter.showCommunity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This releases the agent used by scanDevices in scanDoorDevices; it runs whether or
        // not a scan was ever started.
        MiaodouKeyAgent.unregisterMiaodouAgent();
    }
}
