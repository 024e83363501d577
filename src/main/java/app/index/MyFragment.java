/*
 * Builds the profile screen and leaves every decision to a MainPresenter created in initData. The
 * fragment only forwards clicks, resume and activity results to the presenter, and the presenter
 * calls back into the show, goto and request methods here. On each resume the presenter is asked
 * to load user and community info. The request methods start xUtils HTTP GETs whose callbacks
 * parse the JSON with Gson and hand the lists back to the presenter. Clicks and resume both
 * dereference presenter, so initData must have run before either happens.
 */
package app.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.crashreport.BuglyLog;

import app.pref.cust.android.R;

import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.presenter.MainPresenter;
import app.presenter.shop.OrderListPresenter;
import app.view.ShopView;
import viewapi.MainContract;

import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.OrderCountBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.ui.Aika.AikaActivity;
import tw.solvetro.android.ui.Bind.MyBindActivity;
import tw.solvetro.android.ui.Shop.MyOrderActivity;
import tw.solvetro.android.ui.Shop.MyStoreupACtivity;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.ui.User.UserActivity;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.UpdateManger;
import tw.solvetro.android.view.BadgeView;
import tw.solvetro.android.view.BaseFragment;
import tw.solvetro.android.view.CircularImage;

/**
 * 个人信息
 */
@ContentView(R.layout.fragment_my)
public class MyFragment extends BaseFragment implements ShopView {
    @ViewInject(R.id.tv_edit)
    private AppCompatTextView tvEdit;

    /**
     * Shows the text given to showCommunityName.
     */
    @ViewInject(R.id.tv_community)
    private AppCompatTextView tvCommunity;
    @ViewInject(R.id.iv_setting)
    private AppCompatImageView ivSetting;
    @ViewInject(R.id.iv_head)
    private CircularImage ivHead;
    @ViewInject(R.id.tv_username)
    private AppCompatTextView tvUsername;
    /**
     * Shows the logout text when logged in and the tourist text otherwise; showLoginState sets it.
     */
    @ViewInject(R.id.tv_logout)
    private AppCompatTextView tvLogout;
    @ViewInject(R.id.iv_sex)
    private AppCompatImageView ivSex;

    @ViewInject(R.id.rl_community)
    private RelativeLayout rlCommunity;
    @ViewInject(R.id.rl_feedback)
    private RelativeLayout rlFeedback;
    @ViewInject(R.id.rl_bind)
    private RelativeLayout rlBind;
    @ViewInject(R.id.rl_checkupdate)
    private RelativeLayout rlCheckUpdate;
    @ViewInject(R.id.rl_about)
    private RelativeLayout rlAbout;

    /**
     * Clicking this row opens the wait-for-pay order tab, and ivWaitPay below anchors its count
     * badge. The goods and evaluation rows follow the same pattern.
     */
    @ViewInject(R.id.ll_wait_pay)
    private LinearLayoutCompat llWaitPay;
    @ViewInject(R.id.iv_wait_pay)
    private AppCompatImageView ivWaitPay;
    @ViewInject(R.id.ll_wait_goods)
    private LinearLayoutCompat llWaitGoods;
    @ViewInject(R.id.iv_wait_goods)
    private AppCompatImageView ivWaitGoods;
    @ViewInject(R.id.ll_wait_evaluation)
    private LinearLayoutCompat llWaitEvaluation;
    @ViewInject(R.id.iv_wait_evaluation)
    private AppCompatImageView ivWaitEvaluation;

    /**
     * Holds the presenter set in initData; clicks, onResume, onActivityResult and both HTTP
     * callbacks call into it.
     */
    private MainContract presenter;

    /**
     * Each badge is created on the first count call and reused after that; null means no count has
     * been shown yet.
     */
    private BadgeView payBadge;
    private BadgeView goodsBadge;
    private BadgeView evaluationBadge;

