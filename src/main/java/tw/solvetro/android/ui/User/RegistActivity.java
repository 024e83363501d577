/*
 * Registers an account by mobile number, SMS code and password, and logs the new user in.
 * RegisterPresenterImpl holds the checks and the countdown and drives this activity through
 * RegisterView. Requests go out from getVCode and registing, each guarded by the progress dialog.
 * On success, registCallback starts a login with the saved mobile and password, and loginCallback
 * decides whether to return RESULT_OK or only close. An SMS receiver passes incoming codes to the
 * presenter. Each text field's clear icon follows its text and focus through CleanWatcher and
 * onFocusChange.
 */
package tw.solvetro.android.ui.User;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.BuglyLog;

import fl.cust.android.R;

import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.account.view.RegisterView;
import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import app.presenter.impl2.RegisterPresenterImpl;
import app.presenter2.RegisterPresenter;
import tw.solvetro.android.app.AppConfig;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.service.SmsReceiver;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ScreenUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

/**
 * 注册. Started by LoginActivity for result 3, optionally with the QQ / WeChat profile
 * (nickname, gender, headimg, qqToken, wxOpenid); returns RESULT_OK logged in.
 */
@ContentView(R.layout.layout_regist)
public class RegistActivity extends BaseActivity implements View.OnFocusChangeListener, RegisterView, SmsReceiver.SmsCodeListener {

    @ViewInject(R.id.et_mobile)
    private AppCompatEditText mobileEdit;
    @ViewInject(R.id.et_vcode)
    private AppCompatEditText vCodeEdit;
    @ViewInject(R.id.et_password)
    private AppCompatEditText passwordEdit;
    @ViewInject(R.id.et_repassword)
    private AppCompatEditText rePasswordEdit;
    @ViewInject(R.id.iv_mobile_clean)
    private AppCompatImageView mobileClean;
    @ViewInject(R.id.iv_vcode_clean)
    private AppCompatImageView vCodeClean;
    @ViewInject(R.id.iv_password_clean)
    private AppCompatImageView passwordClean;
    @ViewInject(R.id.iv_repassword_clean)
    private AppCompatImageView rePasswordClean;
    @ViewInject(R.id.btn_get_vcode)
    private AppCompatButton vCodeButton;

    private SmsReceiver smsReceiver;
    private RegisterPresenter presenter;
    private TitleBarView titleBar;

    // handed over by the login screen, "" when absent
    private String nickname;
    private String gender;
    private String headImg;
    private String qqToken;
    private String wxOpenid;

