/*
 * Lists products of one store type, with keyword search, sorting and paging. loadFromIntent reads
 * the keyword and store type, sets up the views and calls loadShop, which builds the request from
 * the sort fields and the page counter. Results come back through showShops, which replaces or
 * appends depending on loadingMore. sortType (chosen in a popup), salesState and amountState reset
 * one another, so loadShop sends at most one non-empty sort flag, with amount above sales and
 * sales above the popup choice. pageIndex, loadingMore and footerAdded are shared by loadShop,
 * loadMoreShops and showShops.
 */
package app.presenter.shop;

import android.content.Intent;
import android.view.View;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import app.contract.shop.ShopView;
import app.view.shop.ShopListView;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

/**
 * desc   :  商城界面
 */

public class ShopListPresenter implements ShopView {

    private ShopListView view;
    private CommunityModel communityModel;
    private UserModel userModel;
    /**
     * loadFromIntent overwrites this from the "Type" extra, which defaults to 0 when the extra is
     * missing.
     */
    private int storeType = 1;// 1:企业超市、2:社区惠、3:周边惠
    /**
     * Sent with every request, and empty when the type is not 1, 2 or 3.
     */
    private String storeTypeCode = "";

    private int sortType = SortType.DEFAULT;
    private int salesState = SalesState.NONE;
    private int amountState = AmountState.NONE;

    /**
     * loadingMore is true only between loadMoreShops and the showShops that follows it.
     * footerAdded records whether the view footer is attached, so it is added only once.
     */
    private boolean loadingMore = false;
    private boolean footerAdded = false;

    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * When true, loadShop sends the keyword search request instead of the sorted listing.
     */
    private boolean hasKeyword = false;
    private String keyword;

