/*
 * Presenter contract for the login screen. It covers sign-in by credentials, QQ or WeChat, the
 * callbacks through which their results return, moving on to register or password recovery, and
 * the clear buttons of the two inputs.
 */
package login;

import java.util.List;

import tw.solvetro.android.bean.QQTokenBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.bean.WxTokenBean;

/**
 * 登录: mobile and password, QQ or WeChat; hands over to register and find password.
 */
public interface LoginPresenter {

    void initView();

    void login(String mobile, String password);

    void loginByQQ(String openId);

    void loginByWeChat(WxTokenBean token);

    void onQQTokenResult(QQTokenBean token);

    /**
     * A successful login arrives as a list of users rather than a single one.
     */
    void onLoginResult(List<UserBean> users);

    void onLoginFailed(String msg);

    void toRegister();

    void toRegisterWithInfo(String nickname, String gender, String headImg, String qqOpenId, String wxOpenId);

    void toForgetPwd();

    void clearMobile();

    void clearPwd();

    void showMobileClear();

    void hideMobileClear();

    void showPwdClear();

    void hidePwdClear();
}
