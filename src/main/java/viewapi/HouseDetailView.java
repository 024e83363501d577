/*
 * Declares what a home screen implementation must offer. The open*, call* and select* members and
 * initViews take nothing, or only a banner position, and start an action. The show* members
 * receive bean lists, or a single notice, to display. handleActivityResult is the only member tied
 * to the Activity lifecycle.
 */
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

    void openUserCenter();

    void callServiceHotline();

    /**
     * Takes the three values delivered to Activity.onActivityResult unchanged.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void initViews();
    void openVisitors();

    void openAika();
    void openNotices();

    void showCommunity();
    void openLifePayment();

    void showBoundCommunities(List<BindCommunityBean> boundCommunities);

    void selectCommunity();

    void openShop();

    void openHouseLease();

    void openBanner(int position);

    void showNotifies(List<NotifyInfoBean> notifyInfoBeans);

    void showMoreNotifies(List<NotifyInfoBean> notifyInfoBeans);

    void openOnlineReport();

    void showNotifyDetail(NotifyInfoBean notify);

    void showBanners(List<BannerInfoBean> bannerInfoBeanList);

    void openDoor();

    void showPermissions(List<PermissionBean> permissions);

    void openOnlinePayment();

}
