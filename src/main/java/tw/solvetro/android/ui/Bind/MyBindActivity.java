/*
 * Lists the housing communities bound to the user and lets them unbind one or go to the binding
 * screen. A BoundCommunityPresenter drives the screen through the CommunityBindView callbacks this
 * activity implements. Loading runs as a chain: pull-to-refresh or onCreate calls
 * presenter.loadCommunities, getBindCommunity sends the HTTP GET, and bindCommunityCallback parses
 * the JSON and passes the list back through onCommunitiesLoaded. Unbinding runs as a chain too: an
 * adapter row calls unBindClickListener, which POSTs the request while a progress dialog shows,
 * and unbindCallback reports success to the presenter or toasts the failure message.
 */
package tw.solvetro.android.ui.Bind;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListViewCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.BindCommunityAdapter;

import app.bind.CommunityBindView;
import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import app.presenter.contract.BoundCommunityPresenter;
import app.presenter.impl.BoundCommunityPresenterImpl;
import app.cust.android.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

/**
 * 已绑定的小区列表
 */
@ContentView(R.layout.layout_my_bind)
public class MyBindActivity extends BaseActivity implements BindCommunityAdapter.OnUnbindListener, CommunityBindView {

    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;

    @ViewInject(R.id.listview)
    private ListViewCompat listView;

    private BindCommunityAdapter adapter;

    @ViewInject(R.id.rl_no_content)
    private RelativeLayout noContentLayout;

    private TitleBarView titleBar;

    private BoundCommunityPresenter presenter;

    /**
     * Each pull-to-refresh gesture asks the presenter to reload the list; the spinner stops only
     * when bindCommunityCallback's doFinish calls presenter.stopRefresh.
     */
    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            presenter.loadCommunities();
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar's right-hand retry text is reused as a bind button labelled with
        // R.string.bind_house, and its clicks reach click() through the tv_retry id.
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.bind_select));
        titleBar.setRetryColor(true, getString(R.string.bind_house), R.color.white);

        // The presenter is created before loadCommunities is called, because the refresh listener
        // and both HTTP callbacks dereference it.
        presenter = new BoundCommunityPresenterImpl(this);
        presenter.initView();
        presenter.loadCommunities();

    }

    /**
     * xUtils wires this private method to the back arrow and the title bar's right-hand text.
     */
    @Event(value = {R.id.iv_back, R.id.tv_retry})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_retry:
                presenter.onBindClick();
                break;
        }
    }


    @Override
    public void initListView() {
        // This activity is passed as the adapter's OnUnbindListener, so a row's unbind action
        // arrives at unBindClickListener.
        adapter = new BindCommunityAdapter(this, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initMaterialRefresh() {
        refreshLayout.setSunStyle(true);
        refreshLayout.setMaterialRefreshListener(refreshListener);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void setBindCommunityList(List<BindCommunityBean> communityList) {
        // A null or empty list shows the no-content placeholder; the adapter still receives the
        // list, so old rows are replaced either way.
        if(communityList==null||communityList.size()==0){
            noContentLayout.setVisibility(View.VISIBLE);
        }else{
            noContentLayout.setVisibility(View.GONE);
        }
        adapter.setCommunities(communityList);
    }


    @Override
    public void toBind() {
        // SINGLE_TOP reuses a BindCommunityActivity already on top, and the "Bind" extra set to
        // true goes to that screen; finish() then drops this list from the back stack.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Bind", true);
        intent.setClass(this, BindCommunityActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void getBindCommunity(String mobile) {
        // The request handle goes into the inherited cancelable field, and the response arrives in
        // bindCommunityCallback.
        cancelable = x.http().get(ServiceRequest.getInstance().getBindList(mobile), bindCommunityCallback);
    }


    @Override
    public void unBindClickListener(String relationId) {
        // The dialog opened here is destroyed in unbindCallback's doFinish.
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        cancelable = x.http().post(ServiceRequest.getInstance().unBindCustomer(relationId), unbindCallback);
    }

    ResultCallback<String> bindCommunityCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The response body is parsed as a JSON array into a List of BindCommunityBean; the
            // TypeToken keeps the generic element type, which a plain List.class would lose.
            presenter.onCommunitiesLoaded(new Gson().fromJson(result, new TypeToken<List<BindCommunityBean>>() {
            }.getType()));
        }

        @Override
        protected void doFinish() {
            // Runs after the load request ends, so the refresh spinner stops even when loading
            // fails.
            presenter.stopRefresh();
        }
    };

    ResultCallback<String> unbindCallback = new ResultCallback<String>() {

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            presenter.onUnbindSuccess();
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            showMsg(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            ProgressDialogUtils.getInstance(null).destory();
        }
    };
}
