/*
 * Screen with two tabs, an advice form and a list of replies, plus a house picker in the header.
 * CommunityHousePresenter drives it through the HouseListView methods: it builds the pager via
 * initViewPage, asks for the house dialog, sets the current house name and switches tabs while
 * restyling both tab labels. Clicks only forward to the presenter, and each dialog pick goes back
 * to it through showHouse.
 */
package tw.solvetro.android.ui.Aika;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import adapter.FragmentPageAdapter;

import app.ui.contract.HouseListView;

import app.cust.android.R;

import app.feedback.view.AdviceFragment;
import app.feedback.view.ReplyListFragment;

import app.mvp.presenter.CommunityHousePresenter;
import app.mvp.presenter.TitleBarPresenter;


import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.BaseItemDialog;
import tw.solvetro.android.view.MyViewPager;

@ContentView(R.layout.layout_aika)
public class AikaActivity extends BaseActivity implements HouseListView {
    @ViewInject(R.id.tv_city)
    private AppCompatTextView cityView;
    @ViewInject(R.id.viewPager)
    private MyViewPager viewPager;
    @ViewInject(R.id.tv_advice)
    private AppCompatTextView adviceView;
    @ViewInject(R.id.tv_advice_reply)
    private AppCompatTextView adviceReplyView;

    /**
     * Adapter and list are built once in initViewPage; index 0 is the advice page and index 1 the
     * reply list, which the tab clicks rely on.
     */
    private FragmentPageAdapter pagerAdapter;
    private List<Fragment> fragments;

    private AdviceFragment adviceFragment;
    private ReplyListFragment replyListFragment;

    private CommunityHousePresenter aikaPresenter;
    private TitleBarPresenter titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenters();
    }

    private void initPresenters() {
        aikaPresenter = new CommunityHousePresenter(this);
        aikaPresenter.initViews();

        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.index_aika));
    }

    @Event({R.id.iv_back, R.id.rl_city, R.id.tv_advice, R.id.tv_advice_reply})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_city:
                aikaPresenter.showHouseList();
                break;

            case R.id.tv_advice:
                // Tab indexes match the order the fragments were added in initViewPage, so 0 is
                // advice and 1 is replies.
                aikaPresenter.selectTab(0);
                break;

            case R.id.tv_advice_reply:
                aikaPresenter.selectTab(1);
                break;
        }
    }

    @Override
    public void initViewPage() {
        fragments = new ArrayList<>();
        adviceFragment = new AdviceFragment();
        replyListFragment = new ReplyListFragment();
        fragments.add(adviceFragment);
        fragments.add(replyListFragment);
        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), viewPager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is turned off, so the tab labels are the only way to change pages and the
        // presenter's selected tab stays in step with the pager.
        viewPager.setPagingEnabled(false);
        viewPager.setCurrentItem(0, false);
        // With the limit equal to the page count (2), neither fragment is torn down when off
        // screen, so the advice page keeps its views while the reply list is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
    }


    @Override
    public void showHouseList(List<BindCommunityBean> data) {
        // The dialog lists the bound houses; a pick reaches choiceListener, which passes it back
        // to the presenter.
        new BaseItemDialog(this, choiceListener).setSingleChoiceItems(data, "RoomSign").show();
    }

    @Override
    public void setCurrHouseName(String houseName) {
        cityView.setText(houseName);
    }

    BaseItemDialog.OnChoiceLintener choiceListener = new BaseItemDialog.OnChoiceLintener() {

        @Override
        public void onChoice(Object object) {
            // The cast holds because the dialog was filled with BindCommunityBean items in
            // showHouseList.
            BindCommunityBean choicedBean = (BindCommunityBean) object;
            aikaPresenter.showHouse(choicedBean);
        }
    };

    @Override
    public void sendNotifyDataBroadcast() {
        // Implicit broadcast with a fixed action; any receiver registered for that action gets it,
        // and nothing in this class listens for it.
        Intent intent = new Intent("tw.solvetro.android.NOTIFY_DATA");
        sendBroadcast(intent);
    }

    @Override
    public void selectView(int pos) {
        // false switches pages without the slide animation.
        viewPager.setCurrentItem(pos, false);
    }

    @Override
    public void setTvAdviceTextColor(int colorId) {
        // The argument is a color resource ID, resolved here into a color value before it is set.
        adviceView.setTextColor(ContextCompat.getColor(this, colorId));
    }

    /**
     * The argument must be a drawable resource ID because it goes to getDrawable.
     */
    @Override
    public void setTvAdviceBackground(int drawableId) {
        adviceView.setBackgroundDrawable(ContextCompat.getDrawable(this, drawableId));
    }

    @Override
    public void setTvReplyTextColor(int colorId) {
        adviceReplyView.setTextColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void setTvReplyBackground(int drawableId) {
        adviceReplyView.setBackgroundDrawable(ContextCompat.getDrawable(this, drawableId));
    }
}
