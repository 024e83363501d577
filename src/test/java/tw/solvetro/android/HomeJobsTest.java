/*
 * Drives the app's home, My, notice, feedback, online-report, web, update, SMS and exit screens
 * under Robolectric against a stub server, checking both what the screens show and what the server
 * records. Each test first builds state through helpers: community() copies a server community row
 * into the local store, and login() registers a user on the server, saves it locally, sets the
 * login preference and binds rooms through real ServiceRequest calls sent by send(). Screens are
 * then built with start() and driven with click, type, drag and tapCell. The activities they
 * launch are read back with opened(), which takes one entry from the started-activity queue per
 * call. Asynchronous answers are awaited with waitFor polls on the very condition each assertion
 * then reads, not with fixed sleeps.
 */
package tw.solvetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.solvetro.android.TestSupport.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

import app.api.ServiceRequest;
import app.feedback.view.AdviceFragment;
import app.feedback.view.ReplyListFragment;
import app.http.ResultCallback;
import app.index.IndexFragment;
import app.index.MyFragment;
import fl.cust.android.R;
import stubserver.StubServer;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.Aika.AikaActivity;
import tw.solvetro.android.ui.Aika.ReplyDetailActivity;
import tw.solvetro.android.ui.Bind.BindCommunityActivity;
import tw.solvetro.android.ui.Bind.MyBindActivity;
import tw.solvetro.android.ui.Helper.ImageSelectActivity;
import tw.solvetro.android.ui.Helper.PictureViewActivity;
import tw.solvetro.android.ui.Index.MainActivity;
import tw.solvetro.android.ui.Index.SelectActivity;
import tw.solvetro.android.ui.Notify.NotifyActivity;
import tw.solvetro.android.ui.OnlineReport.IndoorReportActivity;
import tw.solvetro.android.ui.OnlineReport.OnlineReportActivity;
import tw.solvetro.android.ui.OnlineReport.PublicReportActivity;
import tw.solvetro.android.ui.OnlineReport.ReportDetailActivity;
import tw.solvetro.android.ui.OnlineReport.ReportHistoryActivity;
import tw.solvetro.android.ui.OnlineReport.ReportTypeActivity;
import tw.solvetro.android.ui.PayMent.PayMentActivity;
import tw.solvetro.android.ui.Shop.MyOrderActivity;
import tw.solvetro.android.ui.User.FindPasswordActivity;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.ui.User.UserActivity;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.ui.Web.NewsWebView;