    public ShopListPresenter(ShopListView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void loadFromIntent(Intent intent) {
        keyword = intent.getStringExtra("Key");
        // A search by keyword hides the store bar.
        if (!BaseUtils.isEmpty(keyword)) {
            hasKeyword = true;
            view.setStoreBarVisible(View.GONE);
        } else {
            hasKeyword = false;
            view.setStoreBarVisible(View.VISIBLE);
        }

        // Types 1, 2 and 3 map to codes "101", "102" and "103" and set a logo. Any other value,
        // including the default 0, leaves the logo alone and sets the code to empty.
        storeType = intent.getIntExtra("Type", 0);
        switch (storeType) {
            case 1: {
                view.setIvStoreLogo(R.mipmap.shop_store_corp_logo);
                storeTypeCode = "101";
            }
            break;
            case 2: {
                view.setIvStoreLogo(R.mipmap.shop_store_community_logo);
                storeTypeCode = "102";
            }
            break;
            case 3: {
                view.setIvStoreLogo(R.mipmap.shop_store_nearby_logo);
                storeTypeCode = "103";
            }
            break;
            default: {
                storeTypeCode = "";
            }
            break;
        }

        // The views are set up before the first loadShop, because the request and its results
        // update them.
        view.initMaterialRefresh();
        view.initPopView();
        view.initLvShop();
        loadShop();
    }

    @Override
    public void loadShop() {
        CommunityBean community = communityModel.getCommunity();
        // Without a selected community nothing loads, not even the cart count.
        if (community == null) {
            view.showMsg("请先选择小区");
            return;
        }
        UserBean user = userModel.getUser();
        // The cart badge is refreshed only for a logged-in user.
        if (user != null) {
            view.loadShopCartCount(user.getId());
        }

        String newShop = "";
        String evaluation = "";
        String sales = "";
        String amount = "";
        // DEFAULT and DISTANCE send no flag. NEW and EVALUATION each set their own flag to "1".
        switch (sortType) {
            case SortType.NEW:
                newShop = "1";
                break;
            case SortType.EVALUATION:
                evaluation = "1";
                break;
        }
        // Sales sorting clears the popup flags: sortType NEW with salesState DESCENDING sends
        // sales "1" and an empty newShop. ASCENDING sends "0".
        if (salesState == SalesState.DESCENDING) {
            newShop = evaluation = "";
            sales = "1";
        } else if (salesState == SalesState.ASCENDING) {
            newShop = evaluation = "";
            sales = "0";
        }
        // Amount sorting clears every other flag, so it wins whenever it is active.
        if (amountState == AmountState.DESCENDING) {
            newShop = evaluation = sales = "";
            amount = "1";
        } else if (amountState == AmountState.ASCENDING) {
            newShop = evaluation = sales = "";
            amount = "0";
        }

        // Any fresh load, such as a sort change or refresh, restarts at page 1. Only a load
        // started by loadMoreShops keeps the advanced index.
        if (!loadingMore)
            pageIndex = 1;

        // The keyword request carries no sort flags, so sorting has no effect on search results.
        if (hasKeyword) {
            view.getCategoryCommodity(community.getCorpID() + "", community
                    .getId(), storeTypeCode, keyword, pageIndex, pageSize);
        } else {
            view.getCategoryCommodity(community.getCorpID() + "",
                    community.getId(), storeTypeCode, newShop, evaluation, sales,
                    amount, pageIndex, pageSize);
        }
    }

    @Override
    public void loadMoreShops() {
        // The index goes up first so loadShop asks for the next page. loadingMore stops loadShop
        // from resetting it to 1 and makes showShops append.
        pageIndex++;
        loadingMore = true;
        loadShop();
    }

    @Override
    public void showShops(List<ShopBean> shops) {
        if (shops == null) {
            shops = new ArrayList<ShopBean>();
        }
        // An empty page shows a different message when paging than on a fresh load.
        if (shops.size() == 0) {
            if (loadingMore) {
                view.showMsg("没有更多数据了!");
            } else {
                view.showMsg("暂无数据!");
            }
        }
        // A page shorter than pageSize marks the end. For example, 7 results add the footer once
        // and disable load-more, while a full page of 10 removes it and enables load-more.
        // footerAdded turns false only when removeListViewFooter returns true.
        if (shops.size() < pageSize) {
            if (!footerAdded) {
                view.addListViewFooter();
                footerAdded = true;
            }
            view.setLoadMoreEnable(false);
        } else {
            if (footerAdded)
                footerAdded = !view.removeListViewFooter();
            view.setLoadMoreEnable(true);
        }
        // loadingMore is cleared here, so it lasts for exactly one request.
        if (loadingMore) {
            loadingMore = false;
            view.addShopList(shops);
        } else {
            view.setShopList(shops);
        }
    }

    @Override
    public void openShopCart() {
        // A user who is not logged in is sent to login instead of the cart.
        if (AppPrefs.getInstance().isLogin()) {
            view.toShopCart();
        } else {
            view.toLogin();
        }
    }

    @Override
    public void showShopCartCount(String count) {
        int shopCount = 0;
        // An empty or non-numeric count shows 0, because parse failures are ignored.
        if (!BaseUtils.isEmpty(count)) {
            try {
                shopCount = Integer.parseInt(count);
            } catch (Exception ex) {
            }
        }
        view.setShopCartCount(shopCount);
    }

    @Override
    public void openSearch() {
        view.toShopSearch();
    }

    // ------------------------------------------------------------------------

    @Override
    public void openCompreSort() {
        // 初始化综合列表
        view.setTvCompreTextColor(R.color.shopYellow);
        // The option is highlighted with an up arrow while the popup is open. onCompreSortDismiss
        // sets both back when it closes.
        view.setIvCompreImage(R.mipmap.drop_up_yellow);
        view.showComprePopupWindow();
    }

    @Override
    public void onCompreSortDismiss() {
        // A non-default popup choice clears the sales and amount sorts so the popup sort takes
        // effect. Calling them with false and NONE only repaints those tabs, without reloading.
        if (sortType != SortType.DEFAULT) {
            view.setTvCompreTextColor(R.color.shopYellow);
            salesState = SalesState.NONE;
            setSalesSort(false);
            amountState = AmountState.NONE;
            setAmountSort(false);
        } else {
            view.setTvCompreTextColor(R.color.black);
        }
        view.setIvCompreImage(R.mipmap.drop_down);
    }

    @Override
    public void setTabSelected(int type, boolean isRefresh) {
        // 初始化综合列表
        sortType = type;
        // default is listed first but matches only values other than DISTANCE, NEW and EVALUATION.
        // It forces sortType back to DEFAULT, so a type of 7 is stored as DEFAULT. Each other case
        // highlights its own option and shows only its own marker.
        switch (type) {
            default:
                view.setIvDistanceImage(R.mipmap.ic_distance_nomal);
                view.setIvNewShopImage(R.mipmap.ic_new_shop_nomal);
                view.setIvEvalImage(R.mipmap.ic_eval_nomal);

                view.setTvDistanceTextColor(R.color.black);
                view.setTvNewShopTextColor(R.color.black);
                view.setTvEvalTextColor(R.color.black);

                view.setIvDistanceTrueVisible(View.INVISIBLE);
                view.setIvNewShopTrueVisible(View.INVISIBLE);
                view.setIvEvalTrueVisible(View.INVISIBLE);

                sortType = SortType.DEFAULT;
                break;
            case SortType.DISTANCE:
                view.setIvDistanceImage(R.mipmap.ic_distance_press);
                view.setIvNewShopImage(R.mipmap.ic_new_shop_nomal);
                view.setIvEvalImage(R.mipmap.ic_eval_nomal);

                view.setTvDistanceTextColor(R.color.shopYellow);
                view.setTvNewShopTextColor(R.color.black);
                view.setTvEvalTextColor(R.color.black);

                view.setIvDistanceTrueVisible(View.VISIBLE);
                view.setIvNewShopTrueVisible(View.INVISIBLE);
                view.setIvEvalTrueVisible(View.INVISIBLE);
                break;
            case SortType.NEW:
                view.setIvDistanceImage(R.mipmap.ic_distance_nomal);
                view.setIvNewShopImage(R.mipmap.ic_new_shop_press);
                view.setIvEvalImage(R.mipmap.ic_eval_nomal);

                view.setTvDistanceTextColor(R.color.black);
                view.setTvNewShopTextColor(R.color.shopYellow);
                view.setTvEvalTextColor(R.color.black);

                view.setIvDistanceTrueVisible(View.INVISIBLE);
                view.setIvNewShopTrueVisible(View.VISIBLE);
                view.setIvEvalTrueVisible(View.INVISIBLE);
                break;
            case SortType.EVALUATION:
                view.setIvDistanceImage(R.mipmap.ic_distance_nomal);
                view.setIvNewShopImage(R.mipmap.ic_new_shop_nomal);
                view.setIvEvalImage(R.mipmap.ic_eval_press);

                view.setTvDistanceTextColor(R.color.black);
                view.setTvNewShopTextColor(R.color.black);
                view.setTvEvalTextColor(R.color.shopYellow);

                view.setIvDistanceTrueVisible(View.INVISIBLE);
                view.setIvNewShopTrueVisible(View.INVISIBLE);
                view.setIvEvalTrueVisible(View.VISIBLE);
                break;
        }
        // The popup is always dismissed. A reload happens only when isRefresh is true.
        view.dismissPopupWindow();
        if (isRefresh) {
            loadShop();
        }
    }

    @Override
    public void setSalesSort(boolean isChanged) {
        // 初始化销量列表
        if (isChanged) {
            // The first tap gives DESCENDING, and later taps switch between ASCENDING and
            // DESCENDING. Tapping never returns it to NONE; only the amount or popup sorts reset
            // it.
            if (salesState == SalesState.NONE) {
                salesState = SalesState.DESCENDING;
            } else if (salesState == SalesState.DESCENDING) {
                salesState = SalesState.ASCENDING;
            } else if (salesState == SalesState.ASCENDING) {
                salesState = SalesState.DESCENDING;
            }
        }
        // default handles NONE, which paints the sales tab as inactive.
        switch (salesState) {
            default:// 无赛选
                view.setTvSalesTextColor(R.color.black);
                view.setIvSalesImage(R.mipmap.drop_down_nomal);
                break;
            case SalesState.ASCENDING:// 升序
                view.setTvSalesTextColor(R.color.shopYellow);
                view.setIvSalesImage(R.mipmap.drop_down_top);
                break;
            case SalesState.DESCENDING:// 降序
                view.setTvSalesTextColor(R.color.shopYellow);
                view.setIvSalesImage(R.mipmap.drop_down_bottom);
                break;
        }
        if (salesState == SalesState.ASCENDING
                || salesState == SalesState.DESCENDING) {
            // setTabSelected runs first so sortType is DEFAULT. onCompreSortDismiss then skips its
            // branch that would reset salesState back to NONE. The nested setAmountSort(false)
            // sees NONE, so the calls do not recurse.
            setTabSelected(SortType.DEFAULT, false);
            onCompreSortDismiss();
            amountState = AmountState.NONE;
            setAmountSort(false);
        }
        // Only user taps, with isChanged true, reload. Internal repaint calls pass false.
        if (isChanged) {
            loadShop();
        }
    }

    @Override
    public void setAmountSort(boolean isChanged) {
        // 初始化金额列表
        if (isChanged) {
            // Same cycle as sales: NONE becomes DESCENDING, which then switches with ASCENDING.
            if (amountState == AmountState.NONE) {
                amountState = AmountState.DESCENDING;
            } else if (amountState == AmountState.DESCENDING) {
                amountState = AmountState.ASCENDING;
            } else if (amountState == AmountState.ASCENDING) {
                amountState = AmountState.DESCENDING;
            }
        }
        switch (amountState) {
            default:// 无赛选
                view.setTvAmountTextColor(R.color.black);
                view.setIvAmountImage(R.mipmap.drop_down_nomal);
                break;
            case AmountState.ASCENDING:// 升序
                view.setTvAmountTextColor(R.color.shopYellow);
                view.setIvAmountImage(R.mipmap.drop_down_top);
                break;
            case AmountState.DESCENDING:// 降序
                view.setTvAmountTextColor(R.color.shopYellow);
                view.setIvAmountImage(R.mipmap.drop_down_bottom);
                break;
        }
        if (amountState == AmountState.ASCENDING
                || amountState == AmountState.DESCENDING) {
            // Same order as in setSalesSort: sortType becomes DEFAULT first, so onCompreSortDismiss
            // leaves the new amountState intact.
            setTabSelected(SortType.DEFAULT, false);
            onCompreSortDismiss();
            // Setting sales back to NONE and then calling setSalesSort(false) repaints the sales
            // tab as inactive without a reload.
            salesState = SalesState.NONE;
            setSalesSort(false);
        }
        if (isChanged) {
            loadShop();
        }
    }

    @Override
    public void showShopDetail(ShopBean item) {
        if (item == null) return;
        view.toShopDetail(item);
    }

    /**
     * Values passed to setTabSelected. DISTANCE adds no flag in loadShop's request.
     */
    public static class SortType {
        public static final int DEFAULT = 0;
        public static final int DISTANCE = 1;
        public static final int NEW = 2;
        public static final int EVALUATION = 3;
    }

    /**
     * SalesState and AmountState use the same numbering, and loadShop maps DESCENDING to "1" and
     * ASCENDING to "0".
     */
    public static class SalesState {
        public static final int NONE = 0;
        public static final int ASCENDING = 1;
        public static final int DESCENDING = 2;
    }

    public static class AmountState {
        public static final int NONE = 0;
        public static final int ASCENDING = 1;
        public static final int DESCENDING = 2;
    }

}
