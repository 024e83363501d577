/*
 * Runs the shop home screen: an auto-turning banner, shop type tabs, three three-column shop grids
 * and a cart badge. initData creates a HomePresenter and calls initViews at once, and the
 * presenter drives setup through initBanner, initRefresh and initShopLists. onResume and
 * pull-to-refresh both call presenter.reload, which leads to the load methods. Those start xUtils
 * GETs whose callbacks parse the JSON with Gson and return the lists to the presenter's show
 * methods. initShopLists must run before any showXxxShops call, because those calls use the
 * adapters it creates.
 */
package app.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import transforms.DepthPageTransformer;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.ShopListAdapter;
import app.http.IndexCallback;
import app.http.ResultCallback;
import app.api.ServiceRequest;
import app.presenter.HomePresenter;

import app.pref.cust.android.R;

import viewapi.ShopView;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pageview.ShopListView;

import tw.solvetro.android.bean.ShopBannerInfoBean;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopTypeBean;
import tw.solvetro.android.ui.Shop.SearchActivity;
import tw.solvetro.android.ui.Shop.ShopCartActivity;
import tw.solvetro.android.ui.Shop.ShopStoreActivity;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BadgeView;
import tw.solvetro.android.view.BaseFragment;
import tw.solvetro.android.view.CBViewHolderCreator;
import tw.solvetro.android.view.ConvenientBanner;
import tw.solvetro.android.view.NetworkImageHolderView;

/**
 * The layout is inflated and bound by the x.view().inject call in initView.
 */
