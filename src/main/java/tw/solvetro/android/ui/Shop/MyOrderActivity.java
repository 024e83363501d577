/*
 * Lists the user's shop orders under four status tabs, with pull-to-refresh and paging, and routes
 * the actions on each order. OrderListPresenter gets the Intent in loadOrders and works the screen
 * through this class's view methods. It recolours tab text and underlines through the colour
 * setters and requests pages through getOrderData, whose loadCallback passes the parsed orders to
 * showOrders. ShopOrderAdapter reports row buttons to this activity, which forwards them to the
 * presenter. The presenter answers with confirmGoods, delOrder or onContinuePayOrder, and the
 * confirm and delete callbacks refresh the list. onResume starts a refresh each time the screen
 * comes back.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListViewCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.ShopOrderAdapter;

import app.cust.android.R;

import app.api.ServiceRequest;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import app.presenter.shop.OrderListPresenter;
import app.view.shop.OrderListView;
import app.http.ResultCallback;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopOrderBean;
import tw.solvetro.android.ui.PayMent.PayActivity;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

/**
 * 我的订单Activity
 */
@ContentView(R.layout.layout_my_order)
public class MyOrderActivity extends BaseActivity implements ShopOrderAdapter.OrderActionListener, OrderListView {
    private TitleBarView titleBar;
    /**
     * Fully qualified because the imported OrderListView, which this class implements, has the
     * same simple name.
     */
    private app.contract.shop.OrderListView presenter;

    // 订单选项卡
    @ViewInject(R.id.tv_all) private AppCompatTextView allTextView;
    @ViewInject(R.id.line_all) private View allLine;
    @ViewInject(R.id.tv_wait_pay) private AppCompatTextView waitPayTextView;
    @ViewInject(R.id.line_wait_pay) private View waitPayLine;
    @ViewInject(R.id.tv_wait_goods) private AppCompatTextView waitGoodsTextView;
    @ViewInject(R.id.line_wait_goods) private View waitGoodsLine;
    @ViewInject(R.id.tv_wait_evaluation) private AppCompatTextView waitEvaluationTextView;
    @ViewInject(R.id.line_wait_evaluation) private View waitEvaluationLine;

    // 订单列表
    @ViewInject(R.id.lv_order) private ListViewCompat orderListView;
    @ViewInject(R.id.refresh) private MaterialRefreshLayout refreshLayout;
    /**
     * Created in initLvShop; setOrderList and addOrderList need it to exist already.
     */
    private ShopOrderAdapter orderAdapter;