    @ViewInject(R.id.store_up)
    private TextView tvStoreUp;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // A single inject call inflates the @ContentView layout, fills the @ViewInject fields and
        // binds the @Event click method.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter gets this fragment as its view, so it can call the show and goto methods.
        presenter = new MainPresenter(this);
    }

    @Override
    public void gotoUserCenter() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserActivity.class);
        // SINGLE_TOP keeps a second UserActivity from stacking when one is already on top; the
        // other goto methods here use the same flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void requestUserInfo(String mobile) {
        // Only the latest request is kept in cancelable; starting another request here or in
        // requestOrderCount replaces the reference.
        cancelable = x.http().get(ServiceRequest.getInstance().getUserInfo(mobile), userInfoCallback);
    }

    @Override
    public void clearAlias() {
        // Only a zero result code clears the stored login flag and switches the label to the
        // tourist text. Any other code is only logged to Bugly as code|alias, and the login state
        // stays as it was.
        JPushInterface.setAlias(getContext(), "", new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                if (code != 0) {
                    BuglyLog.e("JPush", code + "|" + alias);
                } else {
                    AppPrefs.getInstance().setLogin(false);
                    showLoginState(false);
                }
            }
        });
    }

    @Override
    public void setAlias(String alias) {
        // Unlike clearAlias, a non-zero result here also forces the login flag to false, so a
        // failed alias never leaves the user marked as logged in.
        JPushInterface.setAlias(getContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                if (code != 0) {
                    AppPrefs.getInstance().setLogin(false);
                    BuglyLog.e("JPush", code + "|" + alias);
                } else {
                    AppPrefs.getInstance().setLogin(true);
                }
            }
        });
    }

    @Override
    public void showLoginState(boolean isLogin) {
        if (isLogin) {
            tvLogout.setText(getString(R.string.my_logout));
        } else {
            tvLogout.setText(getString(R.string.my_tourists));
        }
    }

    @Override
    public void checkUpdate() {
        // The loading dialog is shown before UpdateManger starts its check.
        ProgressDialogUtils.getInstance(getContext()).show(getString(R.string.loading));
        new UpdateManger(getActivity()).checkUpdateInfo();
    }

    @Override
    public void openWebPage(String url) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), MyWebViewActivity.class);
        // The page address travels under the extra key "Url", the same key
        // ShopFragment.openWebPage uses.
        intent.putExtra("Url", url);
        startActivity(intent);
    }

    @Override
    public void gotoAika() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AikaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void gotoOrders(int type) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), MyOrderActivity.class);
        // The order type chosen in click travels as the "MyOrderType" extra.
        intent.putExtra("MyOrderType", type);
        startActivity(intent);
    }

    @Override
    public void requestOrderCount(String userId) {
        // The reply is parsed by orderCountCallback. Because this call also writes cancelable,
        // only the later of this request and requestUserInfo stays referenced.
        cancelable = x.http().get(ServiceRequest.getInstance().getChargeReceiptSum(userId), orderCountCallback);
    }

    @Override
    public void showPayCount(int count) {
        // The first call builds the badge on ivWaitPay, styles it and shows it; later calls only
        // change the text. For example, showPayCount(3) followed by showPayCount(0) leaves a
        // visible badge reading 0 instead of hiding it.
        if (payBadge == null) {
            payBadge = new BadgeView(getContext(), ivWaitPay);
            payBadge.setBackgroundResource(R.drawable.bg_my_shop_badge);
            payBadge.setTextSize(12);
            payBadge.setTextColor(ContextCompat.getColor(getContext(), R.color.shopYellow));
            payBadge.show();
        }
        payBadge.setText(String.valueOf(count));
    }

    @Override
    public void showGoodsCount(int count) {
        if (goodsBadge == null) {
            goodsBadge = new BadgeView(getContext(), ivWaitGoods);
            goodsBadge.setBackgroundResource(R.drawable.bg_my_shop_badge);
            goodsBadge.setTextSize(12);
            goodsBadge.setTextColor(ContextCompat.getColor(getContext(), R.color.shopYellow));
            goodsBadge.show();
        }
        goodsBadge.setText(String.valueOf(count));
    }

    @Override
    public void showEvaluationCount(int count) {
        if (evaluationBadge == null) {
            evaluationBadge = new BadgeView(getContext(), ivWaitEvaluation);
            evaluationBadge.setBackgroundResource(R.drawable.bg_my_shop_badge);
            evaluationBadge.setTextSize(12);
            evaluationBadge.setTextColor(ContextCompat.getColor(getContext(), R.color.shopYellow));
            evaluationBadge.show();
        }
        evaluationBadge.setText(String.valueOf(count));
    }

    @Override
    public void gotoStoreUp() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Uses getContext where the other goto methods use getActivity.
        intent.setClass(getContext(), MyStoreupACtivity.class);
        startActivity(intent);
    }

    /**
     * Each id listed here routes a click on that view to this method. An id left out of the list
     * never reaches the switch, even if it has a case.
     */
    @Event({R.id.tv_username, R.id.store_up, R.id.tv_edit, R.id.iv_setting, R.id.iv_head, R.id.iv_sex, R.id.rl_my_order,
            R.id.ll_wait_pay, R.id.ll_wait_goods, R.id.ll_wait_evaluation, R.id.rl_community, R.id.rl_feedback,

            R.id.rl_bind, R.id.rl_logout, R.id.rl_checkupdate, R.id.rl_about})
    private void click(View view) {
        // The order rows map to the order list's tabs: the whole order list, waiting for pay,
        // waiting for goods and waiting for evaluation.
        switch (view.getId()) {
            // Five views open the user center: the name, the edit text, the setting icon, the head
            // and the sex icon.
            case R.id.tv_username:
                presenter.openUserCenter();
                break;

            case R.id.store_up:
                presenter.openStoreUp();
                break;
            case R.id.tv_edit:
                presenter.openUserCenter();
                break;
            case R.id.iv_setting:
                presenter.openUserCenter();
                break;
            case R.id.iv_head:

                presenter.openUserCenter();
                break;
            case R.id.iv_sex:

                presenter.openUserCenter();
                break;
            case R.id.rl_my_order:

                presenter.openOrders(OrderListPresenter.OrderType.ALL);
                break;
            case R.id.ll_wait_pay:

                presenter.openOrders(OrderListPresenter.OrderType.WAIT_PAY);
                break;
            case R.id.ll_wait_goods:

                presenter.openOrders(OrderListPresenter.OrderType.WAIT_GOODS);
                break;
            case R.id.ll_wait_evaluation:

                presenter.openOrders(OrderListPresenter.OrderType.WAIT_EVALUATION);
                break;
            case R.id.rl_community:
                // The community row goes through requireLogin instead of opening a screen
                // directly.
                presenter.requireLogin();
                break;
            case R.id.rl_feedback:
                presenter.openAika();
                break;
            case R.id.rl_bind:
                presenter.openMyBind();
                break;
            case R.id.rl_logout:
                presenter.requestLogout();
                break;
            case R.id.rl_checkupdate:
                presenter.checkUpdate();
                break;
            case R.id.rl_about:
                // The about row calls openCommunityIntro.
                presenter.openCommunityIntro();
                break;

        }
    }

    /**
     * On success the body is parsed as a JSON array of UserBean and passed to
     * presenter.onUserLoaded. Failure is left to the base ResultCallback handling.
     */
    ResultCallback<String> userInfoCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            presenter.onUserLoaded(new Gson().fromJson(result, new TypeToken<List<UserBean>>() {
            }.getType()));
        }

        @Override
        protected void doFinish() {
            super.doFinish();
        }
    };

    ResultCallback<String> orderCountCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The reply is parsed as a list of OrderCountBean; the presenter turns it into the
            // three badge counts.
            presenter.onOrderCountLoaded(new Gson().fromJson(result, new TypeToken<List<OrderCountBean>>() {
            }.getType()));
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            // Failure sends null, so the presenter still hears back when the count request fails.
            presenter.onOrderCountLoaded(null);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from login or the user center refreshes the name,
        // head, sex and community.
        presenter.loadUserInfo();
        presenter.loadCommunityInfo();
    }

    @Override
    public void showCommunityName(String name) {
        tvCommunity.setText(name);
    }

    @Override
    public void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 2 brings the login result back through onActivityResult, which passes it on
        // to the presenter.
        startActivityForResult(intent, 2);
    }

    @Override
    public void showHeadImage(String url) {
        if (!BaseUtils.isEmpty(url)) {
            // A non-empty url is loaded as an image URL and resized to 240 by 160 before being
            // shown in the round head view.
            Picasso.with(getContext()).load(url).resize(240, 160).into(ivHead);
        } else {
            // An empty url shows the bundled default head instead of a network image.
            ivHead.setImageResource(R.mipmap.my_head);//如果不存在就加载默认图
        }
    }

    @Override
    public void showUserName(String userName) {
        tvUsername.setText(userName);
    }

    @Override
    public void showSex(boolean male) {
        if (male) {
            // Any false value, not only an explicit female one, shows the woman icon.
            ivSex.setImageResource(R.mipmap.my_sex_man);
        } else {
            ivSex.setImageResource(R.mipmap.my_sex_woman);
        }
    }

    @Override
    public void gotoMyBind() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), MyBindActivity.class);
        startActivity(intent);
    }

    @Override
    public void confirmLogout() {
        // The positive slot carries the cancel label and only dismisses the dialog. The negative
        // slot carries the confirm label and calls presenter.logout.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("提示");
        dialog.setCancelable(true);
        dialog.setMessage("确认退出登录吗？");
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.logout();
            }
        });
        // This later call overrides setCancelable(true) above, so back or an outside tap does not
        // close the dialog.
        dialog.setCancelable(false);
        dialog.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result after super; the presenter picks out request code 2 from
        // gotoLogin.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
