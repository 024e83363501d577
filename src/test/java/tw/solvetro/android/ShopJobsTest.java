/*
 * Each test drives one shop job through Robolectric, from the screen where the app starts it to
 * the rows it leaves on the server. First the server is seeded through the app's own
 * ServiceRequest builders. The screen is reached from the launcher, or by building each activity
 * from the intent the previous screen started. Then views are tapped, and both the screen and the
 * server's tables are checked. Answers arrive in the background, so every check that follows a
 * request waits through TestSupport.waitFor or answered, which run the main looper. login must run
 * before any helper that sends userId.
 */
package tw.solvetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.solvetro.android.TestSupport.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.ServiceRequest;
import app.cust.android.R;
import app.http.ResultCallback;
import app.index.ShopFragment;
import stubserver.StubServer;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.MyStoreupBean;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopOrderBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.Index.MainActivity;
import tw.solvetro.android.ui.PayMent.PayActivity;
import tw.solvetro.android.ui.Shop.*;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.view.ConvenientBanner;

/** The shop jobs, each from where the app starts it, through the replacement server. Community 101 is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class ShopJobsTest {

    /**
     * The one server of the JVM, reset to its seed for every test by setUp.
     */
    private StubServer server;
    /**
     * Set only by login; tests that never log in leave it null.
     */
    private String userId;

    @Before
    public void setUp() {
        // Resetting first also drops the prefs singleton of the previous test, so the community is
        // saved against this test's application.
        server = TestSupport.server();
        CommunityBean community = new CommunityBean();
        community.setId("101");
        community.setCorpID(1001);
        // Stored in the app's local model, so screens that look up the current community find id
        // 101 with corp 1001.
        new CommunityModelImpl().saveOrUpdate(community);
    }

    private void login() {
        // The server's id for the new user is kept, and the same id and mobile go into the local
        // user model, so the app's requests name a user the server knows.
        userId = server.addUser("13900000001", "123456", "张伟");
        UserBean user = new UserBean();
        user.setId(userId);
        user.setMobile("13900000001");
        new UserModelImpl().saveOrUpdate(user);
        // Without this flag, screens such as the goods detail send the user to LoginActivity
        // instead of acting.
        AppPrefs.getInstance().setLogin(true);
    }

    private static ServiceRequest api() {
        return ServiceRequest.getInstance();
    }

    /** Sends a request built by the app's ServiceRequest (to set the server up) and waits for its success. */
    private static void send(RequestParams params) {
        // A one-element array lets the callbacks write the outcome. It stays null until one of
        // them runs, which is what waitFor polls.
        String[] out = new String[1];
        x.http().get(params, new ResultCallback<String>() {
            protected void doSuccess(String result) { out[0] = "ok"; }
            // A failure stores the error text, so the assertion below fails with that text as the
            // actual value.
            protected void doFailure(String error) { out[0] = error; }
        });
        waitFor(() -> out[0] != null);
        assertEquals("ok", out[0]);
    }

    /** A one-item shop order made as PayActivity makes it (Alipay, left unpaid); its pay order number. */
    private String order(String goodsId, String bussId) {
        // The goods goes into the cart first, because the order names a cart row by its
        // ShoppingId.
        send(api().setShoppingCar(goodsId, bussId, userId, ""));
        // Cart row 0 is taken as the row just added, which holds only while the cart has no
        // earlier rows.
        send(api().generateAlipayBusinessOrder(userId, "<Product><Id>" + goodsId + "</Id><Quantity>1</Quantity><ShoppingId>"
                + server.table("Cart").get(0).get("Id") + "</ShoppingId><RpdMemo></RpdMemo></Product>", bussId, "", "张伟", "1-1-101", "13900000001"));
        // The server remembers the pay order number it issued last, which the order screens later
        // receive as OrderId.
        return server.lastPayOrder();
    }

    /** Runs the main looper until the server saw the command that often and the app has handled the answers. */
    private void answered(String command, int times) {
        // Requests are matched by substring, so answered("GetResourcesType", 2) waits for two such
        // requests in the log, then for the app to go quiet.
        TestSupport.waitForAnswers(() -> server.requests().stream().filter(r -> r.contains(command)).count() >= times);
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() runs the activity through create, start and resume, and makes it visible, so its
        // first requests are already sent on return.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Intent next(Activity a) {
        // Each call consumes the oldest intent not yet taken, so two calls in a row return
        // different intents, or null once none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static View view(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        // The toast may only come after an answer. Only the latest toast is compared, so a later
        // toast hides this one.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses "确定" of the confirmation just shown (the screens put it on the negative button). */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    private static int count(View list) {
        // A RecyclerView counts adapter items. When a ListView has footers, its getAdapter()
        // returns the wrapping adapter, so footers are counted too. Any other view counts its
        // children.
        if (list instanceof RecyclerView) return ((RecyclerView) list).getAdapter().getItemCount();
        return list instanceof ListView ? ((ListView) list).getAdapter().getCount() : ((ViewGroup) list).getChildCount();
    }

    private static String goods(ListView list, int i) {
        // The index must be a data row: a footer's item is not a ShopBean.
        return ((ShopBean) list.getAdapter().getItem(i)).getResourcesName();
    }

    /** The views with that id under root, in layout order. */
    private static List<View> all(View root, int id) {
        // Depth-first in pre-order: a parent comes before its children, and children in index
        // order.
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    /** The row of the list whose text view tv starts with that text. */
    private static View row(View list, int tv, String text) {
        // The first match in layout order wins, and the match is on a prefix, so a shorter text
        // can match a longer row.
        for (View v : all(list, tv))
            if (((TextView) v).getText().toString().startsWith(text)) {
                while (v.getParent() != list) v = (View) v.getParent();
                // Walking up the parents until the list's direct child yields the whole row, so
                // its other views can be found by id. Only rows laid out as children can be found.
                return v;
            }
        throw new AssertionError("no row " + text);
    }

    /** The app from its launcher, bottom bar "商城"; the shop loads when created and again when resumed. */
    private ShopFragment openShopTab() throws Exception {
        MainActivity main = (MainActivity) TestSupport.launch();
        view(main, R.id.ll_shop).performClick();
        // Waiting for only the first load would return while the second answer could still replace
        // the lists.
        answered("GetResourcesType", 2);
        // The tab is found by type among the activity's fragments, not by tag or id.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ShopFragment) return (ShopFragment) f;
        throw new AssertionError("no shop tab");
    }

    @Test
    public void shopHomeShowsTypesGoodsSectionsBannersAndCartCount() throws Exception {
        login();
        // Goods 1003 of store 2 is added twice before the shop opens; the badge below is expected
        // to read 2.
        send(api().setShoppingCar("1003", "2", userId, ""));
        send(api().setShoppingCar("1003", "2", userId, ""));
        View home = openShopTab().getView();
        TabLayout tabs = home.findViewById(R.id.tabs);
        // The first of the four tabs is the home tab; the others come from the type list.
        assertEquals(4, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText());
        assertEquals(2, count(home.findViewById(R.id.rv_corp_shop)));
        assertEquals(2, count(home.findViewById(R.id.rv_community_shop)));
        assertEquals(2, count(home.findViewById(R.id.rv_nearby_shop)));
        // For the indicator, count() falls back to the number of children.
        assertEquals(2, count(home.findViewById(R.id.cb_indicator)));
        // BadgeView wraps the cart button in a frame and sits beside it
        View cart = home.findViewById(R.id.ib_shop_cart);
        // Once the badge has wrapped the button, the id may belong to the wrapping frame or still
        // to the button inside it, so both layouts are handled.
        ViewGroup box = cart instanceof FrameLayout ? (ViewGroup) cart : (ViewGroup) cart.getParent();
        // Child 1 of the frame is the badge's text; child 0 is the button.
        assertEquals("2", ((TextView) box.getChildAt(1)).getText().toString());
    }

    @Test
    public void typeTabFiltersGoodsAndBannerOpensItsPage() throws Exception {
        ShopFragment shop = openShopTab();
        View home = shop.getView();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals("新鲜水果", tabs.getTabAt(3).getText());
        tabs.getTabAt(3).select();
        // The filtered answer arrives later, so the test waits for the first section to hide
        // before checking the others.
        waitFor(() -> home.findViewById(R.id.ll_corp_shop).getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.ll_community_shop).getVisibility());
        assertEquals(2, count(home.findViewById(R.id.rv_nearby_shop)));

        ConvenientBanner banner = home.findViewById(R.id.convenientBanner);
        // Jumping to the first item without animation puts the first banner under the tap; that
        // banner links to goods 1005.
        banner.getViewPager().setCurrentItem(banner.getViewPager().getFristItem(), false);
        // DOWN and UP at the same point, 50 ms apart, make a tap with no movement, which the
        // banner takes as a click on its current page.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent page = next(shop.getActivity());
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the end of the URL is checked, so the base address of the service does not matter
        // here.
        assertTrue(page.getStringExtra("Url").endsWith("BusinessDetails.aspx?ResourcesID=1005"));
    }

    @Test
    public void storeListOfASectionSortsByPriceBothWays() throws Exception {
        // Goods 1002 is served without its image; the list still has to reach its full count.
        server.clearGoodsImg("1002");
        ShopFragment shop = openShopTab();
        shop.getView().findViewById(R.id.tv_corp_more).performClick();
        ShopStoreActivity store = start(ShopStoreActivity.class, next(shop.getActivity()));
        ListView list = (ListView) view(store, R.id.lv_shop);
        // The count includes the one footer, so it is 3.
        waitFor(() -> count(list) == 3);
        assertEquals(1, list.getFooterViewsCount());
        // Each tap on the amount header reverses the price order, so the top row swaps between the
        // two goods.
        view(store, R.id.rl_amount).performClick();
        waitFor(() -> "花生油 5L".equals(goods(list, 0)));
        view(store, R.id.rl_amount).performClick();
        waitFor(() -> "五常大米 5kg".equals(goods(list, 0)));
        assertEquals("花生油 5L", goods(list, 1));
    }

    @Test
    public void searchFindsGoodsKeepsTheKeyInHistoryAndClearsIt() throws Exception {
        ShopFragment shop = openShopTab();
        shop.getView().findViewById(R.id.ll_search).performClick();
        SearchActivity search = start(SearchActivity.class, next(shop.getActivity()));
        // With an empty key the search only toasts and starts nothing.
        view(search, R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_search_key, "苹果");
        view(search, R.id.tv_search).performClick();
        // A search with a key finishes the search screen and hands the key to the store list.
        assertTrue(search.isFinishing());
        Intent intent = next(search);
        assertEquals("苹果", intent.getStringExtra("Key"));
        ShopStoreActivity store = start(ShopStoreActivity.class, intent);
        // A store list opened with a Key hides its section bar.
        assertEquals(View.GONE, view(store, R.id.ll_store_bar).getVisibility());
        ListView list = (ListView) view(store, R.id.lv_shop);
        waitFor(() -> count(list) == 2);
        assertEquals("红富士苹果", goods(list, 0));

        // A fresh search screen reads the history the first search wrote.
        search = start(SearchActivity.class, new Intent());
        ListView history = (ListView) view(search, R.id.lv_key);
        assertEquals(1, count(history));
        shadowOf(history).performItemClick(0);
        // Tapping a history row starts the search again with the stored key.
        assertEquals("苹果", next(search).getStringExtra("Key"));
        view(search, R.id.tv_clean).performClick();
        assertEquals(0, count(history));
        // A new screen also shows no history, so the clearing persisted and did not only empty the
        // adapter.
        assertEquals(0, count(view(start(SearchActivity.class, new Intent()), R.id.lv_key)));
    }

    @Test
    public void goodsDetailShowsItsPageFavouritesCallsAndOpensTheStore() {
        login();
        // Type 3 opens the store list of one section directly, without the shop tab.
        ShopStoreActivity store = start(ShopStoreActivity.class, new Intent().putExtra("Type", 3));
        ListView list = (ListView) view(store, R.id.lv_shop);
        waitFor(() -> count(list) == 3);
        shadowOf(list).performItemClick(0);
        Intent intent = next(store);
        // The detail screen receives only the goods id; the rest is loaded from the server.
        String id = intent.getStringExtra("GoodsID");
        MyWebViewActivity detail = start(MyWebViewActivity.class, intent);
        // The WebView is the first child of the wv_myweb container, not the container itself.
        WebView web = (WebView) ((ViewGroup) view(detail, R.id.wv_myweb)).getChildAt(0);
        // The page URL is the SERVICE_URL string resource, then the detail path, then the goods
        // id.
        assertEquals(detail.getString(R.string.SERVICE_URL) + "Interface/Service/BusinessDetailsHtml/BusinessDetails.aspx?ResourcesID=" + id,
                shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view(detail, R.id.ll_shop_bar).getVisibility());
        // Favouriting, calling and the store link use the loaded details, so the details answer is
        // awaited first.
        answered("GetResourcesDetailsModel", 1);

        view(detail, R.id.ll_store_up).performClick();
        toast("收藏成功");
        assertEquals(id, server.table("Favourite").get(0).get("ResourcesID"));

        view(detail, R.id.ll_contact).performClick();
        // The dialog must be confirmed before the permission is checked; without the permission
        // only a toast follows.
        confirm();
        toast("未授予拨打电话的权限");
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        view(detail, R.id.ll_contact).performClick();
        confirm();
        // The call intent starts after the confirmation is handled, so it is polled with peek,
        // which does not consume it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        intent = next(detail);
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:13800000013", intent.getDataString());

        view(detail, R.id.ll_store_home).performClick();
        StoreHomeActivity home = start(StoreHomeActivity.class, next(detail));
        // Both the goods list and the store name arrive by separate answers, so both are awaited.
        waitFor(() -> count(view(home, R.id.rv_goods)) == 2 && text(home, R.id.tv_store_name).equals("街角水果铺"));
        view(home, R.id.rl_contact).performClick();
        // Tapping the contact header reveals the contact block with the store address.
        assertEquals(View.VISIBLE, view(home, R.id.ll_contact).getVisibility());
        assertEquals("科技路与学府路交叉口", text(home, R.id.tv_address));
    }

    @Test
    public void addToCartAsksLoginThenTakesTheChosenSpec() {
        server.clearGoodsImg("1004");
        // Opening the detail with only a GoodsID, while logged out, must still load the details.
        MyWebViewActivity detail = start(MyWebViewActivity.class, new Intent().putExtra("GoodsID", "1004"));
        answered("GetResourcesDetailsModel", 1);
        view(detail, R.id.btn_shop_cart_add).performClick();
        // The login check is made on each tap, so the same screen acts differently after login()
        // below.
        assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());

        login();
        view(detail, R.id.btn_shop_cart_add).performClick();
        // The spec picker is a popup window, found through the application's shadow rather than
        // the activity's views.
        View pop = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.btn_ok).performClick();
        // Confirming with no spec chosen only toasts; nothing is sent.
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        ViewGroup specs = pop.findViewById(R.id.stv_propertys);
        // Child 1 of the spec view is the spec picked here; tapping it also shows it in
        // tv_property.
        assertEquals("柠檬", ((TextView) specs.getChildAt(1)).getText());
        specs.getChildAt(1).performClick();
        assertEquals("柠檬", ((TextView) pop.findViewById(R.id.tv_property)).getText().toString());
        pop.findViewById(R.id.btn_ok).performClick();
        toast("成功加入购物车");
        // The cart row records the chosen spec in the server's own form.
        assertEquals("2:22", server.table("Cart").get(0).get("$Specs"));

        // the page goes on to another goods: its details are awaited, not the last goods' taken
        WebView web = (WebView) ((ViewGroup) view(detail, R.id.wv_myweb)).getChildAt(0);
        // A finished page for goods 1003 stands for navigation inside the page. Before that goods'
        // details arrive, adding must fail rather than reuse the details of 1004.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl().replace("1004", "1003"));
        view(detail, R.id.btn_shop_cart_add).performClick();
        assertEquals("加入购物车失败,请重试", ShadowToast.getTextOfLatestToast());
        answered("GetResourcesDetailsModel", 3);
        view(detail, R.id.btn_shop_cart_add).performClick();
        // Once the third detail request has been answered, the same tap adds goods 1003 as a
        // second cart row.
        waitFor(() -> server.table("Cart").size() == 2 && "1003".equals(server.table("Cart").get(1).get("ResourcesID")));
    }

    /** The cart's pay row that shows that group total, once it does. */
    private static View payRow(View list, Activity cart, double amount) {
        // The total text is the shop_cart_amount string resource formatted with the amount. With 0
        // it is the row with nothing selected.
        String total = String.format(cart.getString(R.string.shop_cart_amount), amount);
        // Totals change after answers, so the row is awaited before being looked up.
        waitFor(() -> all(list, R.id.tv_amount).stream().anyMatch(v -> ((TextView) v).getText().toString().equals(total)));
        return row(list, R.id.tv_amount, total);
    }

    @Test
    public void cartGroupsByStoreChangesCountPaysAGroupAndDeletes() throws Exception {
        login();
        server.clearGoodsImg("1003");
        // Goods 1003 of store 2 and goods 1005 of store 3 give the cart two store groups.
        send(api().setShoppingCar("1003", "2", userId, ""));
        send(api().setShoppingCar("1005", "3", userId, ""));
        // the shop tab's cart icon, once its badge shows
        ShopFragment shop = openShopTab();
        // The badge wraps the button only after the cart count answer, and then child 0 of the
        // frame is the button to tap.
        waitFor(() -> shop.getView().findViewById(R.id.ib_shop_cart) instanceof FrameLayout);
        ((ViewGroup) shop.getView().findViewById(R.id.ib_shop_cart)).getChildAt(0).performClick();
        Intent open = next(shop.getActivity());
        assertEquals(ShopCartActivity.class.getName(), open.getComponent().getClassName());
        ShopCartActivity cart = start(ShopCartActivity.class, open);
        View list = view(cart, R.id.eplv_shop_cart);
        // One count editor per goods row, so two editors means both rows are laid out.
        waitFor(() -> all(list, R.id.cev_count).size() == 2);
        assertEquals(2, all(list, R.id.tv_group_store_name).size());

        ((ViewGroup) row(list, R.id.tv_title, "抽纸").findViewById(R.id.cev_count)).getChildAt(2).performClick();
        waitFor(() -> server.table("Cart").get(0).get("Number").equals(2));
        payRow(list, cart, 69.8).findViewById(R.id.btn_to_pay).performClick();
        Intent pay = next(cart);
        assertEquals(MakeOrderActivity.class.getName(), pay.getComponent().getClassName());
        // The pay button sends only its own group: store 2, its total, and its goods as product
        // XML.
        assertEquals("2", pay.getStringExtra("BussId"));
        assertEquals(69.8, pay.getDoubleExtra("Amount", 0), 0.001);
        assertTrue(pay.getStringExtra("Goods").contains("<Id>1003</Id><Quantity>2</Quantity>"));
        // Unticking the only goods of the group drops its total to 0, and paying then just toasts.
        row(list, R.id.tv_title, "抽纸").findViewById(R.id.rb_item_select).performClick();
        payRow(list, cart, 0).findViewById(R.id.btn_to_pay).performClick();
        assertEquals("未选择任何商品", ShadowToast.getTextOfLatestToast());

        // A tap on the row's holder asks for deletion; once confirmed, the whole group of that
        // store goes.
        row(list, R.id.tv_title, "红富士苹果").findViewById(R.id.holder).performClick();
        confirm();
        waitFor(() -> all(list, R.id.tv_group_store_name).size() == 1);
        assertEquals(1, server.table("Cart").size());
        assertEquals("1003", server.table("Cart").get(0).get("ResourcesID"));
    }

    @Test
    public void confirmOrderTakesAnAddressFromTheBookAndCreatesAnUnpaidOrder() {
        login();
        // Two addresses are added; the order screen opens with the first one filled in.
        send(api().setUserAddress(userId, "张伟", "13900000001", "1-1-101"));
        send(api().setUserAddress(userId, "李娜", "13900000002", "公司前台"));
        send(api().setShoppingCar("1003", "2", userId, ""));
        // The extras are those the cart's pay button sends: product XML naming the cart row, the
        // total, a subject and the store id.
        Intent intent = new Intent().putExtra("Goods", "<Product><Id>1003</Id><Quantity>1</Quantity><ShoppingId>" + server.table("Cart").get(0).get("Id")
                + "</ShoppingId><RpdMemo></RpdMemo></Product>").putExtra("Amount", 34.9).putExtra("Subject", "抽纸 24包").putExtra("BussId", "2");
        MakeOrderActivity make = start(MakeOrderActivity.class, intent);
        waitFor(() -> text(make, R.id.tv_username).equals("张伟"));
        assertEquals("1-1-101", text(make, R.id.tv_address));

        view(make, R.id.ll_address_info).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(make).getNextStartedActivityForResult();
        // The address book is opened for a result, with request code 7.
        assertEquals(7, pick.requestCode);
        ShopAddressManager book = start(ShopAddressManager.class, pick.intent);
        waitFor(() -> count(view(book, R.id.lv_addres)) == 2);
        row(view(book, R.id.lv_addres), R.id.tv_name, "李娜").performClick();
        assertTrue(book.isFinishing());
        // Robolectric does not deliver the result by itself, so the book's result code and intent
        // are handed to the order screen.
        shadowOf(make).receiveResult(pick.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("公司前台", text(make, R.id.tv_address));

        view(make, R.id.btn_to_pay).performClick();
        intent = next(make);
        // The name of the chosen address, not the first one, travels to the pay screen.
        assertEquals("李娜", intent.getStringExtra("UserName"));
        PayActivity pay = start(PayActivity.class, intent);
        // The pay screen first checks its pay info; choosing a method before that answer is not
        // meant to be handled.
        answered("CheckPayInfo", 1);
        view(pay, R.id.rl_alipay).performClick();
        view(pay, R.id.btn_pay).performClick();
        // Paying creates the order, leaves it unpaid on the server and closes the screen.
        waitFor(() -> server.table("Order").size() == 1 && pay.isFinishing());
        Map<String, Object> order = server.table("Order").get(0);
        assertEquals("未付款", order.get("IsPay"));
        assertEquals(34.9, ((Number) order.get("Amount")).doubleValue(), 0.001);
        // Creating the order emptied the cart.
        assertEquals(0, server.table("Cart").size());
    }

    @Test
    public void addressBookAddsEditsSetsDefaultAndDeletes() {
        login();
        // The controller is kept so the book can be paused and resumed later, which makes it load
        // again.
        ActivityController<ShopAddressManager> controller = Robolectric.buildActivity(ShopAddressManager.class, new Intent()).setup();
        ShopAddressManager book = controller.get();
        // With no addresses yet, tv_retry opens the add screen.
        view(book, R.id.tv_retry).performClick();
        ShopAddressAddActivity add = start(ShopAddressAddActivity.class, next(book));
        // Saving with every field empty only toasts about the missing recipient.
        view(add, R.id.btn_save).performClick();
        assertEquals("收件人不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "张伟");
        type(add, R.id.et_phone, "13900000001");
        type(add, R.id.et_address, "1-1-101");
        view(add, R.id.btn_save).performClick();
        toast("收货地址保存成功");
        assertTrue(add.isFinishing());
        send(api().setUserAddress(userId, "李娜", "13900000002", "公司前台"));
        // The second address is added on the server behind the screen's back, and the resume
        // reload shows it.
        controller.pause().resume();
        View list = view(book, R.id.lv_addres);
        // The count alone can be reached before the rows are laid out, so a tv_name is awaited
        // too.
        waitFor(() -> count(list) == 2 && list.findViewById(R.id.tv_name) != null);

        row(list, R.id.tv_name, "张伟").findViewById(R.id.ll_address_edit).performClick();
        add = start(ShopAddressAddActivity.class, next(book));
        assertEquals("张伟", text(add, R.id.et_name));
        type(add, R.id.et_address, "2-1-101");
        view(add, R.id.btn_save).performClick();
        // Editing updates the existing first row instead of adding a new one.
        waitFor(() -> "2-1-101".equals(server.table("Address").get(0).get("Address")));

        row(list, R.id.tv_name, "李娜").findViewById(R.id.rb_set_default).performClick();
        // Only one address is default: setting the second one clears the first.
        waitFor(() -> server.table("Address").get(1).get("IsDefault").equals(1));
        assertEquals(0, server.table("Address").get(0).get("IsDefault"));

        row(list, R.id.tv_name, "张伟").findViewById(R.id.ll_address_del).performClick();
        confirm();
        waitFor(() -> server.table("Address").size() == 1 && count(list) == 1);
        assertEquals("公司前台", server.table("Address").get(0).get("Address"));
        // Deleting from the book does not close it.
        assertFalse(book.isFinishing());
    }

    /** The right button of the one order My orders shows (after a tap on that tab, if any). */
    private static Button orderButton(MyOrderActivity orders, int tab) {
        // tab is a view id to tap first, with 0 meaning no tap. The list must show exactly one
        // order, with its right button laid out.
        if (tab > 0) view(orders, tab).performClick();
        View list = view(orders, R.id.lv_order);
        waitFor(() -> count(list) == 1 && list.findViewById(R.id.btn_mix_r) != null);
        return list.findViewById(R.id.btn_mix_r);
    }

    @Test
    public void myOrdersByStateCancelContinuePayConfirmReceipt() {
        login();
        // Two orders, for stores 3 and 2. The first is marked paid, so the list opened below, type
        // 2, shows only the unpaid one.
        String paid = order("1005", "3");
        String unpaid = order("1003", "2");
        server.markPaid(paid);
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent().putExtra("MyOrderType", 2));
        orderButton(orders, 0).performClick();
        assertEquals("待付款", text(orders, R.id.tv_order_state));
        Intent intent = next(orders);
        // The right button of an unpaid order opens the pay screen for that order's pay number.
        assertEquals(unpaid, intent.getStringExtra("OrderId"));
        PayActivity pay = start(PayActivity.class, intent);
        answered("CheckPayInfo", 1);
        view(pay, R.id.rl_alipay).performClick();
        view(pay, R.id.btn_pay).performClick();
        waitFor(pay::isFinishing);
        // Paying an existing order continues it on the server rather than creating a new one.
        assertTrue(server.requests().toString().contains("GoOnGenerateOrder"));

        View list = view(orders, R.id.lv_order);
        assertEquals("删除订单", ((Button) list.findViewById(R.id.btn_mix_l)).getText());
        list.findViewById(R.id.btn_mix_l).performClick();
        // Deleting the unpaid order leaves only the paid one on the server and none in this list.
        waitFor(() -> server.table("Order").size() == 1 && count(list) == 0);

        Button receive = orderButton(orders, R.id.rl_wait_goods);
        assertEquals("确认收货", receive.getText());
        receive.performClick();
        // Confirming receipt marks the order received, and it leaves the wait-for-goods list.
        waitFor(() -> "已收货".equals(server.table("Order").get(0).get("IsReceive")) && count(list) == 0);
    }

    @Test
    public void evaluationNeedsTextAndStarsAndFeedsTheStoreScore() {
        login();
        server.clearGoodsImg("1005");
        server.markPaid(order("1005", "3"));
        // The paid order is moved on by its server Id, so list type 4 shows it.
        send(api().updateChargeHandleState(String.valueOf(server.table("Order").get(0).get("Id"))));
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent().putExtra("MyOrderType", 4));
        orderButton(orders, 0).performClick();
        Intent intent = next(orders);
        // The order reaches the evaluation screen whole, as a serialized bean with its details.
        assertEquals("红富士苹果", ((ShopOrderBean) intent.getSerializableExtra("ShopOrderBean")).getDetails().get(0).getResourcesName());
        EvalActivity eval = start(EvalActivity.class, intent);
        // The checks come in order: text first, then stars, so each tap shows the next missing
        // part.
        view(eval, R.id.btn_send_eval).performClick();
        assertEquals("还有商品没有评价哦", ShadowToast.getTextOfLatestToast());
        type(eval, R.id.et_content, "很新鲜");
        view(eval, R.id.btn_send_eval).performClick();
        assertEquals("请至少打1分!", ShadowToast.getTextOfLatestToast());
        ((RatingBar) view(eval, R.id.ratingbar)).setRating(4);
        view(eval, R.id.btn_send_eval).performClick();
        toast("评价成功");
        assertTrue(eval.isFinishing());
        // The server field is spelled IsEevaluate.
        assertEquals(1, server.table("Order").get(0).get("IsEevaluate"));
        // the evaluated order leaves the wait-for-evaluation tab
        start(MyOrderActivity.class, new Intent().putExtra("MyOrderType", 4));
        toast("暂无数据!");

        StoreHomeActivity home = start(StoreHomeActivity.class, new Intent().putExtra("BussId", "3"));
        // One rating of 4 gives a store score of 4.0, formatted with %.1f as on the screen.
        waitFor(() -> text(home, R.id.tv_store_eval).equals(String.format("综合评价：%.1f", 4.0)));
    }

    @Test
    public void favouritesListPageAndRemove() {
        login();
        // Every goods on the server is favourited, six in all, each with its own store id.
        for (Map<String, Object> g : server.table("Goods"))
            send(api().setResourcesCollection(userId, (String) g.get("ResourcesID"), (String) g.get("BussId")));
        MyStoreupACtivity mine = start(MyStoreupACtivity.class, new Intent());
        ListView list = (ListView) view(mine, R.id.rv_storeup);
        waitFor(() -> count(list) == 6 && list.findViewById(R.id.tv_storename) != null);
        // The list's scroll listener is called directly with the idle state, which asks for the
        // next page.
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page is requested and adds nothing, so the count stays at six.
        answered("PageIndex>2<", 1);
        assertEquals(6, count(list));
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A further idle scroll only toasts that nothing more is left.
        assertEquals("沒有更多內容了", ShadowToast.getTextOfLatestToast());

        MyStoreupBean first = (MyStoreupBean) list.getAdapter().getItem(0);
        // The first item's row is found by its name, and its right text removes it on the server
        // and in the list.
        row(list, R.id.tv_storename, first.getResourcesName()).findViewById(R.id.item_right_txt).performClick();
        toast("删除成功");
        waitFor(() -> count(list) == 5);
        assertEquals(5, server.table("Favourite").size());
        MyStoreupBean second = (MyStoreupBean) list.getAdapter().getItem(0);
        // The left part of the new first row opens the goods it holds.
        row(list, R.id.tv_storename, second.getResourcesName()).findViewById(R.id.item_left).performClick();
        assertEquals(second.getResourcesID(), next(mine).getStringExtra("GoodsID"));
    }
}
