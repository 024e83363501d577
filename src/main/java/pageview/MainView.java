package pageview;

import java.util.List;

import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;

/**
 * Operations of the main screen: text colour and icon for each of the four tabs, current page,
 * door key lookup and update check.
 */
public interface MainView {

    void initViewPage();
    void initOnClick();
    void setTvIndexTextColor(int color);
    void setIvIndexImageResource(int homeselect);
    void setTvLeaseTextColor(int color);
    void setIvLeaseImageResource(int homeselect);
    void setTvShopTextColor(int color);
    void setIvShopImageResource(int homeselect);
    void setTvMyTextColor(int color);
    void setIvMyImageResource(int homeselect);
    void setCurrentItem(int position);
    void initMiaoDouSDK();
    void showMsg(String position);
    void getOpenDoorKey(String communityId, String userId);
    void checkUpdate();
    void setKeyList(List<ZdylOpenDoorKeyBean> obj);

}
