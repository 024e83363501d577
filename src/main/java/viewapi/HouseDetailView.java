package viewapi;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.BannerInfoBean;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.NotifyInfoBean;
import tw.solvetro.android.bean.PermissionBean;

/**
 * Operations the home screen offers to whatever drives it. Each method is one UI action or one
 * data display step.
 */
public interface HouseDetailView {

    void initView();

    void initData();

    /**
     * Takes the three values delivered to Activity.onActivityResult unchanged.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void initBanner();
    void clearCache();

    void startScan();
    void openCamera();

    void showLoading();
    void showEmpty();

    void showBoundCommunities(List<BindCommunityBean> boundCommunities);

    void hideLoading();

    void logout();

    void loadMore();

    void showTab(int position);

    void showNotifies(List<NotifyInfoBean> notifyInfoBeans);

    void showMoreNotifies(List<NotifyInfoBean> notifyInfoBeans);

    void refreshHome();

    void showNotifyDetail(NotifyInfoBean obj);

    void showBanners(List<BannerInfoBean> bannerInfoBeanList);

    void refreshNotifications();

    void showPermissions(List<PermissionBean> obj);

    void checkPermissions();

}
