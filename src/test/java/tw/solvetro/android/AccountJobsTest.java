/*
 * Runs account, community and house-binding flows end to end under Robolectric. Each test starts
 * real activities, types into and clicks their views by id, and checks the outcome in toasts,
 * finishing state, result codes, the stub server's stored rows and the locally stored user and
 * community. Work done in the background is awaited with TestSupport.waitFor, which polls a
 * condition. Tests that need a signed-in user or a current community seed local storage first
 * through loggedIn and currentCommunity.
 */
package tw.solvetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static tw.solvetro.android.TestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import fl.cust.android.R;
import fl.cust.android.wxapi.WXEntryActivity;
import stubserver.StubServer;
import tw.solvetro.android.app.AppConfig;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.Bind.BindCommunityActivity;
import tw.solvetro.android.ui.Bind.BindCommunityVerifyActivity;
import tw.solvetro.android.ui.Bind.MyBindActivity;
import tw.solvetro.android.ui.Index.SelectActivity;
import tw.solvetro.android.ui.Lease.SelectCityActivity;
import tw.solvetro.android.ui.User.CropActivity;
import tw.solvetro.android.ui.User.FindPasswordActivity;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.ui.User.RegistActivity;
import tw.solvetro.android.ui.User.UserActivity;

/** Account, community and house binding: each job from the screen the app starts, through the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Made fresh for each test in setUp; tests seed users through it and read back what the app
     * sent.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    // ---- the jobs

    @Test
    public void logInWithMobileAndPassword() {
        server.addUser("13800000001", "secret1", "阿明");
        LoginActivity login = start(LoginActivity.class, null);
        // Request count before the empty-form click; the same count afterwards shows that a
        // missing mobile is refused on the device.
        int sent = server.requests().size();
        click(login, R.id.btn_login);
        assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests().size());

        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.btn_login);
        // toast waits because the server answer arrives asynchronously; a wrong password leaves
        // the screen open.
        toast("手机号或密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        // A good login finishes the screen with RESULT_OK and stores the user and the login flag;
        // the alias flag is set later, so it is awaited too.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("阿明", new UserModelImpl().getUser().getNickName());
        assertTrue(AppPrefs.getInstance().isLogin());
        waitFor(() -> AppPrefs.getInstance().isAliasSet());
    }

    @Test
    public void logInWithQqRegistersFirstThenLogsIn() {
        LoginActivity login = start(LoginActivity.class, null);
        // With no QQ test account set, the QQ login fails and the error toast carries −1.
        click(login, R.id.ll_login_qq);
        toast(login.getString(R.string.err_msg, "-1"));

        Tencent.setTestAccount("QQ-OPEN-1", "qq-token", "小明", "男", "http://img/qq.png");
        click(login, R.id.ll_login_qq);
        // An open id the server does not know leads to the register screen, started for result
        // with the QQ nickname and open id as extras.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("小明", toRegister.getStringExtra("nickname"));
        assertEquals("QQ-OPEN-1", toRegister.getStringExtra("qqToken"));
        register(toRegister, "13800000002", "secret2");
        Map<String, Object> user = server.findUser("13800000002");
        // Registering stores the open id and nickname on the new server row.
        assertEquals("QQ-OPEN-1", user.get("QQToken"));
        assertEquals("小明", user.get("NickName"));

        LoginActivity again = start(LoginActivity.class, null);
        Tencent.setTestAccount("QQ-OPEN-1", "qq-token", "小明", "男", "http://img/qq.png");
        // The same open id now belongs to a user, so the second QQ login finishes directly without
        // registering.
        click(again, R.id.ll_login_qq);
        waitFor(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("13800000002", new UserModelImpl().getUser().getMobile());
        // QQ's 90 days, kept as an absolute time
        assertTrue(AppPrefs.getInstance().getQqTokenExpires() > System.currentTimeMillis() + 80L * 24 * 3600 * 1000);
    }

    @Test
    public void logInWithWeChatGoesOnWithTheCodeWeChatSends() {
        // Uses a controller rather than start so the screen can be paused and stopped while WeChat
        // is in front, then resumed afterwards.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        click(controller.get(), R.id.ll_login_wchat);
        controller.pause().stop();

        // WeChat answers the auth request the way its SDK sends to the app's wxapi.WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send returns true and starts the app's WXEntryActivity with the response; that screen
        // finishes at once after storing the code.
        assertTrue(MMessageActV2.send(app, args));
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get().isFinishing());
        assertEquals("wx-code-1", AppPrefs.getInstance().getWxCode());

        // back on the login screen the code goes to WeChat's own server, not reachable here
        controller.restart().resume();
        // The network error toast shows that the login screen acted on the stored code when it
        // resumed.
        toast(app.getString(R.string.netErr));
    }

    @Test
    public void registerFromTheLoginScreen() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_regist);
        // The register screen is started for result; register drives it to completion.
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegistActivity regist = register(toRegister, "13800000003", "secret3");
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        // Registering without choosing a sex stores 0 on the server.
        assertEquals(0, ((Number) server.findUser("13800000003").get("Sex")).intValue());
        assertEquals("13800000003", new UserModelImpl().getUser().getMobile());
        assertTrue(AppPrefs.getInstance().isLogin());

        // Delivering the register result makes the login screen finish with RESULT_OK as well.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void resetForgottenPassword() {
        server.addUser("13800000004", "oldpwd1", "阿强");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_lost_pwd);
        // Find-password has two panels: the verify panel with the SMS code, then the submit panel
        // with the new password.
        FindPasswordActivity find = start(FindPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        String code = sendCode(find, "13800000004");
        type(find, R.id.et_vcode, code);
        click(find, R.id.btn_next);
        assertEquals(View.VISIBLE, find.findViewById(R.id.ll_submit).getVisibility());
        assertEquals(View.GONE, find.findViewById(R.id.ll_verify).getVisibility());
        type(find, R.id.et_password, "newpwd1");
        type(find, R.id.et_repassword, "newpwd1");
        click(find, R.id.btn_submit);
        waitFor(find::isFinishing);

        // Back on the login screen, the old password is refused and the new one logs in.
        type(login, R.id.et_mobile, "13800000004");
        type(login, R.id.et_password, "oldpwd1");
        click(login, R.id.btn_login);
        toast("手机号或密码错误");
        type(login, R.id.et_password, "newpwd1");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals("13800000004", new UserModelImpl().getUser().getMobile());
    }

    @Test
    public void seeAndEditProfile() {
        loggedIn("13800000005");
        UserActivity profile = start(UserActivity.class, null);
        // The profile loads from the server behind a dialog; once the dialog closes, the fields
        // are filled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("阿明", text(profile, R.id.et_nickname));

        type(profile, R.id.et_nickname, "小芳");
        click(profile, R.id.rb_woman);
        type(profile, R.id.et_birthday, "1990-05-01");
        type(profile, R.id.et_email, "xf@example.com");
        // Saving sends every edit; each one must reach both the server row and the locally stored
        // user, and choosing the woman button stores Sex 0.
        click(profile, R.id.tv_retry);
        waitFor(profile::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = server.findUser("13800000005");
        assertEquals("小芳", user.get("NickName"));
        assertEquals(0, ((Number) user.get("Sex")).intValue());
        assertEquals("1990-05-01", user.get("Birthday"));
        assertEquals("xf@example.com", user.get("Email"));
        UserBean stored = new UserModelImpl().getUser();
        assertEquals("小芳", stored.getNickName());
        assertEquals(0, stored.getSex());
    }

    @Test
    public void changeAvatarThroughCropAndUpload() throws Exception {
        loggedIn("13800000006");
        currentCommunity();
        File picture = new File(app.getCacheDir(), "photo.png");
        // A real 300×200 PNG in the cache, so the crop screen has an image to decode.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        // a gallery to pick from
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);

        UserActivity profile = start(UserActivity.class, null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(profile, R.id.iv_head);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Feeding back the picked file's URI makes the profile screen start the crop screen for
        // result.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent toCrop = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropActivity crop = start(CropActivity.class, toCrop);
        click(crop, R.id.btn_ok);
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop screen uploads the image and returns the new picture URL, which the server row
        // must hold.
        String url = shadowOf(crop).getResultIntent().getStringExtra("url");
        assertEquals(url, server.findUser("13800000006").get("UserPic"));

        // Passing the crop result back updates the locally stored user.
        shadowOf(profile).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertEquals(url, new UserModelImpl().getUser().getUserPic());
    }

    @Test
    public void chooseCurrentCommunity() {
        SelectActivity select = start(SelectActivity.class, null);
        ListView cities = select.findViewById(R.id.lv_city);
        // Three rows: a location header first, then the two cities the server returns.
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
        // no location fix: the header says so, the list is there to choose from
        assertEquals("获取定位失败", ((TextView) cities.getAdapter().getView(0, null, cities).findViewById(R.id.tv_city_name)).getText().toString());
        // After the header row is tapped, fl_citys is still GONE.
        cities.getAdapter().getView(0, null, cities).performClick();
        assertEquals(View.GONE, select.findViewById(R.id.fl_citys).getVisibility());
        // Each city row shows its index letter from the sorted list.
        assertEquals("G", text(cities.getAdapter().getView(1, null, cities), R.id.tv_catagory));
        assertEquals("广州市", text(cities.getAdapter().getView(1, null, cities), R.id.tv_city_name));
        assertEquals("S", text(cities.getAdapter().getView(2, null, cities), R.id.tv_catagory));
        click(cities, "深圳市");

        ListView communities = select.findViewById(R.id.lv_community);
        waitFor(() -> communities.getAdapter().getCount() == 2);
        // Back from the community list returns to the city list, which reloads; picking the city
        // again reloads its communities.
        click(select, R.id.iv_back);
        assertEquals(View.GONE, select.findViewById(R.id.fl_citys).getVisibility());
        waitFor(() -> cities.getAdapter().getCount() == 3);
        click(cities, "深圳市");
        waitFor(() -> communities.getAdapter().getCount() == 2);
        click(communities, "阳光花园");
        // Choosing a community finishes with RESULT_OK and stores it as the current one, Id 101.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("101", new CommunityModelImpl().getCommunity().getId());
    }

    @Test
    public void bindHouseOfTheCurrentCommunity() {
        loggedIn("13800000007");
        currentCommunity();
        BindCommunityActivity bind = start(BindCommunityActivity.class, null);
        // The bind screen opens on the current community set by currentCommunity.
        assertEquals("深圳市", text(bind, R.id.tv_city));
        assertEquals("阳光花园", text(bind, R.id.tv_community));
        // Building, unit and house are each chosen from a dialog that appears after the server
        // answers; pick waits for it.
        click(bind, R.id.rl_build);
        pick("1栋");
        click(bind, R.id.rl_unit);
        pick("1单元");
        click(bind, R.id.rl_house);
        pick("1-1-101");
        assertEquals("1-1-101", text(bind, R.id.tv_house_num));
        click(bind, R.id.btn_next);
        // Next finishes this screen and starts the verify screen, which is read from the started
        // intents.
        assertTrue(bind.isFinishing());

        BindCommunityVerifyActivity verify = start(BindCommunityVerifyActivity.class, shadowOf(bind).getNextStartedActivity());
        type(verify, R.id.et_mobile, "13900000009");
        click(verify, R.id.btn_submit);
        toast("手机号与房屋登记的手机号不一致");
        // A mobile different from the house's registered one is refused and creates no Relation
        // row.
        assertTrue(server.table("Relation").isEmpty());
        type(verify, R.id.et_mobile, "13900000001");
        click(verify, R.id.btn_submit);
        waitFor(verify::isFinishing);
        assertEquals("房屋绑定成功!", ShadowToast.getTextOfLatestToast());
        // The matching mobile creates the relation for room 1101.
        assertEquals("1101", server.table("Relation").get(0).get("RoomId"));
    }

    @Test
    public void listAndUnbindMyHouses() {
        loggedIn("13800000008");
        currentCommunity();
        // Starting verify directly with the community and room extras binds a house without going
        // through the bind screen.
        BindCommunityVerifyActivity verify = start(BindCommunityVerifyActivity.class,
                new Intent(app, BindCommunityVerifyActivity.class).putExtra("CommID", "101").putExtra("RoomID", "1102"));
        type(verify, R.id.et_mobile, "13900000002");
        click(verify, R.id.btn_submit);
        waitFor(verify::isFinishing);

        MyBindActivity mine = start(MyBindActivity.class, null);
        ListView list = mine.findViewById(R.id.listview);
        // The list comes from the server; its single row shows the community name and room sign.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("阳光花园", text(row, R.id.tv_commname));
        assertEquals("1-1-102", text(row, R.id.tv_roomsign));
        // Loading the list also updates the locally stored user's bound houses and the bound flag.
        assertEquals("1102", new UserModelImpl().getUser().getBindCommunity().get(0).getRoomId());
        assertTrue(AppPrefs.getInstance().isBind());

        row.findViewById(R.id.btn_unbind).performClick();
        // the list reloads, and with no house left the bind screen comes
        waitFor(mine::isFinishing);
        // Unbinding deletes the server relation; with no house left, the screen finishes and
        // starts BindCommunityActivity.
        assertTrue(server.table("Relation").isEmpty());
        assertEquals(BindCommunityActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backCancelsAListStillLoading() throws Exception {
        loggedIn("13800000009");
        currentCommunity();
        // Loads StubServer through the system class loader and calls its start method, then holds
        // the monitor of the returned object while both screens are driven.
        Object running = ClassLoader.getSystemClassLoader().loadClass(StubServer.class.getName()).getMethod("start").invoke(null);
        synchronized (running) { // a slow server: no answer meanwhile
            backWhileLoading(start(SelectActivity.class, null));
            BindCommunityActivity bind = start(BindCommunityActivity.class, null);
            click(bind, R.id.rl_build);
            // Opening the building dialog starts a request, which back must cancel just as it
            // cancels the list load.
            backWhileLoading(bind);
        }
    }

    @Test
    public void pickCityForCaller() {
        SelectCityActivity select = start(SelectCityActivity.class, null);
        ListView cities = select.findViewById(R.id.lv_city);
        waitFor(() -> cities.getAdapter().getCount() == 2);
        // Choosing a city finishes with RESULT_OK and returns the name in the City extra.
        click(cities, "深圳市");
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("深圳市", shadowOf(select).getResultIntent().getStringExtra("City"));
    }

    // ---- how the tests drive the screens

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume and makes it visible; with no
        // intent, a plain one for the class is used.
        return Robolectric.buildActivity(screen, intent != null ? intent : new Intent(app, screen)).setup().get();
    }

    /**
     * Sets the text directly with no key events, so only text-change listeners see it.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick runs the view's click listener synchronously on the test thread.
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        // Waits because the toast may come after an asynchronous answer; the check fails only if
        // waitFor gives up.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the row of a city or community list that shows this name. */
    private static void click(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches the tv_city_name label of each freshly built row view and clicks with a null
            // view, so this works only with listeners that use the position; it fails with the
            // name when no row matches.
            TextView label = adapter.getView(i, null, list).findViewById(R.id.tv_city_name);
            if (name.equals(label.getText().toString())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        fail(name);
    }

    /** After 5 s the loading dialog gives way to back; the next back cancels the request and the screen stays. */
    private static void backWhileLoading(Activity screen) {
        // Advances the main looper clock by 5 s, the time the dialog needs before it accepts back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The first back only closes the dialog.
        back(loading);
        assertFalse(loading.isShowing());
        // The second back reaches the screen and cancels the request instead of finishing the
        // screen, which shows a cancel toast.
        back(screen);
        assertFalse(screen.isFinishing());
        toast("操作被取消...");
    }

    private static void back(Window.Callback window) {
        // Down, then up, like a real key press; some handlers act only on the up event.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Picks a row of the single-choice dialog the bind screen shows once the server has answered. */
    private static void pick(String label) {
        // The dialog appears only after the server's answer, so this waits for a showing
        // AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by their String.valueOf form; the click must close the dialog.
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                assertFalse(dialog.isShowing());
                return;
            }
        }
        fail(label);
    }

    /** Asks for an SMS code on a register or find-password screen; returns the code the server got. */
    private String sendCode(Activity a, String mobile) {
        type(a, R.id.et_mobile, mobile);
        click(a, R.id.btn_get_vcode);
        // The success toast includes the resend timeout from AppConfig; the method returns the
        // code the stub server recorded for this mobile.
        toast(a.getString(R.string.tips_vcode_success, AppConfig.getTimeout()));
        return server.lastCode(mobile);
    }

    /** The register screen as the login screen started it: a wrong code is refused, the right one registers. */
    private RegistActivity register(Intent started, String mobile, String pwd) {
        RegistActivity regist = start(RegistActivity.class, started);
        String code = sendCode(regist, mobile);
        type(regist, R.id.et_password, pwd);
        type(regist, R.id.et_repassword, pwd);
        // Types a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000; it must be refused and create no user.
        type(regist, R.id.et_vcode, code.equals("000000") ? "111111" : "000000");
        click(regist, R.id.btn_regist);
        assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
        assertNull(server.findUser(mobile));
        type(regist, R.id.et_vcode, code);
        click(regist, R.id.btn_regist);
        // The real code registers the user, and the screen finishes.
        waitFor(regist::isFinishing);
        return regist;
    }

    /** A registered user, stored as logged in; returns its Id. */
    private String loggedIn(String mobile) {
        UserBean user = new UserBean();
        // The Id comes from the server, so local and server records agree; the stored user and
        // login flag let tests skip the login screen.
        user.setId(server.addUser(mobile, "secret0", "阿明"));
        user.setMobile(mobile);
        user.setNickName("阿明");
        new UserModelImpl().saveOrUpdate(user);
        AppPrefs.getInstance().setLogin(true);
        return user.getId();
    }

    /** 阳光花园 (Id 101, 深圳市) as the current community. */
    private static void currentCommunity() {
        CommunityBean community = new CommunityBean();
        community.setId("101");
        community.setCity("深圳市");
        community.setCommName("阳光花园");
        // Written only to local storage; screens that need a current community read it from there.
        new CommunityModelImpl().saveOrUpdate(community);
    }
}
