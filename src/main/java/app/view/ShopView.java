package app.view;

/**
 * Contract for the "my" page. Every method is a one-way UI action with no return value.
 */
public interface ShopView {
    void checkUpdate();
    void showLoginState(boolean isLogin);
    void setAlias(String alias);
    void gotoStoreUp();
    void gotoOrders(int type);
    void showCommunityName(String name);
    void requestUserInfo(String mobile);
    void showSex(boolean male);
    void showEvaluationCount(int count);
    void openWebPage(String url);
    void requestOrderCount(String userId);
    void showUserName(String name);
    void showHeadImage(String url);
    void gotoAika();
    void clearAlias();
    void gotoUserCenter();
    void showPayCount(int count);
    void confirmLogout();
    void showGoodsCount(int count);
    void gotoLogin();
    void gotoMyBind();
}
