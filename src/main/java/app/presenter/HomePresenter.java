/*
 * Presenter for the shop home page. It reads the stored community and user to decide what to load,
 * then splits and shows the fetched shops, banners, shop types and cart count. A type selection
 * reloads the page but skips reloading the type list through the skipShopTypes flag. Banner taps
 * look up the list kept from the last showShopBanners call.
 */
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

public class HomePresenter implements ShopView {

    private ShopListView view;
    /**
     * Holds the last banner list shown. It is null until showShopBanners runs, and selectBanner
     * relies on it.
     */
    private List<ShopBannerInfoBean> banners;
    private CommunityModel communityModel;
    private UserModel userModel;
    /**
     * Type filter passed to loadGoods. It starts empty, and the leading entry added by
     * showShopTypes also has an empty ID.
     */
    private String selectedTypeId;
    /**
     * Set by selectType so the next reload skips loadShopTypes once; that call clears it
     * again.
     */
    private boolean skipShopTypes;

    public HomePresenter(ShopListView view) {
        this.view = view;
        selectedTypeId = "";
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void initViews() {
        view.initRefresh();
        view.initBanner();
        view.initShopLists();
        // The views are initialised before the first reload, since reload calls straight into
        // them.
        reload();
    }

    /**
     * Does nothing while no community is stored; the cart count is only loaded when a user
     * exists.
     */
    @Override
    public void reload() {
        CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean != null) {
            if (!skipShopTypes) {
                // Type and goods loading use the community's ID, while goods and banners also take
                // its corp ID.
                view.loadShopTypes(communityBean.getId());
            } else {
                skipShopTypes = false;
            }
            view.loadGoods(communityBean.getCorpID(), communityBean.getId(), selectedTypeId);
            UserBean userBean = userModel.getUser();
            if (userBean != null) {
                view.loadCartCount(userBean.getId());
            }
            view.loadBanners(communityBean.getCorpID(), communityBean.getId());
        }
    }

    @Override
    public void showShops(List<ShopBean> beans) {
        if (beans == null) beans = new ArrayList<>();
        List<ShopBean> corpShops = new ArrayList<>();
        List<ShopBean> communityShops = new ArrayList<>();
        List<ShopBean> nearbyShops = new ArrayList<>();
        for (ShopBean bean : beans) {
            // Shops are split by their type code into the three sections; any other code is
            // dropped and getTypename must not be null. Each section is hidden when it gets no
            // shops, so an empty or null list hides all three.
            switch (bean.getTypename()) {
                case "101":
                    corpShops.add(bean);
                    break;
                case "102":
                    communityShops.add(bean);
                    break;
                case "103":
                    nearbyShops.add(bean);
                    break;
                default:
            }
        }
        if (corpShops.size() > 0) {
            view.setCorpShopVisibility(View.VISIBLE);
            view.showCorpShops(corpShops);
        } else {
            view.setCorpShopVisibility(View.GONE);
        }
        if (communityShops.size() > 0) {
            view.setCommunityShopVisibility(View.VISIBLE);
            view.showCommunityShops(communityShops);
        } else {
            view.setCommunityShopVisibility(View.GONE);
        }
        if (nearbyShops.size() > 0) {
            view.setNearbyShopVisibility(View.VISIBLE);
            view.showNearbyShops(nearbyShops);
        } else {
            view.setNearbyShopVisibility(View.GONE);
        }
    }

    @Override
    public void openStore(int type) {
        view.gotoStore(type);
    }

    @Override
    public void openCart() {
        if (AppPrefs.getInstance().isLogin()) {
            view.gotoCart();
        } else {
            view.gotoLogin();
        }
    }

    @Override
    public void selectBanner(int position) {
        // Only valid after showShopBanners has run, with position inside the current banner list;
        // a null entry or an empty content URL does nothing.
        ShopBannerInfoBean shopBannerInfoBean = banners.get(position);
        if (shopBannerInfoBean != null) {
            String contentUrl = shopBannerInfoBean.getContentURL();
            if (!BaseUtils.isEmpty(contentUrl)) {
                view.openWebPage(contentUrl);
            }
        }
    }

    @Override
    public void showShopBanners(List<ShopBannerInfoBean> beans) {
        // A null list becomes empty, so the view gets a zero-length array and banners is never
        // null afterwards.
        banners = beans == null ? new ArrayList<>() : beans;
        // Image URLs keep the banner order, so a tapped position maps back to the same index in
        // banners.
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
    public void showCartCount(String count) {
        // An empty or non-numeric string shows 0, e.g. "3" gives 3 and "x" gives 0.
        int number = 0;
        if (!BaseUtils.isEmpty(count)) {
            try {
                // Overflowing input also fails here, e.g. "99999999999" shows 0.
                number = Integer.parseInt(count);
            } catch (Exception e) {
            }
        }
        view.showCartCount(number);
    }

    @Override
    public void openSearch() {
        view.gotoSearch();
    }

    @Override
    public void showShopTypes(List<ShopTypeBean> beans) {
        if (beans == null) {
            beans = new ArrayList<>();
        }
        // Inserts a leading entry with an empty type ID at position 0 of the given list, so the
        // list passed in is changed. Selecting that entry sends "", which matches the initial
        // selectedTypeId.
        ShopTypeBean shopTypeBean = new ShopTypeBean();
        shopTypeBean.setResourcesTypeID("");
        shopTypeBean.setResourcesTypeName("首页");
        beans.add(0, shopTypeBean);
        view.showShopTypes(beans);
    }

    @Override
    public void selectType(String typeId) {
        // Only a changed typeId reloads. Since selectedTypeId starts as "", an initial "" typeId does
        // nothing.
        if (!selectedTypeId.equals(typeId)) {
            selectedTypeId = typeId;
            // The type list already on screen is kept, so reload skips loadShopTypes for this one
            // pass.
            skipShopTypes = true;
            reload();
        }
    }

    /**
     * Three fixed int codes, 1 to 3, are declared here; no code in this class reads them.
     */
    public static class ShopType {

        public static final int first = 1;
        public static final int second = 2;
        public static final int third = 3;
    }
}
