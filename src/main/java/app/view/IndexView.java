package app.view;

import java.util.List;

import tw.solvetro.android.bean.NotifyInfoBean;

/**
 * Screen contract for the home page, driven by IndexPresenterImpl. The presenter checks login and
 * binding before it calls any goto method.
 */
public interface IndexView {

    /**
     * pageIndex starts at 1. The presenter's first load asks for page 1 of 5 items with type 1.
     */
    void loadCommunityData(String id, int pageIndex, int pageSize, int type);

    void showCommunityName(String communityName);

    void setCommunityType(String communityId, int type);

    void setCommunityId(String commID);

    void showNoCommunity();

    void showNoticeList(List<NotifyInfoBean> infoBeen);

    void showBanners(String[] arrays);

    void callPhone(String tel);

    void gotoLogin();

    void showToast(String msg);

    void gotoDoorControl();

    void gotoShop();

    void gotoMyHouse();

    void showUserName( String name);

    void refreshNotifications();

    void openCommunityInfo(String noticeURL);

    void loadCommunityInfo(String commID);

    void loadUserInfo(String cardNumber, String mobile);

    void gotoRentHouse();

    void showEmptyState();
    void showNotifyList(List<NotifyInfoBean> mList);
    void showComingSoon();
    void showComingSoonHint();
    void openNoticeDetail(String infoURL);
    void reloadPage();
    void openWebPage(String url);
    void gotoCommunitySelect();
    void showNotifyCards(List<NotifyInfoBean> notifies);
}
