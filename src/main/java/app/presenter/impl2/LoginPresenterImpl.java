/*
 * Handles three ways to log in (mobile and password, QQ openid, WeChat token) and reads every
 * result through the mode recorded when the attempt started. When the answer holds a user, that
 * user is saved, marked logged in and tagged for push with their mobile. When no user comes back,
 * a mobile login shows an error. QQ and WeChat logins instead fetch the profile so the view can
 * offer registration with it.
 */
package app.presenter.impl2;

import java.util.List;

import app.account.view.LoginView;
import login.LoginPresenter;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.QQTokenBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.bean.WxTokenBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DbDaoUtils;

/**
 * 登录
 */
public class LoginPresenterImpl implements LoginPresenter {

    /**
     * Values of mode. Only onLoginFailed and noAccount read it.
     */
    private static final int MODE_MOBILE = 0;
    private static final int MODE_QQ = 1;
    private static final int MODE_WECHAT = 2;

    private LoginView view;
    private UserModel userModel;
    // which way the running login went, decides what "no account" means
    private int mode = MODE_MOBILE;

    public LoginPresenterImpl(LoginView view) {
        this.view = view;
        userModel = new UserModelImpl();
    }

    @Override
    public void initView() {
        // onDestroy of the screen releases both SDK handles, so both are made here
        view.initQQLogin();
        view.initWeiChat();
        view.initEditText();
        view.hideCleanMobile();
        view.hideCleanPwd();
    }

    @Override
    public void login(String mobile, String password) {
        // Checks stop at the first failure: empty mobile, mobile not 11 characters, then empty
        // password. mode changes only when the request really goes out.
        if (BaseUtils.isEmpty(mobile)) {
            view.showMsg("请输入手机号码!");
        } else if (mobile.length() != 11) {
            view.showMsg("手机号码格式有误!");
        } else if (BaseUtils.isEmpty(password)) {
            view.showMsg("请输入密码!");
        } else {
            mode = MODE_MOBILE;
            view.hideBoard();
            view.logining(mobile, password);
        }
    }

    @Override
    public void loginByQQ(String openId) {
        // No local check is made on the openid here.
        mode = MODE_QQ;
        view.logining(openId);
    }

    @Override
    public void loginByWeChat(WxTokenBean token) {
        // kept for getWxUserInfo when no account has this openid yet
        DbDaoUtils.getInstance().updateWxTokenBean(token);
        mode = MODE_WECHAT;
        view.logining(token);
    }

    @Override
    public void onQQTokenResult(QQTokenBean token) {
        // A token counts only when it is present, ret is 0 and openid is not empty. Otherwise the
        // token's own msg is shown, or a default text when the token is null or has no msg.
        if (token != null && token.ret == 0 && !BaseUtils.isEmpty(token.openid)) {
            view.initOpenidAndToken(token);
            view.loginForQQ(token.openid);
        } else {
            view.showMsg(token == null || BaseUtils.isEmpty(token.msg) ? "QQ授权失败!" : token.msg);
        }
    }

    @Override
    public void onLoginResult(List<UserBean> users) {
        if (users != null && users.size() > 0) {
            // Only the first user of the list is kept; any others are ignored.
            UserBean user = users.get(0);
            userModel.saveOrUpdate(user);
            AppPrefs.getInstance().setLogin(true);
            view.setJPushAlias(user.getMobile());
            view.loginSuccess();
        } else {
            noAccount();
        }
    }

    @Override
    public void onLoginFailed(String msg) {
        // A failed QQ or WeChat login is handled the same way as an empty user list.
        if (mode == MODE_MOBILE) {
            view.showMsg(msg);
        } else {
            noAccount();
        }
    }

    // QQ / WeChat without an account go on to register with their profile
    private void noAccount() {
        // mode holds the value set by the latest login call, so a result arriving after another
        // attempt has started is read under the newer mode.
        switch (mode) {
            case MODE_QQ:
                view.getQQUserInfo();
                break;
            case MODE_WECHAT:
                view.getWxUserInfo();
                break;
            default:
                view.showMsg("登录失败,请检查手机号码和密码!");
                break;
        }
    }

    @Override
    public void toRegister() {
        view.toRegister();
    }

    @Override
    public void toRegisterWithInfo(String nickname, String gender, String headImg, String qqOpenId, String wxOpenId) {
        view.toRegister(nickname, gender, headImg, qqOpenId, wxOpenId);
    }

    @Override
    public void toForgetPwd() {
        view.toFindPwd();
    }

    @Override
    public void clearMobile() {
        view.cleanMobile();
    }

    @Override
    public void clearPwd() {
        view.cleanPwd();
    }

    @Override
    public void showMobileClear() {
        view.showCleanMobile();
    }

    @Override
    public void hideMobileClear() {
        view.hideCleanMobile();
    }

    @Override
    public void showPwdClear() {
        view.showCleanPwd();
    }

    @Override
    public void hidePwdClear() {
        view.hideCleanPwd();
    }
}
