/*
 * Shows a store's product list for a ShopListPresenter, which reads the launch intent and then
 * calls the view methods here to set up the list, the pull-to-refresh layout and the sort popup,
 * and to fire requests. The activity draws what the presenter asks for and sends taps, pulls and
 * sort choices back to it. Requests go through xUtils HTTP with string callbacks. The list
 * callback turns the JSON body into ShopBean lists with Gson and hands them back to the presenter.
 * Its finish step closes the progress dialog and stops both refresh animations. The popup, list
 * footer and cart badge are each built once and then reused.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.ListViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.ShopAdapter;

import app.cust.android.R;

import app.api.ServiceRequest;

import app.contract.shop.ShopView;

import app.http.ResultCallback;

import app.mvp.presenter.BackVisibilityPresenter;


import app.presenter.shop.ShopListPresenter;

import app.titlebar.view.TitleBackView;

import app.view.shop.ShopListView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BadgeView;
import tw.solvetro.android.view.BaseShopActivity;

/**
 * 商铺
 */
@ContentView(R.layout.layout_shop_store)
public class ShopStoreActivity extends BaseShopActivity implements ShopListView, TitleBackView {

    @ViewInject(R.id.tv_sales)
    private AppCompatTextView tvSales;
    @ViewInject(R.id.iv_sales)
    private AppCompatImageView ivSales;
    @ViewInject(R.id.tv_amount)
    private AppCompatTextView tvAmount;
    @ViewInject(R.id.iv_amount)
    private AppCompatImageView ivAmount;
    @ViewInject(R.id.lv_shop)
    private ListViewCompat lvShop;
    /**
     * Created in initLvShop; addShopList, setShopList and item clicks all need it, so initLvShop
     * must run first.
     */
    private ShopAdapter shopAdapter;
    @ViewInject(R.id.ib_shop_cart)
    private AppCompatImageButton ibShopCart;
    /**
     * Built on the first setShopCartCount call and kept for later counts.
     */
    private BadgeView badgeView;
    @ViewInject(R.id.ll_store_bar)
    private LinearLayoutCompat llStoreBar;
    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refresh;
    @ViewInject(R.id.iv_store_logo)
    private AppCompatImageView ivStoreLogo;
    @ViewInject(R.id.rl_compre)
    private RelativeLayout rlCompre;
    @ViewInject(R.id.tv_compre)
    private AppCompatTextView tvCompre;
    @ViewInject(R.id.iv_compre)
    private AppCompatImageView ivCompre;

    /**
     * Only used to show the title bar's back button.
     */
    private BackVisibilityPresenter presenter;
    /**
     * Held as the ShopView interface but built as a ShopListPresenter. Clicks, refresh events,
     * popup choices and both request callbacks are all routed to it.
     */
    private ShopView storePresenter;
    /**
     * Created on the first showComprePopupWindow and reused, so its setup and dismiss listener are
     * applied once.
     */
    private PopupWindow popupWindow;

    /**
     * Inflated once and reused, so removeListViewFooter passes the same instance that
     * addListViewFooter attached.
     */
    private View listFooterView;

