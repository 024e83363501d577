/*
 * Operations a presenter calls on the login screen: mobile-and-password login, two third-party
 * sign-ins that first obtain a token or openid and then log in, moves to registration or password
 * recovery, and clear buttons for the input fields.
 */
package app.account.view;

import tw.solvetro.android.bean.QQTokenBean;
import tw.solvetro.android.bean.WxTokenBean;

public interface LoginView {
    void toRegister();

    void loginSuccess();

    void showMsg(String msg);

    void loginForQQ(String openid);

    void initWeiChat();

    void getWxUserInfo();

    void initQQLogin();

    void QQRefLogin();

    void getQQUserInfo();

    void initOpenidAndToken(QQTokenBean bean);

    /**
     * Overloads: WeChat token, mobile plus password, or QQ openid.
     */
    void logining(WxTokenBean bean);

    void initEditText();

    void hideBoard();

    void setJPushAlias(String alias);

    void logining(String userMobile, String userPwd);

    void logining(String openId);

    void showProgressDialog();

    /**
     * Carries the third-party profile (nickname, gender, head image and tokens) into registration.
     */
    void toRegister(String nickname, String gender, String headImg, String qqToken, String wxOpenid);

    void toFindPwd();

    void showCleanPwd();

    void hideCleanPwd();

    void showCleanMobile();

    void hideCleanMobile();

    void cleanPwd();
    void cleanMobile();
}
