/*
 * Presenter for the "my" page. loadUserInfo and loadCommunityInfo show what is stored locally and
 * ask the view to fetch fresh user data and order counts. onUserLoaded and onOrderCountLoaded take
 * the fetched lists, save the user and update the counts. The navigation methods send the user to
 * login when AppPrefs says they are not logged in. Logout deletes the stored user and then re-runs
 * loadCommunityInfo.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.OrderCountBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

import app.view.ShopView;
import viewapi.MainContract;

/**
 * Drives the "my" page from the stored user and community, and gates most actions on the login
 * flag in AppPrefs.
 */
public class MainPresenter implements MainContract {

    private ShopView view;
    private UserModel userModel;
    private CommunityModel communityModel;

    public MainPresenter(ShopView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void loadUserInfo() {
        // Uses the nickname if set, otherwise the mobile number; with no stored user, shows the
        // placeholder string resource and calls showSex(true).
        UserBean userBean = userModel.getUser();
        if (userBean != null) {
            view.showHeadImage(userBean.getUserPic());
            view.showUserName(BaseUtils.isEmpty(userBean.getNickName()) ? userBean.getMobile() : userBean.getNickName());
            view.showSex(userBean.getSex() == 1);
        } else {
            view.showHeadImage(null);
            view.showUserName(x.app().getString(R.string.my_tourists));
            view.showSex(true);
        }
    }

    @Override
    public void loadCommunityInfo() {
        // The community name is only updated when a community is stored; otherwise the name
        // already shown stays.
        CommunityBean community = communityModel.getCommunity();
        if (community != null) {
            view.showCommunityName(community.getCommName());
        }
        UserBean userBean = userModel.getUser();
        if (userBean != null) {
            // With a stored user, the header is left as is until fresh data arrives; the fetch
            // uses the mobile number and the order count uses the user ID.
            view.requestUserInfo(userBean.getMobile());
            view.requestOrderCount(userBean.getId());
        } else {
            view.showHeadImage(null);
            view.showUserName(x.app().getString(R.string.my_tourists));
            view.showSex(true);
        }
        // The login state comes from the AppPrefs flag, not from whether a user is stored, so the
        // two checks can differ.
        view.showLoginState(AppPrefs.getInstance().isLogin());
    }

    @Override
    public void openUserCenter() {
        if (AppPrefs.getInstance().isLogin()) {
            view.gotoUserCenter();
        } else {
            view.gotoLogin();
        }
    }

    @Override
    public void requireLogin() {
        if (!AppPrefs.getInstance().isLogin()) {
            view.gotoLogin();
        }
    }

    @Override
    public void openAika() {
        // Logged-in users go to the Aika page only when AppPrefs marks them as bound, otherwise to
        // the bind page first.
        if (!AppPrefs.getInstance().isLogin()) {
            view.gotoLogin();
        } else {
            if (AppPrefs.getInstance().isBind()) {
                view.gotoAika();
            } else {
                view.gotoMyBind();
            }
        }
    }

    @Override
    public void checkUpdate() {
        view.checkUpdate();
    }

    @Override
    public void openCommunityIntro() {
        CommunityBean community = communityModel.getCommunity();
        if (community != null) {
            // The page URL is the service base URL string resource plus a fixed path, with the
            // stored community's ID as the CommunityId query value. Nothing opens when no
            // community is stored.
            view.openWebPage(x.app().getString(R.string.SERVICE_WEB_URL) + "CommunityInfo/CommunityIntroduce?CommunityId=" + community.getId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 2 with RESULT_OK refreshes the community and user info; every
            // other result is ignored.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    loadCommunityInfo();
                }
                break;
            default:
        }
    }

    @Override
    public void openMyBind() {
        if (!AppPrefs.getInstance().isLogin()) {
            view.gotoLogin();
        } else {
            view.gotoMyBind();
        }
    }

    @Override
    public void logout() {
        // The alias is cleared before the user record is deleted, and the page is then rebuilt
        // from the stored state. The AppPrefs login flag is not changed here.
        view.clearAlias();
        userModel.delUser();
        loadCommunityInfo();
    }

    @Override
    public void requestLogout() {
        if (AppPrefs.getInstance().isLogin()) {
            view.confirmLogout();
        } else {
            view.gotoLogin();
        }
    }

    @Override
    public void openStoreUp() {
        if (!AppPrefs.getInstance().isLogin()) {
            view.gotoLogin();
        } else {
            view.gotoStoreUp();
        }
    }

    @Override
    public void onUserLoaded(List<UserBean> beans) {
        // A null or empty list changes nothing; only the first bean is used.
        if (beans != null && beans.size() > 0) {
            UserBean userBean = beans.get(0);
            if (userBean != null) {
                // The fetched user replaces the stored one before display.
                userModel.saveOrUpdate(userBean);
                view.showHeadImage(userBean.getUserPic());
                // An empty nickname shows a literal prefix plus BaseUtils.getRandom(4), unlike
                // loadUserInfo, which falls back to the mobile number.
                view.showUserName(BaseUtils.isEmpty(userBean.getNickName()) ? "游客" + BaseUtils.getRandom(4) : userBean.getNickName());
                view.showSex(userBean.getSex() == 1);
                // The push alias is set from the mobile number only while AppPrefs reports no
                // alias set yet.
                if (!AppPrefs.getInstance().isAliasSet()) {
                    view.setAlias(userBean.getMobile());
                }
            } else {
                view.showHeadImage(null);
                view.showUserName(x.app().getString(R.string.my_tourists));
                view.showSex(true);
            }
        }
    }

    @Override
    public void openOrders(int type) {
        if (AppPrefs.getInstance().isLogin()) {
            view.gotoOrders(type);
        } else {
            view.gotoLogin();
        }
    }

    @Override
    public void onOrderCountLoaded(List<OrderCountBean> beans) {
        if (beans == null) {
            beans = new ArrayList<>();
        }
        // Only the first bean's counts are used; a null or empty list shows 0 for all three.
        OrderCountBean orderCountBean = null;
        if (beans.size() > 0) {
            orderCountBean = beans.get(0);
        }
        if (orderCountBean != null) {
            view.showPayCount(orderCountBean.getIsPay());
            view.showGoodsCount(orderCountBean.getIsReceive());
            view.showEvaluationCount(orderCountBean.getEvaluation());
        } else {
            view.showPayCount(0);
            view.showGoodsCount(0);
            view.showEvaluationCount(0);
        }
    }
}
