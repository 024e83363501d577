/*
 * Screen for writing and sending a suggestion. A tap on the submit button closes the keyboard and
 * passes the typed text to the presenter, which validates it and then calls back into clearContent
 * and submitAdvice. submitAdvice shows a loading dialog and posts the request, and submitCallback
 * reports the outcome by toast and ends the dialog. A broadcast receiver, registered in onCreate
 * and removed in onDestroy, lets the presenter reload the customer id when local data changes.
 */
package app.feedback.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.pref.cust.android.R;

import app.api.ServiceRequest;
import app.feedback.contract.AdvicePresenter;
import app.feedback.impl.AdvicePresenterImpl;
import app.http.ResultCallback;
import app.ui.contract.LoadingView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ScreenUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;

/**
 * 意见咨询界面
 */
@ContentView(R.layout.fragment_aika_advice)
public class AdviceFragment extends BaseFragment implements LoadingView {

    @ViewInject(R.id.et_content)
    private AppCompatEditText contentEdit;

    private AdvicePresenter presenter;
    private DataChangeReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the application context, so onDestroy must unregister it from that same
        // context. Each NOTIFY_DATA broadcast reloads the customer id used by submissions.
        receiver = new DataChangeReceiver();
        getContext().getApplicationContext().registerReceiver(receiver, new IntentFilter("tw.solvetro.android.NOTIFY_DATA"));
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The broadcast receiver and the submit click handler both call into this presenter.
        presenter = new AdvicePresenterImpl(this);
        presenter.clearInput();
    }

    @Event({
            R.id.btn_submit
    })
    private void click(View v){
        // Only the submit button is bound by the @Event annotation above; any other id falls to
        // the empty default.
        switch (v.getId()){
            case R.id.btn_submit:
                ScreenUtils.closeBoard(getActivity());
                // The text is read here, before the presenter empties the box through clearContent.
                presenter.submitAdvice(contentEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.ToastShow(getActivity(),msg);
    }

    @Override
    public void clearContent() {
        // The presenter calls this only after all checks pass, so a rejected submission keeps the
        // typed text in the box.
        contentEdit.setText("");
    }

    @Override
    public void submitAdvice(String userId, String custId, String communityId, String content) {
        ProgressDialogUtils.getInstance(getContext()).show(getString(R.string.loading));
        // The request handle goes into the cancelable field inherited from the base fragment, and
        // submitCallback receives the server's reply text.
        cancelable = x.http().post(ServiceRequest.getInstance().submitProposal(userId,custId,communityId,content),submitCallback);
    }

    /**
     * 提交回调
     */
    ResultCallback<String> submitCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // Success text goes through the presenter, which passes it straight back to
            // showMessage as a toast. Failure text is toasted directly.
            presenter.showMessage(result);
        }

        @Override
        protected void doFailure(String result) {
            super.doFailure(result);
            showMessage(result);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Ends the progress dialog that submitAdvice opened.
            ProgressDialogUtils.getInstance(null).destory();
        }
    };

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
            presenter.loadHouse();
        }
    }
}
