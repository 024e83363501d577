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

    void refreshLoginState();

    void requireLogin();

    void checkUserType();

    void openSettings();

    void openCommunityIntro();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void openUserCenter();

    void logout();

    void openOrders();

    void openWallet();

    void onUserLoaded(List<UserBean> beans);

    void selectTab(int index);

    void onOrderCountLoaded(List<OrderCountBean> beans);
}
