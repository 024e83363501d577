/*
 * Shows one store's home page with three tabs, a goods grid, contact details and evaluations,
 * driven by a ShopDetailPresenter. onCreate sets up the window and runs xUtils injection, then
 * lets the presenter read the intent and load the home page. The presenter calls the getStore*
 * methods, and their xUtils requests report back through three string callbacks that pass parsed
 * or raw results to it. Tab taps go to the presenter, which answers through the color and
 * visibility setters here. The phone buttons end in callPhone, which asks for confirmation before
 * dialing.
 */
package tw.solvetro.android.ui.Shop;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.ListViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import adapter.ShopListAdapter;

import app.cust.android.R;

import app.api.ServiceRequest;

import app.contract.shop.ShopHomeView;

import app.http.ResultCallback;

import app.presenter.shop.ShopDetailPresenter;

import app.view.shop.StoreDetailView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopHomeContaceBean;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.CircularImage;

/**
 * 店铺首页
 */
@ContentView(R.layout.layout_store_home)
public class StoreHomeActivity extends AppCompatActivity implements ShopListAdapter.OnShopClickListener, StoreDetailView {

    /**
     * Each getStore* request overwrites this field, so it holds only the latest request's handle.
     */
    private org.xutils.common.Callback.Cancelable cancelable;
    private ShopHomeView presenter;

    @ViewInject(R.id.rl_all)
    private RelativeLayout rlAll;
    @ViewInject(R.id.tv_all)
    private AppCompatTextView tvAll;
    @ViewInject(R.id.line_all)
    private View lineAll;
    @ViewInject(R.id.rl_contact)
    private RelativeLayout rlContact;
    @ViewInject(R.id.tv_contact)
    private AppCompatTextView tvContact;
    @ViewInject(R.id.line_contact)
    private View lineContact;
    @ViewInject(R.id.rl_evaluation)
    private RelativeLayout rlEvaluation;
    @ViewInject(R.id.tv_evaluation)
    private AppCompatTextView tvEvaluation;
    @ViewInject(R.id.line_evaluation)
    private View lineEvaluation;
    @ViewInject(R.id.rv_goods)
    private RecyclerView rvGoods;
    /**
     * Created in initRvShop; setShopInfoList needs it first.
     */
    private ShopListAdapter shopAdapter;
    @ViewInject(R.id.ll_contact)
    private LinearLayoutCompat llContact;

