package app.view;

/**
 * Contract for the shop page. Every method is a one-way UI action with no return value.
 */
public interface ShopView {
    void loadData();
    void setRefreshing(boolean isRefreshing);
    void setAlias(String msg);
    void showEmptyView();
    void setPageIndex(int curPage);
    void setHint(String price);
    void showMessage(String msg);
    void setEmptyVisible(boolean b);
    void setTabIndex(int position);
    void setTitle(String msg);
    void setSubtitle(String msg);
    void openPage(String url);
    void setButtonText(String msg);
    void refreshData();
    void hideLoading();
    void showLoading();
    void setPageSize(int pageSize);
    void onBack();
    void setPosition(int position);
    void showLoginPrompt();
    void showBindPrompt();
}
