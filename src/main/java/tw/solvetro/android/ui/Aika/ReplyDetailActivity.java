/*
 * Shows one feedback entry with its reply and lets the user rate the reply.
 * ReplyDetailPresenterImpl reads the entry from the starting intent and calls back getReplyDetail,
 * whose GET result is parsed into AikaReplyBean items and handed to showReplyDetail; the presenter
 * then fills the text setters and decides whether the rating bar is editable and the submit button
 * shown. Submitting passes the bar's float rating to the presenter, which calls submitRating here
 * with the IDs and an int rating. Both requests open the loading dialog before sending and close
 * it in doFinish.
 */
package tw.solvetro.android.ui.Aika;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.feedback.contract.ReplyDetailPresenter;
import app.feedback.impl.ReplyDetailPresenterImpl;
import app.ui.contract.RatingView;
import app.api.ServiceRequest;
import app.cust.android.R;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.AikaReplyBean;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

@ContentView(R.layout.layout_aika_reply_detail)
public class ReplyDetailActivity extends BaseActivity implements RatingView {

    @ViewInject(R.id.tv_submit_date)
    private AppCompatTextView submitDateView;
    @ViewInject(R.id.tv_submit_content)
    private AppCompatTextView submitContentView;
    @ViewInject(R.id.tv_reply_state)
    private AppCompatTextView replyStateView;
    @ViewInject(R.id.tv_reply_date)
    private AppCompatTextView replyDateView;
    @ViewInject(R.id.tv_reply_content)
    private AppCompatTextView replyContentView;
    @ViewInject(R.id.tv_reply_people)
    private AppCompatTextView replyPeopleView;
    @ViewInject(R.id.ratingbar)
    private AppCompatRatingBar ratingBar;
    @ViewInject(R.id.btn_submit)
    private AppCompatButton submitButton;

    private ReplyDetailPresenter replyPresenter;
    private TitleBarPresenter titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenters();
    }

    private void initPresenters() {
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.index_aika));

        replyPresenter = new ReplyDetailPresenterImpl(this);
        replyPresenter.loadReplyFromIntent(getIntent());
    }

    @Event({R.id.iv_back, R.id.btn_submit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_submit:
                // The float rating goes to the presenter; the view's own submitRating takes an
                // int, so any rounding happens before the request is built.
                replyPresenter.submitRating(ratingBar.getRating());
                break;
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void getReplyDetail(String comId, String propId) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // The request handle is kept in cancelable so the pending request can be reached after
        // this method returns.
        cancelable = x.http().get(ServiceRequest.getInstance().getProposalInfo(comId, propId), detailCallback);
    }

    ResultCallback<String> detailCallback = new ResultCallback<String>(){

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // Gson needs a TypeToken subclass to capture List<AikaReplyBean>, since the element
            // type is erased at runtime; the response is expected to be a JSON array.
            Type voListType = new TypeToken<List<AikaReplyBean>>(){}.getType();
            List<AikaReplyBean> replyList = new Gson().fromJson(result, voListType);
            // The parsed list goes to the presenter as is; nothing here checks its size.
            replyPresenter.showReplyDetail(replyList);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            // Failure only shows the message; the screen keeps whatever it showed before.
            showMsg(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Closes the loading dialog opened in getReplyDetail.
            ProgressDialogUtils.getInstance(null).destory();
        }
    };

    @Override
    public void setSubmitDate(String submitDate) {
        submitDateView.setText(submitDate);
    }

    @Override
    public void setSubmitContent(String content) {
        submitContentView.setText(content);
    }

    @Override
    public void setReplyState(String state) {
        replyStateView.setText(state);
    }

    @Override
    public void setReplyDate(String date) {
        replyDateView.setText(date);
    }

    @Override
    public void setReplyContent(String content) {
        replyContentView.setText(content);
    }

    @Override
    public void setReplyPeople(String people) {
        replyPeopleView.setText(people);
    }

    @Override
    public void setRatingBarIsIndicator(boolean isIndicator) {
        // true makes the bar display-only, so the user cannot change the rating while it is set
        // this way.
        ratingBar.setIsIndicator(isIndicator);
    }

    @Override
    public void setRating(float rate) {
        ratingBar.setRating(rate);
    }

    @Override
    public void setCanSubmit(boolean canSubmit) {
        // GONE, unlike INVISIBLE, also frees the button's space in the layout.
        if (canSubmit) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void submitRating(String propId, int rating, String comId) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // Same pattern as getReplyDetail but a POST, with its own callback so the reply is handled
        // as a submit result rather than parsed as a list.
        cancelable = x.http().post(ServiceRequest.getInstance().setEvaluation(propId, rating, comId), submitCallback);
    }

    ResultCallback<String> submitCallback = new ResultCallback<String>(){

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The raw response is not parsed here; it goes straight to the presenter's
            // showMessageAndReload.
            replyPresenter.showMessageAndReload(result);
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