    @ViewInject(R.id.iv_head)
    private CircularImage ivHead;
    @ViewInject(R.id.tv_store_name)
    private AppCompatTextView tvStoreName;
    @ViewInject(R.id.tv_store_eval)
    private AppCompatTextView tvStoreEval;
    @ViewInject(R.id.tv_work_phone)
    private AppCompatTextView tvWorkPhone;
    @ViewInject(R.id.tv_mobile_phone)
    private AppCompatTextView tvMobilePhone;
    @ViewInject(R.id.tv_wchat)
    private AppCompatTextView tvWchat;
    @ViewInject(R.id.tv_address)
    private AppCompatTextView tvAddress;
    @ViewInject(R.id.lv_evaluation)
    private ListViewCompat lvEvaluation;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The window pans instead of resizing for the keyboard, and the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bars exist only from API 19 (KITKAT), hence the version check.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Injects the @ContentView layout and the @ViewInject fields. It must come before
        // initPresenter, because every setter here reads those fields.
        x.view().inject(this);
        initPresenter();
    }

    private void initPresenter() {
        presenter = new ShopDetailPresenter(this);
        // The intent is read before loadHome so that the home load has the store's data.
        presenter.loadFromIntent(getIntent());
        presenter.loadHome();
    }

    @Event({R.id.iv_back, R.id.rl_all, R.id.rl_contact, R.id.rl_evaluation, R.id.iv_company_call, R.id.iv_mobile_call})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_all:
                presenter.setCategory(ShopDetailPresenter.TabType.ALL);
                break;
            case R.id.rl_contact:
                presenter.setCategory(ShopDetailPresenter.TabType.CONTACT);
                break;
            case R.id.rl_evaluation:
                presenter.setCategory(ShopDetailPresenter.TabType.EVALUATION);
                break;
            // Both call buttons defer to the presenter, which picks the number and then calls
            // callPhone.
            case R.id.iv_mobile_call:
                presenter.callMobile();
                break;
            case R.id.iv_company_call:
                presenter.callWorkPhone();
                break;
        }
    }

    @Override
    public void setTvAllTextColor(int colorRes) {
        // Each colorRes is a color resource id resolved through ContextCompat, not a color value.
        tvAll.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void setLineAllBackground(int colorRes) {
        lineAll.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void setTvContactTextColor(int colorRes) {
        tvContact.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void setLineContactBackground(int colorRes) {
        lineContact.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void setTvEvaluationTextColor(int colorRes) {
        tvEvaluation.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void setLineEvaluationBackground(int colorRes) {
        lineEvaluation.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void setRvAllVisible(int visible) {
        // Takes a View visibility constant; the presenter toggles these three setters to switch
        // tabs.
        rvGoods.setVisibility(visible);
    }

    @Override
    public void setLlContactVisible(int visible) {
        llContact.setVisibility(visible);
    }

    @Override
    public void setLvEvaluationVisible(int visible) {
        lvEvaluation.setVisibility(visible);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void getStoreInfo(String bussId) {
        // The three request methods each target a different callback, but they share the one
        // cancelable field.
        cancelable = x.http().get(ServiceRequest.getInstance().getInformationContactUs(bussId), contactCallback);
    }

    @Override
    public void getStoreEvaluationInfo(String bussId, int pageIndex, int pageSize) {
        cancelable = x.http().get(ServiceRequest.getInstance().getResourcesCommodityEvaluationList(bussId, pageIndex, pageSize), evaluationCallback);
    }

    @Override
    public void getStoreShopInfo(String bussId, int pageIndex, int pageSize) {
        cancelable = x.http().get(ServiceRequest.getInstance().getResourcesList(bussId, pageIndex, pageSize), shopCallback);
    }

    @Override
    public void initRvShop() {
        // Three columns. setHasFixedSize tells the RecyclerView that adapter changes do not alter
        // its own size.
        rvGoods.setLayoutManager(new GridLayoutManager(this, 3));
        rvGoods.setHasFixedSize(true);
        rvGoods.setItemAnimator(new DefaultItemAnimator());
        // The second this is the OnShopClickListener, so taps on grid items reach onShopClick.
        shopAdapter = new ShopListAdapter(this, this);
        rvGoods.setAdapter(shopAdapter);
    }

    @Override
    public void setShopInfoList(List<ShopBean> shopBeanList) {
        shopAdapter.setShops(shopBeanList);
    }

    @Override
    public void toShopDetail(ShopBean shop) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, MyWebViewActivity.class);
        intent.putExtra("GoodsID", shop.getResourcesID());
        startActivity(intent);
    }

    @Override
    public void setStoreLogo(String logo) {
        // The logo URL is loaded by Picasso and resized to 400 by 300 pixels before it is placed
        // in the circular image.
        Picasso.with(this).load(logo).resize(400, 300).into(ivHead);
    }

    @Override
    public void setStoreName(String name) {
        tvStoreName.setText(name);
    }

    @Override
    public void setStoreWorkPhone(String workPhone) {
        tvWorkPhone.setText(workPhone);
    }

    @Override
    public void setStoreMobile(String mobile) {
        tvMobilePhone.setText(mobile);
    }

    @Override
    public void setStoreWChat(String wChat) {
        tvWchat.setText(wChat);
    }

    @Override
    public void setStoreAddress(String address) {
        tvAddress.setText(address);
    }

    @Override
    public void callPhone(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("拨打物管服务热线?");
        builder.setMessage(phone);
        // The positive button carries the cancel label and only dismisses, while the negative
        // button carries the confirm label and dials.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL dials directly and needs CALL_PHONE. The grant is checked at tap
                // time, and when it is missing only a toast is shown and no call starts.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    showMsg("未授予拨打电话的权限");
                } else {
                    startActivity(intent);
                }
            }
        });
        // Back and outside touches do not close the dialog; only its two buttons do.
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void setStoreEval(double score) {
        // One decimal place with rounding, for example 4.36 shows as 4.4.
        tvStoreEval.setText(String.format("综合评价：%.1f", score));
    }

    @Override
    public void onShopClick(ShopBean shopBean) {
        // Adapter taps are forwarded to the presenter, which decides what opens; toShopDetail is
        // the view method for a product page.
        presenter.openShop(shopBean);
    }

    ResultCallback<String> contactCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The body is parsed as a list of ShopHomeContaceBean; the presenter picks what fills
            // the contact views.
            List<ShopHomeContaceBean> contactBeanList = new Gson().fromJson(result, new TypeToken<List<ShopHomeContaceBean>>() {
            }.getType());
            presenter.showContacts(contactBeanList);
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            // Failure passes null to the presenter before the toast, so the presenter also handles
            // the missing-data case.
            presenter.showContacts(null);
            showMsg(error);
        }
    };
    ResultCallback<String> evaluationCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The raw body goes to the presenter, which parses it; failure passes an empty string
            // instead.
            presenter.showStoreEval(result);
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            presenter.showStoreEval("");
            showMsg(error);
        }
    };
    ResultCallback<String> shopCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            List<ShopBean> shopBeanList = new Gson().fromJson(result, new TypeToken<List<ShopBean>>() {
            }.getType());
            presenter.showShops(shopBeanList);
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            // Unlike the other two callbacks, failure only shows the message, and the presenter is
            // not called.
            showMsg(error);
        }
    };
}
