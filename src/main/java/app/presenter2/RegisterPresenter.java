/*
 * Declares the registration steps: request a code and run its countdown, accept a received code,
 * and register with mobile, password twice and code. onLoginResult then takes the users the server
 * returns. release ends the countdown, and the remaining calls clean each field or show and hide
 * its clean control.
 */
package app.presenter2;

import java.util.List;

import tw.solvetro.android.bean.UserBean;

/**
 * 注册: code to the mobile, password twice; logged in afterwards.
 */
public interface RegisterPresenter {

    void initView();

    void getVCode(String mobile);

    void startCountDown();

    void receiveVCode(String code);

    void register(String mobile, String password, String rePassword, String vCode);

    /**
     * Keeps the user logged in after registering; false when the answer holds no user.
     */
    boolean onLoginResult(List<UserBean> users);

    void release();

    void cleanMobile();

    void cleanVCode();

    void cleanPwd();

    void cleanRePwd();

    void showCleanMobile();

    void hideCleanMobile();

    void showCleanVCode();

    void hideCleanVCode();

    void showCleanPwd();

    void hideCleanPwd();

    void showCleanRePwd();

    void hideCleanRePwd();
}
