/*
 * Runs the main screen's four-tab bar and the door-key refresh for the MainView. selectTab
 * switches the highlighted icon, text colour and shown page together. refreshKeys asks the view
 * for door keys only in the "zdyl" build type, and the view passes them back through showKeys. The
 * community and user are read from CommunityModelImpl and UserModelImpl.
 */
package app.presenter;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import pageview.MainView;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UpdatePatchInfo;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import viewapi.OpenDoorKeyView;

public class MainPresenterImpl implements OpenDoorKeyView {

    private MainView view;
    private CommunityModel communityModel;
    private UserModel userModel;
    private UpdatePatchInfo patchInfo;

    public MainPresenterImpl(MainView v) {
        this.view = v;
        this.communityModel = new CommunityModelImpl();
        this.userModel = new UserModelImpl();
    }

    @Override
    public void initViews() {
        view.initViewPage();
        view.initOnClick();
        view.checkUpdate();
        view.initMiaoDouSDK();
    }


    @Override
    public void selectTab(int viewId) {
        // Each case sets all four icons and text colours, pressing only the tapped tab, then shows
        // pages 0 to 3 in the order index, lease, shop, my. An id outside the switch changes
        // nothing.
        switch (viewId) {
            case R.id.ll_index:
                view.setIvIndexImageResource(R.mipmap.home_index_press);
                view.setTvIndexTextColor(R.color.main_selected_color);
                view.setIvLeaseImageResource(R.mipmap.home_lease_nomal);
                view.setTvLeaseTextColor(R.color.black);
                view.setIvShopImageResource(R.mipmap.home_shop_nomal);
                view.setTvShopTextColor(R.color.black);
                view.setIvMyImageResource(R.mipmap.home_my_nomal);
                view.setTvMyTextColor(R.color.black);
                view.setCurrentItem(0);
                break;
            case R.id.ll_lease:
                view.setIvIndexImageResource(R.mipmap.home_index_nomal);
                view.setTvIndexTextColor(R.color.black);
                view.setIvLeaseImageResource(R.mipmap.home_lease_press);
                view.setTvLeaseTextColor(R.color.main_selected_color);
                view.setIvShopImageResource(R.mipmap.home_shop_nomal);
                view.setTvShopTextColor(R.color.black);
                view.setIvMyImageResource(R.mipmap.home_my_nomal);
                view.setTvMyTextColor(R.color.black);
                view.setCurrentItem(1);
                break;
            case R.id.ll_shop:
                view.setIvIndexImageResource(R.mipmap.home_index_nomal);
                view.setTvIndexTextColor(R.color.black);
                view.setIvLeaseImageResource(R.mipmap.home_lease_nomal);
                view.setTvLeaseTextColor(R.color.black);
                view.setIvShopImageResource(R.mipmap.home_shop_press);
                view.setTvShopTextColor(R.color.main_selected_color);
                view.setIvMyImageResource(R.mipmap.home_my_nomal);
                view.setTvMyTextColor(R.color.black);
                view.setCurrentItem(2);
                break;
            case R.id.ll_my:
                view.setIvIndexImageResource(R.mipmap.home_index_nomal);
                view.setTvIndexTextColor(R.color.black);
                view.setIvLeaseImageResource(R.mipmap.home_lease_nomal);
                view.setTvLeaseTextColor(R.color.black);
                view.setIvShopImageResource(R.mipmap.home_shop_nomal);
                view.setTvShopTextColor(R.color.black);
                view.setIvMyImageResource(R.mipmap.home_my_press);
                view.setTvMyTextColor(R.color.main_selected_color);
                view.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void refreshKeys() {
        // The build type is read from the VERSION_TYPE string resource. Only "zdyl" fetches keys;
        // every other value shows the "programming" message.
        String versionType = x.app().getString(R.string.VERSION_TYPE);
        switch (versionType) {
            case "zdyl":
                UserBean user = userModel.getUser();
                boolean isLogin = AppPrefs.getInstance().isLogin();
                // Keys are requested only when logged in, with a stored user and a chosen
                // community; otherwise nothing happens and no message is shown.
                if (isLogin && user != null) {
                    CommunityBean community = communityModel.getCommunity();
                    if (community != null)
                        view.getOpenDoorKey(community.getCommID(), user.getMobile());
                }
                break;
            default:
                view.showMsg(x.app().getString(R.string.programming));
                break;
        }
    }

    @Override
    public void showKeys(List<ZdylOpenDoorKeyBean> response) {
        // A null response becomes an empty list, so the key list is cleared instead of keeping old
        // keys.
        List<ZdylOpenDoorKeyBean> beanList = response == null ? new ArrayList<ZdylOpenDoorKeyBean>() : response;
        view.setKeyList(beanList);
    }

}
