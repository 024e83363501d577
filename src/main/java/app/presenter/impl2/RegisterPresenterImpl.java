/*
 * Drives registration with a texted code on one form. getVCode stores the mobile in AppPrefs and
 * asks the view to fetch a code; startCountDown runs a 60-second resend timer, and receiveVCode
 * fills the code field. register checks mobile, code and password in one pass and hands them to
 * the view with FORM_REGISTER. onLoginResult then saves the returned user and marks the app logged
 * in. release cancels the timer.
 */
package app.presenter.impl2;

import android.os.CountDownTimer;

import java.util.List;

import app.account.view.RegisterView;
import app.presenter2.RegisterPresenter;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

/**
 * 注册. As on find password, the code is made on the phone (ServiceRequest.getVerifyCode) and
 * checked here.
 */
public class RegisterPresenterImpl implements RegisterPresenter {

    // form type handed to registing: a register form (the code prefs are shared with find password)
    public static final String FORM_REGISTER = "register";

    private RegisterView view;
    private UserModel userModel;
    /**
     * Null when no countdown runs. startCountDown and release keep at most one alive.
     */
    private CountDownTimer timer;

    public RegisterPresenterImpl(RegisterView view) {
        this.view = view;
        userModel = new UserModelImpl();
    }

    @Override
    public void initView() {
        view.initBundle();
        view.initEditText();
        view.initReceiver();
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
            // Whichever screen last called setVCodeMobile decides the number that register will
            // accept.
            AppPrefs.getInstance().setVCodeMobile(mobile);
            view.hideBoard();
            view.getVCode(mobile);
        }
    }

    @Override
    public void startCountDown() {
        // Cancelling first prevents two timers from writing the button text at once.
        release();
        view.showVCodeCountDown();
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left; for example, 30,800 ms gives "30s".
                view.setVCodeText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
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
    public void register(String mobile, String password, String rePassword, String vCode) {
        AppPrefs prefs = AppPrefs.getInstance();
        // Checks stop at the first failure, so the code is verified before any password problem is
        // reported. For example, a correct, unexpired code with password "12345" stops at the
        // 6-character message.
        if (BaseUtils.isEmpty(mobile)) {
            view.showMsg("请输入手机号码!");
        } else if (mobile.length() != 11) {
            view.showMsg("手机号码格式有误!");
        } else if (BaseUtils.isEmpty(vCode)) {
            view.showMsg("请输入验证码!");
        } else if (!mobile.equals(prefs.getVCodeMobile()) || !vCode.equals(prefs.getVCode())) {
            view.showMsg("验证码错误!");
        } else if (System.currentTimeMillis() > prefs.getVCodeExpires()) {
            view.showMsg("验证码已过期,请重新获取!");
        } else if (BaseUtils.isEmpty(password)) {
            view.showMsg("请输入密码!");
        } else if (password.length() < 6) {
            view.showMsg("密码不能少于6位!");
        } else if (!password.equals(rePassword)) {
            view.showMsg("两次输入的密码不一致!");
        } else {
            view.hideBoard();
            view.registing(mobile, password, rePassword, vCode, FORM_REGISTER);
        }
    }

    @Override
    public boolean onLoginResult(List<UserBean> users) {
        // A null or empty list returns false and leaves the stored user and the login flag
        // untouched. Otherwise only the first user is saved.
        if (users == null || users.size() == 0) {
            return false;
        }
        userModel.saveOrUpdate(users.get(0));
        AppPrefs.getInstance().setLogin(true);
        return true;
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
