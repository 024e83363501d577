/*
 * Drives a goods-detail screen that shows a web page and, for shop goods, a cart popup. init picks
 * the page from the intent, and the view is then expected to fetch the goods details and pass them
 * back through setGoodsDetail. Until that happens goods is null, so the cart, store-home, call and
 * collect actions each show a message and re-request the details instead of acting. handleUrl
 * keeps goodsId in step with the page as the user navigates. selectProperty and deselectProperty
 * edit the shared set of chosen specs, which addToCart turns into the cart request and
 * clearProperties empties.
 */
package app.presenter3;

import android.content.Intent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.x;

import fl.cust.android.R;

import app.contract.GoodsDetailPresenter;
import app.view2.GoodsDetailView;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.PropertyBean;
import tw.solvetro.android.bean.PropertyDetailBean;
import tw.solvetro.android.bean.ShopGoodsDetailBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

public class GoodsDetailPresenterImpl implements GoodsDetailPresenter {

    private GoodsDetailView view;
    private String userAgent;
    private String url;
    /**
     * Time of the last collect tap in ms; it starts at 0, so the first tap always passes the
     * interval check.
     */
    private long lastClickTime;
    private String goodsId;
    /**
     * A URL containing this prefix is a goods page, and the text after it is the goods id. It
     * reads x.app() when the presenter is created.
     */
    private String detailUrlPrefix = x.app().getString(R.string.SERVICE_URL) + "Interface/Service/BusinessDetailsHtml/BusinessDetails.aspx?ResourcesID=";
    private UserModel userModel;
    /**
     * Details of the current goods; null until setGoodsDetail delivers them, and set back to null
     * by handleUrl when the page moves to other goods.
     */
    private ShopGoodsDetailBean goods;

    /**
     * Specs chosen in the popup; as a Set it counts a spec chosen twice once, as far as the bean's
     * equals and hashCode tell them apart.
     */
    private Set<PropertyDetailBean> selectedProperties;

    public GoodsDetailPresenterImpl(GoodsDetailView view) {
        this.view = view;
        userModel = new UserModelImpl();
        selectedProperties = new HashSet<>();
    }

    @Override
    public void init(Intent intent) {
        url = intent.getStringExtra("Url");
        if(BaseUtils.isEmpty(url)) {
            url = "http://www.shop.example/site/index.html";
        }
        // A GoodsID extra overrides the Url extra with that goods' detail page, e.g. id 42 gives
        // the prefix followed by 42; without it the Url extra is used, or a fixed default page
        // when it is empty.
        goodsId = intent.getStringExtra("GoodsID");
        if (!BaseUtils.isEmpty(goodsId)) {
            view.isShop(true);
            view.initShopPopView();
            url = detailUrlPrefix + goodsId;
            view.getGoodsDetail(goodsId);
        }else{
            view.isShop(false);
        }
        userAgent = intent.getStringExtra("UA");

        // The web view is set up with the UA extra before any page is loaded.
        view.initWebView(userAgent);
        view.loadUrl(url);
    }

    @Override
    public void addToCart(boolean fromPopup) {
        if (goods == null) {
            view.showMsg("加入购物车失败,请重试");
            view.getGoodsDetail(goodsId);
            return;
        }
        UserBean user = userModel.getUser();
        if (user != null && AppPrefs.getInstance().isLogin()) {
            List<PropertyBean> property = goods.getProperty();
            if (fromPopup) {
                if (property == null || property.size() == 0) {
                    view.showMsg("商品数据异常");
                    return;
                }
                int size = 0;
                String propertyIds = "";
                if (selectedProperties != null && selectedProperties.size() > 0) {
                    for (PropertyDetailBean p : selectedProperties) {
                        propertyIds += p.getPropertyId() + ":" + p.getSpecId() + ",";
                        size++;
                    }
                    // Example: specs (3,7) and (5,2) build "3:7,5:2," and cutting the trailing
                    // comma leaves "3:7,5:2"; the pair order follows the set's iteration order.
                    propertyIds = propertyIds.substring(0, propertyIds.length() - 1);
                }
                // every property needs exactly one selected spec
                if (BaseUtils.isEmpty(propertyIds) || size != property.size()) {
                    view.showMsg("请选择商品属性");
                    return;
                }
                view.hiddenPop();
                view.addToShopCart(goodsId, goods.getBussId(), user.getId(), propertyIds);
            } else {
                if (property != null && property.size() > 0) {
                    String[] images;
                    if (BaseUtils.isEmpty(goods.getImg())) {
                        // With no image the popup gets no URL (the image loader takes null as
                        // nothing to load, but throws on an empty one).
                        images = new String[]{null};
                    } else {
                        images = goods.getImg().split(",");
                    }
                    // The popup gets the first entry of the comma-separated image list, the unit
                    // price as sale price minus discount price, and stock as count and unit joined
                    // with no separator.
                    view.showPop(images[0],
                            goods.getResourcesSalePrice() - goods.getResourcesDisCountPrice(),
                            goods.getResourcesCount() + goods.getResourcesUnit(),
                            property);
                } else {
                    view.addToShopCart(goodsId, goods.getBussId(), user.getId(), "");
                }
            }
        } else {
            view.toLogin();
        }
    }

