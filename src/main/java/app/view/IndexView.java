/*
 * Declares the calls IndexPresenterImpl makes on the home screen: load methods take the stored
 * community's id, and the rest update widgets or navigate.
 */
package app.view;

import java.util.List;

import tw.solvetro.android.bean.NotifyInfoBean;

/**
 * Screen contract for the home page, driven by IndexPresenterImpl. The presenter checks login and
 * binding before it calls most goto methods.
 */
public interface IndexView {

    /**
     * IndexPresenterImpl passes pageIndex 1, pageSize 5 and type 1 on the first load of a
     * community.
     */
    void loadCommunityData(String id, int pageIndex, int pageSize, int type);

    void showCommunityName(String communityName);

    /**
     * The presenter asks for a count of 2.
     */
    void loadAnnouncements(String communityId, int count);

    void loadPermissions(String communityId);

    void gotoSelectCommunity();

    void showNoticeList(List<NotifyInfoBean> notifies);

    void showBanners(String[] imageUrls);

    void callPhone(String tel);

    void gotoLogin();

    void showToast(String msg);

    void gotoUserCenter();

    void gotoAika();

    void gotoMyHouse();

    void showUserName( String name);

    void refreshNotifications();

    void openCommunityInfo(String noticeURL);

    void loadBanners(String communityId);

    void loadBoundHouses(String communityId, String mobile);

    void gotoOnlineReport();

    void gotoPayment();
    void showNotifyList(List<NotifyInfoBean> notifies);
    void initNotifyList();
    void scanDoorDevices();
    /**
     * Receives either the banner's content URL or a notice view URL built from SERVICE_WEB_URL.
     */
    void openNoticeDetail(String infoURL);
    void initBanner();
    void openWebPage(String url);
    void gotoNotices();
    void showNotifyCards(List<NotifyInfoBean> notifies);
}