/** Home and My tabs, notices, feedback, online reports, update check, SMS code, exit, through the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The account number for login and also the contact mobile in bind, order and report requests;
     * assertions compare against it, for example as the UserID inside the server's key request.
     */
    private static final String MOBILE = "13900000001";
    /**
     * Assigned fresh in setUp; every helper and test reads the stub's tables and request log
     * through it.
     */
    private StubServer server;
    private Application app;
    /**
     * Base address of the service's web pages, the prefix of every expected page address.
     */
    private String web;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Read from the app's own string resource, so expected addresses follow the configured
        // base rather than a literal.
        web = app.getString(R.string.SERVICE_WEB_URL);
        // the preferences object (a singleton) outlives a test: start as a guest
        AppPrefs.getInstance().setLogin(false);
        // Bind is cleared as well because the home tiles check it before opening their screens; a
        // true left over from another test would skip the BindCommunityActivity step.
        AppPrefs.getInstance().setBind(false);
    }

    // ---- state, requests, screens

    /** The community stored as the picker stores it. */
    private void community(String id) {
        // Matches on string equality of "Id"; with no matching row nothing is stored. The Gson
        // round trip turns the table's map into a CommunityBean by field name.
        for (Map<String, Object> c : server.table("Community"))
            if (id.equals(c.get("Id"))) new CommunityModelImpl().saveOrUpdate(new Gson().fromJson(new Gson().toJson(c), CommunityBean.class));
    }

    /** 张伟, owner of room 1101 of 阳光花园 (101), logged in there, 1101 bound on the server; bound: also 1-1-103, both stored as the home tab stores them. */
    private UserBean login(boolean bound) {
        // The community is stored first, so the bind requests and the home tab both see community
        // 101.
        community("101");
        UserBean user = new UserBean();
        // addUser returns the server's id for the user, which every later request passes as the
        // user id.
        user.setId(server.addUser(MOBILE, "123456", "张伟"));
        user.setMobile(MOBILE);
        user.setNickName("张伟");
        new UserModelImpl().saveOrUpdate(user);
        // Only the login flag is set here; bind stays false from setUp, so with bound false the
        // home tab must learn the binding from the server, which the first test waits for through
        // isBind().
        AppPrefs.getInstance().setLogin(true);
        // Binds room 1101 on the server only; the local user holds no bind list from this call.
        send(ServiceRequest.getInstance().bindRoomWithMobile(user.getId(), "101", "1101", MOBILE));
        if (bound) {
            // addRoom returns the new room's id, which goes straight into the second bind; that
            // room is the last row of the Room table, which the feedback test relies on to read
            // its RoomID.
            send(ServiceRequest.getInstance().bindRoomWithMobile(user.getId(), "101", server.addRoom("101", "1", 1, "1-1-103", "张伟", MOBILE), MOBILE));
            // The server's bind list is parsed into the in-memory user; the TypeToken keeps the
            // List element type for Gson, which a plain List.class would lose.
            user.setBindCommunitys(new Gson().<List<BindCommunityBean>>fromJson(send(ServiceRequest.getInstance().getBindListForCommunity("101", MOBILE)),
                    new TypeToken<List<BindCommunityBean>>() {}.getType()));
            AppPrefs.getInstance().setBind(true);
        }
        return user;
    }

    /** A request of the app's ServiceRequest: its data, or "!" + the failure. */
    private static String send(RequestParams params) {
        // A one-slot array lets the anonymous callback hand its result to this method; null means
        // no answer yet.
        final String[] out = {null};
        // The request runs asynchronously; exactly one of the two callbacks fills the slot later.
        x.http().get(params, new ResultCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                out[0] = result;
            }

            @Override
            protected void doFailure(String errorMsg) {
                // The "!" prefix makes a failure non-null too, so the wait below ends on failure
                // as well as success.
                out[0] = "!" + errorMsg;
            }
        });
        // Blocks until one of the callbacks has stored a value, making send() synchronous for its
        // callers.
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /** The server's page at that address. */
    private static String page(String url) throws Exception {
        // Opens the address directly, outside the app, to confirm that the address the app chose
        // serves the expected page.
        try (InputStream in = new URL(url).openStream()) {
            // "\\A" matches only the start of input, so next() returns the whole stream as one
            // token; an empty stream makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() moves the activity through create, start and resume and makes it visible, so
        // views and fragments exist when this returns.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static View tab(FragmentActivity a, Class<? extends Fragment> c) {
        // Returns the view of the first attached fragment of that class; with none attached it
        // fails naming the class, for example ReplyListFragment before its tab is clicked.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError(c.getName());
    }

    /** The screen the app started last, checked. */
    private Intent opened(Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue, so each start needs its own
        // opened() call, and a start left unread is what the next opened() sees.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // With nothing started the comparison is against null, so the failure message shows the
        // expected class instead of a NullPointerException.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** The address of the web screen started last. */
    private String webPage() {
        // Web screens receive their address in the "Url" extra.
        return opened(MyWebViewActivity.class).getStringExtra("Url");
    }

    /** The texts of these views, "|"-separated. */
    private static String text(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        // Each id must name a TextView or the cast fails; for two ids the result reads
        // "first|second".
        for (int i = 0; i < ids.length; i++) b.append(i > 0 ? "|" : "").append(((TextView) root.findViewById(ids[i])).getText());
        return b.toString();
    }

    private static String text(Activity a, int... ids) {
        // Searching from the decor view covers the views of all of the activity's fragments.
        return text(a.getWindow().getDecorView(), ids);
    }

    /** Values of a server record, "|"-separated. */
    private static String fields(Map<String, Object> record, String keys) {
        StringBuilder b = new StringBuilder();
        // Keys are split on commas without trimming; a missing key appends "null", and values
        // appear as their toString, so a list field such as "$Types" shows as "[0101, 0102]".
        for (String k : keys.split(",")) b.append(b.length() > 0 ? "|" : "").append(record.get(k));
        return b.toString();
    }

    private static void click(View root, int id) {
        // performClick runs the click listener synchronously, so its effects on intents and toasts
        // are visible on the next line.
        root.findViewById(id).performClick();
    }

    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        // Null when no toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void idle() {
        // Runs all work queued on the main looper now, such as actions posted after a dialog
        // button click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the standard message view of the platform's alert dialog layout.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The dialog shown with that message (waits for it). */
    private static AlertDialog dialog(String message) {
        // A one-slot array lets the polling lambda report the dialog it found.
        final AlertDialog[] found = {null};
        waitFor(() -> {
            // Scans every dialog shown so far and keeps the last one that is a support
            // AlertDialog, still showing and carrying exactly that message; a ProgressDialog is
            // never matched here.
            for (Dialog shown : ShadowDialog.getShownDialogs())
                if (shown instanceof AlertDialog && shown.isShowing() && message.equals(message(shown))) found[0] = (AlertDialog) shown;
            return found[0] != null;
        });
        return found[0];
    }

    /** One text of every row of the list, comma-separated. */
    private static String rows(ListView lv, int id) {
        StringBuilder b = new StringBuilder();
        // Each row is built through getView with no recycled view, so rows scrolled off screen are
        // read as well as visible ones.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            b.append(i > 0 ? "," : "").append(text(lv.getAdapter().getView(i, null, lv), id));
        return b.toString();
    }

    /** A finger drag on a refresh layout: down at the list's top refreshes, up at its end loads more. */
    private static void drag(View v, float dy) {
        // Assumes the refresh layout's first child is the ListView.
        ListView lv = (ListView) ((ViewGroup) v).getChildAt(0);
        // An upward drag (negative dy) moves to the last row to load more, and a downward one to
        // the first row to refresh; drag(refresh, -400) therefore starts at the list's end.
        lv.setSelection(dy < 0 ? lv.getAdapter().getCount() - 1 : 0);
        // Waits until the list cannot scroll further in the drag's direction, the edge state the
        // refresh layout needs before it takes the gesture.
        waitFor(() -> !lv.canScrollVertically(dy < 0 ? 1 : -1));
        // All events share the down time t and come 10 ms apart at x 100; y runs 200, 200 + dy/2,
        // 200 + dy, so dy 400 gives 200, 400, 600, a 400-pixel pull.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200 + dy, 0));
        // Releasing at the final position is what lets the layout start the refresh or the load.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
    }

    /** Taps view id in cell n of a recycler list, once it shows count cells. */
    private static void tapCell(Activity a, int list, int count, int n, int id) {
        RecyclerView rv = a.findViewById(list);
        // Both the adapter count and the laid-out child count must reach count, because
        // getChildAt(n) sees only attached cells; a wrong count keeps the wait from ending.
        waitFor(() -> rv.getAdapter().getItemCount() == count && rv.getChildCount() == count);
        click(rv.getChildAt(n), id);
    }

    // ---- the jobs

    @Test
    public void homeShowsCommunityUserBannersAndNoticesOpensTheirPagesAndFollowsACommunityChange() throws Exception {
        // Logs in unbound, so the home tab has to find room 1101 itself; the isBind() part of the
        // wait below confirms it did.
        UserBean user = login(false);
        MainActivity main = start(MainActivity.class, null);
        View home = tab(main, IndexFragment.class);
        ListView notices = home.findViewById(R.id.lv_notify);
        ViewGroup dots = home.findViewById(R.id.cb_indicator);
        // Four notices and two banner indicator dots are what the stub's data for community 101
        // yields; waiting on all three avoids reading a half-loaded tab.
        waitFor(() -> notices.getAdapter().getCount() == 4 && dots.getChildCount() == 2 && AppPrefs.getInstance().isBind());
        assertEquals("阳光花园|张伟", text(home, R.id.tv_community, R.id.tv_username));
        assertEquals("1-1-101", user.getBindCommunity().get(0).getRoomSign());
        assertEquals("停水通知,消防演练通知,关于调整物业服务时间的公告,电梯年检通知", rows(notices, R.id.tv_title));

        // a community notice opens its info page, an announcement its notice page, a banner its notice page
        notices.performItemClick(null, 0, 0);
        String url = webPage();
        assertEquals(web + "CommunityInfo/CommunityInfoDetail?CommunityId=101&InfoId=23", url);
        // The page is fetched to check the server serves that notice at the chosen address.
        assertTrue(page(url).contains("<title>停水通知</title>"));
        // Position 2 is an announcement, which opens the notice page by id instead.
        notices.performItemClick(null, 2, 2);
        assertEquals(web + "Notice/NoticeView/21", webPage());
        View banner = home.findViewById(R.id.convenientBanner);
        // A down and an up at the same point 50 ms apart count as a tap on the banner.
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        url = webPage();
        // Which banner page is in front is not fixed, so either notice is accepted, and the page
        // check follows the one that was opened.
        assertTrue(url, url.equals(web + "Notice/NoticeView/11") || url.equals(web + "Notice/NoticeView/12"));
        assertTrue(page(url).contains(url.endsWith("11") ? "社区春季大扫除" : "夏季用电安全提示"));

        // another community chosen in the picker replaces all of it
        click(home, R.id.tv_community);
        // The picker is opened but not run; the test stores community 103 itself and returns
        // RESULT_OK as the picker would.
        Intent pick = opened(SelectActivity.class);
        community("103");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        // After the change the bind flag must be false, because the user has no room in community
        // 103.
        waitFor(() -> notices.getAdapter().getCount() == 2 && dots.getChildCount() == 1 && !AppPrefs.getInstance().isBind());
        assertEquals("江畔小区", text(home, R.id.tv_community));
        assertEquals("绿化修剪通知,江畔小区停车管理办法", rows(notices, R.id.tv_title));
    }

    @Test
    public void homeTilesAskForLoginThenAHouseThenOpenTheirScreens() {
        // Only a community is stored and nobody is logged in, so the name field shows a guest
        // label with six digits.
        community("101");
        View home = tab(start(MainActivity.class, null), IndexFragment.class);
        assertTrue(text(home, R.id.tv_username).matches("游客\\d{6}"));
        int[] gated = {R.id.ll_online_payment, R.id.ll_online_report, R.id.ll_aika, R.id.tv_username, R.id.ll_onekey_open_the_door};
        // While logged out every gated tile, the name field included, opens the login screen; only
        // the last toast is checked.
        for (int id : gated) {
            click(home, id);
            opened(LoginActivity.class);
        }
        assertEquals("请先登录", toast());
        login(false);
        Class<?>[] screens = {PayMentActivity.class, OnlineReportActivity.class, AikaActivity.class};
        // Logged in but unbound, each of the first three tiles opens the bind screen; with bind
        // set it opens its own screen, and bind is cleared again so the next tile starts unbound.
        for (int i = 0; i < 3; i++) {
            click(home, gated[i]);
            opened(BindCommunityActivity.class);
            AppPrefs.getInstance().setBind(true);
            click(home, gated[i]);
            opened(screens[i]);
            AppPrefs.getInstance().setBind(false);
        }
        // The name field needed only a login, so it now opens the user screen directly.
        click(home, R.id.tv_username);
        opened(UserActivity.class);
        click(home, R.id.ll_notify);
        opened(NotifyActivity.class);
        click(home, R.id.ll_go_shop);
        // The shop tile opens a web page at a fixed shop address, not one under web.
        assertEquals("http://shop.example/wap/SHOP_ID", webPage());
        click(home, R.id.ll_life_payment);
        assertEquals(app.getString(R.string.programming), toast());
        for (int id : new int[]{R.id.ll_visitors_traffic, R.id.ll_house_lease}) {
            // Both tiles show the same text, so the reset makes sure the second assertion sees a
            // new toast.
            ShadowToast.reset();
            click(home, id);
            assertEquals("即将开通,敬请关注", toast());
        }

        // the hotline offers the community's phone and calls it once the app may
        for (int i = 0; i < 2; i++) {
            // First round: no call permission yet, so pressing the dialog's negative button ends
            // in the refusal toast; after the grant, the second round places the call.
            click(home, R.id.ll_service_hotline);
            dialog("0755-86000101").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        }
        assertTrue(ShadowToast.showedToast("未授予拨打电话的权限"));
        // The call is the next started activity because every earlier start has been consumed by
        // opened().
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:0755-86000101", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void oneKeyDoorGetsTheUsersKeysAndEndsWithNoDoorInReach() {
        login(false);
        // The key list is static, so it is replaced by an empty one; the wait then counts only
        // keys fetched in this test.
        MiaodouKeyAgent.keyList = new ArrayList<>();
        MainActivity main = start(MainActivity.class, null);
        // Waiting for the latest-version toast as well keeps the startup update check from being
        // in flight when the request log is read.
        waitFor(() -> MiaodouKeyAgent.keyList.size() == 2 && ShadowToast.showedToast(app.getString(R.string.update_latest)));
        // The request log must hold the key request carrying the mobile as UserID and ZD101 as
        // CommID.
        assertTrue(server.requests().toString().contains("Entrance_ZDYL.getUserKey <attributes><UserID>" + MOBILE + "</UserID><CommID>ZD101<"));

        click(tab(main, IndexFragment.class), R.id.ll_onekey_open_the_door);
        // The newest dialog is the progress dialog shown while the door is being opened.
        ProgressDialog opening = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(opening.isShowing());
        assertEquals("正在开门...", shadowOf(opening).getMessage().toString());
        // With no door in reach the progress dialog closes without the success toast.
        waitFor(() -> !opening.isShowing());
        assertFalse(ShadowToast.showedToast("开门成功"));
    }

    @Test
    public void communityNoticesOfFourKindsPageByTenRefreshAndOpen() throws Exception {
        community("101");
        // Ten new type-1 notices join the stub's two, making twelve; the first page of ten holds
        // only new ones.
        for (int i = 1; i <= 10; i++) server.addNotice("101", 1, "新通知" + i, "内容" + i);
        NotifyActivity notices = start(NotifyActivity.class, null);
        ListView list = notices.findViewById(R.id.lv_notify);
        View refresh = notices.findViewById(R.id.refresh);
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertFalse(rows(list, R.id.tv_title).contains("停水通知"));
        // An upward drag at the end loads the next page, bringing the list to all twelve, with the
        // stub's two older notices last.
        drag(refresh, -400);
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertTrue(rows(list, R.id.tv_title).endsWith("停水通知,消防演练通知"));
        // A downward pull refreshes and returns the list to the first page of ten.
        drag(refresh, 400);
        waitFor(() -> list.getAdapter().getCount() == 10);
        list.performItemClick(null, 0, 0);
        // Info ids are assigned by the server, so the first title is looked up by Heading to find
        // its InfoID; with no match id stays null and the expected address ends in "null".
        String first = rows(list, R.id.tv_title).split(",")[0], id = null;
        for (Map<String, Object> info : server.table("Info")) if (first.equals(info.get("Heading"))) id = info.get("InfoID").toString();
        assertEquals(web + "CommunityInfo/CommunityInfoDetail?CommunityId=101&InfoId=" + id, webPage());

        // Each tab's view id is paired with the header string it sets.
        int[][] tabs = {{R.id.tv_community_culture, R.string.notify_community_culture}, {R.id.tv_community_service, R.string.notify_community_service},
                {R.id.tv_community_active, R.string.notify_community_active}};
        String[] only = {"书法兴趣班招募", "家电维修上门服务", "亲子运动会"};
        for (int i = 0; i < 3; i++) {
            click(notices, tabs[i][0]);
            String title = only[i];
            // Each of the other kinds has exactly one item on the server, so the joined rows equal
            // that single title.
            waitFor(() -> title.equals(rows(list, R.id.tv_title)));
            assertEquals(notices.getString(tabs[i][1]), text(notices, R.id.tv_title));
        }
        // The last tab is activities, whose items open CommActivitiesDetail with an ActivitiesID.
        list.performItemClick(null, 0, 0);
        String url = webPage();
        assertEquals(web + "CommunityInfo/CommActivitiesDetail?CommunityId=101&ActivitiesID=26", url);
        assertTrue(page(url).contains("<title>亲子运动会</title>"));
    }

    @Test
    public void feedbackChoosesAHouseSubmitsSeesTheReplyAndRatesIt() {
        // Logs in bound, so the house list holds both rooms.
        login(true);
        AikaActivity aika = start(AikaActivity.class, null);
        // The first bound room is preselected.
        waitFor(() -> "阳光花园1-1-101".equals(text(aika, R.id.tv_city)));
        click(aika, R.id.rl_city);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("阳光花园1-1-103", text(aika, R.id.tv_city));

        View advice = tab(aika, AdviceFragment.class);
        // Empty content is refused with a toast before any request is sent.
        click(advice, R.id.btn_submit);
        assertEquals("请填写内容", toast());
        ((TextView) advice.findViewById(R.id.et_content)).setText("单元门禁经常失灵");
        click(advice, R.id.btn_submit);
        waitFor(() -> "提交成功，感谢您的建议".equals(toast()));
        // The content field is cleared after a successful submit.
        assertEquals("", text(advice, R.id.et_content));
        List<Map<String, Object>> rooms = server.table("Room");
        // The last Room row is 1-1-103, added by login(true).
        Object roomId = rooms.get(rooms.size() - 1).get("RoomID");
        Map<String, Object> suggestion = server.table("Suggestion").get(0);
        // CustID is expected to be "5" followed by the room id, so a room id of 7 would give "57".
        assertEquals("5" + roomId + "|" + roomId + "|1-1-103|单元门禁经常失灵", fields(suggestion, "CustID,RoomID,RoomSign,SuggestionsContent"));
        // Exactly one suggestion exists, proving the empty submit sent nothing.
        assertEquals(1, server.table("Suggestion").size());

        click(aika, R.id.tv_advice_reply);
        View replies = tab(aika, ReplyListFragment.class);
        ListView list = replies.findViewById(R.id.listview);
        // The reply tab greets the user by nickname.
        assertEquals("您好,张伟", text(replies, R.id.tv_hello));
        // A downward pull loads the user's suggestions.
        drag(replies.findViewById(R.id.refresh), 400);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("单元门禁经常失灵", rows(list, R.id.tv_advice_content));

        list.performItemClick(null, 0, 0);
        // The intent the list started is passed to start(), so the detail screen is built with the
        // same extras.
        ReplyDetailActivity unanswered = start(ReplyDetailActivity.class, opened(ReplyDetailActivity.class));
        waitFor(() -> "未回复".equals(text(unanswered, R.id.tv_reply_state)));
        // While unanswered, the rating button is hidden.
        assertEquals(View.GONE, unanswered.findViewById(R.id.btn_submit).getVisibility());

        // After the server-side reply, tapping the same row builds a fresh detail screen that
        // shows the answer.
        server.replySuggestion(suggestion.get("SuggestionsID").toString(), "已更换门禁读卡器", "王师傅");
        list.performItemClick(null, 0, 0);
        ReplyDetailActivity detail = start(ReplyDetailActivity.class, opened(ReplyDetailActivity.class));
        waitFor(() -> "已更换门禁读卡器".equals(text(detail, R.id.tv_reply_content)));
        assertEquals("已回复|王师傅", text(detail, R.id.tv_reply_state, R.id.tv_reply_people));
        RatingBar stars = detail.findViewById(R.id.ratingbar);
        // The rating bar starts at 5 stars.
        assertEquals(5f, stars.getRating(), 0);
        stars.setRating(4);
        click(detail, R.id.btn_submit);
        // After rating, the bar becomes indicator-only and the button is hidden; the server stores
        // the level as the string "4".
        waitFor(() -> "评价成功".equals(toast()) && stars.isIndicator());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_submit).getVisibility());
        assertEquals("4", server.table("Suggestion").get(0).get("EvaluationLevel"));
    }

    @Test
    public void feedbackRepliesWithoutAHouseStopTheRefresh() {
        // Logged in unbound with bind false, so loading replies has no house to ask for.
        login(false);
        AikaActivity aika = start(AikaActivity.class, null);
        click(aika, R.id.tv_advice_reply);
        ViewGroup refresh = tab(aika, ReplyListFragment.class).findViewById(R.id.refresh);
        drag(refresh, 400);
        waitFor(() -> "请先选择房屋!".equals(toast()));
        // The refresh layout's second child is hidden again once the refused refresh ends.
        assertEquals(View.GONE, refresh.getChildAt(1).getVisibility());
    }

    @Test
    public void webPagesGetEachSessionCookieAndOpenOtherSchemesOnlyOnATap() {
        // Two session cookies are put into the HTTP client's cookie store for the service address.
        for (String cookie : new String[]{"sid=abc", "uid=7"}) DbCookieStore.INSTANCE.add(URI.create(web), HttpCookie.parse(cookie).get(0));
        MyWebViewActivity page = start(MyWebViewActivity.class, new Intent().putExtra("Url", web));
        // Opening the web screen copies each stored cookie into the WebView's CookieManager,
        // joined as "name=value; name=value".
        assertEquals("sid=abc; uid=7", CookieManager.getInstance().getCookie(web));
        // Cleared so the news screen's own copy is checked independently.
        CookieManager.getInstance().removeAllCookies(null);
        start(NewsWebView.class, new Intent().putExtra("Url", web));
        assertEquals("sid=abc; uid=7", CookieManager.getInstance().getCookie(web));
        // The store is emptied so these cookies do not carry over into other tests.
        DbCookieStore.INSTANCE.removeAll();

        // The WebView is the first child of the wv_myweb container.
        WebView engine = (WebView) ((ViewGroup) page.findViewById(R.id.wv_myweb)).getChildAt(0);
        WebViewClient client = shadowOf(engine).getWebViewClient();
        // Neither the interception hook nor a navigation without a gesture may start an activity;
        // the override still returns true, so the WebView does not load the tel: address itself.
        client.shouldInterceptRequest(engine, "tel:10086");
        assertTrue(client.shouldOverrideUrlLoading(engine, navigation("tel:10086", false)));
        assertNull(shadowOf(app).getNextStartedActivity());
        // With a gesture the tel: address is handed to the system as an ACTION_VIEW intent.
        client.shouldOverrideUrlLoading(engine, navigation("tel:10086", true));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " tel:10086", dial.getAction() + " " + dial.getData());
    }

    /** A navigation of the page to that address, started by a tap or not. */
    private static WebResourceRequest navigation(String url, boolean tap) {
        // Only the address and the gesture flag vary; the request is always a main-frame GET, not
        // a redirect, with null headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return tap;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    @Test
    public void indoorReportWithTypeHouseTimeAndPhotoThenItsDetailPhotoAndRating() throws Exception {
        login(true);
        OnlineReportActivity menu = start(OnlineReportActivity.class, null);
        // The menu header shows the community's property phone.
        assertEquals("物业电话:0755-86000101", text(menu, R.id.tv_tel));
        click(menu, R.id.ll_indoor);
        ReportTypeActivity types = start(ReportTypeActivity.class, opened(ReportTypeActivity.class));
        // The type list has two cells; the first is the indoor repair type.
        tapCell(types, R.id.rv_type, 2, 0, R.id.rl_view);
        IndoorReportActivity form = start(IndoorReportActivity.class, opened(IndoorReportActivity.class));
        // The house defaults to the first bound room and the mobile is prefilled from the user.
        assertEquals("水电维修|阳光花园1-1-101|" + MOBILE, text(form, R.id.tv_title, R.id.tv_house, R.id.et_mobile));
        // Checking both subjects gives the stored Types list [0101, 0102].
        tapCell(form, R.id.rv_subject, 2, 0, R.id.cb_subject);
        tapCell(form, R.id.rv_subject, 2, 1, R.id.cb_subject);
        // A real 40x30 PNG is written to the cache so the upload has a readable image file.
        File photo = new File(app.getCacheDir(), "leak.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Before any photo is chosen the image list holds one cell, which opens the image picker.
        tapCell(form, R.id.rv_image, 1, 0, R.id.iv_image);
        // The picker's answer is handed back as a list of file paths under "select_result".
        shadowOf(form).receiveResult(opened(ImageSelectActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        type(form, R.id.et_content, "厨房水管漏水");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Five minutes ahead is refused, because the appointment must be at least ten minutes
        // away.
        type(form, R.id.et_time, format.format(System.currentTimeMillis() + 5 * 60000));
        click(form, R.id.btn_submit);
        assertEquals("预约时间太短了，请至少留10分钟!", toast());
        // One hour ahead is accepted; this exact string must reappear as the stored IncidentDate.
        String time = format.format(System.currentTimeMillis() + 3600000);
        type(form, R.id.et_time, time);
        click(form, R.id.btn_submit);
        // The form finishes on success and then opens the history screen.
        waitFor(form::isFinishing);
        assertEquals("报事提交成功", toast());
        opened(ReportHistoryActivity.class);
        Map<String, Object> incident = server.table("Incident").get(0);
        // Place, room, content, type codes, a deal limit of 24 and the chosen time are all stored
        // on the incident.
        assertEquals("户内报事|1-1-101|厨房水管漏水|[0101, 0102]|24|" + time, fields(incident, "IncidentPlace,RoomSign,IncidentContent,$Types,$DealLimit,IncidentDate"));
        String image = incident.get("IncidentImgs").toString();
        // Read as UTF-8 text, a PNG's leading 0x89 byte becomes U+FFFD followed by "PNG", so this
        // checks the uploaded image is served as a PNG.
        assertTrue(page(image).startsWith("\uFFFDPNG"));

        // finished by the staff: its detail from the history shows the charge and the photo, and takes a rating
        server.finishIncident(incident.get("IncidentID").toString(), 30, "已更换水管");
        ListView list = start(ReportHistoryActivity.class, null).findViewById(R.id.lv_history);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        ReportDetailActivity detail = start(ReportDetailActivity.class, opened(ReportDetailActivity.class));
        assertEquals("¥30.00|厨房水管漏水", text(detail, R.id.tv_report_amount, R.id.tv_report_content));
        tapCell(detail, R.id.rv_image, 1, 0, R.id.iv_image);
        Intent viewer = opened(PictureViewActivity.class);
        assertEquals(image, viewer.getStringExtra("Url"));
        PictureViewActivity picture = start(PictureViewActivity.class, viewer);
        ((ViewGroup) ((ViewGroup) picture.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(picture.isFinishing());
        // Choosing the good option stores ServiceQuality "很满意", but a comment is still required
        // before submitting.
        click(detail, R.id.rb_good);
        click(detail, R.id.btn_submit);
        assertEquals("评价内容不能为空!", toast());
        type(detail, R.id.et_comments, "维修及时");
        click(detail, R.id.btn_submit);
        waitFor(detail::isFinishing);
        assertEquals("评价成功", toast());
        assertEquals("很满意|维修及时", fields(server.table("Incident").get(0), "ServiceQuality,CustComments"));
    }

    @Test
    public void publicReportWithAreaThenBothHistoriesPageByTen() {
        login(true);
        // Ten public reports go straight to the server first, so the app's own report becomes row
        // index 10, the eleventh.
        for (int i = 1; i <= 10; i++)
            send(ServiceRequest.getInstance().setIncidentAcceptPhoneInsertRegion("101", "51101", "路灯不亮" + i, MOBILE, "", "02", "10101"));
        click(start(OnlineReportActivity.class, null), R.id.ll_public);
        ReportTypeActivity types = start(ReportTypeActivity.class, opened(ReportTypeActivity.class));
        // The second type cell is the public facilities type.
        tapCell(types, R.id.rv_type, 2, 1, R.id.rl_view);
        PublicReportActivity form = start(PublicReportActivity.class, opened(PublicReportActivity.class));
        assertEquals("公共设施", text(form, R.id.tv_title));
        type(form, R.id.et_content, "车库积水");
        click(form, R.id.btn_submit);
        // The report area is required before submitting.
        assertEquals("请选择报事区域", toast());
        // The area list has three cells; the second is the underground garage stored as
        // RegionalPlace.
        tapCell(form, R.id.rv_subject, 3, 1, R.id.cb_subject);
        click(form, R.id.btn_submit);
        waitFor(form::isFinishing);
        assertEquals("报事提交成功", toast());
        opened(ReportHistoryActivity.class);
        assertEquals("公区报事|地下车库|车库积水|[02]", fields(server.table("Incident").get(10), "IncidentPlace,RegionalPlace,IncidentContent,$Types"));

        // All of this user's reports are public, so the indoor history is empty and says so with a
        // toast.
        ReportHistoryActivity history = start(ReportHistoryActivity.class, null);
        ListView list = history.findViewById(R.id.lv_history);
        waitFor(() -> "暂无数据!".equals(toast()));
        assertEquals(0, list.getAdapter().getCount());
        click(history, R.id.tv_public);
        // The public tab's first page shows ten of the eleven.
        waitFor(() -> list.getAdapter().getCount() == 10);
        drag(history.findViewById(R.id.refresh), -400);
        waitFor(() -> list.getAdapter().getCount() == 11);
        List<String> shown = Arrays.asList(rows(list, R.id.tv_report_content).split(","));
        // Eleven distinct texts show the next page was appended without repeating rows.
        assertTrue(shown.contains("车库积水") && shown.contains("路灯不亮1") && new HashSet<>(shown).size() == 11);
    }

    @Test
    public void myTabShowsHeaderAndOrderBadgesItsRowsAskForLoginFirstAndLogoutAsks() throws Exception {
        community("101");
        MainActivity main = start(MainActivity.class, null);
        // Switches to the My tab.
        click(main, R.id.ll_my);
        View my = tab(main, MyFragment.class);
        assertEquals("游客|游客", text(my, R.id.tv_username, R.id.tv_logout));
        // While logged out each of these rows opens the login screen, the logout row included.
        for (int id : new int[]{R.id.tv_username, R.id.rl_my_order, R.id.store_up, R.id.rl_feedback, R.id.rl_bind, R.id.rl_logout}) {
            click(my, id);
            opened(LoginActivity.class);
        }
        // The about row opens the community introduction regardless of login.
        click(my, R.id.rl_about);
        String url = webPage();
        assertEquals(web + "CommunityInfo/CommunityIntroduce?CommunityId=101", url);
        assertTrue(page(url).contains("<title>阳光花园</title>"));

        // two unpaid shop orders and a paid one
        UserBean user = login(false);
        // Three orders are created and one is marked paid, so the badges should read 2 waiting
        // payment, 1 waiting goods and 0 waiting evaluation: "210".
        for (int i = 0; i < 3; i++)
            send(ServiceRequest.getInstance().generateAlipayBusinessOrder(user.getId(), "<Product><Id>1001</Id><Quantity>1</Quantity></Product>", "1", "",
                    "张伟", "阳光花园1栋", MOBILE));
        server.markPaid(server.lastPayOrder());
        // Leaving the tab and coming back makes it reload with the logged-in user.
        click(main, R.id.ll_index);
        click(main, R.id.ll_my);
        int[] badged = {R.id.iv_wait_pay, R.id.iv_wait_goods, R.id.iv_wait_evaluation};
        // each BadgeView wraps its target in a FrameLayout when it first shows
        waitFor(() -> Arrays.stream(badged).allMatch(id -> my.findViewById(id).getParent() instanceof FrameLayout));
        StringBuilder badges = new StringBuilder();
        for (int id : badged)
            badges.append(((TextView) ((ViewGroup) my.findViewById(id).getParent()).getChildAt(1)).getText());
        assertEquals("210", badges.toString());
        assertEquals("张伟|阳光花园|退出登录", text(my, R.id.tv_username, R.id.tv_community, R.id.tv_logout));
        int[] orders = {R.id.rl_my_order, R.id.ll_wait_pay, R.id.ll_wait_goods, R.id.ll_wait_evaluation};
        for (int i = 0; i < 4; i++) {
            click(my, orders[i]);
            // The four order entries open the order screen with MyOrderType 1 to 4 in order.
            assertEquals(i + 1, opened(MyOrderActivity.class).getIntExtra("MyOrderType", 0));
        }
        click(my, R.id.rl_bind);
        opened(MyBindActivity.class);
        // Waits for the bind flag, which login(false) left false, to turn true.
        waitFor(() -> AppPrefs.getInstance().isBind());
        click(my, R.id.rl_feedback);
        opened(AikaActivity.class);
        click(my, R.id.tv_username);
        opened(UserActivity.class);

        // the tab's own answers (the header's user among them) are in before the logout, or one would store the user again
        TestSupport.waitForAnswers(() -> true);
        click(my, R.id.rl_logout);
        // This dialog's negative button confirms the logout.
        dialog("确认退出登录吗？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !AppPrefs.getInstance().isLogin());
        // The stored user is removed on logout, and the tab shows the guest header again.
        assertNull(new UserModelImpl().getUser());
        assertEquals("游客|游客", text(my, R.id.tv_username, R.id.tv_logout));
    }

    @Test
    public void updateCheckSaysLatestOrOffersTheDownloadAndAForcedOneCannotBeDeclined() throws Exception {
        community("101");
        MainActivity main = start(MainActivity.class, null);
        // With no release on the server yet, the startup check reports the latest version.
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.update_latest)));
        // Arbitrary bytes; the downloaded file must match them exactly.
        byte[] apk = "PK-release-31".getBytes(StandardCharsets.UTF_8);
        // Release 31 is optional, so its offer can be declined.
        server.setRelease("zdyl", 31, "1.31.01", "修复若干问题", false, apk);
        click(main, R.id.ll_my);
        click(tab(main, MyFragment.class), R.id.rl_checkupdate);
        AlertDialog offer = dialog("修复若干问题");
        assertEquals(View.VISIBLE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // An optional offer shows its decline button and can be cancelled.
        assertTrue(shadowOf(offer).isCancelable());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download runs asynchronously; the install intent appears only when it is done.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points to a file holding exactly the served bytes.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath())));

        // Release 32 is forced; a new main screen checks on start and shows it with no decline
        // button and no way to cancel.
        server.setRelease("zdyl", 32, "1.32.01", "重要更新", true, apk);
        start(MainActivity.class, null);
        AlertDialog forced = dialog("重要更新");
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void verificationCodeSmsFillsTheFindPasswordCode() {
        FindPasswordActivity find = start(FindPasswordActivity.class, null);
        // The message body is encoded as UTF-16BE, the UCS2 encoding the header declares.
        byte[] text = "【示范物业】验证码483920，5分钟内有效".getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // SMS-DELIVER from 10690000, UCS2, time stamp, length
        pdu.write(new byte[]{0, 4, 8, (byte) 0x81, 1, (byte) 0x96, 0, 0, 0, 8, 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x23, (byte) text.length}, 0, 18);
        pdu.write(text, 0, text.length);
        Bundle extras = new Bundle();
        // "pdus" carries the raw messages and "format" their encoding, as in the platform's SMS
        // broadcast.
        extras.putSerializable("pdus", new Object[]{pdu.toByteArray()});
        extras.putString("format", "3gpp");
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
        idle();
        // Only the six-digit code of the message lands in the code field.
        assertEquals("483920", text(find, R.id.et_vcode));
    }

    @Test
    public void backOnTheMainScreenAsksAndConfirmingEndsTheApp() {
        community("101");
        MainActivity main = start(MainActivity.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Returning true means the back key was consumed and a dialog shown instead of finishing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // On this dialog the positive button keeps the app running.
        dialog("确定要退出程序吗?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog ask = dialog("确定要退出程序吗?");
        int[] status = {-1};
        // The current manager is saved so the finally block can restore it.
        SecurityManager before = System.getSecurityManager();
        // Every permission is allowed except the exit, which is recorded and refused, so the app's
        // process end cannot stop the test JVM.
        System.setSecurityManager(new SecurityManager() { // refuses the process end, noting its status
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        } catch (RuntimeException refused) {
            assertTrue(refused.toString().contains("exit"));
        } finally {
            System.setSecurityManager(before);
        }
        // The main screen is finishing before exiting with status 0.
        assertTrue(main.isFinishing());
        assertEquals(0, status[0]);
    }
}
