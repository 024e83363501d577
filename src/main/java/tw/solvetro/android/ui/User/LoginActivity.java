/*
 * Runs the login screen and supports four ways in: mobile number with password, QQ, WeChat, and
 * registration. User actions are forwarded to a LoginPresenter, and the LoginView methods
 * implemented here send the HTTP requests and update the widgets. Mobile, QQ and WeChat logins all
 * post through the shared loginCallback, which hands a parsed List<UserBean> or the failure
 * message back to the presenter. QQ results arrive through this activity's own IUiListener
 * methods. WeChat login sets wechatLoginPending before leaving for the WeChat app, and onResume
 * then exchanges the stored code for a token. The tencent and wxApi fields must be set by
 * initQQLogin and initWeiChat before any QQ or WeChat action and before onDestroy.
 */
package tw.solvetro.android.ui.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.cust.android.R;

import app.mvp.view.TitleBarView;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.account.view.LoginView;
import app.api.ServiceRequest;
import app.http.QqLoginListener;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.presenter.impl2.LoginPresenterImpl;
import login.LoginPresenter;
import tw.solvetro.android.app.AppConfig;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.QQTokenBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.bean.WxTokenBean;
import tw.solvetro.android.response.WXAccessTokenResponse;
import tw.solvetro.android.response.WXUserInfoResponse;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DbDaoUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ScreenUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

