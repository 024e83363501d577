/*
 * Robolectric tests that drive the lease tab of the running app against a StubServer and check the
 * screen text, the toasts, and the rows and request log the server keeps. Each test seeds listings
 * through the app's own publish request. It then starts MainActivity, switches to the tab and
 * works the filters, the list gestures, the detail screen and the publish form. Every test gets a
 * fresh server and tenant from setUp, and the helpers share them. HTTP answers arrive
 * asynchronously, so each step waits through TestSupport.waitFor before it asserts. Listings must
 * be published before openTab, because openTab waits for the first page to load.
 */
package tw.solvetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.index.LeaseFragment;
import fl.cust.android.R;
import stubserver.StubServer;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.Helper.PictureViewActivity;
import tw.solvetro.android.ui.Index.MainActivity;
import tw.solvetro.android.ui.Lease.LeaseHouseDetailActivity;
import tw.solvetro.android.ui.Lease.LeaseHouseSendActivity;
import tw.solvetro.android.ui.Lease.LeaseHouseSendHistoryActivity;
import tw.solvetro.android.ui.Lease.SelectCityActivity;
import tw.solvetro.android.ui.User.LoginActivity;

/** The lease tab (bottom bar "租售") and its screens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LeaseJobsTest {

    /**
     * A fresh stub for every test; assertions read its tables and its request log.
     */
    private StubServer server;
    /**
     * The id the stub gave the tenant added in setUp; it is the default publisher and the user
     * that login stores.
     */
    private String userId;

    @Before
    public void setUp() {
        server = TestSupport.server();
        userId = server.addUser("13900000021", "123456", "租客");
    }

    // ---- helpers

    /** A listing published through the app's own request; accepted (shown on the tab) when title is given. */
    private void publish(String commId, String user, String type, String title, String houseType, float price) {
        // A one-element array lets the anonymous callback and the wait lambda share a flag that
        // they can both change.
        final boolean[] done = {false};
        // The city follows the community, so community "103" gets 广州市 and any other community gets
        // 深圳市.
        x.http().get(ServiceRequest.getInstance().setRentalNew(commId, user, type, "王五", "先生",
                "103".equals(commId) ? "广州市" : "深圳市", "科技路", "13700000009"),
                new ResultCallback<String>() {
                    @Override
                    protected void doFinish() {
                        done[0] = true;
                    }
                });
        // Blocks until the callback's finish hook has run, so the server has handled the request
        // before its table is read.
        TestSupport.waitFor(() -> done[0]);
        List<Map<String, Object>> all = server.table("Listing");
        // Takes the new listing to be the last row of the table. If the table is empty, the get
        // throws instead.
        String id = String.valueOf(all.get(all.size() - 1).get("Id"));
        // With a null title the listing stays unaccepted. The tab never lists it, but the user's
        // history does.
        if (title != null) server.acceptListing(id, title, houseType, price);
    }

    /**
     * Marks the app as logged in and stores the user and community beans locally through the
     * models; no request reaches the server.
     */
    private void login(String commId) {
        AppPrefs.getInstance().setLogin(true);
        UserBean user = new UserBean();
        user.setId(userId);
        user.setMobile("13900000021");
        new UserModelImpl().saveOrUpdate(user);
        CommunityBean community = new CommunityBean();
        community.setId(commId);
        new CommunityModelImpl().saveOrUpdate(community);
    }

    /** The app as started, switched to the lease tab by its bottom bar; waits for the first page. */
    private View openTab() {
        // setup() runs create, start and resume, so the bottom bar exists and can be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_lease).performClick();
        View tab = null;
        // Scans every attached fragment; if more than one LeaseFragment is attached, the last one
        // wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof LeaseFragment) tab = f.getView();
        assertNotNull(tab);
        final View root = tab;
        // Needs at least one row on the first page, otherwise this wait never succeeds. The stub's
        // own listings usually provide that row.
        TestSupport.waitFor(() -> list(root).getAdapter().getCount() > 0);
        return tab;
    }

    /**
     * Counts every logged request that contains the command text. Tests compare two counts to
     * learn how many new requests were sent.
     */
    private int requests(String command) {
        int n = 0;
        for (String r : server.requests()) if (r.contains(command)) n++;
        return n;
    }

    private static ListView list(View root) {
        return root.findViewById(R.id.lv_lease);
    }

    /** Waits until the lease list shows just these titles (comma-separated, newest first). */
    private static void shows(View tab, String expected) {
        // Waits for an exact match. If the wait times out, the catch repeats the comparison as
        // assertEquals so the failure shows both strings; "" means an empty list.
        try {
            TestSupport.waitFor(() -> expected.equals(titles(tab)));
        } catch (AssertionError e) {
            assertEquals(expected, titles(tab));
        }
    }

    /** Scrolls the list to its last row, as a finger would before dragging further. */
    private static void toEnd(ListView lv) {
        // Selects the last row, then waits until the list can no longer scroll down (direction 1),
        // as a drag for more needs.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        TestSupport.waitFor(() -> !lv.canScrollVertically(1));
    }

    /** Titles of the rows the list shows. */
    private static String titles(View tab) {
        ListView lv = list(tab);
        StringBuilder b = new StringBuilder();
        // Builds each row with a null convertView, so the rows are new and independent of the ones
        // on screen. For example, rows A and B give "A,B".
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            b.append(i > 0 ? "," : "").append(text(lv.getAdapter().getView(i, null, lv), R.id.tv_title));
        return b.toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing that text (or its clickable parent) inside the root. */
    private static void tap(View root, String label) {
        View v = find(root, label);
        assertNotNull(label, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String label) {
        // A depth-first search that returns the first match. Rows of a ListView come from its
        // adapter rather than its children, and ListView is tested before ViewGroup so that its
        // branch wins.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListView lv = (ListView) v;
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                View found = find(lv.getAdapter().getView(i, null, lv), label);
                if (found != null) return found;
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The content of the popup shown last (the three filters drop down from the tab). */
    private static View popup() {
        // The condition is already true. The call is kept only for the work waitFor does before it
        // checks the condition, so the popup opened by the click is in place.
        TestSupport.waitFor(() -> true);
        // Reads whichever popup was shown last, so it must be called after the click that opens
        // the popup wanted.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A finger drag of dy pixels on the view (down, move, up). */
    private static void drag(View v, float dy) {
        // All four events share the down time t, and the two moves cover half and then all of dy.
        // For example, dy -300 moves y from 200 to 50 and then to -100: an upward drag.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
    }

    // ---- jobs

    @Test
    public void tabListsAcceptedRentListings() {
        // Left unaccepted, so the list below holds only the stub's own rent listing.
        publish("101", userId, "租售", null, null, 0);
        View tab = openTab();
        assertEquals("租售", text(tab, R.id.tv_title));
        assertEquals("阳光花园精装两室出租", titles(tab));
        View row = list(tab).getAdapter().getView(0, null, list(tab));
        assertEquals("二室一厅 - 阳光花园", text(row, R.id.tv_describe));
        assertEquals("3500元", text(row, R.id.tv_amount));
        // The list shows today's date as yyyy/MM/dd.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(row, R.id.tv_time));
    }

    @Test
    public void saleTabSwapsPriceBandsAndDropsTheRentPriceFilter() {
        View tab = openTab();
        tab.findViewById(R.id.rl_amount).performClick();
        // No rent listing falls under 500 a month, so the list empties and a no-data toast
        // appears.
        tap(popup(), "500元以下");
        shows(tab, "");
        assertEquals("暂无数据!", ShadowToast.getTextOfLatestToast());
        // Switching to sale drops the rent price band, which is why the sale listing shows and the
        // label resets to 价格.
        tab.findViewById(R.id.tv_lease_buy).performClick();
        shows(tab, "翠湖苑南北通透三室");
        assertEquals("价格", text(tab, R.id.tv_amount));
        assertEquals("约280万", text(list(tab).getAdapter().getView(0, null, list(tab)), R.id.tv_amount));
        tab.findViewById(R.id.rl_amount).performClick();
        // Sale bands are in units of 10,000 yuan, and this one filters out the listing of about
        // 280万.
        tap(popup(), "50万元以下");
        shows(tab, "");
        assertEquals("50万元以下", text(tab, R.id.tv_amount));
    }

    @Test
    public void filtersByCityCommunityRoomTypeAndPrice() {
        publish("103", userId, "租售", "江畔一室", "一室", 1200);
        View tab = openTab();
        // Two rows: the stub's own rent listing and the accepted 江畔一室.
        assertEquals(2, list(tab).getAdapter().getCount());
        tab.findViewById(R.id.rl_city).performClick();
        // the cities come from the server, once the tab has loaded them
        TestSupport.waitFor(() -> find(popup(), "广州市") != null);
        tap(popup(), "广州市");
        // Choosing a city replaces the popup's content with that city's communities, so the wait
        // looks in the new content.
        TestSupport.waitFor(() -> find(popup(), "江畔小区") != null);
        tap(popup(), "江畔小区");
        shows(tab, "江畔一室");
        assertEquals("江畔小区", text(tab, R.id.tv_city));
        tab.findViewById(R.id.rl_city).performClick();
        // 全部 clears the city filter, brings back both rows and resets the label to 城市.
        tap(popup(), "全部");
        TestSupport.waitFor(() -> list(tab).getAdapter().getCount() == 2);
        assertEquals("城市", text(tab, R.id.tv_city));

        tab.findViewById(R.id.rl_size).performClick();
        tap(popup(), "二室一厅");
        shows(tab, "阳光花园精装两室出租");
        assertEquals("二室一厅", text(tab, R.id.tv_size));
        tab.findViewById(R.id.rl_size).performClick();
        tap(popup(), "全部");
        TestSupport.waitFor(() -> list(tab).getAdapter().getCount() == 2);
        assertEquals("厅室", text(tab, R.id.tv_size));

        tab.findViewById(R.id.rl_amount).performClick();
        // Only 1200 falls in this band; 3500 is outside it.
        tap(popup(), "1000-1500元");
        shows(tab, "江畔一室");
    }

    @Test
    public void pullRefreshesAndDragUpLoadsMoreUntilTheEnd() {
        // The 19 published listings plus the stub's own make 20 rows, which is two pages of 10.
        for (int i = 0; i < 19; i++) publish("101", userId, "租售", "房源" + i, "一室", 1000 + i);
        View tab = openTab();
        View refresh = tab.findViewById(R.id.refresh);
        assertEquals(10, list(tab).getAdapter().getCount());
        toEnd(list(tab));
        // An upward drag at the list's end loads page two.
        drag(refresh, -300);
        TestSupport.waitFor(() -> list(tab).getAdapter().getCount() == 20);
        toEnd(list(tab));
        // The third page is requested exactly once; its empty answer brings the no-more-data toast
        // and leaves 20 rows.
        int sent = requests("Rental.RentalList");
        drag(refresh, -300);
        TestSupport.waitFor(() -> "没有更多数据了!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent + 1, requests("Rental.RentalList"));
        assertEquals(20, list(tab).getAdapter().getCount());
        list(tab).setSelection(0);
        TestSupport.waitFor(() -> !list(tab).canScrollVertically(-1));
        // A downward pull at the top reloads, and only page one remains.
        drag(refresh, 300);
        TestSupport.waitFor(() -> list(tab).getAdapter().getCount() == 10);
    }

    @Test
    public void filterChosenWhileLoadingMoreStartsAgainAtThePageOne() throws Exception {
        // Ten listings plus the stub's own make 11 rows, so a second page exists to be loading.
        for (int i = 0; i < 10; i++) publish("101", userId, "租售", "房源" + i, "一室", 1000 + i);
        View tab = openTab();
        tab.findViewById(R.id.rl_size).performClick();
        // The popup is read now, while it is the latest one, and tapped only once the load is in
        // flight.
        View sizes = popup();
        toEnd(list(tab));
        int sent = requests("Rental.RentalList");
        drag(tab.findViewById(R.id.refresh), -300);
        // the next page's answer waits on the main looper while the filter is chosen
        java.lang.reflect.Field pool = org.xutils.http.HttpTask.class.getDeclaredField("executor");
        pool.setAccessible(true);
        while (requests("Rental.RentalList") == sent || ((java.util.concurrent.ThreadPoolExecutor) pool.get(null)).getActiveCount() > 0)
            Thread.sleep(20);
        tap(sizes, "一室");
        // Expects two new requests, one for the page-two load and one for the filter. Ten 一室 rows
        // with no 阳光花园 show that the late page-two answer was not appended to the filtered list.
        TestSupport.waitForAnswers(() -> requests("Rental.RentalList") == sent + 2);
        assertEquals(10, list(tab).getAdapter().getCount());
        assertTrue(titles(tab), !titles(tab).contains("阳光花园"));
    }

    @Test
    public void recycledRowWithoutPhotoGetsNoEarlierPhoto() {
        publish("101", userId, "租售", "无图一室", "一室", 1200);
        View tab = openTab();
        ListView lv = list(tab);
        List<String> rows = Arrays.asList(titles(tab).split(","));
        // The first Listing row is the stub's own listing, which has a photo. Clearing Picasso's
        // cache stops the load from being answered at once from memory.
        String photo = String.valueOf(server.table("Listing").get(0).get("Img"));
        Picasso.with(lv.getContext()).invalidate(photo);
        // Binding this row starts a photo load into its image view.
        View row = lv.getAdapter().getView(rows.indexOf("阳光花园精装两室出租"), null, lv);
        // the same picture fetched beside it: once that arrives, so has the row's
        boolean[] fetched = {false};
        Picasso.with(lv.getContext()).load(photo).resize(160, 120).fetch(new com.squareup.picasso.Callback.EmptyCallback() {
            @Override
            public void onSuccess() {
                fetched[0] = true;
            }
        });
        // The same row view is reused for the listing without a photo. The earlier load must not
        // land in it, so the view must still show the loading placeholder.
        lv.getAdapter().getView(rows.indexOf("无图一室"), row, lv);
        TestSupport.waitFor(() -> fetched[0]);
        assertEquals(R.mipmap.loading, shadowOf(((ImageView) row.findViewById(R.id.iv_image)).getDrawable()).getCreatedFromResId());
    }

    /** Taps the list row with that title and shows the detail screen it opens. */
    private static Activity detail(View tab, String title) {
        ListView lv = list(tab);
        // Finds the row by its place in the titles string. A title that is not there gives -1 and
        // fails the lookup.
        int at = Arrays.asList(titles(tab).split(",")).indexOf(title);
        lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, 0);
        // Takes the intent the click started and builds the detail screen from it through its full
        // lifecycle.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LeaseHouseDetailActivity.class.getName(), shown.getComponent().getClassName());
        return Robolectric.buildActivity(LeaseHouseDetailActivity.class, shown).setup().get();
    }

    /** A tap on the detail's photo area; the screen it starts, if any. */
    private static Intent tapPhoto(Activity detail) {
        // Cleared first, so a null result means this tap started nothing.
        shadowOf(detail).clearNextStartedActivities();
        View banner = detail.findViewById(R.id.convenientBanner);
        long t = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, make a tap rather than a swipe of the
        // banner.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void rowOpensDetailAndPhotoOpensViewer() {
        publish("103", userId, "租售", "江畔一室", "一室", 1200);
        View tab = openTab();
        Activity detail = detail(tab, "阳光花园精装两室出租");
        View decor = detail.getWindow().getDecorView();
        // The fields are joined with | so that one assertion reports every mismatch. The detail
        // date uses yyyy-MM-dd, unlike the list's yyyy/MM/dd.
        assertEquals("阳光花园精装两室出租|3500|元/月|二室一厅|89㎡|阳光花园|阳光花园精装两室出租，看房请提前预约|电梯,车位,宽带|0755-86000199|发布于:"
                        + new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                text(decor, R.id.tv_house_title) + "|" + text(decor, R.id.tv_amount) + "|" + text(decor, R.id.tv_amount_type) + "|"
                        + text(decor, R.id.tv_house_type) + "|" + text(decor, R.id.tv_house_size) + "|" + text(decor, R.id.tv_comm_name) + "|"
                        + text(decor, R.id.tv_describe) + "|" + text(decor, R.id.tv_instance) + "|" + text(decor, R.id.tv_mobile) + "|"
                        + text(decor, R.id.tv_time));
        Intent photo = tapPhoto(detail);
        assertEquals(PictureViewActivity.class.getName(), photo.getComponent().getClassName());
        // The viewer receives the listing's Img value as its "Url" extra.
        assertEquals(server.table("Listing").get(0).get("Img"), photo.getStringExtra("Url"));
        // published from the app, so without a photo: its photo area opens no viewer
        assertNull(tapPhoto(detail(tab, "江畔一室")));
    }

    @Test
    public void publishAsksLoginThenChecksTheFormAndStoresTheListing() {
        View tab = openTab();
        // This button opens publishing, and before login it sends the user to the login screen.
        tab.findViewById(R.id.tv_retry).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        login("101");
        tab.findViewById(R.id.tv_retry).performClick();
        Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LeaseHouseSendActivity.class.getName(), form.getComponent().getClassName());
        Activity send = Robolectric.buildActivity(LeaseHouseSendActivity.class, form).setup().get();
        send.findViewById(R.id.btn_send).performClick();
        // The form checks the name first, then the city, then the phone, each with its own toast.
        assertEquals("姓名不能空", ShadowToast.getTextOfLatestToast());
        ((TextView) send.findViewById(R.id.et_name)).setText("赵六");
        ((TextView) send.findViewById(R.id.et_title)).setText("女士");
        send.findViewById(R.id.btn_send).performClick();
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());

        send.findViewById(R.id.tv_city).performClick();
        // The city picker is started for a result, so the test delivers that result itself below.
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        ListView cities = picker.findViewById(R.id.lv_city);
        TestSupport.waitFor(() -> cities.getAdapter().getCount() == 2);
        // The two cities may come in either order, so the row holding 广州市 is found first.
        int at = find(cities.getAdapter().getView(0, null, cities), "广州市") != null ? 0 : 1;
        cities.performItemClick(cities.getAdapter().getView(at, null, cities), at, 0);
        assertTrue(picker.isFinishing());
        // Hands the picker's result intent back to the form, as the system would when the picker
        // finishes.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("广州市", text(send.getWindow().getDecorView(), R.id.tv_city));
        send.findViewById(R.id.btn_send).performClick();
        assertEquals("联系电话不能为空", ShadowToast.getTextOfLatestToast());

        // tv_buy switches the business type, and the stored BussType becomes 转让.
        send.findViewById(R.id.tv_buy).performClick();
        ((TextView) send.findViewById(R.id.et_address)).setText("江畔路 8 号");
        ((TextView) send.findViewById(R.id.et_mobile)).setText("13700000077");
        send.findViewById(R.id.btn_send).performClick();
        TestSupport.waitFor(send::isFinishing);
        assertEquals("提交成功，请保持电话畅通，经纪人稍后将会联系您", ShadowToast.getTextOfLatestToast());
        Map<String, Object> listing = server.table("Listing").get(server.table("Listing").size() - 1);
        // The community 101 and the user id both come from the beans that login stored.
        assertEquals("转让|赵六|女士|广州市|江畔路 8 号|13700000077|101|" + userId,
                listing.get("BussType") + "|" + listing.get("LinkMan") + "|" + listing.get("$Sex") + "|" + listing.get("City") + "|" + listing.get("Address")
                        + "|" + listing.get("Mobile") + "|" + listing.get("CommunityId") + "|" + listing.get("$UserId"));
    }

    @Test
    public void historyPagesTheUsersSubmissionsWithoutPhotos() {
        // Another user's listing is published so the check can show the history leaves it out.
        String other = server.addUser("13900000022", "123456", "别人");
        publish("101", other, "租售", null, null, 0);
        // Eleven submissions by the tenant make a full page of 10 and one more.
        for (int i = 0; i < 11; i++) publish("101", userId, "转让", null, null, 0);
        login("101");
        Activity send = Robolectric.buildActivity(LeaseHouseSendActivity.class).setup().get();
        // On the form screen, this button opens the user's submission history.
        send.findViewById(R.id.tv_retry).performClick();
        Intent open = shadowOf(send).getNextStartedActivity();
        assertEquals(LeaseHouseSendHistoryActivity.class.getName(), open.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(LeaseHouseSendHistoryActivity.class, open).setup().get();
        ListView lv = history.findViewById(R.id.lv_history);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 10);
        View row = lv.getAdapter().getView(0, null, lv);
        // The row shows a placeholder title for an unaccepted listing, and it pairs LinkMan with
        // Mobile from the values publish sent.
        assertEquals("待补充资料|王五 - 13700000009|转让|未受理", text(row, R.id.tv_title) + "|" + text(row, R.id.tv_describe) + "|"
                + text(row, R.id.tv_type) + "|" + text(row, R.id.tv_state));
        toEnd(lv);
        // The drag for more loads the eleventh submission, and the other user's listing never
        // appears.
        drag(history.findViewById(R.id.refresh), -300);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 11);
    }
}
