/*
 * Shows the user's favourites in a paged list, with pull-to-refresh, paging at the bottom of the
 * list, and delete and open actions on each row. StoreupPresenter is created in onCreate and sets
 * the list and refresh layout up through initListView and initRefresh. After that it requests
 * pages through getStoreups, takes the parsed results in showStoreups, and pushes rows back
 * through setList or addList. A delete stores the row position in currentPosition before calling
 * delStoreup, and deleteCallback removes that row when the request succeeds.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.StoreupAdapter;

import app.cust.android.R;

import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.presenter.shop.StoreupPresenter;
import app.view.shop.StoreupView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.MyStoreupBean;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.view.BaseActivity;

/**
 * 我的收藏
 */
@ContentView(R.layout.activity_storeup)
public class MyStoreupACtivity extends BaseActivity implements StoreupView {
    @ViewInject(R.id.rv_storeup) private ListView listView;
    /**
     * Fully qualified because the implemented StoreupView has the same simple name.
     */
    private app.contract.shop.StoreupView presenter;
    private StoreupAdapter adapter;
    @ViewInject(R.id.refresh) private MaterialRefreshLayout refreshLayout;
    /**
     * The position of the row whose delete is in flight. Only one is kept: it is set before
     * delStoreup and read in deleteCallback.
     */
    private int currentPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new StoreupPresenter(this);
        // initData is expected to call back into initListView and initRefresh, which use the
        // injected views.
        presenter.initData();
    }

    @Override
    public void initListView() {
        adapter = new StoreupAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        // 滑到底部时加载更多
                        if(absListView.getLastVisiblePosition() == (absListView.getCount() - 1)){
                            // Checked only when scrolling stops. With 20 rows the last index is
                            // 19, so seeing row 19 asks for the next page when hasMore allows it.
                            if (presenter.hasMore()) {
                                presenter.loadMore();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        adapter.setListener(new StoreupAdapter.OnStoreupActionListener() {
            @Override
            public void onItemDelete(MyStoreupBean bean, int position) {
                if (bean != null) {
                    // Saved first because the callback removes the row by position, not by id.
                    currentPosition = position;
                    presenter.deleteStoreup(bean.getId());
                }
            }

            @Override
            public void onItemClick(MyStoreupBean bean, int position) {
                if (bean != null) {
                    // The resource id, not the favourite's own id, is what opens the goods detail.
                    presenter.openStoreup(bean.getResourcesID());
                }
            }
        });
    }

    @Override
    public void initRefresh() {
        refreshLayout.setSunStyle(true);
        // Only pull-down is wired here; paging comes from the scroll listener, not from the
        // layout's load-more.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) { // 刷新
                presenter.refresh();
            }
        });
    }

    @Event(value = {R.id.im_back})
    private void click(View view){
        switch (view.getId()){
            case R.id.im_back:
                finish();
                break;
        }
    }

    //加载数据
    @Override
    public void getStoreups(String userId, int pageIndex) {
        ProgressDialogUtils.getInstance(this).show("加载中...");
        // pageIndex is the page index handed over by the presenter.
        cancelable = x.http().get(ServiceRequest.getInstance().getResourcesCollection(userId, pageIndex), loadCallback);
    }

    // 加载收藏回调
    ResultCallback<String> loadCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String json) {
            super.doSuccess(json);
            List<MyStoreupBean> beans = new Gson().fromJson(
                    json, new TypeToken<List<MyStoreupBean>>() {}.getType());
            // The body is parsed as a JSON array, and the presenter decides whether it replaces or
            // extends the list.
            presenter.showStoreups(beans);
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            showMsg(error);
            // Null marks the failure for the presenter after the error has been shown.
            presenter.showStoreups(null);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            ProgressDialogUtils.getInstance(null).destory();
            // Both refresh indicators are stopped together with the dialog, whichever one started
            // the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
        }
    };

    @Override
    public void setList(List<MyStoreupBean> list) {
        adapter.setStoreups(list);

    }

    @Override
    public void addList(List<MyStoreupBean> list) {
        adapter.addStoreups(list);
    }

    //跳到web
    @Override
    public void toGoodsDetail(String id) {
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, MyWebViewActivity.class);
        // Only the goods id is sent, under GoodsID, and no Url extra is set, unlike the tracking
        // page in the orders screen.
        intent.putExtra("GoodsID",id);
        startActivity(intent);
    }

    //跳到删除接口
    @Override
    public void delStoreup(String id) {
        ProgressDialogUtils.getInstance(this).show("加载中...");
        // The delete is sent as a GET carrying the favourite's id.
        cancelable = x.http().get(ServiceRequest.getInstance().delResourcesCollection(id), deleteCallback);
    }

    // 删除回调
    ResultCallback<String> deleteCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String json) {
            super.doSuccess(json);
            // When the reply text equals this fixed message, a local success message is shown; any
            // other reply text is shown as it is.
            if (json.equals("收藏成功")) {
                showMsg("删除成功");
            } else {
                showMsg(json);
            }

            // The row at the saved position is removed whatever the reply text said. A failed
            // request skips this step and leaves the list unchanged.
            adapter.removeStoreup(currentPosition);
        }

        @Override
        protected void doFailure(String error) {
            super.doFailure(error);
            showMsg(error);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            ProgressDialogUtils.getInstance(null).destory();
        }
    };
}