@ContentView(R.layout.layout_login)
public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, IUiListener, LoginView {

    @ViewInject(R.id.et_mobile)
    private AppCompatEditText mobileEditText;
    @ViewInject(R.id.et_password)
    private AppCompatEditText passwordEditText;

    @ViewInject(R.id.iv_mobile_clean)
    private AppCompatImageView mobileCleanIcon;
    @ViewInject(R.id.iv_password_clean)
    private AppCompatImageView passwordCleanIcon;

    /**
     * Created in initQQLogin, then released and set to null in onDestroy; the QQ click path,
     * QQRefLogin, initOpenidAndToken and onDestroy dereference it without a null check.
     */
    private Tencent tencent;
    private IWXAPI wxApi;
    /**
     * Set when the WeChat button sends its auth request and read in onResume, so the token
     * exchange runs once on the first resume after leaving for the WeChat app.
     */
    private boolean wechatLoginPending;
    private UserInfo qqUserInfo;

    private LoginPresenter loginPresenter;
    private TitleBarView titleBar;

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    /**
     * The presenter is built with this activity as its view before initView is called, so the view
     * methods below can be reached from it. The title bar gets white style, a visible back button
     * and the login title.
     */
    private void initPresenter() {
        loginPresenter = new LoginPresenterImpl(this);
        loginPresenter.initView();
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.login));
    }

    @Event(value = {R.id.iv_back,
            R.id.btn_login,
            R.id.tv_regist,
            R.id.tv_lost_pwd,
            R.id.ll_login_wchat,
            R.id.iv_mobile_clean,
            R.id.iv_password_clean,
            R.id.ll_login_qq})
    private void click(View v) {
        // Each case hands off to the presenter or an SDK. The mobile login reads both fields at
        // click time and passes them through as they are, including empty strings.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_mobile_clean://clear mobile
                loginPresenter.clearMobile();
                break;

            case R.id.iv_password_clean://clear password
                loginPresenter.clearPwd();
                break;

            case R.id.tv_lost_pwd:////find password
                loginPresenter.toForgetPwd();
                break;

            case R.id.tv_regist://register
                loginPresenter.toRegister();
                break;

            case R.id.btn_login://login
                loginPresenter.login(mobileEditText.getText().toString(), passwordEditText.getText().toString());
                break;

            case R.id.ll_login_wchat://wechat login
                // The loading dialog stays up while the user is in the WeChat app and is replaced
                // by the one onResume shows for the token request.
                ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
                wechatLoginPending = true;
                final SendAuth.Req req = new SendAuth.Req();
                // The scope asks WeChat for user-info access, which is what getWeChatUserInfo
                // later needs; the state string is echoed back unchanged by WeChat.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
                break;

            case R.id.ll_login_qq://qq login
                // An existing valid QQ session is logged out first so that login always shows a
                // fresh authorization and onComplete receives a new token.
                if (tencent.isSessionValid()) tencent.logout(this);
                ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
                tencent.login(this, "all", this);
                break;
            default:
                break;
        }
    }

    @Override
    public void initQQLogin() {
        tencent = Tencent.createInstance(getString(R.string.TencentAPPID), this.getApplicationContext());
        // Expiry is stored as an absolute time in milliseconds but the SDK expects seconds
        // remaining. For example, a stored value 7,200,000 ms ahead of now becomes
        // (7,200,000)/1000 = 7200, passed as "7200". The -1 sentinel skips the conversion and is
        // passed as "-1".
        long expires = AppPrefs.getInstance().getQqTokenExpires();
        if(expires!=-1){
            expires= (expires-System.currentTimeMillis())/1000;
        }
        tencent.setAccessToken(AppPrefs.getInstance().getQqToken(),expires+"");
        tencent.setOpenId(AppPrefs.getInstance().getQqOpenId());
    }

    @Override
    public void initWeiChat() {
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getWChatAppId(), true);
        wxApi.registerApp(AppConfig.getWChatAppId());
    }

    @Override
    public void QQRefLogin() {
        if (tencent.isSessionValid()) tencent.logout(this);
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        tencent.reAuth(this, "all", this);
    }

    @Override
    public void loginForQQ(String openId){
        loginPresenter.loginByQQ(openId);
    }

    @Override
    public void logining(String mobile, String password) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // cancelable is inherited state that holds only the newest request handle, so each
        // logining overload overwrites the previous one.
        cancelable = x.http().post(ServiceRequest.getInstance().loginByMobilePassword(mobile, password), loginCallback);
    }

    @Override
    public void logining(String openId) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        cancelable = x.http().post(ServiceRequest.getInstance().loginByQQToken(openId), loginCallback);
    }

    @Override
    public void logining(WxTokenBean wxToken) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // Only the openid of the WeChat token is sent to the server; the access token stays local.
        cancelable = x.http().post(ServiceRequest.getInstance().loginByWeChatToken(wxToken.openid), loginCallback);
    }

    @Override
    public void getQQUserInfo() {
        // Does nothing, and gives no callback, when there is no Tencent instance or no valid
        // session.
        if (tencent != null && tencent.isSessionValid()) {
            new UserInfo(this, tencent.getQQToken()).getUserInfo(qqUserInfoCallback);
        }
    }

    @Override
    public void initOpenidAndToken(QQTokenBean token) {
        AppPrefs.getInstance().setQqToken(token.access_token);
        // expires_in is in seconds, so it is converted to an absolute millisecond time to match
        // what initQQLogin reads back. Multiplying by 1000L keeps the product long: an expires_in
        // of 7,776,000 gives 7,776,000,000 ms with no wrap.
        AppPrefs.getInstance().setQqTokenExpires(System.currentTimeMillis()+token.expires_in*1000L);
        AppPrefs.getInstance().setQqOpenId(token.openid);

        // The SDK is only updated when the stored token and open id are non-empty. Here it
        // receives the relative seconds value directly, not the absolute time that was just
        // stored.
        if (!BaseUtils.isEmpty(AppPrefs.getInstance().getQqToken())
                && !BaseUtils.isEmpty(token.expires_in + "")
                && !BaseUtils.isEmpty(AppPrefs.getInstance().getQqOpenId())) {
            tencent.setAccessToken(AppPrefs.getInstance().getQqToken(), token.expires_in + "");
            tencent.setOpenId(AppPrefs.getInstance().getQqOpenId());
        }

    }

    @Override
    public void getWxUserInfo() {
        // The WeChat token is read from the local database; if it is missing, the user sees a tip
        // and no request is made.
        WxTokenBean wxToken = DbDaoUtils.getInstance().getWxToken();
        if (wxToken != null) {
            ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
            cancelable = x.http().get(ServiceRequest.getInstance().getWeChatUserInfo(wxToken.access_token, wxToken.openid), wxUserInfoCallback);
        } else {
            showMsg(getString(R.string.tips_wechat));
        }
    }

    @Override
    public void hideBoard() {
        ScreenUtils.closeBoard(LoginActivity.this);
    }

    @Override
    public void loginSuccess() {
        // RESULT_OK tells whichever screen started this one for a result that the login finished.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setJPushAlias(String alias) {
        JPushInterface.setAlias(getApplicationContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // A result code of 0 means the alias was set. Any other code records the flag as
                // false and logs the code and alias as "code|alias" to Bugly.
                if (code != 0) {
                    AppPrefs.getInstance().setAliasSet(false);
                    //设置别名失败
                    BuglyLog.e("JPush", code + "|" + alias);
                } else {
                    AppPrefs.getInstance().setAliasSet(true);
                }
            }
        });
    }

    @Override
    public void toFindPwd() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, FindPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Fetches the QQ profile for a user who needs to register. Its fields are forwarded to the
     * presenter together with the stored QQ open id in the QQ slot and an empty WeChat open id.
     */
    IUiListener qqUserInfoCallback = new QqLoginListener(this, "get_simple_userinfo") {
        @Override
        protected void onLoginSuccess(JSONObject values) {
            super.onLoginSuccess(values);
            try {
                loginPresenter.toRegisterWithInfo(
                        values.getString("nickname"),
                        values.getString("gender"),
                        values.getString("figureurl_qq_2"),
                        AppPrefs.getInstance().getQqOpenId(),
                        "");
            } catch (JSONException e) {
                // If a field such as nickname or figureurl_qq_2 is missing, the exception is only
                // printed and registration is not started.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onComplete(Object response) {
        // Closes the loading dialog opened by the QQ login or reAuth call before the token is
        // handed on.
        ProgressDialogUtils.getInstance(null).destory();
        // The SDK response's string form is parsed as JSON into QQTokenBean, and the presenter
        // decides what to do with the token.
        QQTokenBean qqTokenBean = new Gson().fromJson(response.toString(), QQTokenBean.class);
        loginPresenter.onQQTokenResult(qqTokenBean);
    }

    @Override
    public void onError(UiError uiError) {
        // The same error details go to Logcat and to Bugly, and the user sees only the error code,
        // formatted into the err_msg string.
        Log.e("QQLogin", "错误代码：" + uiError.errorCode + ",错误信息：" + uiError.errorMessage + ",错误详情：" + uiError.errorDetail);
        ProgressDialogUtils.getInstance(null).destory();
        showMsg(String.format(getString(R.string.err_msg), uiError.errorCode + ""));
        BuglyLog.e("QQLogin", "错误代码：" + uiError.errorCode + ",错误信息：" + uiError.errorMessage + ",错误详情：" + uiError.errorDetail);
    }

    @Override
    public void onCancel() {
        // The user backed out of QQ authorization, so only the dialog is dismissed and no message
        // is shown.
        ProgressDialogUtils.getInstance(null).destory();
    }

    ResultCallback<String> loginCallback = new ResultCallback<String>() {

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The success body is parsed as a JSON array of UserBean, so a single object or
            // non-array body would make Gson throw here.
            loginPresenter.onLoginResult(new Gson().fromJson(result, new TypeToken<List<UserBean>>(){}.getType()));
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            loginPresenter.onLoginFailed(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // doFinish closes the loading dialog that each logining overload opened, whether the
            // call succeeded or failed.
            ProgressDialogUtils.getInstance(null).destory();
        }
    };

    CommonCallback<WXAccessTokenResponse> wxAccessTokenCallback = new CommonCallback<WXAccessTokenResponse>() {

        @Override
        public void onSuccess(WXAccessTokenResponse response) {
            // Only errcode 0 goes on to the server login; other codes are only logged, and the
            // dialog is still closed in onFinished.
            if (response.errcode == 0) {
                ProgressDialogUtils.getInstance(LoginActivity.this).show(getString(R.string.loading));
                loginPresenter.loginByWeChat(response.getWxTokenBean());
            } else {
                BuglyLog.e("WXAccessTokenResponse", response.errmsg);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            showMsg(getString(R.string.netErr));
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            ProgressDialogUtils.getInstance(null).destory();
        }
    };

    CommonCallback<WXUserInfoResponse> wxUserInfoCallback = new CommonCallback<WXUserInfoResponse>() {

        @Override
        public void onSuccess(WXUserInfoResponse response) {
            // Any non-zero errcode skips registration and only logs errmsg.
            if (response.errcode == 0) {
                loginPresenter.toRegisterWithInfo(
                        response.nickname,
                        response.sex == 1 ? "男" : "女",
                        response.headimgurl,
                        "",
                        response.openid);
            } else {
                BuglyLog.e("WXUserInfoResponse", response.errmsg);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            showMsg(getString(R.string.netErr));
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            ProgressDialogUtils.getInstance(null).destory();
        }
    };

    TextWatcher mobileTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon follows text length here whatever the focus; onFocusChange applies
            // the focus rule.
            if (s.toString().length() > 0) {
                loginPresenter.showMobileClear();
            } else {
                loginPresenter.hideMobileClear();
            }
        }
    };

    TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                loginPresenter.showPwdClear();
            } else {
                loginPresenter.hidePwdClear();
            }
        }
    };

    @Override
    public void initEditText() {
        // Both fields share this activity as their focus listener, and onFocusChange separates
        // them by view id.
        mobileEditText.addTextChangedListener(mobileTextWatcher);
        mobileEditText.setOnFocusChangeListener(this);
        passwordEditText.addTextChangedListener(passwordTextWatcher);
        passwordEditText.setOnFocusChangeListener(this);
    }

    @Override
    public void showCleanMobile() {
        mobileCleanIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCleanMobile() {
        mobileCleanIcon.setVisibility(View.GONE);
    }

    @Override
    public void showCleanPwd() {
        passwordCleanIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCleanPwd() {
        passwordCleanIcon.setVisibility(View.GONE);
    }

    @Override
    public void cleanMobile() {
        mobileEditText.setText("");
    }

    @Override
    public void cleanPwd() {
        passwordEditText.setText("");
    }

    @Override
    public void showProgressDialog() {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void toRegister() {
        Intent intent = new Intent();
        intent.setClass(this, RegistActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 3 is matched in onActivityResult, where RESULT_OK is treated as a completed
        // login.
        startActivityForResult(intent, 3);
    }

    @Override
    public void toRegister(String nickname, String gender, String headImg, String qqToken, String wxOpenid) {
        Bundle bundle = new Bundle();
        // These bundle keys are the contract with RegistActivity. Either qqToken or wxOpenid is
        // empty, depending on which profile callback called this.
        bundle.putString("nickname", nickname);
        bundle.putString("gender", gender);
        bundle.putString("headimg", headImg);
        bundle.putString("qqToken", qqToken);
        bundle.putString("wxOpenid", wxOpenid);

        Intent intent = new Intent();
        intent.setClass(this, RegistActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login / app bar request codes
        if (requestCode == 11101 || requestCode == 10102) {
            // Passing this as the listener sends the QQ result to onComplete, onError or onCancel
            // above.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
        // registered (and logged in) on the register screen
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // A successful registration finishes this screen too, passing RESULT_OK on up.
            loginSuccess();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A clear icon shows only for the focused, non-empty field. The other field's icon is
        // always hidden, so focus changes leave at most one icon visible.
        switch (v.getId()) {
            case R.id.et_mobile:
                if (hasFocus && mobileEditText.getText().length() > 0) {
                    loginPresenter.showMobileClear();
                } else {
                    loginPresenter.hideMobileClear();
                }
                loginPresenter.hidePwdClear();
                break;
            case R.id.et_password:
                if (hasFocus && passwordEditText.getText().length() > 0) {
                    loginPresenter.showPwdClear();
                } else {
                    loginPresenter.hidePwdClear();
                }
                loginPresenter.hideMobileClear();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but the flag limits the token exchange to the first resume after
        // the WeChat request was sent.
        if (wechatLoginPending) {
            ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
            // The flag is cleared before the request is sent, so a resume during the request does
            // not start a second exchange. The code read from AppPrefs must be stored before this
            // point.
            wechatLoginPending = false;
            cancelable = x.http().get(ServiceRequest.getInstance().getWeChatAccessToken(AppPrefs.getInstance().getWxCode()), wxAccessTokenCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the QQ and WeChat SDK objects and sets both fields to null, so any later
        // callback that reaches them would hit a null reference.
        tencent.releaseResource();
        tencent = null;
        wxApi.unregisterApp();
        wxApi.detach();
        wxApi = null;
    }
}