    @Override
    public void showMsg(String msg) {
        view.showMsg(msg);
    }

    @Override
    public void setGoodsDetail(List<ShopGoodsDetailBean> goodsList) {
        // Only the first entry is kept; a null or empty list leaves the previous goods in place.
        if (goodsList != null && goodsList.size() > 0) {
            goods = goodsList.get(0);
        }
    }

    @Override
    public void onShopCartClick() {
        if (AppPrefs.getInstance().isLogin()) {
            view.toShopCart();
        } else {
            view.toLogin();
        }
    }

    @Override
    public void toStoreHome() {
        if (goods == null) {
            view.showMsg("获取商家信息失败,请重试");
            view.getGoodsDetail(goodsId);
            return;
        }
        view.toStoreHome(goods.getBussId());
    }

    @Override
    public void handleUrl(String msgUrl) {
        // Example: the prefix followed by 42 sets goodsId to 42 and requests its details; any
        // other URL only switches shop mode off and leaves goodsId and goods as they were.
        if (msgUrl.contains(detailUrlPrefix)) {
            view.isShop(true);
            // Another goods' page drops the details held for the one before until its own arrive.
            if (!msgUrl.replace(detailUrlPrefix, "").equals(goodsId)) {
                goods = null;
            }
            goodsId = msgUrl.replace(detailUrlPrefix, "");
            view.getGoodsDetail(goodsId);
        }else{
            view.isShop(false);
        }
    }

    @Override
    public void callStore() {
        if (goods == null) {
            view.showMsg("暂时无法拨打商家电话");
            view.getGoodsDetail(goodsId);
            return;
        }
        // A missing or empty phone number shows a message instead of starting a call.
        if(BaseUtils.isEmpty(goods.getBussMobileTel())) {
            view.showMsg("商家没有留下联系方式");
        }else {
            view.callStore(goods.getBussMobileTel());
        }
    }

    @Override
    public void selectProperty(PropertyDetailBean p) {
        // Ignored until goods is loaded, since the price is built from it.
        if(p == null || goods == null ) return;
        selectedProperties.add(p);
        // The price is the sum of the chosen spec prices plus sale price minus discount price,
        // e.g. specs at 5 and 3 on goods at 100 with a discount of 20 give 88. Spec names are
        // joined with commas in set order.
        String desc = "";
        double price = 0.00;
        for (PropertyDetailBean selected : selectedProperties) {
            desc += selected.getSpecName() + ",";
            price += selected.getPrice();
        }
        price += goods.getResourcesSalePrice()-goods.getResourcesDisCountPrice();
        view.setPopAmount(price);
        if(BaseUtils.isEmpty(desc)){
            view.setPropertyText("请选择商品属性");
        }else {
            view.setPropertyText(desc.substring(0, desc.length() - 1));
        }
    }

    @Override
    public void deselectProperty(PropertyDetailBean p) {
        if(p == null )
            return;
        // Price and text are rebuilt as in selectProperty; with no spec left the description is
        // empty, so the prompt is shown and the price falls back to the goods' own price.
        selectedProperties.remove(p);
        String desc = "";
        double price = 0.00;
        for (PropertyDetailBean selected : selectedProperties) {
            desc += selected.getSpecName() + ",";
            price += selected.getPrice();
        }
        price += goods.getResourcesSalePrice()-goods.getResourcesDisCountPrice();
        view.setPopAmount(price);
        if(BaseUtils.isEmpty(desc)){
            view.setPropertyText("请选择商品属性");
        }else {
            view.setPropertyText(desc.substring(0, desc.length() - 1));
        }
    }

    @Override
    public void clearProperties() {
        // The set is recreated if null before clearing, so later selections have a set to go into.
        if(selectedProperties == null) {
            selectedProperties = new HashSet<>();
        }
        selectedProperties.clear();
    }

    @Override
    public void collectStore() {
        if (goods == null) {
            view.showMsg("获取商家信息失败,请重试");
            view.getGoodsDetail(goodsId);
            return;
        }
        UserBean user = userModel.getUser();
        // Without a stored user the tap does nothing; unlike addToCart, it does not send the user
        // to login.
        if (user != null) {
            // taps within 1.5 s of the previous one are ignored
            if (System.currentTimeMillis() - lastClickTime > 1500) {
                lastClickTime = System.currentTimeMillis();
                view.getStoreUp(user.getId(), goods.getResourcesID(), goods.getBussId());
            } else {
                // An ignored tap still restarts the 1.5 s window, so a run of fast taps sends only
                // the first request.
                lastClickTime = System.currentTimeMillis();
            }
        }
    }
}
