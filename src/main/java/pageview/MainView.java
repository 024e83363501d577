/*
 * Declares the main screen operations: a view pager with four bottom tabs whose text colours and
 * icons are set one at a time, click setup, page selection, SDK setup, messages, fetching door
 * keys for a community and mobile number, an update check and receiving the key list.
 */
package pageview;

import java.util.List;

import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;

public interface MainView {

    void initViewPage();
    void initOnClick();
    void setTvIndexTextColor(int color);
    void setIvIndexImageResource(int resId);
    void setTvLeaseTextColor(int color);
    void setIvLeaseImageResource(int resId);
    void setTvShopTextColor(int color);
    void setIvShopImageResource(int resId);
    void setTvMyTextColor(int color);
    void setIvMyImageResource(int resId);
    void setCurrentItem(int position);
    void initMiaoDouSDK();
    void showMsg(String msg);
    void getOpenDoorKey(String commId, String mobile);
    void checkUpdate();
    void setKeyList(List<ZdylOpenDoorKeyBean> keys);

}