    /**
     * Content of the sort popup. initPopView must inflate it before showComprePopupWindow first
     * builds the popup.
     */
    private View compreView;
    private RelativeLayout rlDistance;
    private AppCompatImageView ivDistance;
    private AppCompatTextView tvDistance;
    private AppCompatImageView ivDistanceTrue;
    private RelativeLayout rlNewShop;
    private AppCompatImageView ivNewShop;
    private AppCompatTextView tvNewShop;
    private AppCompatImageView ivNewShopTrue;
    private RelativeLayout rlEval;
    private AppCompatImageView ivEval;
    private AppCompatTextView tvEval;
    private AppCompatImageView ivEvalTrue;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The presenter is given this view and then reads the launch intent, so the view must be
        // usable by the time loadFromIntent runs.
        initPresenters();
    }

    private void initPresenters() {
        presenter = new BackVisibilityPresenter(this);
        presenter.setBackVisible(true);
        storePresenter = new ShopListPresenter(this);
        storePresenter.loadFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when the activity is reused for a new intent, for example through the SINGLE_TOP
        // flag used by this app's launches. Existing presenters are kept and only reloaded from
        // the new intent; they are rebuilt only if they are still null.
        super.onNewIntent(intent);
        if (presenter == null) {
            presenter = new BackVisibilityPresenter(this);
            presenter.setBackVisible(true);
        }
        if (storePresenter == null){
            storePresenter = new ShopListPresenter(this);
        }
        storePresenter.loadFromIntent(intent);
    }

    @Override
    public void initMaterialRefresh() {
        // Pull-down goes to storePresenter.loadShop and pull-up goes to loadMoreShops, through
        // refreshListener below.
        refresh.setMaterialRefreshListener(refreshListener);
        refresh.setSunStyle(true);
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        // Switches pull-up loading on or off; when to do so is left to the presenter.
        refresh.setLoadMore(enable);
    }

    /**
     * This overload also carries the four sort flags. The progress dialog
     * shown here is closed in shopListCallback.doFinish. Each request overwrites cancelable, so
     * only the most recent one is held.
     */
    @Override
    public void getCategoryCommodity(String corpId, String communityId, String commodityType, String dataSort, String evaluateSort, String saleSort, String priceSort, int pageIndex, int pageSize) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // Writes the inherited cancelable field, so only the most recent request's handle is kept.
        cancelable = x.http().get(ServiceRequest.getInstance().getCategoryCommodity(corpId, communityId, commodityType, dataSort, evaluateSort, saleSort, priceSort, pageIndex, pageSize), shopListCallback);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void addShopList(List<ShopBean> shopList) {
        // Appends a page to the adapter, while setShopList replaces its contents.
        shopAdapter.addShops(shopList);
    }

    @Override
    public void setShopList(List<ShopBean> shopList) {
        shopAdapter.setShops(shopList);
    }

    @Override
    public void addListViewFooter() {
        if (listFooterView == null) {
            // Inflated without a parent so that the ListView can attach it.
            listFooterView = LayoutInflater.from(this).inflate(R.layout.item_shop_footer, null, false);
        }
        // The null data and false isSelectable make the footer unclickable, so item positions keep
        // matching adapter rows.
        lvShop.addFooterView(listFooterView, null, false);
    }

    @Override
    public boolean removeListViewFooter() {
        // Returns true when no footer was ever inflated, so "nothing to remove" counts as success.
        // Otherwise it returns the ListView's answer, which is false when the footer is not
        // currently attached.
        if (listFooterView != null) {
            return lvShop.removeFooterView(listFooterView);
        }
        return true;
    }

    @Override
    public void toShopDetail(ShopBean shopBean) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, MyWebViewActivity.class);
        // The web page is chosen by the product's ResourcesID, which is passed under the "GoodsID"
        // extra.
        intent.putExtra("GoodsID", shopBean.getResourcesID());
        startActivity(intent);
    }

    @Override
    public void toShopCart() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, ShopCartActivity.class);
        startActivity(intent);
    }

    @Override
    public void toLogin() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void loadShopCartCount(String userID) {
        // No progress dialog here. Writing cancelable also replaces any list request handle held
        // there.
        cancelable = x.http().get(ServiceRequest.getInstance().getShoppingCarCount(userID), shopCartCallback);
    }

    @Override
    public void setIvStoreLogo(int drawableRes) {
        ivStoreLogo.setImageDrawable(ContextCompat.getDrawable(this, drawableRes));
    }

    @Override
    public void initPopView() {
        // Inflated with no parent; the popup built later supplies its size.
        compreView = LayoutInflater.from(this).inflate(R.layout.item_shop_compre, null, false);
        rlDistance = compreView.findViewById(R.id.rl_distance);
        ivDistance = compreView.findViewById(R.id.iv_distance);
        tvDistance = compreView.findViewById(R.id.tv_distance);
        ivDistanceTrue = compreView.findViewById(R.id.iv_distance_true);
        // Each of the three rows reports its sort type with true; how the row highlights change is
        // left to the presenter through the setters below.
        rlDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storePresenter.setTabSelected(ShopListPresenter.SortType.DISTANCE, true);
            }
        });
        rlNewShop = compreView.findViewById(R.id.rl_new_shop);
        ivNewShop = compreView.findViewById(R.id.iv_new_shop);
        tvNewShop = compreView.findViewById(R.id.tv_new_shop);
        ivNewShopTrue = compreView.findViewById(R.id.iv_new_shop_true);
        rlNewShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storePresenter.setTabSelected(ShopListPresenter.SortType.NEW, true);
            }
        });
        rlEval = compreView.findViewById(R.id.rl_eval);
        ivEval = compreView.findViewById(R.id.iv_eval);
        tvEval = compreView.findViewById(R.id.tv_eval);
        ivEvalTrue = compreView.findViewById(R.id.iv_eval_true);
        rlEval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storePresenter.setTabSelected(ShopListPresenter.SortType.EVALUATION, true);
            }
        });
    }

    /**
     * The popup is focusable, so it takes key events and a tap outside closes it. A non-null
     * background is set because older platform versions only dismiss on an outside touch when one
     * is present; a Color.TRANSPARENT ColorDrawable keeps that background invisible. The dismiss
     * listener is attached once and fires on every dismissal, including one triggered by
     * dismissPopupWindow.
     */
    @Override
    public void showComprePopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(compreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setContentView(compreView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    storePresenter.onCompreSortDismiss();
                }
            });
        }
        // Anchored just below the comprehensive-sort tab with no offset, spanning the full width.
        popupWindow.showAsDropDown(rlCompre, 0, 0);
    }

    /**
     * The int goes to ContextCompat.getColor together with this context, in the same way
     * R.color.shopYellow does for the badge. Callers therefore pass a resource id.
     */
    @Override
    public void setTvCompreTextColor(int colorRes) {
        // Same resource-id contract as the other Text*Color setters here; each drawableRes is
        // likewise resolved through ContextCompat.getDrawable.
        tvCompre.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void setIvCompreImage(int drawableRes) {
        ivCompre.setImageDrawable(ContextCompat.getDrawable(this, drawableRes));
    }

    @Override
    public void setIvDistanceImage(int drawableRes) {
        ivDistance.setImageDrawable(ContextCompat.getDrawable(this, drawableRes));
    }

    @Override
    public void setTvDistanceTextColor(int colorRes) {
        tvDistance.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void setIvDistanceTrueVisible(int visible) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE, passed straight
        // through.
        ivDistanceTrue.setVisibility(visible);
    }

    @Override
    public void setIvNewShopImage(int drawableRes) {
        ivNewShop.setImageDrawable(ContextCompat.getDrawable(this, drawableRes));
    }

    @Override
    public void setTvNewShopTextColor(int colorRes) {
        tvNewShop.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void setIvNewShopTrueVisible(int visible) {
        ivNewShopTrue.setVisibility(visible);
    }

    @Override
    public void setIvEvalImage(int drawableRes) {
        ivEval.setImageDrawable(ContextCompat.getDrawable(this, drawableRes));
    }

    @Override
    public void setTvEvalTextColor(int colorRes) {
        tvEval.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void setIvEvalTrueVisible(int visible) {
        ivEvalTrue.setVisibility(visible);
    }

    @Override
    public void setTvSalesTextColor(int colorRes) {
        tvSales.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void setIvSalesImage(int drawableRes) {
        ivSales.setImageDrawable(ContextCompat.getDrawable(this, drawableRes));
    }

    @Override
    public void dismissPopupWindow() {
        // The popup does not exist until it is first shown, hence the null check. A real dismissal
        // also fires the listener set in showComprePopupWindow.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void setTvAmountTextColor(int colorRes) {
        tvAmount.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void setIvAmountImage(int drawableRes) {
        ivAmount.setImageDrawable(ContextCompat.getDrawable(this, drawableRes));
    }

    @Override
    public void initLvShop() {
        // Must run before any list data arrives; the item click listener is wired here too.
        shopAdapter = new ShopAdapter(this);
        lvShop.setAdapter(shopAdapter);
        lvShop.setOnItemClickListener(itemClickListener);
    }

    /**
     * xUtils binds clicks on these ids to this private method, so every id handled in the switch
     * must also be listed here.
     */
    @Event({R.id.iv_back,
            R.id.rl_compre,
            R.id.rl_sales,
            R.id.rl_amount,
            R.id.ll_search,
            R.id.ib_shop_cart})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search:
                storePresenter.openSearch();
                break;
            case R.id.rl_compre:
                storePresenter.openCompreSort();
                break;
            case R.id.rl_sales:
                // Sales and amount sorts go straight to the presenter, while the comprehensive tab
                // opens the popup through openCompreSort.
                storePresenter.setSalesSort(true);
                break;
            case R.id.rl_amount:
                storePresenter.setAmountSort(true);
                break;
            case R.id.ib_shop_cart:
                storePresenter.openShopCart();
                break;
        }
    }

    @Override
    public void setShopCartCount(int count) {
        // The first call builds the badge on the cart button and shows it; later calls only change
        // its text. For example, count 3 shows "3".
        if (badgeView == null) {
            badgeView = new BadgeView(this, ibShopCart);
            badgeView.setBackgroundResource(R.drawable.bg_my_shop_badge);
            badgeView.setTextSize(12.0F);
            badgeView.setTextColor(ContextCompat.getColor(this, R.color.shopYellow));
            badgeView.show();
        }
        badgeView.setText(String.valueOf(count));
    }

    @Override
    public void toShopSearch() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, SearchActivity.class);
        startActivity(intent);
        // This screen is closed after the search opens, so going back from search does not return
        // here.
        finish();
    }

    @Override
    public void setStoreBarVisible(int visible) {
        llStoreBar.setVisibility(visible);
    }

    /**
     * Same request path as the nine-argument overload, with a keyword instead of the sort flags.
     * It shares the same callback and the same dialog handling.
     */
    @Override
    public void getCategoryCommodity(String corpId, String communityId, String commodityType, String keyword, int pageIndex, int pageSize) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        cancelable = x.http().get(ServiceRequest.getInstance().getCommodity(corpId, communityId, commodityType, keyword, pageIndex, pageSize), shopListCallback);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Safe to index the adapter directly by position because no header is added and the
            // footer is not clickable.
            storePresenter.showShopDetail(shopAdapter.getShop(position));
        }
    };
    ResultCallback<String> shopListCallback = new ResultCallback<String>() {

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The body is expected to be a JSON array of ShopBean; the list is handed to the
            // presenter unchanged.
            List<ShopBean> shopBeanList = new Gson().fromJson(result, new TypeToken<List<ShopBean>>() {
            }.getType());
            storePresenter.showShops(shopBeanList);
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            showMsg(error);
            // Failure still calls showShops, with null, so the presenter handles the empty case on
            // the same path.
            storePresenter.showShops(null);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Closes the dialog opened by getCategoryCommodity and ends both animations, whichever
            // of refresh or load-more started the request.
            ProgressDialogUtils.getInstance(null).destory();
            refresh.finishRefresh();
            refresh.finishRefreshLoadMore();
        }
    };
    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {

        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            storePresenter.loadShop();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
            storePresenter.loadMoreShops();
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }
    };
    ResultCallback<String> shopCartCallback = new ResultCallback<String>() {

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The raw body is passed on, and the presenter does the parsing; failure passes an
            // empty string instead.
            storePresenter.showShopCartCount(result);
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            storePresenter.showShopCartCount("");
        }
    };
}
