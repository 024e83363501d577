/*
 * Shows the user's suggestion replies in a pull-to-refresh list and opens a reply's detail on tap.
 * Pull gestures and NOTIFY_DATA broadcasts both call presenter.loadReplies, which calls back into
 * getReplyList. The HTTP result is parsed into AikaReplyBean objects, passed through
 * presenter.showReplies, and lands in showReplyList, which fills the adapter and toggles the empty
 * layout. A refresh ends in finishRefresh, either from the presenter's early exits or from the
 * request's doFinish. In this file the list is fetched only on those two triggers; initData only
 * sets up the views and the greeting.
 */
package app.feedback.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.pref.cust.android.R;

import adapter.AikaReplyAdapter;
import app.api.ServiceRequest;
import app.feedback.contract.ReplyListPresenter;
import app.feedback.impl.ReplyListPresenterImpl;
import app.http.ResultCallback;
import app.ui.contract.ReplyListView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.AikaReplyBean;
import tw.solvetro.android.ui.Aika.ReplyDetailActivity;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;

/**
 * 意见答复列表
 */
@ContentView(R.layout.fragment_aika_reply)
public class ReplyListFragment extends BaseFragment implements ReplyListView {

    @ViewInject(R.id.tv_hello)
    private AppCompatTextView helloText;    //问候

    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;

    @ViewInject(R.id.listview)
    private ListViewCompat listView;

    @ViewInject(R.id.rl_no_content)
    private RelativeLayout emptyView;   //空布局

    /**
     * Holds the shown replies; item click positions are mapped back to beans through it.
     */
    private AikaReplyAdapter adapter;

    private ReplyListPresenter presenter;
    private DataChangeReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the application context and removed from that same context in onDestroy.
        // Each NOTIFY_DATA broadcast reloads the list through the receiver below.
        receiver = new DataChangeReceiver();
        getContext().getApplicationContext().registerReceiver(receiver, new IntentFilter("tw.solvetro.android.NOTIFY_DATA"));
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new ReplyListPresenterImpl(this);
        // loadUserInfo calls initListView and initMaterialRefresh first. The adapter and refresh listener
        // therefore exist before any list data or click arrives.
        presenter.loadUserInfo();
    }

    @Override
    public void initListView() {
        adapter = new AikaReplyAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void initMaterialRefresh() {
        refreshLayout.setSunStyle(true);
        // Pull gestures on this layout reach refreshListener, which asks the presenter to reload.
        refreshLayout.setMaterialRefreshListener(refreshListener);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showHello(String name){
        // The nickname is formatted into the aika_hello string resource; this is called only when
        // a user is logged in.
        this.helloText.setText(String.format(getString(R.string.aika_hello), name));
    }

    /**
     * 列表项点击
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The bean at the tapped position is passed on as it is. The presenter shows "数据异常!"
            // when it is null and otherwise opens the detail by suggestion id.
            presenter.openReplyDetail(adapter.getReply(position));
        }
    };

    @Override
    public void getReplyList(String userId,String custId,String communityId) {
        // The request handle is stored in the inherited cancelable field, and replyCallback
        // receives the response as JSON text.
        cancelable = x.http().get(ServiceRequest.getInstance().getProposalInfoList(userId,custId,communityId),replyCallback);
    }

    /**
     * 回复列表
     */
    ResultCallback<String> replyCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // 解析回复列表json
            List<AikaReplyBean> replies = new Gson().fromJson(result,new TypeToken<List<AikaReplyBean>>(){}.getType());
            presenter.showReplies(replies);

        }

        @Override
        protected void doFailure(String result) {
            super.doFailure(result);

        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Stops the refresh indicator started by the pull gesture or by loadReplies.
            presenter.stopRefreshing();
        }
    };

    /**
     * 刷新监听
     */
    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // loadReplies either starts getReplyList or ends the refresh itself when the user,
            // community or bound house is missing.
            presenter.loadReplies();
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }
    };

    @Override
    public void showError(String msg) {
        ToastUtils.ToastShow(getActivity(),msg);
    }

    @Override
    public void showReplyList(List<AikaReplyBean> replies) {

        // The empty layout is shown for a null or empty list, and the adapter is handed the list
        // either way.
        if (replies == null || replies.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }

        adapter.setReplies(replies);
    }

    @Override
    public void toReplyDetail(String id) {
        Intent intent = new Intent();
        // 加入 FLAG_ACTIVITY_SINGLE_TOP 标记，Activity 已在栈顶时不会重新创建。
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The key matches the "Id" extra that ReplyDetailPresenterImpl.loadReplyFromIntent reads
        // to get the suggestion id.
        intent.putExtra("Id", id);
        intent.setClass(getActivity(), ReplyDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(receiver != null){
            getContext().getApplicationContext().unregisterReceiver(receiver);
        }
    }

    /**
     * 创建数据接收器，监听本地数据变化
     */
    class DataChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadReplies();
        }
    }
}