    @ViewInject(R.id.rl_no_content) private RelativeLayout noContentLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.shop_my_order));

        presenter = new OrderListPresenter(this);
        presenter.loadOrders(getIntent());
    }

    @Event(value = {
            R.id.iv_back,
            R.id.rl_all,
            R.id.rl_wait_pay,
            R.id.rl_wait_goods,
            R.id.rl_wait_evaluation
    })
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_all:
                // Each tab only tells the presenter which type was chosen. The colours come back
                // through the set…TextColor and set…Background methods.
                presenter.switchTab(OrderListPresenter.OrderType.ALL);
                break;
            case R.id.rl_wait_pay:
                presenter.switchTab(OrderListPresenter.OrderType.WAIT_PAY);
                break;
            case R.id.rl_wait_goods:
                presenter.switchTab(OrderListPresenter.OrderType.WAIT_GOODS);
                break;
            case R.id.rl_wait_evaluation:
                presenter.switchTab(OrderListPresenter.OrderType.WAIT_EVALUATION);
                break;
        }
    }

    @Override
    public void setTvAllTextColor(int id) {
        // The argument is a colour resource id, resolved here with ContextCompat.getColor. A raw
        // colour value in its place would fail the resource lookup.
        allTextView.setTextColor(ContextCompat.getColor(this, id));
    }

    @Override
    public void setLineAllBackground(int id) {
        allLine.setBackgroundColor(ContextCompat.getColor(this, id));
    }

    @Override
    public void setTvWaitGoodsTextColor(int id) {
        waitGoodsTextView.setTextColor(ContextCompat.getColor(this, id));
    }

    @Override
    public void setLineWaitGoodsBackground(int id) {
        waitGoodsLine.setBackgroundColor(ContextCompat.getColor(this, id));
    }

    @Override
    public void setTvWaitEvaluationTextColor(int id) {
        waitEvaluationTextView.setTextColor(ContextCompat.getColor(this, id));
    }

    @Override
    public void setLineWaitEvaluationBackground(int id) {
        waitEvaluationLine.setBackgroundColor(ContextCompat.getColor(this, id));
    }

    @Override
    public void initLvShop() {
        // The activity registers itself, so row buttons arrive at the on…Click methods below.
        orderAdapter = new ShopOrderAdapter(this);
        orderAdapter.setOnOrderActionListener(this);
        orderListView.setAdapter(orderAdapter);
    }

    @Override
    public void initMaterialRefresh() {
        refreshLayout.setSunStyle(true);
        refreshLayout.setMaterialRefreshListener(refreshListener);
    }

    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) { // 下拉
            // A pull-down hands the restart to the presenter, which chooses the page and filters
            // for the next getOrderData call.
            presenter.refreshOrders();
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) { // 加载到低自动执行
            super.onRefreshLoadMore(materialRefreshLayout);
            // Reaching the bottom asks the presenter for the next page, whose rows are appended
            // through addOrderList.
            presenter.loadMore();
        }
    };

    @Override
    public void getOrderData(String userId, int pageIndex, int pageSize, String isDeliver, String isPay, String handleState, String isReceive) {
        // 加载订单
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // pageIndex and pageSize page the request; the four status values are passed through as
        // the presenter supplies them.
        cancelable = x.http().get(ServiceRequest.getInstance().getOrdersAll(userId, pageIndex, pageSize, isDeliver, isPay, handleState, isReceive), loadCallback);
    }

    // 加载订单回调
    ResultCallback<String> loadCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String json) {
            super.doSuccess(json);
            // The body is parsed as a JSON array of orders, and the presenter decides whether they
            // replace or extend the list.
            List<ShopOrderBean> beans = new Gson().fromJson(
                    json, new TypeToken<List<ShopOrderBean>>() {}.getType());
            presenter.showOrders(beans);
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            showMsg(error);
            // Null tells the presenter the load failed; it is passed after the error has been
            // shown.
            presenter.showOrders(null);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Refresh and load-more share this callback, so both indicators are stopped whichever
            // one started the request. The null check guards the layout before it is touched.
            ProgressDialogUtils.getInstance(null).destory();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishRefreshLoadMore();
            }
        }
    };

    @Override
    public void setOrderList(List<ShopOrderBean> orderList) {
        orderAdapter.setOrders(orderList);
    }

    @Override
    public void setTvWaitPayTextColor(int id) {
        waitPayTextView.setTextColor(ContextCompat.getColor(this, id));
    }

    @Override
    public void setLineWaitPayBackground(int id) {
        waitPayLine.setBackgroundColor(ContextCompat.getColor(this, id));
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void addOrderList(List<ShopOrderBean> orderList) {
        orderAdapter.addOrders(orderList);
    }

    @Override
    public void enableLoadMore(boolean isLoadMore) {
        // Lets the presenter turn bottom loading off, for example when no further page is
        // expected.
        if (refreshLayout != null) {
            refreshLayout.setLoadMore(isLoadMore);
        }
    }

    @Override
    public void onContinuePayOrder(String orderId, String bussId, String subject, double amount) {
        // 继续支付订单
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, PayActivity.class);
        // IsMyOrder marks a payment for an existing order, identified by OrderId. Unlike a new
        // order, no goods, address or remark are sent, and this list stays open under the payment
        // screen.
        intent.putExtra("IsShop", true);
        intent.putExtra("IsMyOrder", true);
        intent.putExtra("Amount", amount);
        intent.putExtra("OrderId", orderId);
        intent.putExtra("BussId", bussId);
        intent.putExtra("Subject", subject);
        startActivity(intent);
    }

    @Override
    public void confirmGoods(String id) {
        // 确认收货
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // Posts the order id to change its handling state, and the reply leads to a refresh.
        cancelable = x.http().post(ServiceRequest.getInstance().updateChargeHandleState(id), confirmCallback);
    }

    /**
     * Success and failure both refresh, so the list shows the server's state even after an error.
     */
    ResultCallback<String> confirmCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String json) {
            super.doSuccess(json);
            presenter.refreshOrders();
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            showMsg(error);
            presenter.refreshOrders();
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            ProgressDialogUtils.getInstance(null).destory();
        }
    };

    @Override
    public void delOrder(String id) {
        // 删除订单
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // Works like confirmGoods with the delete request, and deleteCallback refreshes on either
        // outcome as well.
        cancelable = x.http().post(ServiceRequest.getInstance().delChargeReceipt(id), deleteCallback);
    }

    ResultCallback<String> deleteCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String json) {
            super.doSuccess(json);
            presenter.refreshOrders();
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            showMsg(error);
            presenter.refreshOrders();
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            ProgressDialogUtils.getInstance(null).destory();
        }
    };

    @Override
    public void onCourierClick(View view, String courierId, String courierNum) {
        // 查询快递信息
        if (!BaseUtils.isEmpty(courierId) && !BaseUtils.isEmpty(courierNum)) {
            // Reached only when both the courier id and the number are non-empty, and only the
            // number goes into the tracking page address. Otherwise the tap does nothing.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(this, MyWebViewActivity.class);
            intent.putExtra("Url",
                    "https://m.kuaidi100.com/index_all.html?type=&postid=" + courierNum + "&callbackurl=javascript:window.MobileSoft.exit();");
            startActivity(intent);
        }
    }

    @Override
    public void onContinuePayOrderClick(ShopOrderBean shopOrderBean) {
        // Row actions are not carried out here; the presenter decides and calls back the matching
        // view method.
        presenter.continuePay(shopOrderBean);
    }

    @Override
    public void onConfirmGoodsClick(ShopOrderBean shopOrderBean) {
        presenter.confirmReceipt(shopOrderBean);
    }

    @Override
    public void onDelOrderClick(ShopOrderBean shopOrderBean) {
        presenter.deleteOrder(shopOrderBean);
    }

    @Override
    public void onEvalClick(ShopOrderBean shopOrderBean) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, EvalActivity.class);
        // The whole order bean travels under the key ShopOrderBean to the evaluation screen, which
        // gives its Intent to loadOrder. The bean must therefore be Serializable or Parcelable.
        intent.putExtra("ShopOrderBean", shopOrderBean);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新订单列表
        if (refreshLayout != null) {
            // Runs on first show and on every return, for example after paying or evaluating, so
            // status changes made elsewhere appear without a manual pull.
            refreshLayout.autoRefresh();
        }
    }
}
