/*
 * Hosts four fee pages in a non-swipeable pager, with four tab labels and a house picker.
 * HomeFeesPresenter is created and initialised, then set to the current-fees tab. Tab clicks go to
 * selectTab, which the presenter answers through switchView and the background and text colour
 * setters. A house picked in the dialog goes to saveBinding. sendNotifyDataBroadcast sends the
 * same action PayActivity sends after a payment. getCustid and getCommid expose the presenter's
 * current house to any code that holds this activity.
 */
package tw.solvetro.android.ui.PayMent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import adapter.FragmentPageAdapter;

import app.contract.pay.CommunityHomeView;
import app.fragment.FeesPaymentFragment;
import app.fragment.MonthBillFragment;
import app.fragment.PaymentHistoryFragment;
import app.fragment.PrecPaymentFragment;
import app.mvp.presenter.TitleBarPresenter;
import app.payment.presenter.BindCommunityPresenter;
import app.payment.presenter2.HomeFeesPresenter;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.BaseItemDialog;
import tw.solvetro.android.view.MyViewPager;

/**
 * 物业缴费：当前欠费、月账单、缴费历史、预缴费用四个页面，房屋由 HomeFeesPresenter 选定
 */
@ContentView(R.layout.layout_payment)
public class PayMentActivity extends BaseActivity implements CommunityHomeView {
    @ViewInject(R.id.tv_city)
    private AppCompatTextView houseNameView;
    @ViewInject(R.id.viewPager)
    private MyViewPager viewPager;
    @ViewInject(R.id.tv_current_fees)
    private AppCompatTextView currentFeesView;
    @ViewInject(R.id.tv_month_bill)
    private AppCompatTextView monthBillView;
    @ViewInject(R.id.tv_payment_history)
    private AppCompatTextView paymentHistoryView;
    @ViewInject(R.id.tv_current_advance)
    private AppCompatTextView currentAdvanceView;

    private FragmentPageAdapter pagerAdapter;
    /**
     * Page order is current fees, month bill, payment history and prepayment, which matches
     * positions 0 to 3 used by switchView.
     */
    private List<Fragment> fragments;

    /**
     * Holds all house and tab state; this activity only forwards clicks and the picked house to
     * it.
     */
    private BindCommunityPresenter presenter;
    private TitleBarPresenter titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.pay_title));

        presenter = new HomeFeesPresenter(this);
        presenter.init();
        // Selecting the first tab right after init means the pager and tab styles start on current
        // fees.
        presenter.selectTab(HomeFeesPresenter.TAB_CURRENT_FEES);
    }

    @Event({R.id.iv_back, R.id.rl_city, R.id.tv_current_fees, R.id.tv_month_bill, R.id.tv_payment_history,
            R.id.tv_current_advance})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_city:
                presenter.chooseHouse();
                break;
            case R.id.tv_current_fees:
                presenter.selectTab(HomeFeesPresenter.TAB_CURRENT_FEES);
                break;
            case R.id.tv_month_bill:
                presenter.selectTab(HomeFeesPresenter.TAB_MONTH_BILL);
                break;
            case R.id.tv_payment_history:
                presenter.selectTab(HomeFeesPresenter.TAB_PAY_HISTORY);
                break;
            case R.id.tv_current_advance:
                presenter.selectTab(HomeFeesPresenter.TAB_CURRENT_ADVANCE);
                break;
        }
    }

    /**
     * Page order matches switchView(0..3). All four pages are kept, so the prepay page is there
     * when the first NOTIFY_DATA goes out.
     */
    @Override
    public void initViewPage() {
        fragments = new ArrayList<>();
        fragments.add(new FeesPaymentFragment());
        fragments.add(new MonthBillFragment());
        fragments.add(new PaymentHistoryFragment());
        fragments.add(new PrecPaymentFragment());
        // The adapter is given the pager itself, and setAdapter is not called on viewPager here.
        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), viewPager, fragments);
        // With swiping off, pages change only through the tab clicks that reach switchView.
        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void sendNotifyDataBroadcast() {
        // Uses the same action string as PayActivity.paySuccess, so any receiver of that action
        // reloads for both reasons.
        sendBroadcast(new Intent("tw.solvetro.android.NOTIFY_DATA"));
    }

    @Override
    public void switchView(int position) {
        // false jumps straight to the page without the smooth scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Background setters take drawable resource ids, text colour setters colour resource ids.
     */
    @Override
    public void setTvMonthBillBackground(int resId) {
        monthBillView.setBackgroundDrawable(ContextCompat.getDrawable(this, resId));
    }

    @Override
    public void setTvMonthBillTextColor(int resId) {
        monthBillView.setTextColor(ContextCompat.getColor(this, resId));
    }

    @Override
    public void setTvCurrentFeesTextColor(int resId) {
        currentFeesView.setTextColor(ContextCompat.getColor(this, resId));
    }

    @Override
    public void setTvPayMentHistoryTextColor(int resId) {
        paymentHistoryView.setTextColor(ContextCompat.getColor(this, resId));
    }

    @Override
    public void setTvPayMentHistoryBackground(int resId) {
        paymentHistoryView.setBackgroundDrawable(ContextCompat.getDrawable(this, resId));
    }

    @Override
    public void setTvCurrentFeesBackground(int resId) {
        currentFeesView.setBackgroundDrawable(ContextCompat.getDrawable(this, resId));
    }

    @Override
    public void setTvCurrentAdvanceBackground(int resId) {
        currentAdvanceView.setBackgroundDrawable(ContextCompat.getDrawable(this, resId));
    }

    @Override
    public void setTvCurrentAdvanceTextColor(int resId) {
        currentAdvanceView.setTextColor(ContextCompat.getColor(this, resId));
    }

    @Override
    public void setCurrHouseName(String houseName) {
        houseNameView.setText(houseName);
    }

    @Override
    public void showHouseList(List<BindCommunityBean> houseList) {
        // Items are labelled by their "RoomSign" field, and the picked item comes back through
        // choiceListener.
        new BaseItemDialog(this, choiceListener).setSingleChoiceItems(houseList, "RoomSign").show();
    }

    BaseItemDialog.OnChoiceLintener choiceListener = new BaseItemDialog.OnChoiceLintener() {

        @Override
        public void onChoice(Object object) {
            // The picked item is cast to BindCommunityBean, so showHouseList must be given only
            // that type.
            presenter.saveBinding((BindCommunityBean) object);
        }
    };

    /**
     * 当前房屋的业主ID
     */
    public String getCustid() {
        // Returns whatever the presenter currently has selected, so the value changes after a
        // saveBinding.
        return presenter.getSelectedCustId();
    }

    /**
     * 当前房屋的小区ID
     */
    public String getCommid() {
        // Read from the same presenter selection as getCustid, so the two values always describe
        // the same house.
        return presenter.getSelectedCommunityId();
    }
}
