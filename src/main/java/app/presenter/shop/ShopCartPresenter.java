/*
 * Presents the shopping cart. refreshCart fetches the logged-in user's items and showCartItems
 * passes them to the view. Quantity changes, single removals and clearing the cart all go through
 * the view with the user's id, which is read from UserModel on each call. Removing and clearing
 * take two steps: a confirm request, then the confirmed action. checkout turns the chosen items
 * into an XML-like product list, an order total, a joined subject and a business id, then passes
 * them to the view's payment step.
 */
package app.presenter.shop;

import java.util.ArrayList;
import java.util.List;

import app.view.shop.ShopCartView;
import tw.solvetro.android.bean.PropertyDetailBean;
import tw.solvetro.android.bean.ShopCartInfoBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;

/**
 * desc   :  商品购物车
 * className : ShopCartPresenter
 */

public class ShopCartPresenter implements app.contract.shop.ShopCartView {

    private ShopCartView view;
    private UserModel userModel;
    private List<ShopCartInfoBean> cartList;

    public ShopCartPresenter(ShopCartView view) {
        this.view = view;
        userModel = new UserModelImpl();
    }

    @Override
    public void initViews() {
        view.initAdapter();
        view.initListView();
    }

    @Override
    public void refreshCart() {
        UserBean user = userModel.getUser();
        // With no logged-in user nothing is fetched.
        if (user == null) return;
        view.getShopCartData(user.getId());
    }

    @Override
    public void showMsg(String msg) {
        view.showMsg(msg);
    }

    @Override
    public void showCartItems(List<ShopCartInfoBean> cartList) {
        if (cartList == null)
            cartList = new ArrayList<ShopCartInfoBean>();
        view.setShopCartData(cartList);
    }

    @Override
    public void updateQuantity(ShopCartInfoBean item) {
        if (item == null) return;
        UserBean user = userModel.getUser();
        if (user == null) return;
        view.changeShopCartBuyCount(user.getId(), item.getId(), item
                .getNumber());
    }

    @Override
    public void checkout(List<ShopCartInfoBean> cartList) {
        // A null or empty selection only shows a message and never reaches payment.
        if (cartList == null || cartList.size() == 0) {
            view.showMsg("未选择任何商品");
        } else {
            double orderSum = 0;
            String specNames = "";
            String subject = "";
            // Each item adds a Product element holding Id (resource id), Quantity, ShoppingId
            // (cart entry id) and RpdMemo (spec names). Elements are appended with no separator
            // and no root element.
            StringBuilder resXml = new StringBuilder();
            String bussId = "";
            for (ShopCartInfoBean item : cartList) {
                // specPrice restarts at zero for each item and sums the prices of that item's
                // properties.
                double specPrice = 0;// 属性价格加码

                resXml.append("<Product>");
                resXml.append("<Id>");
                resXml.append(item.getResourcesID());
                resXml.append("</Id>");
                resXml.append("<Quantity>");
                resXml.append(item.getNumber());
                resXml.append("</Quantity>");
                resXml.append("<ShoppingId>");
                resXml.append(item.getId());
                resXml.append("</ShoppingId>");
                resXml.append("<RpdMemo>");
                List<PropertyDetailBean> detail = item.getProperty();
                if (detail != null && detail.size() > 0) {
                    for (PropertyDetailBean det : detail) {
                        // Spec names are joined with commas and the trailing comma is cut, so
                        // specs "Red" and "L" give "Red,L". specNames is cleared after each item
                        // so names never carry into the next product.
                        specNames += det.getSpecName() + ",";
                        specPrice += det.getPrice();
                    }
                    resXml.append(specNames.substring(0,
                            specNames.length() - 1));
                } else {
                    // An item without properties gets an empty RpdMemo.
                    resXml.append("");
                }
                specNames = "";
                resXml.append("</RpdMemo>");
                resXml.append("</Product>");

                // Line total is quantity × (spec extras + sale price − discount price). For
                // example, quantity 2, sale 50, discount 10 and spec extra 5 give 2 × (5 + 40) =
                // 90, and line totals add up across items.
                orderSum += item.getNumber()
                        * (specPrice + (item.getResourcesSalePrice() - item
                        .getResourcesDisCountPrice()));

                // Names are joined with no separator, so "Tea" then "Cup" gives "TeaCup".
                subject += item.getResourcesName();

                // bussId is overwritten on every pass, so the last item's value is sent.
                bussId = item.getBussId();
            }
            view.toPay(resXml.toString(), orderSum, subject, bussId);
        }
    }

    @Override
    public void cleanCart() {
        view.confirmCleanShopCart();
    }

    @Override
    public void removeCartItem(ShopCartInfoBean item) {
        // This only asks for confirmation. The null checks happen in confirmRemoveCartItem.
        view.confirmDelSingleShopCart(item);
    }

    @Override
    public void confirmCleanCart() {
        UserBean user = userModel.getUser();
        // Without a logged-in user the clear request is dropped without a message.
        if (user != null)
            view.cleanShopCart(user.getId());
    }

    @Override
    public void confirmRemoveCartItem(ShopCartInfoBean item) {
        UserBean user = userModel.getUser();
        if (user != null && item != null) {
            view.delSingleShopCart(user.getId(), item.getId());
        }
    }

}
