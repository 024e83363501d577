/*
 * Drives a two-step password reset on one screen. getVCode records the mobile in AppPrefs and has
 * the view request a code; startCountDown runs a 60-second resend timer, and receiveVCode fills
 * the code field. nextStep compares the typed mobile and code with those kept in AppPrefs and
 * checks their expiry, then swaps the verify panel for the password panel. submitPassword checks
 * the new password and sends it with the mobile saved by nextStep. release cancels the timer.
 */
package app.presenter.impl2;

import android.os.CountDownTimer;
import android.view.View;

import app.account.view.ResetPwdView;
import app.presenter2.FindPasswordPresenter;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.utils.BaseUtils;

/**
 * 找回密码. The code is made on the phone (ServiceRequest.getVerifyCodeForPwd), so it is checked here.
 */
public class ForgetPwdPresenterImpl implements FindPasswordPresenter {

    private ResetPwdView view;
    /**
     * Null when no countdown is running. release sets it back to null after cancelling.
     */
    private CountDownTimer timer;
    // mobile whose code was checked in step one
    private String mobile;

    public ForgetPwdPresenterImpl(ResetPwdView view) {
        this.view = view;
    }

    @Override
    public void initView() {
        view.initEditText();
        // onDestroy unregisters the receiver, so it is always registered here
        view.initReceiver();
        view.setVerifyVisible(View.VISIBLE);
        view.setSubmitVisible(View.GONE);
        view.hideCleanMobile();
        view.hideCleanVCode();
        view.hideCleanPwd();
        view.hideCleanRePwd();
    }

    @Override
    public void getVCode(String mobile) {
        if (BaseUtils.isEmpty(mobile)) {
            view.showMsg("请输入手机号码!");
        } else if (mobile.length() != 11) {
            view.showMsg("手机号码格式有误!");
        } else {
            // The mobile is saved before the request so that nextStep can require the same number.
            // Editing the number after getting a code makes that check fail.
            AppPrefs.getInstance().setVCodeMobile(mobile);
            view.hideBoard();
            view.getVCode(mobile);
        }
    }

    @Override
    public void startCountDown() {
        // Cancelling first keeps a second press from leaving two timers writing the button text.
        release();
        view.showVCodeCountDown();
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining time: 45,300 ms left shows "45s".
                view.setVCodeText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restores the button label and hides the countdown once the 60 seconds are up.
                view.setVCodeText("获取验证码");
                view.hideVCodeCountDown();
            }
        };
        timer.start();
    }

    @Override
    public void receiveVCode(String code) {
        view.setEtVCode(code);
    }

    @Override
    public void nextStep(String mobile, String vCode) {
        AppPrefs prefs = AppPrefs.getInstance();
        if (BaseUtils.isEmpty(mobile)) {
            view.showMsg("请输入手机号码!");
        } else if (BaseUtils.isEmpty(vCode)) {
            view.showMsg("请输入验证码!");
        } else if (!mobile.equals(prefs.getVCodeMobile()) || !vCode.equals(prefs.getVCode())) {
            view.showMsg("验证码错误!");
        } else if (System.currentTimeMillis() > prefs.getVCodeExpires()) {
            view.showMsg("验证码已过期,请重新获取!");
        } else {
            // Kept for submitPassword, which takes no mobile argument. Until this branch runs, the
            // field is null.
            this.mobile = mobile;
            view.hideBoard();
            view.setVerifyVisible(View.GONE);
            view.setSubmitVisible(View.VISIBLE);
        }
    }

    @Override
    public void submitPassword(String password, String rePassword) {
        // Checks run in order: empty, shorter than 6 characters, then mismatch with the repeat.
        // Only the first failure is shown.
        if (BaseUtils.isEmpty(password)) {
            view.showMsg("请输入新密码!");
        } else if (password.length() < 6) {
            view.showMsg("密码不能少于6位!");
        } else if (!password.equals(rePassword)) {
            view.showMsg("两次输入的密码不一致!");
        } else {
            view.hideBoard();
            view.submit(mobile, password);
        }
    }

    @Override
    public void onSubmitSuccess(String result) {
        // An empty server answer gets the default success text, and a non-empty one is shown as
        // is. The screen exits in both cases.
        view.showMsg(BaseUtils.isEmpty(result) ? "密码修改成功!" : result);
        view.exit();
    }

    @Override
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void cleanMobile() {
        view.cleanMobile();
    }

    @Override
    public void cleanVCode() {
        view.cleanVCode();
    }

    @Override
    public void cleanPwd() {
        view.cleanPwd();
    }

    @Override
    public void cleanRePwd() {
        view.cleanRePwd();
    }

    @Override
    public void showCleanMobile() {
        view.showCleanMobile();
    }

    @Override
    public void hideCleanMobile() {
        view.hideCleanMobile();
    }

    @Override
    public void showCleanVCode() {
        view.showCleanVCode();
    }

    @Override
    public void hideCleanVCode() {
        view.hideCleanVCode();
    }

    @Override
    public void showCleanPwd() {
        view.showCleanPwd();
    }

    @Override
    public void hideCleanPwd() {
        view.hideCleanPwd();
    }

    @Override
    public void showCleanRePwd() {
        view.showCleanRePwd();
    }

    @Override
    public void hideCleanRePwd() {
        view.hideCleanRePwd();
    }
}
