/*
 * Shows the user's lease-house send history as a paged list with pull-to-refresh and load-more.
 * onCreate configures the title bar and starts SendHistoryPresenterImpl, which works with this
 * activity through the SendHistoryView methods below. Refresh gestures call loadHistory or
 * loadMore on the presenter. getSendHistory sends the request, and historyCallback returns the
 * parsed list, or null on failure, through onHistoryLoaded. setHistoryList replaces the adapter's
 * rows and addHistoryList appends to them.
 */
package tw.solvetro.android.ui.Lease;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListViewCompat;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.LeaseHistoryAdapter;

import app.cust.android.R;

import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import lease.view.SendHistoryView;
import presenter.SendHistoryPresenter;
import presenterimpl.SendHistoryPresenterImpl;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.LeaseHouseInfoBean;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

@ContentView(R.layout.layout_lease_house_send_history)
public class LeaseHouseSendHistoryActivity extends BaseActivity implements SendHistoryView {

    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.lv_history)
    private ListViewCompat historyListView;

    private TitleBarView titleBar;
    private LeaseHistoryAdapter historyAdapter;
    private SendHistoryPresenter historyPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.lease_send_history));
        titleBar.setRetryVisible(false);

        // The presenter is created last in initViews, so the title bar is already set up before
        // init can reach any view method.
        historyPresenter = new SendHistoryPresenterImpl(this);
        historyPresenter.init();
    }

    @Event(value = {R.id.iv_back})
    private void click(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void initListView() {
        // historyAdapter is assigned only here, so addHistoryList and setHistoryList depend on
        // initListView having run first.
        historyAdapter = new LeaseHistoryAdapter(this);
        historyListView.setAdapter(historyAdapter);
    }

    @Override
    public void initMaterialRefresh() {
        refreshLayout.setSunStyle(true);
        // refreshListener is assigned in its field initializer, which runs before onCreate, so it
        // is not null here even though it is declared further down.
        refreshLayout.setMaterialRefreshListener(refreshListener);
    }

    //刷新事件
    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // A pull-down asks the presenter for fresh history, while a pull-up goes to loadMore
            // below.
            historyPresenter.loadHistory();
        }

        @Override
        public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
            historyPresenter.loadMore();
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }
    };

    @Override
    public void beginRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    /**
     * This one callback receives the response of every request made in getSendHistory.
     */
    ResultCallback<String> historyCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The anonymous TypeToken subclass carries the List<LeaseHouseInfoBean> element type,
            // so Gson builds beans rather than generic maps.
            historyPresenter.onHistoryLoaded(new Gson().fromJson(result, new TypeToken<List<LeaseHouseInfoBean>>() {
            }.getType()));
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            // null is passed in place of a list so the presenter still learns that the load ended,
            // and the error text is then shown as a toast.
            historyPresenter.onHistoryLoaded(null);
            showMsg(errorMsg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Both indicators are stopped, so the callback does not need to know whether a refresh
            // or a load-more started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
        }
    };

    @Override
    public void getSendHistory(String userId, int page, int pageSize) {
        // page and pageSize come from the presenter, and the returned handle is stored in the
        // inherited cancelable field.
        cancelable = x.http().get(ServiceRequest.getInstance().getRentalHistoryList(userId, page, pageSize), historyCallback);
    }

    @Override
    public void enableLoadMore(boolean isEnable) {
        refreshLayout.setLoadMore(isEnable);
    }

    @Override
    public void addHistoryList(List<LeaseHouseInfoBean> leaseHouseInfoBeanList) {
        historyAdapter.addRecords(leaseHouseInfoBeanList);
    }

    @Override
    public void setHistoryList(List<LeaseHouseInfoBean> leaseHouseInfoBeanList) {
        historyAdapter.setRecords(leaseHouseInfoBeanList);
    }

}