    /**
     * Saved in registing so that registCallback can log in with the same account once the server
     * accepts it.
     */
    private String mobile;
    private String password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.regist));
        titleBar.setRetryVisible(false);

        presenter = new RegisterPresenterImpl(this);
        // From here on the presenter calls back initBundle, initReceiver, initEditText and the
        // rest of the RegisterView methods below.
        presenter.initView();
    }

    @Event({R.id.iv_back, R.id.btn_regist, R.id.btn_get_vcode, R.id.iv_mobile_clean,
            R.id.iv_vcode_clean, R.id.iv_password_clean, R.id.iv_repassword_clean})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_regist:
                // Raw field text goes to the presenter, which decides whether registing is
                // reached.
                presenter.register(mobileEdit.getText().toString(), passwordEdit.getText().toString(),
                        rePasswordEdit.getText().toString(), vCodeEdit.getText().toString());
                break;
            case R.id.btn_get_vcode:
                presenter.getVCode(mobileEdit.getText().toString());
                break;
            case R.id.iv_mobile_clean:
                presenter.cleanMobile();
                break;
            case R.id.iv_vcode_clean:
                presenter.cleanVCode();
                break;
            case R.id.iv_password_clean:
                presenter.cleanPwd();
                break;
            case R.id.iv_repassword_clean:
                presenter.cleanRePwd();
                break;
        }
    }

    @Override
    public void initBundle() {
        Bundle bundle = getIntent().getExtras();
        // A launch with no extras gets an empty bundle, so every profile field defaults to "" and
        // is never null.
        if (bundle == null) {
            bundle = new Bundle();
        }
        nickname = bundle.getString("nickname", "");
        gender = bundle.getString("gender", "");
        headImg = bundle.getString("headimg", "");
        qqToken = bundle.getString("qqToken", "");
        wxOpenid = bundle.getString("wxOpenid", "");
    }

    @Override
    public void initReceiver() {
        smsReceiver = new SmsReceiver(this);
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Listens for incoming SMS at the highest priority so the code can be read and filled in
        // without typing. The receiver is removed again in onDestroy.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, filter);
    }

    @Override
    public void initEditText() {
        mobileEdit.addTextChangedListener(new CleanWatcher(mobileEdit));
        mobileEdit.setOnFocusChangeListener(this);
        vCodeEdit.addTextChangedListener(new CleanWatcher(vCodeEdit));
        vCodeEdit.setOnFocusChangeListener(this);
        passwordEdit.addTextChangedListener(new CleanWatcher(passwordEdit));
        passwordEdit.setOnFocusChangeListener(this);
        rePasswordEdit.addTextChangedListener(new CleanWatcher(rePasswordEdit));
        rePasswordEdit.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // All four clear icons are hidden first, then only the focused field's icon is shown if it
        // has text. Moving focus to a password field holding "abc" leaves just that field's icon
        // visible.
        presenter.hideCleanMobile();
        presenter.hideCleanVCode();
        presenter.hideCleanPwd();
        presenter.hideCleanRePwd();
        // The cast holds because initEditText gives this listener only to the four
        // AppCompatEditText fields.
        if (hasFocus && ((AppCompatEditText) v).getText().length() > 0) {
            showClean(v.getId(), true);
        }
    }

    // the clear icon of a field follows its text
    private void showClean(int id, boolean show) {
        switch (id) {
            case R.id.et_mobile:
                if (show) presenter.showCleanMobile(); else presenter.hideCleanMobile();
                break;
            case R.id.et_vcode:
                if (show) presenter.showCleanVCode(); else presenter.hideCleanVCode();
                break;
            case R.id.et_password:
                if (show) presenter.showCleanPwd(); else presenter.hideCleanPwd();
                break;
            case R.id.et_repassword:
                if (show) presenter.showCleanRePwd(); else presenter.hideCleanRePwd();
                break;
        }
    }

    /**
     * One watcher per field. It shows the field's clear icon while the field has text and hides it
     * when the field is emptied.
     */
    private class CleanWatcher implements TextWatcher {
        private final View edit;

        CleanWatcher(View edit) {
            this.edit = edit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, including the clearing done by the clean* methods. Emptying a
            // field hides its icon at once.
            showClean(edit.getId(), s.length() > 0);
        }
    }

    @Override
    public void onReceiver(String code) {
        // The code read from the SMS goes to the presenter, which may fill the code field through
        // setEtVCode.
        presenter.receiveVCode(code);
    }

    @Override
    public void getVCode(String mobile) {
        showProgressDialog();
        // The reply goes to vCodeCallback, which closes the dialog in doFinish.
        cancelable = x.http().get(ServiceRequest.getInstance().getVerifyCode(mobile), vCodeCallback);
    }

    @Override
    public void registing(String mobile, String password, String rePassword, String vCode, String formType) {
        this.mobile = mobile;
        this.password = password;
        showProgressDialog();
        // The QQ or WeChat profile strings are sent with the account, each "" when the login
        // screen passed none.
        cancelable = x.http().post(ServiceRequest.getInstance().registerUser(mobile, password, nickname, headImg,
                gender, qqToken, wxOpenid), registCallback);
    }

    private void setJPushAlias(String alias) {
        JPushInterface.setAlias(getApplicationContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // Code 0 means the alias took. The outcome is stored in AppPrefs either way, and a
                // failure is logged with its code and alias.
                if (code != 0) {
                    AppPrefs.getInstance().setAliasSet(false);
                    BuglyLog.e("JPush", code + "|" + alias);
                } else {
                    AppPrefs.getInstance().setAliasSet(true);
                }
            }
        });
    }

    ResultCallback<String> vCodeCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // the code stays valid for AppConfig.getTimeout() minutes
            AppPrefs.getInstance().setVCodeExpires(System.currentTimeMillis() + AppConfig.getTimeout() * 60 * 1000);
            // The resend countdown starts only after the server accepts the request, so a failed
            // request leaves the button usable. With a timeout of 5, the expiry stored just above
            // is 300000 ms from now.
            presenter.startCountDown();
            // The tip shows the timeout in minutes through the tips_vcode_success format.
            showMsg(String.format(getString(R.string.tips_vcode_success), AppConfig.getTimeout()));
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            showMsg(errorMsg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            hideProgressDialog();
        }
    };

    ResultCallback<String> registCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // registered: log in with the new account, the dialog stays up
            cancelable = x.http().post(ServiceRequest.getInstance().loginByMobilePassword(mobile, password), loginCallback);
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            // This callback has no doFinish, so the dialog stays open into the login step. It must
            // be hidden here when registration fails.
            hideProgressDialog();
            showMsg(errorMsg);
        }
    };

    ResultCallback<String> loginCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The login reply is parsed as a JSON list of users; the presenter judges the list.
            List<UserBean> users = new Gson().fromJson(result, new TypeToken<List<UserBean>>() {
            }.getType());
            // When the presenter accepts the list, the first user's mobile becomes the push alias
            // and the caller gets RESULT_OK.
            if (presenter.onLoginResult(users)) {
                setJPushAlias(users.get(0).getMobile());
                showMsg("注册成功!");
                setResult(RESULT_OK);
                finish();
            } else {
                // The account exists but the login was not accepted. The screen closes without
                // RESULT_OK, so the caller sees a cancel.
                showMsg("注册成功,请登录!");
                finish();
            }
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            // the account exists, only the login failed
            showMsg("注册成功,请登录!");
            finish();
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Closes the dialog opened in registing, on both login outcomes.
            hideProgressDialog();
        }
    };

    @Override
    public void hideBoard() {
        ScreenUtils.closeBoard(this);
    }

    @Override
    public void showVCodeCountDown() {
        vCodeButton.setEnabled(false);
    }

    @Override
    public void hideVCodeCountDown() {
        vCodeButton.setEnabled(true);
    }

    @Override
    public void setVCodeText(String text) {
        vCodeButton.setText(text);
    }

    @Override
    public void setEtVCode(String code) {
        vCodeEdit.setText(code);
    }

    @Override
    public void showCleanVCode() {
        vCodeClean.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCleanVCode() {
        vCodeClean.setVisibility(View.GONE);
    }

    @Override
    public void showCleanPwd() {
        passwordClean.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCleanPwd() {
        passwordClean.setVisibility(View.GONE);
    }

    @Override
    public void showCleanRePwd() {
        rePasswordClean.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCleanRePwd() {
        rePasswordClean.setVisibility(View.GONE);
    }

    @Override
    public void showCleanMobile() {
        mobileClean.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCleanMobile() {
        mobileClean.setVisibility(View.GONE);
    }

    @Override
    public void cleanVCode() {
        vCodeEdit.setText("");
    }

    @Override
    public void cleanPwd() {
        passwordEdit.setText("");
    }

    @Override
    public void cleanRePwd() {
        rePasswordEdit.setText("");
    }

    @Override
    public void cleanMobile() {
        mobileEdit.setText("");
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void showProgressDialog() {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
    }

    @Override
    public void hideProgressDialog() {
        ProgressDialogUtils.getInstance(null).destory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initReceiver; the presenter is released after
        // it.
        unregisterReceiver(smsReceiver);
        presenter.release();
    }
}
