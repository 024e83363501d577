/*
 * Declares the steps of a two-step password reset. A code is requested and received, nextStep
 * verifies it, and submitPassword and onSubmitSuccess set the new password. release ends the
 * countdown. Clean, show-clean and hide-clean calls cover the mobile, code, password and repeat
 * fields.
 */
package app.presenter2;

/**
 * 找回密码: code to the mobile, then a new password.
 */
public interface FindPasswordPresenter {

    void initView();

    void getVCode(String mobile);

    void startCountDown();

    void receiveVCode(String code);

    void nextStep(String mobile, String vCode);

    void submitPassword(String password, String rePassword);

    void onSubmitSuccess(String result);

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
