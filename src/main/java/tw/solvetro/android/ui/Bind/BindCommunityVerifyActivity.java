/*
 * Second step of binding: the user enters a mobile number to bind the house chosen earlier.
 * BindPhonePresenterImpl reads the earlier choices from the intent extras that
 * BindCommunityActivity.toNext passes, and on submit calls back submit with the user, community
 * and room IDs plus the number, which this class POSTs. The presenter also decides when the clear
 * icon beside the field is shown, from the focus and text changes this class reports.
 */
package tw.solvetro.android.ui.Bind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.api.ServiceRequest;
import app.cust.android.R;
import app.presenter.contract.BindPhonePresenter;
import app.presenter.impl.BindPhonePresenterImpl;
import app.bind.MobileBindView;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

@ContentView(R.layout.layout_bind_verify)
public class BindCommunityVerifyActivity extends BaseActivity implements View.OnFocusChangeListener, MobileBindView{

    private TitleBarPresenter titleBar;
    private BindPhonePresenter verifyPresenter;

    @ViewInject(R.id.et_mobile)
    private AppCompatEditText mobileEdit;
    @ViewInject(R.id.iv_mobile_clean)
    private AppCompatImageView cleanMobileIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenters();
    }

    private void initPresenters() {
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.bind_house));
        titleBar.setRetryVisible(false);

        verifyPresenter = new BindPhonePresenterImpl(this);
        verifyPresenter.initFromIntent(getIntent());
    }

    @Event({R.id.btn_submit, R.id.iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_submit:
                // The raw text is passed on, so checks on empty or malformed numbers are left to
                // the presenter.
                verifyPresenter.submitPhone(mobileEdit.getText().toString());
                break;
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void dataErr(String msg) {
        // The message is shown before finish, and the toast stays on screen after the activity
        // closes.
        showMsg(msg);
        finish();
    }

    @Override
    public void submit(String userId, String commId, String roomId, String mobile) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // A POST to the bind endpoint; the loading dialog opened above is closed in
        // submitCallback's doFinish.
        x.http().post(ServiceRequest.getInstance().bindRoomWithMobile(userId, commId, roomId, mobile), submitCallback);
    }

    @Override
    public void initEditText() {
        // Listeners are attached when the presenter asks, not in onCreate, so the clear icon keeps
        // its layout state until then.
        mobileEdit.addTextChangedListener(mobileWatcher);
        mobileEdit.setOnFocusChangeListener(this);
    }

    @Override
    public void showCleanMobile() {
        cleanMobileIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCleanMobile() {
        cleanMobileIcon.setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the mobile field is registered with this listener, so other IDs fall through.
        switch (view.getId()) {
            case R.id.et_mobile:
                // Example: focus enters the field holding "0912" and the icon shows; focus enters
                // an empty field or leaves the field and it hides.
                if (hasFocus) {
                    if (mobileEdit.getText().length() > 0) {
                        verifyPresenter.showClearButton();
                    } else {
                        verifyPresenter.hideClearButton();
                    }
                } else {
                    verifyPresenter.hideClearButton();
                }
                break;
        }
    }

    @Override
    public void toMain() {
        // The picker was already closed in toNext, so finishing brings back the activity below it
        // in the stack.
        finish();
    }

    ResultCallback<String> submitCallback = new ResultCallback<String>(){

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The response body is not read; any success counts as a bind and the presenter
            // carries on.
            verifyPresenter.onBindSuccess();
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

    TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit checks the length again, so deleting the last character hides the icon and
            // typing the first shows it.
            if (editable.toString().length() > 0) {
                verifyPresenter.showClearButton();
            } else {
                verifyPresenter.hideClearButton();
            }
        }
    };
}
