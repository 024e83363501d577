/*
 * Declares a store home page with three tabs (all goods, contact and evaluation). Each tab has a
 * text colour, a line background and a visibility setter for its panel. Data is fetched by
 * business id: store info, paged evaluations and paged goods. Setters then fill the logo URL,
 * name, phones, WeChat, address and a double score. callPhone takes a number.
 */
package app.view.shop;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;

/**
 * View side of a store's home page (StoreHomeActivity, driven by ShopDetailPresenter). Colour
 * arguments are resource ids.
 */
public interface StoreDetailView {

    void setTvAllTextColor(int colorRes);

    void setLineAllBackground(int colorRes);

    void setTvContactTextColor(int colorRes);

    void setLineContactBackground(int colorRes);

    void setTvEvaluationTextColor(int colorRes);

    void setLineEvaluationBackground(int colorRes);

    void setRvAllVisible(int visible);

    void setLlContactVisible(int visible);

    void setLvEvaluationVisible(int visible);

    void showMsg(String msg);

    void exit();

    void getStoreInfo(String bussId);

    void getStoreEvaluationInfo(String bussId, int pageIndex, int pageSize);

    void getStoreShopInfo(String bussId, int pageIndex, int pageSize);

    void initRvShop();

    void setShopInfoList(List<ShopBean> shopList);

    void toShopDetail(ShopBean shopBean);

    void setStoreLogo(String url);

    void setStoreName(String name);

    void setStoreWorkPhone(String workPhone);

    void setStoreMobile(String mobile);

    void setStoreWChat(String wChat);

    void setStoreAddress(String address);

    void callPhone(String phone);

    void setStoreEval(double score);
}
