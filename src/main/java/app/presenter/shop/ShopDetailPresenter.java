/*
 * Runs a store's page with three tabs: its products, its contact details and its rating.
 * loadFromIntent needs a non-empty "BussId" extra; without one it shows a message and closes the
 * screen, otherwise it sets up the product list and selects the products tab. loadHome then
 * requests products, store info and evaluations for that bussId with the paging fields. The view
 * returns results through showShops, showContacts and showStoreEval. The first contact received is
 * kept in storeContact, which the two call methods read.
 */
package app.presenter.shop;

import android.content.Intent;
import android.view.View;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.contract.shop.ShopHomeView;
import app.view.shop.StoreDetailView;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopHomeContaceBean;
import tw.solvetro.android.utils.BaseUtils;

/**
 * desc   :  商家概述
 */

public class ShopDetailPresenter implements ShopHomeView {

    // 用于加载数据的参数
    private String bussId;
    /**
     * Both page sizes are 10. storePageIndex keeps Java's default of 0, while the constructor sets
     * evalPageIndex to 1. No method here changes either index afterwards.
     */
    private int storePageSize = 10;
    private int storePageIndex;
    private int evalPageIndex;
    private int evalPageSize = 10;

    private StoreDetailView view;
    /**
     * storeContact stays null until showContacts receives a non-empty list.
     */
    private ShopHomeContaceBean storeContact;

    public ShopDetailPresenter(StoreDetailView view) {
        this.view = view;
        evalPageIndex = 1;
    }

    @Override
    public void loadFromIntent(Intent intent) {
        // The intent is not null-checked, so the caller must pass one.
        bussId = intent.getStringExtra("BussId");
        // 数据异常判断
        if (BaseUtils.isEmpty(bussId)) {
            view.showMsg("数据异常");
            view.exit();
            return;
        }
        view.initRvShop();
        setCategory(TabType.ALL);
    }

    @Override
    public void loadHome() {
        // All three requests use bussId, so loadHome has to come after a successful
        // loadFromIntent.
        view.getStoreShopInfo(bussId, storePageIndex, storePageSize);
        view.getStoreInfo(bussId);
        view.getStoreEvaluationInfo(bussId, evalPageIndex, evalPageSize);
    }

    @Override
    public void showShops(List<ShopBean> shops) {
        if (shops == null)
            shops = new ArrayList<ShopBean>();
        view.setShopInfoList(shops);
    }

    @Override
    public void openShop(ShopBean item) {
        if (item == null) return;
        view.toShopDetail(item);
    }

    @Override
    public void showContacts(List<ShopHomeContaceBean> contactList) {
        if (contactList == null)
            contactList = new ArrayList<ShopHomeContaceBean>();
        // An empty list leaves storeContact as it was, so an earlier contact keeps being shown and
        // dialled.
        if (contactList.size() > 0) {
            storeContact = contactList.get(0);
        }
        if (storeContact != null) {
            view.setStoreLogo(storeContact.getLogoImgUrl());
            // Each blank field is displayed as the same placeholder text, while storeContact keeps
            // the blank value.
            view.setStoreName(BaseUtils.isEmpty(storeContact.getBussName()) ? "暂无"
                    : storeContact.getBussName());
            view.setStoreWorkPhone(BaseUtils.isEmpty(storeContact
                    .getBussWorkedTel()) ? "暂无" : storeContact
                    .getBussWorkedTel());
            view.setStoreMobile(BaseUtils.isEmpty(storeContact
                    .getBussMobileTel()) ? "暂无" : storeContact
                    .getBussMobileTel());
            view.setStoreWChat(BaseUtils.isEmpty(storeContact.getBussWeiXin()) ? "暂无"
                    : storeContact.getBussWeiXin());
            view.setStoreAddress(BaseUtils.isEmpty(storeContact.getBussAddress()) ? "暂无"
                    : storeContact.getBussAddress());
        } else {
            // Before any contact arrives, the logo is cleared and every text field shows the
            // placeholder.
            view.setStoreLogo("");
            view.setStoreName("暂无");
            view.setStoreWorkPhone("暂无");
            view.setStoreMobile("暂无");
            view.setStoreWChat("暂无");
            view.setStoreAddress("暂无");
        }
    }

