package app.presenter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.ShopBannerInfoBean;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopTypeBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

import pageview.ShopListView;
import viewapi.ShopView;

/**
 * Presenter for the shop list: tab titles, banners and shop sections for the stored community.
 */
public class HomePresenter implements ShopView {

    private ShopListView view;
    private List<ShopBannerInfoBean> banners;
    private CommunityModel communityModel;
    private UserModel userModel;
    private String keyword;
    /**
     * Set by setShopTitle so the next hideProgress skips setCategory once; that call clears it
     * again.
     */
    private boolean skipReload;

    public HomePresenter(ShopListView view) {
        this.view = view;
        keyword = "";
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void initShopList() {
        view.refreshShops();
        view.initView2();
        view.loadMore();
        hideProgress();
    }

    /**
     * Does nothing while no community is stored; the search keyword is only set when a user
     * exists.
     */
    @Override
    public void hideProgress() {
        CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean != null) {
            if (!skipReload) {
                view.setCategory(communityBean.getId());
            } else {
                skipReload = false;
            }
            view.setTabTitles(communityBean.getCorpID(), communityBean.getId(), keyword);
            UserBean userBean = userModel.getUser();
            if (userBean != null) {
                view.setSearchKeyword(userBean.getId());
            }
            view.showTabTitle(communityBean.getCorpID(), communityBean.getId());
        }
    }

    @Override
    public void showShops(List<ShopBean> beans) {
        if (beans == null) beans = new ArrayList<>();
        List<ShopBean> pages = new ArrayList<>();
        List<ShopBean> stores = new ArrayList<>();
        List<ShopBean> nearbys = new ArrayList<>();
        for (ShopBean bean : beans) {
            // Type "101", "102" and "103" fill three sections; any other type is dropped.
            switch (bean.getTypename()) {
                case "101":
                    pages.add(bean);
                    break;
                case "102":
                    stores.add(bean);
                    break;
                case "103":
                    nearbys.add(bean);
                    break;
                default:
            }
        }
        // Each section is set to GONE when it receives no shops.
        if (pages.size() > 0) {
            view.setSelectedShop(View.VISIBLE);
            view.showShops(pages);
        } else {
            view.setSelectedShop(View.GONE);
        }
        if (stores.size() > 0) {
            view.setPage(View.VISIBLE);
            view.appendShops(stores);
        } else {
            view.setPage(View.GONE);
        }
        if (nearbys.size() > 0) {
            view.setColumns(View.VISIBLE);
            view.showNearbyShops(nearbys);
        } else {
            view.setColumns(View.GONE);
        }
    }

    @Override
    public void setShopType(int position) {
        view.setSortMode(position);
    }

    @Override
    public void clearShops() {
        if (AppPrefs.getInstance().isLogin()) {
            view.onBack();
        } else {
            view.hideProgress();
        }
    }

    @Override
    public void selectBanner(int position) {
        // The position must index the list last passed to showShopBanners. An empty content URL is
        // ignored.
        ShopBannerInfoBean shopBannerInfoBean = banners.get(position);
        if (shopBannerInfoBean != null) {
            String pc = shopBannerInfoBean.getContentURL();
            if (!BaseUtils.isEmpty(pc)) {
                view.setShopName(pc);
            }
        }
    }

    @Override
    public void showShopBanners(List<ShopBannerInfoBean> beans) {
        // A null input becomes an empty list, so pics is a zero-length array and banners is never
        // null afterwards.
        banners = beans == null ? new ArrayList<>() : beans;
        String[] pics = new String[banners.size()];
        if (banners != null && banners.size() > 0) {
            for (int i = 0; i < banners.size(); i++) {
                pics[i] = banners.get(i).getImageUrl();
            }
        }
        view.setBanners(pics);
    }

    @Override
    public void showShopDetail(ShopBean bean) {
        if (bean != null)
            view.showShopDetail(bean);
    }

    @Override
    public void showShopName(String str) {
        // An empty or non-numeric string selects tab 0, e.g. "3" gives 3 and "x" gives 0.
        int position = 0;
        if (!BaseUtils.isEmpty(str)) {
            try {
                position = Integer.parseInt(str);
            } catch (Exception e) {
            }
        }
        view.setTabIndex(position);
    }

    @Override
    public void refreshShops() {
        view.clearShops();
    }

    @Override
    public void showShopTypes(List<ShopTypeBean> beans) {
        if (beans == null) {
            beans = new ArrayList<>();
        }
        // A fixed first tab with an empty type ID is inserted at index 0 of the list passed in.
        ShopTypeBean shopTypeBean = new ShopTypeBean();
        shopTypeBean.setResourcesTypeID("");
        shopTypeBean.setResourcesTypeName("首页");
        beans.add(0, shopTypeBean);
        view.showShopTypes(beans);
    }

    @Override
    public void setShopTitle(String title) {
        // Only a changed title reloads. Since keyword starts as "", an initial "" title does
        // nothing.
        if (!keyword.equals(title)) {
            keyword = title;
            skipReload = true;
            hideProgress();
        }
    }

    public static class ShopType {

        public static final int first = 1;
        public static final int second = 2;
        public static final int third = 3;
    }
}