@ContentView(R.layout.fragment_shop)
public class ShopFragment extends BaseFragment
        implements ShopListAdapter.OnShopClickListener, ShopListView {
    /**
     * Tapping this bar asks the presenter to open search.
     */
    @ViewInject(R.id.ll_search)
    private LinearLayoutCompat llSearch;
    /**
     * The pull-to-refresh container; shopListCallback ends its refresh animation.
     */
    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.convenientBanner)
    private ConvenientBanner banner;
    @ViewInject(R.id.ll_corp_shop)
    private LinearLayoutCompat llCorpShop;
    @ViewInject(R.id.ll_community_shop)
    private LinearLayoutCompat llCommunityShop;
    @ViewInject(R.id.ll_nearby_shop)
    private LinearLayoutCompat llNearbyShop;
    @ViewInject(R.id.rv_corp_shop)
    private RecyclerView rvCorpShop;
    /**
     * The three adapters are created in initShopLists. showCorpShops, showCommunityShops and
     * showNearbyShops throw if they run before it.
     */
    private ShopListAdapter corpAdapter;
    @ViewInject(R.id.rv_community_shop)
    private RecyclerView rvCommunityShop;
    private ShopListAdapter communityAdapter;
    @ViewInject(R.id.rv_nearby_shop)
    private RecyclerView rvNearbyShop;
    private ShopListAdapter nearbyAdapter;

    /**
     * Typed as the viewapi.ShopView presenter contract, not the view interface this fragment
     * implements.
     */
    private ShopView presenter;
    @ViewInject(R.id.ib_shop_cart)
    private AppCompatImageButton ibShopCart;
    /**
     * Created on the first showCartCount and reused after that.
     */
    private BadgeView cartBadge;
    /**
     * Holds one tab per shop type, rebuilt on each showShopTypes call.
     */
    @ViewInject(R.id.tabs)
    private TabLayout tabs;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new HomePresenter(this);
        // initViews runs during initData, so the banner, refresh and list setup happens before the
        // first onResume reload.
        presenter.initViews();
    }

    @Override
    public void initBanner() {
        //设置翻页的效果，不需要翻页效果可用不设
        try {
            // The transformer is built through Class.newInstance, which is why the two checked
            // exceptions are caught. If it throws, startTurning and setScrollDuration are skipped
            // too, but the click listener below is still set.
            banner.getViewPager()
                    .setPageTransformer(true, DepthPageTransformer.class.newInstance());
            //设置自动切换（同时设置了切换时间间隔）
            banner.startTurning(5000);
            banner.setScrollDuration(2000);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // bannerClickListener is a field initializer, so it already exists here.
        banner.setOnItemClickListener(bannerClickListener);
    }

    @Override
    public void setBanners(String[] bannerUrls) {
        // Each page gets a new NetworkImageHolderView for its url. Arrays.asList wraps the array
        // without copying it and throws on a null array.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public NetworkImageHolderView createHolder() {
                return newHolder();
            }

            public NetworkImageHolderView newHolder() {
                return new NetworkImageHolderView();
            }
        }, Arrays.asList(bannerUrls))
                //设置两个点图片作为切换点，不设置则没有切换点
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator,
                        R.mipmap.ic_page_indicator_focused});
    }

    @Override
    public void openWebPage(String url) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), MyWebViewActivity.class);
        intent.putExtra("Url", url);
        startActivity(intent);
    }

    @Override
    public void showShopDetail(ShopBean shopBean) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), MyWebViewActivity.class);
        // The detail page reuses MyWebViewActivity but passes the goods id under "GoodsID" instead
        // of a "Url".
        intent.putExtra("GoodsID", shopBean.getResourcesID());
        startActivity(intent);
    }

    @Override
    public void gotoLogin() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), LoginActivity.class);
        // Unlike MyFragment.gotoLogin, this starts login without asking for a result.
        startActivity(intent);
    }

    @Override
    public void loadCartCount(String userId) {
        // The reply is read by cartCountCallback. Writing cancelable replaces any earlier banner
        // or goods request kept there.
        cancelable = x.http().get(ServiceRequest.getInstance().getShoppingCarCount(userId), cartCountCallback);
    }

    @Override
    public void showCartCount(int count) {
        if (cartBadge == null) {
            cartBadge = new BadgeView(getContext(), ibShopCart);
            cartBadge.setBackgroundResource(R.drawable.bg_my_shop_badge);
            cartBadge.setTextSize(12);
            cartBadge.setTextColor(ContextCompat.getColor(getContext(), R.color.shopYellow));
            cartBadge.show();
        }
        // Later calls only update the text, so a count of 0 still shows a badge.
        cartBadge.setText(String.valueOf(count));
    }

    @Override
    public void gotoSearch() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void loadShopTypes(String communityId) {
        // This request uses its own callback and is not stored in cancelable. A failure hands the
        // presenter null instead of a list.
        x.http().get(ServiceRequest.getInstance().getResourcesType(communityId), new ResultCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                super.doSuccess(result);
                List<ShopTypeBean> items = new Gson().fromJson(result, new TypeToken<List<ShopTypeBean>>() {
                }.getType());
                presenter.showShopTypes(items);
            }

            @Override
            protected void doFailure(String msg) {
                super.doFailure(msg);
                presenter.showShopTypes(null);
            }
        });
    }

    @Override
    public void showShopTypes(List<ShopTypeBean> items) {
        // Clearing first keeps repeated calls from piling up tabs. A null list throws on the loop.
        // Each tab's tag holds the type id that selectType receives.
        tabs.removeAllTabs();
        for (ShopTypeBean typeBean : items) {
            tabs.addTab(tabs.newTab()
                    .setText(typeBean.getResourcesTypeName())
                    .setTag(typeBean.getResourcesTypeID()));
        }
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The listener is set after the tabs are added. TabLayout selects the first tab added to
        // an empty layout, so that initial selection never reaches selectType.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Object tag = tab.getTag();
                // A tab without a tag selects an empty type id rather than null.
                presenter.selectType(tag == null ? "" : tag.toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Event({R.id.tv_corp_more, R.id.tv_community_more, R.id.tv_nearby_more, R.id.ib_shop_cart, R.id.ll_search})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_corp_more:
                // The three "more" links map to ShopType first, second and third in the order
                // corp, community and nearby.
                presenter.openStore(HomePresenter.ShopType.first);
                break;
            case R.id.tv_community_more:
                presenter.openStore(HomePresenter.ShopType.second);
                break;
            case R.id.tv_nearby_more:
                presenter.openStore(HomePresenter.ShopType.third);
                break;

            case R.id.ib_shop_cart:
                presenter.openCart();
                break;
            case R.id.ll_search:
                presenter.openSearch();
                break;
        }
    }

    @Override
    public void initRefresh() {
        //设置下拉刷新监听
        refreshLayout.setMaterialRefreshListener(refreshListener);
        //是否显示下拉刷新出现的太阳
        refreshLayout.setSunStyle(true);
    }

    @Override
    public void initShopLists() {
        // The three lists are set up the same way: a three-column grid with nested scrolling off,
        // so the grid scrolls with its outer container. Each adapter reports taps to onShopClick.
        rvCorpShop.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvCorpShop.setHasFixedSize(true);
        rvCorpShop.setNestedScrollingEnabled(false);
        rvCorpShop.setItemAnimator(new DefaultItemAnimator());//item增加与减少 默认的动画效果
        corpAdapter = new ShopListAdapter(getContext(), this);
        rvCorpShop.setAdapter(corpAdapter);


        rvCommunityShop.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvCommunityShop.setHasFixedSize(true);
        rvCommunityShop.setNestedScrollingEnabled(false);
        rvCommunityShop.setItemAnimator(new DefaultItemAnimator());//item增加与减少 默认的动画效果
        communityAdapter = new ShopListAdapter(getContext(), this);
        rvCommunityShop.setAdapter(communityAdapter);

        rvNearbyShop.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvNearbyShop.setHasFixedSize(true);
        rvNearbyShop.setNestedScrollingEnabled(false);
        rvNearbyShop.setItemAnimator(new DefaultItemAnimator());//item增加与减少 默认的动画效果
        nearbyAdapter = new ShopListAdapter(getContext(), this);
        rvNearbyShop.setAdapter(nearbyAdapter);
    }

    @Override
    public void setCorpShopVisibility(int visibility) {
        // visibility goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
        // setCommunityShopVisibility and setNearbyShopVisibility follow the same rule.
        llCorpShop.setVisibility(visibility);
    }

    @Override
    public void showCorpShops(List<ShopBean> items) {
        corpAdapter.setShops(items);
    }

    @Override
    public void setCommunityShopVisibility(int visibility) {
        llCommunityShop.setVisibility(visibility);
    }

    @Override
    public void showCommunityShops(List<ShopBean> items) {
        communityAdapter.setShops(items);
    }

    @Override
    public void setNearbyShopVisibility(int visibility) {
        llNearbyShop.setVisibility(visibility);
    }

    @Override
    public void showNearbyShops(List<ShopBean> items) {
        nearbyAdapter.setShops(items);
    }

    @Override
    public void loadBanners(int corpId, String communityId) {
        // The reply is parsed by bannerCallback.
        cancelable = x.http().get(ServiceRequest.getInstance().getHomeAdvertisingPicture(corpId, communityId), bannerCallback);
    }

    @Override
    public void gotoStore(int type) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getContext(), ShopStoreActivity.class);
        // The store type is passed as the int extra "Type".
        intent.putExtra("Type", type);
        startActivity(intent);
    }

    @Override
    public void gotoCart() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), ShopCartActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the tapped banner's position to the presenter, which resolves it to a banner entry.
     */
    IndexCallback bannerClickListener = new IndexCallback() {
        @Override
        public void onIndex(int position) {
            presenter.selectBanner(position);
        }
    };

    /**
     * The animation started by onRefresh is stopped by shopListCallback.doFinish after the goods
     * request.
     */
    MaterialRefreshListener refreshListener =
            new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    presenter.reload();
                }

                @Override
                public void onfinish() {
                    super.onfinish();
                }
            };

    @Override
    public void onShopClick(ShopBean bean) {
        // Taps from all three adapters end here, and the presenter decides through showShopDetail
        // what opens.
        presenter.showShopDetail(bean);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.ToastShow(getActivity(), msg);
    }

    @Override
    public void loadGoods(int corpId, String communityId, String typeId) {
        // typeId is the tab tag given to selectType, so the goods shown follow the selected tab.
        cancelable = x.http().get(ServiceRequest.getInstance().getHomeCommodity(corpId, communityId, typeId), shopListCallback);
    }

    ResultCallback<String> shopListCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String jsonResult) {
            super.doSuccess(jsonResult);
            // The reply is parsed as a JSON array of ShopBean; the presenter splits it among the
            // three lists.
            List<ShopBean> items = new Gson().fromJson(jsonResult, new TypeToken<List<ShopBean>>() {
            }.getType());
            presenter.showShops(items);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            // A failure shows the message text as a toast.
            showMessage(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Stops the pull-to-refresh animation once the goods request ends.
            refreshLayout.finishRefresh();
        }
    };
    ResultCallback<String> bannerCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            List<ShopBannerInfoBean> items = new Gson().fromJson(result, new TypeToken<List<ShopBannerInfoBean>>() {
            }.getType());
            presenter.showShopBanners(items);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            // A failure sends null, so the presenter handles a banner load that has no data.
            presenter.showShopBanners(null);
        }
    };
    ResultCallback<String> cartCountCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The raw reply string goes to the presenter unparsed. A failure passes an empty
            // string instead.
            presenter.showCartCount(result);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            presenter.showCartCount("");
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads, so the cart count, banners and goods refresh when the user comes
        // back from the cart, a store or login.
        presenter.reload();
    }
}