    /**
     * Dials the work phone, and callMobile dials the mobile. Before any contact has arrived only
     * a message is shown. The number itself may still be empty, since only the display substitutes
     * a placeholder.
     */
    @Override
    public void callWorkPhone() {
        if (storeContact != null) {
            view.callPhone(storeContact.getBussWorkedTel());
        } else {
            view.showMsg("商家暂无预留相关信息");
        }
    }

    @Override
    public void callMobile() {
        if (storeContact != null) {
            view.callPhone(storeContact.getBussMobileTel());
        } else {
            view.showMsg("商家暂无预留相关信息");
        }
    }

    @Override
    public void showStoreEval(String jsonData) {
        // An empty payload shows a rating of 0.
        if (BaseUtils.isEmpty(jsonData)) {
            view.setStoreEval(0);
        } else {
            double starCount = 0;
            try {
                JSONObject obj = new JSONObject(jsonData);
                // For {"AvgStar":4.5} the rating is 4.5. Malformed JSON or a missing key throws
                // JSONException, which is logged, so the rating falls back to 0.
                starCount = obj.getDouble("AvgStar");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            view.setStoreEval(starCount);
        }
    }

    /**
     * Each case colours its own tab's text and underline shopYellow, resets the other two to black
     * and transparent, and makes only its own panel visible. Any value other than the three
     * TabType constants behaves like ALL.
     */
    @Override
    public void setCategory(int type) {
        // 设置分类
        switch (type) {
            case TabType.ALL:
                view.setTvAllTextColor(R.color.shopYellow);
                view.setLineAllBackground(R.color.shopYellow);
                view.setTvContactTextColor(R.color.black);
                view.setLineContactBackground(R.color.transparent);
                view.setTvEvaluationTextColor(R.color.black);
                view.setLineEvaluationBackground(R.color.transparent);
                view.setRvAllVisible(View.VISIBLE);
                view.setLlContactVisible(View.GONE);
                view.setLvEvaluationVisible(View.GONE);
                break;
            case TabType.CONTACT:
                view.setTvAllTextColor(R.color.black);
                view.setLineAllBackground(R.color.transparent);
                view.setTvContactTextColor(R.color.shopYellow);
                view.setLineContactBackground(R.color.shopYellow);
                view.setTvEvaluationTextColor(R.color.black);
                view.setLineEvaluationBackground(R.color.transparent);
                view.setRvAllVisible(View.GONE);
                view.setLlContactVisible(View.VISIBLE);
                view.setLvEvaluationVisible(View.GONE);
                break;
            case TabType.EVALUATION:
                view.setTvAllTextColor(R.color.black);
                view.setLineAllBackground(R.color.transparent);
                view.setTvContactTextColor(R.color.black);
                view.setLineContactBackground(R.color.transparent);
                view.setTvEvaluationTextColor(R.color.shopYellow);
                view.setLineEvaluationBackground(R.color.shopYellow);
                view.setRvAllVisible(View.GONE);
                view.setLlContactVisible(View.GONE);
                view.setLvEvaluationVisible(View.VISIBLE);
                break;
            default:
                view.setTvAllTextColor(R.color.shopYellow);
                view.setLineAllBackground(R.color.shopYellow);
                view.setTvContactTextColor(R.color.black);
                view.setLineContactBackground(R.color.transparent);
                view.setTvEvaluationTextColor(R.color.black);
                view.setLineEvaluationBackground(R.color.transparent);
                view.setRvAllVisible(View.VISIBLE);
                view.setLlContactVisible(View.GONE);
                view.setLvEvaluationVisible(View.GONE);
                break;
        }
    }

    /**
     * These are the values setCategory switches on. loadFromIntent always starts with ALL.
     */
    public static final class TabType {
        public static final int ALL = 1;
        public static final int CONTACT = 2;
        public static final int EVALUATION = 3;
    }

}
