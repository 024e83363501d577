/*
 * Drives the fees and payment screens end to end against StubServer. setUp starts a fresh server.
 * login and bind then write the community, user, pay permissions and bound houses into the local
 * store the way the home screen would. Each test opens PayMentActivity or PayActivity and checks
 * views, toasts, started intents and the server's tables. Answers arrive asynchronously, so every
 * check that depends on one goes through TestSupport.waitFor. login must run before bind and
 * before any screen opens, because bind fills the user it creates and the screens read that stored
 * state when they start.
 */
package tw.solvetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.ServiceRequest;
import app.cust.android.R;
import app.fragment.FeesPaymentFragment;
import app.fragment.MonthBillFragment;
import app.fragment.PaymentHistoryFragment;
import app.fragment.PrecPaymentFragment;
import app.http.ResultCallback;
import stubserver.StubServer;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.PermissionModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.PayMent.PayActivity;
import tw.solvetro.android.ui.PayMent.PayMentActivity;
import tw.solvetro.android.ui.PayMent.PayResultActivity;

/** The fees and payment jobs, from the home tile's screen (logged in, houses bound) through the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /**
     * A fresh server per test from setUp; its Community, Room, Fee, PayOrder and Order tables are
     * the data the tests look up and assert on.
     */
    private StubServer server;
    /**
     * Created by login and given its houses by bind, so bind throws if login has not run.
     */
    private UserBean user;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    // ---- state the home screen leaves, from the server's records

    private static Map<String, Object> row(List<Map<String, Object>> table, String key, String value) {
        // Matching through String.valueOf lets numeric and text cells compare against the same
        // string; the first matching row wins.
        for (Map<String, Object> r : table) if (value.equals(String.valueOf(r.get(key)))) return r;
        // A missing row fails the test with the key and value sought, instead of returning null.
        throw new AssertionError(key + " " + value);
    }

    /** Logged in with the owner's mobile, in community commId, its pay channels as Register.CheckPayInfo reports them. */
    private void login(String commId) {
        // Round-trips the server's row through Gson, so its column names map onto CommunityBean
        // fields as they would from a real answer.
        CommunityBean community = new Gson().fromJson(new Gson().toJson(row(server.table("Community"), "Id", commId)), CommunityBean.class);
        new CommunityModelImpl().saveOrUpdate(community);
        user = new UserBean();
        // The bean takes the id the server assigned when it added the user.
        user.setId(server.addUser("13900000001", "123456", "张伟"));
        user.setMobile("13900000001");
        new UserModelImpl().saveOrUpdate(user);
        AppPrefs.getInstance().setLogin(true);
        // A one-element array lets the anonymous callback set a flag the waiting lambda can read,
        // since captured locals must be effectively final.
        final boolean[] done = {false};
        x.http().get(ServiceRequest.getInstance().checkRegisterPayInfo(commId), new ResultCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                List<PermissionBean> permissions = new Gson().fromJson(result, new TypeToken<List<PermissionBean>>() {}.getType());
                // Only the first entry is stored; an empty answer list would throw here and fail
                // the test.
                new PermissionModelImpl().updatePermission(permissions.get(0));
                done[0] = true;
            }
        });
        // Blocks until the permissions are stored, so screens opened afterwards see the
        // community's pay channels.
        TestSupport.waitFor(() -> done[0]);
    }

    /** The houses bound, as the home screen stores them. */
    private void bind(String... roomIds) {
        // Each room id is looked up in the Room table, and the community name comes from the
        // Community table, so the beans carry the server's own values.
        List<BindCommunityBean> houses = new ArrayList<>();
        for (String id : roomIds) {
            Map<String, Object> room = row(server.table("Room"), "RoomID", id);
            BindCommunityBean house = new BindCommunityBean();
            house.setRoomId(id);
            house.setCommunityId((String) room.get("CommunityId"));
            house.setCommName((String) row(server.table("Community"), "Id", house.getCommunityId()).get("CommName"));
            house.setRoomSign((String) room.get("RoomSign"));
            house.setCustId((String) room.get("CustID"));
            house.setCustName((String) room.get("CustName"));
            house.setCustHoldId((String) room.get("CustHoldId"));
            houses.add(house);
        }
        // The tests rely on this order: the fees home takes the first bound house of the current
        // community, and chooseHouse picks by position.
        user.setBindCommunitys(houses);
        AppPrefs.getInstance().setBind(true);
    }

    /** A request built by the app's ServiceRequest, answered before this returns. */
    private static void send(org.xutils.http.RequestParams params) {
        // Same one-element flag as in login, so the callback can signal the wait.
        final boolean[] done = {false};
        x.http().get(params, new ResultCallback<String>() {
            @Override
            protected void doFinish() {
                // Waits on doFinish rather than doSuccess, so the helper never looks at the
                // answer's content.
                done[0] = true;
            }
        });
        TestSupport.waitFor(() -> done[0]);
    }

    // ---- screens

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() runs create, start, post-create and resume, so the views exist and any loading
        // started there is under way on return.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searching the decor view finds ids anywhere in the window, not only in the content
        // layout.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String toast() {
        // Returns null when no toast has been shown, which is why the waits call equals on the
        // expected text rather than on this.
        return ShadowToast.getTextOfLatestToast();
    }

    private static <T extends Fragment> View page(FragmentActivity a, Class<T> c) {
        // Returns the root view of the first fragment of that class; a page that is not among the
        // activity's fragments fails the test.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + c);
    }

    /** The fees home as the tile opens it, once the arrears of the chosen house are shown. */
    private PayMentActivity openHome(final int groups) {
        PayMentActivity home = start(PayMentActivity.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        final ExpandableListView fees = fees(home);
        // groups is the number of arrears months expected for the chosen house; waiting on it
        // ensures the first answer is shown before the test goes on.
        TestSupport.waitFor(() -> fees.getExpandableListAdapter().getGroupCount() == groups);
        return home;
    }

    private static ExpandableListView fees(PayMentActivity home) {
        return page(home, FeesPaymentFragment.class).findViewById(R.id.eplv_fees);
    }

    private static void tapFee(ExpandableListView fees, int group, int child) {
        // Child clicks go through the flat list position, which counts group headers and expanded
        // children, so the packed (group, child) position is converted first.
        int pos = fees.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // Passing null as the view still reaches the list's click handling; child is passed as the
        // id.
        fees.performItemClick(null, pos, child);
    }

    private static void chooseHouse(PayMentActivity home, int which) {
        home.findViewById(R.id.rl_city).performClick();
        // The house chooser is the latest dialog, an AlertDialog list; which is the position in
        // that list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
    }

    private static void pull(View v) {
        // A drag from y 10 to y 400 over 30 ms, enough of a downward pull to start the view's
        // refresh.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Taps the channel row and the pay button; returns the result screen the pay screen hands on to. */
    private static PayResultActivity pay(final PayActivity pay, int channel) {
        pay.findViewById(channel).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // The pay screen finishes itself when it hands on to the result screen, so isFinishing
        // marks the hand-off.
        TestSupport.waitFor(() -> pay.isFinishing());
        // The result screen is built from the intent PayActivity started, so it sees exactly the
        // extras the pay screen passed.
        return start(PayResultActivity.class, shadowOf(pay).getNextStartedActivity());
    }

    private List<String> unpaidFees(String roomId) {
        List<String> out = new ArrayList<>();
        // Reads the server's Fee table directly; the unboxing cast expects every row to carry a
        // $Paid flag.
        for (Map<String, Object> f : server.table("Fee"))
            if (roomId.equals(f.get("RoomID")) && !(Boolean) f.get("$Paid")) out.add((String) f.get("FeesID"));
        return out;
    }

    private static String ym(int monthsBack) {
        // LocalDate.toString is yyyy-MM-dd, so the first seven characters are the year and month,
        // counted back from today.
        return LocalDate.now().minusMonths(monthsBack).toString().substring(0, 7);
    }

    // ---- jobs

    @Test
    public void feesHomeTakesFirstHouseOfCurrentCommunityAndLoadsItsTabs() {
        login("101");
        // No house is bound yet, so the header keeps its prompt text.
        PayMentActivity none = start(PayMentActivity.class, new Intent());
        assertEquals("请选择", text(none, R.id.tv_city));
        // no house chosen: submitting a prepayment asks for a subject instead of crashing
        page(none, PrecPaymentFragment.class).findViewById(R.id.tv_prepay).performClick();
        TestSupport.waitFor(() -> "请先选择费项!".equals(toast()));

        // 4101 is listed first, yet the header names room 1-1-101, so the home picks the first
        // house of the current community.
        bind("4101", "1101", "1102");
        PayMentActivity home = openHome(3);
        assertEquals("阳光花园1-1-101( 张伟 )", text(home, R.id.tv_city));
        final Spinner subjects = page(home, PrecPaymentFragment.class).findViewById(R.id.spinner_prec_subject);
        // Three entries: the prompt entry plus two subjects.
        TestSupport.waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 3);
        home.findViewById(R.id.tv_current_advance).performClick();
        // The advance text switches the pager to its fourth page, index 3.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void choosingAnotherHouseReloadsTheTabsForIt() {
        login("101");
        bind("1101", "1102");
        // An extra old arrears month gives 1102 four groups against the three of 1101, so the wait
        // below proves the list reloaded for the new house.
        server.addFee("1102", "1013", "2000-01", 0);
        PayMentActivity home = openHome(3);
        // Index 1 is 1102, the second bound house.
        chooseHouse(home, 1);
        final ExpandableListView fees = fees(home);
        TestSupport.waitFor(() -> fees.getExpandableListAdapter().getGroupCount() == 4);
        assertEquals("阳光花园1-1-102( 李娜 )", text(home, R.id.tv_city));
        // The advance list must also be asked for the new room, not only the fees.
        TestSupport.waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("GetAdvanceList") && r.contains("1102")));
    }

    @Test
    public void arrearsAreGroupedNewestFirstAllSelectedAndTheTotalFollowsTheSelection() {
        login("101");
        bind("1101");
        PayMentActivity home = openHome(3);
        ExpandableListView fees = fees(home);
        // Group 0 is the current month and group 2 two months back, so the groups run newest
        // first.
        assertEquals(ym(0), text(fees.getExpandableListAdapter().getGroupView(0, true, null, fees), R.id.tv_group_text));
        assertEquals(ym(2), text(fees.getExpandableListAdapter().getGroupView(2, true, null, fees), R.id.tv_group_text));
        // Every fee starts checked; the oldest group's second row stands in for all of them.
        assertTrue(((CheckBox) fees.getExpandableListAdapter().getChildView(2, 1, true, null, fees).findViewById(R.id.cb_item_select)).isChecked());
        View page = page(home, FeesPaymentFragment.class);
        // With all six fees checked, the total is 466.5.
        assertEquals(home.getString(R.string.online_payment_pay_money_all, 466.5, 0.0), text(page, R.id.tv_cost));
        tapFee(fees, 0, 0);
        // Unchecking the newest fee (group 0, row 0) drops the total to 346.5, so that fee is 120.
        assertEquals(home.getString(R.string.online_payment_pay_money_all, 346.5, 0.0), text(page, R.id.tv_cost));
    }

    @Test
    public void payingArrearsMustStartAtTheEarliestAndOpensThePayScreen() {
        login("101");
        bind("1101");
        PayMentActivity home = openHome(3);
        ExpandableListView fees = fees(home);
        View page = page(home, FeesPaymentFragment.class);
        // Unchecks the oldest group's second fee while newer fees stay checked, leaving a gap that
        // the pay button refuses.
        tapFee(fees, 2, 1);
        page.findViewById(R.id.btn_pay).performClick();
        assertEquals("必须从最早一笔欠费开始缴费", toast());
        // The refusal starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Re-checking that fee and unchecking the newest one leaves a run of checked fees from the
        // earliest forward, which is allowed.
        tapFee(fees, 2, 1);
        tapFee(fees, 0, 0);
        page.findViewById(R.id.btn_pay).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // 346.5 is 466.5 less the unchecked 120, and five of the six fee ids travel in FeesID,
        // comma-joined.
        assertEquals(346.5, intent.getDoubleExtra("Amount", 0), 0.001);
        List<String> ids = unpaidFees("1101");
        assertEquals(5, intent.getStringExtra("FeesID").split(",").length);
        // Each id sent must be one of the room's unpaid fees on the server.
        for (String id : intent.getStringExtra("FeesID").split(",")) assertTrue(ids.contains(id));
        assertEquals("51101", intent.getStringExtra("CustID"));
        assertEquals("1101", intent.getStringExtra("RoomID"));
    }

    @Test
    public void monthBillShowsTheMonthsBillsAndTotalInMoney() {
        login("101");
        bind("1101");
        PayMentActivity home = openHome(3);
        home.findViewById(R.id.tv_month_bill).performClick();
        final View page = page(home, MonthBillFragment.class);
        page.findViewById(R.id.btn_search).performClick();
        final ListView list = page.findViewById(R.id.listview);
        // Three bills this month; the title shows year, month and their 155.5 yuan total.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        LocalDate now = LocalDate.now();
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月（155.5元）", text(page, R.id.tv_bill_title));
    }

    @Test
    public void paymentHistoryListsThePaymentsOfTheRangeOnPullDown() {
        login("101");
        bind("1101");
        PayMentActivity home = openHome(3);
        home.findViewById(R.id.tv_payment_history).performClick();
        final View page = page(home, PaymentHistoryFragment.class);
        final ListView list = page.findViewById(R.id.listview);
        // The list's first load here is started by the pull gesture on the refresh view.
        pull(page.findViewById(R.id.refresh));
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The one payment in the default range totals 155.50 and lists its fee rows in ll_order.
        assertTrue(text(row, R.id.tv_all_amount).contains("155.50"));
        assertTrue(((ViewGroup) row.findViewById(R.id.ll_order)).getChildCount() > 0);

        // a range without payments empties the list
        ((TextView) page.findViewById(R.id.et_begindate)).setText("2000年1月01日");
        ((TextView) page.findViewById(R.id.et_enddate)).setText("2000年1月31日");
        // Resetting ensures the toast awaited below is a new one, not one left from earlier.
        ShadowToast.reset();
        page.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor(() -> "没有查询到相关的信息".equals(toast()));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void prepayTabShowsTheRoomsBalancesAndTheSubjectsToPrepay() {
        login("101");
        bind("1101");
        // Places a 360 prepay order for subject 1011 on room 1101 and marks it paid on the server,
        // so the room has a balance to show.
        send(ServiceRequest.getInstance().generateAlipayPrecOrder("101", "1101", "1011", "51101", 360));
        assertTrue(server.markPaid(server.lastPayOrder()));
        PayMentActivity home = openHome(3);
        final View page = page(home, PrecPaymentFragment.class);
        final ViewGroup balances = page.findViewById(R.id.ll_list);
        final Spinner subjects = page.findViewById(R.id.spinner_prec_subject);
        // balances and subjects are two answers: wait for both
        TestSupport.waitFor(() -> balances.getChildCount() == 2 && subjects.getAdapter() != null);
        // The paid subject's balance appears in the second of the two rows.
        assertEquals("物业管理费", text(balances.getChildAt(1), R.id.tv_subject));
        assertEquals("360.00元", text(balances.getChildAt(1), R.id.tv_subject_value));
        // Entry 0 of the spinner is the prompt entry; the other two are subjects.
        assertEquals("请选择预缴费项", ((KeyValueBean) subjects.getAdapter().getItem(0)).getKey());
        assertEquals(3, subjects.getAdapter().getCount());
    }

    /** The prepay tab of the open home: subject, period "yyyy年M月dd日" as the pickers write it, then the calculate button. */
    private static View calculate(PayMentActivity home, int subject, String begin, String end) {
        // Switches to the prepay tab first, so the helper works whichever tab is showing.
        home.findViewById(R.id.tv_current_advance).performClick();
        final View page = page(home, PrecPaymentFragment.class);
        final Spinner subjects = page.findViewById(R.id.spinner_prec_subject);
        // The subjects come from the server; a selection made before they load would pick nothing.
        TestSupport.waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 3);
        // Index 0 is the prompt entry, which the screen refuses.
        subjects.setSelection(subject);
        ((TextView) page.findViewById(R.id.et_begindate)).setText(begin);
        ((TextView) page.findViewById(R.id.et_enddate)).setText(end);
        // Returns right after the click; callers wait for the sum themselves, because it comes
        // back from the server.
        page.findViewById(R.id.btn_prec_pay).performClick();
        return page;
    }

    /** The sum beside the prepay button (the rows of rv_view have a tv_sum of their own). */
    private static String sum(View page) {
        // Searching from the prepay button's parent makes the first tv_sum found be this sum and
        // not one in a row.
        return text((View) page.findViewById(R.id.tv_prepay).getParent(), R.id.tv_sum);
    }

    @Test
    public void workingOutAPrepaymentShowsTheAmountTheServerComputes() {
        login("101");
        bind("1101");
        PayMentActivity home = openHome(3);
        // Subject 0, the prompt, is refused.
        calculate(home, 0, "2030年1月01日", "2030年3月31日");
        assertEquals("请选择预缴费项", toast());
        // An empty begin date is refused next.
        calculate(home, 1, "", "2030年3月31日");
        assertEquals("请选择开始日期", toast());

        final View page = calculate(home, 1, "2030年1月01日", "2030年3月31日");
        // January to March at 120 a month gives 360.0.
        TestSupport.waitFor(() -> "360.0元".equals(sum(page)));
        RecyclerView rows = page.findViewById(R.id.rv_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        // the refresh text works the sum out again for the period now chosen
        ((TextView) page.findViewById(R.id.et_enddate)).setText("2030年2月28日");
        // Ending the period in February leaves two months, 240.0.
        page.findViewById(R.id.tv_refresh).performClick();
        TestSupport.waitFor(() -> "240.0元".equals(sum(page)));
    }

    @Test
    public void submittingAPrepaymentIsRefusedWhileArrearsRemainElseOpensThePayScreen() {
        login("101");
        // A new room in the same community with no arrears, bound second so that chooser index 1
        // selects it.
        String room = server.addRoom("101", "1", 1, "1-1-103", "张伟", "13900000001");
        bind("1101", room);
        // The home opens on 1101, which has three months of arrears.
        final PayMentActivity home = openHome(3);
        final View page = calculate(home, 1, "2030年1月01日", "2030年3月31日");
        TestSupport.waitFor(() -> "360.0元".equals(sum(page)));
        // 1101 still owes, so the prepayment is refused.
        page.findViewById(R.id.tv_prepay).performClick();
        TestSupport.waitFor(() -> "缴清欠费后才能进行预缴".equals(toast()));

        final Spinner subjects = page.findViewById(R.id.spinner_prec_subject);
        final ViewGroup balances = page.findViewById(R.id.ll_list);
        // Chooses the new room, which owes nothing.
        chooseHouse(home, 1);
        // the new house's balances show, and the old house's sum is gone: nothing to submit
        TestSupport.waitFor(() -> subjects.getSelectedItemPosition() == 0 && fees(home).getExpandableListAdapter().getGroupCount() == 0
                && balances.getVisibility() == View.VISIBLE && balances.getChildCount() == 2);
        assertEquals("", sum(page));
        page.findViewById(R.id.tv_prepay).performClick();
        TestSupport.waitFor(() -> "请先选择费项!".equals(toast()));
        // A fresh two-month calculation for the new room gives 240.0.
        calculate(home, 1, "2030年1月01日", "2030年2月28日");
        TestSupport.waitFor(() -> "240.0元".equals(sum(page)));
        // with the prompt entry chosen again, the sum is not submitted
        subjects.setSelection(0);
        ShadowToast.reset();
        page.findViewById(R.id.tv_prepay).performClick();
        TestSupport.waitFor(() -> "请先选择费项!".equals(toast()));
        assertNull(shadowOf(home).peekNextStartedActivity());
        subjects.setSelection(1);
        // With subject 1 chosen again, the sum is submitted and the pay screen starts.
        page.findViewById(R.id.tv_prepay).performClick();
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // Subject 1 is cost 1011, the same subject the balance test prepaid.
        assertEquals("1011", intent.getStringExtra("CostID"));
        assertEquals(room, intent.getStringExtra("RoomID"));
        assertEquals("5" + room, intent.getStringExtra("CustID"));
        assertEquals(240, intent.getDoubleExtra("Amount", 0), 0.001);
    }

    @Test
    public void payingFeesGoesToTheBillingStandInAndEndsUnpaid() {
        login("101");
        bind("1101");
        PayMentActivity home = openHome(3);
        page(home, FeesPaymentFragment.class).findViewById(R.id.btn_pay).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        PayActivity pay = start(PayActivity.class, intent);
        // Community 101's permissions, stored by login, open the alipay and wchat rows and keep
        // the union pay row hidden.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_alipay).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_wchat_pay).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.rl_union_pay).getVisibility());
        // With every fee checked, the pay screen gets the full 466.50.
        assertEquals("466.50元", text(pay, R.id.tv_amount));
        pay.findViewById(R.id.btn_pay).performClick();
        // Paying with no channel chosen is refused.
        assertEquals("请选择支付方式！", toast());
        pay.findViewById(R.id.rl_wchat_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // The wchat channel needs its app on the device, so it is refused here as well.
        assertEquals("当前设备未安装微信,请更换支付方式!", toast());

        // Alipay goes through, but the server's order stays UNPAID, the result shows failure and
        // all six fees remain owed.
        PayResultActivity result = pay(pay, R.id.rl_alipay);
        assertEquals("支付失败", text(result, R.id.tv_result));
        assertEquals("UNPAID", row(server.table("PayOrder"), "out_trade_no", server.lastPayOrder()).get("Status"));
        assertEquals(6, unpaidFees("1101").size());

        // A new PermissionBean has its flags false, so reopening the same intent shows the
        // closed-community toast and the pay screen finishes itself.
        new PermissionModelImpl().updatePermission(new PermissionBean());
        PayActivity closed = start(PayActivity.class, intent);
        assertEquals("该小区还未开通在线缴费!", toast());
        assertTrue(closed.isFinishing());
    }

    @Test
    public void aPaymentTheServerSettlesShowsSuccessAndTheArrearsReload() {
        // Opens all three channels for community 101 on the server before login fetches them, so
        // union pay is offered.
        server.setPayFlags("101", true, true, true);
        login("101");
        bind("1101");
        PayMentActivity home = openHome(3);
        page(home, FeesPaymentFragment.class).findViewById(R.id.btn_pay).performClick();
        final PayActivity pay = start(PayActivity.class, shadowOf(home).getNextStartedActivity());
        // The plugin activity will report success when it runs.
        com.unionpay.uppay.PayActivity.setNextPayResult("success");
        pay.findViewById(R.id.rl_union_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // Waiting on peek leaves the plugin intent queued for the next line to take.
        TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent plugin = shadowOf(pay).getNextStartedActivity();
        assertEquals(com.unionpay.uppay.PayActivity.class.getName(), plugin.getComponent().getClassName());
        // The order is marked paid on the server before the plugin's result returns, so the pay
        // screen finds it settled.
        assertTrue(server.markPaid(server.lastPayOrder()));
        Activity uppay = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, plugin).setup().get();
        // Hands the plugin's result code and intent back to the pay screen, as onActivityResult
        // would receive them.
        shadowOf(pay).receiveResult(plugin, shadowOf(uppay).getResultCode(), shadowOf(uppay).getResultIntent());
        assertEquals("支付成功", text(start(PayResultActivity.class, shadowOf(pay).getNextStartedActivity()), R.id.tv_result));
        final ExpandableListView fees = fees(home);
        // With the fees paid, the home reloads and shows no arrears groups.
        TestSupport.waitFor(() -> fees.getExpandableListAdapter().getGroupCount() == 0);
    }

    @Test
    public void payingAShopOrderEndsUnpaidAndTheOrderStaysUnpaid() {
        login("101");
        // A new shop order of two of product 1003 for 69.8, with the goods, buyer and address the
        // pay screen needs.
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("IsShop", true)
                .putExtra("Goods", "<Product><Id>1003</Id><Quantity>2</Quantity><ShoppingId></ShoppingId><RpdMemo></RpdMemo></Product>")
                .putExtra("Amount", 69.8).putExtra("BussId", "2").putExtra("Subject", "阳光便利店").putExtra("Remark", "")
                .putExtra("UserName", "张伟").putExtra("Address", "阳光花园1-1-101").putExtra("Mobile", "13900000001");
        final PayActivity pay = start(PayActivity.class, intent);
        // The channel rows appear only after an answer, hence the wait; wchat stays hidden for
        // this shop.
        TestSupport.waitFor(() -> pay.findViewById(R.id.rl_alipay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pay.findViewById(R.id.rl_wchat_pay).getVisibility());
        assertEquals("支付失败", text(pay(pay, R.id.rl_alipay), R.id.tv_result));
        // The failed payment still left an order on the server, marked unpaid.
        Map<String, Object> order = server.table("Order").get(0);
        assertEquals("未付款", order.get("IsPay"));

        // Paying an existing order: IsMyOrder and OrderId replace the goods and address extras.
        Intent again = new Intent().putExtra("IsShop", true).putExtra("IsMyOrder", true).putExtra("Amount", 69.8)
                .putExtra("OrderId", (String) order.get("OrderId")).putExtra("BussId", "2").putExtra("Subject", "阳光便利店");
        final PayActivity payAgain = start(PayActivity.class, again);
        TestSupport.waitFor(() -> payAgain.findViewById(R.id.rl_alipay).getVisibility() == View.VISIBLE);
        assertEquals("支付失败", text(pay(payAgain, R.id.rl_alipay), R.id.tv_result));
        // The order is still unpaid after the second failed attempt.
        assertEquals("未付款", server.table("Order").get(0).get("IsPay"));
    }
}
