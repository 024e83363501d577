/*
 * Gathers the my-page actions in one interface: requests that take no argument, such as loading
 * data, opening screens and logging out; onUserLoaded and onOrderCountLoaded, which receive the
 * loaded bean lists; and openOrders, which takes an int order type.
 */
package viewapi;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.OrderCountBean;
import tw.solvetro.android.bean.UserBean;

/**
 * Actions of the "my" page: header data, login gate and the rows that open other screens.
 */
public interface MainContract {

    void loadUserInfo();

    void loadCommunityInfo();

    void openUserCenter();

    void requireLogin();

    void openAika();

    void checkUpdate();

    void openCommunityIntro();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void openMyBind();

    void logout();

    void requestLogout();

    void openStoreUp();

    void onUserLoaded(List<UserBean> beans);

    void openOrders(int type);

    void onOrderCountLoaded(List<OrderCountBean> beans);
}
