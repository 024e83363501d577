/*
 * Operations a presenter calls on the password-reset screen: clear buttons per field, requesting
 * and filling in a verification code with a countdown, toggling the verify and submit parts,
 * submitting the new password and closing.
 */
package app.account.view;

public interface ResetPwdView {
    void initEditText();
    void initReceiver();
    void cleanVCode();
    void cleanPwd();
    void cleanRePwd();
    void cleanMobile();
    void hideBoard();
    void setVCodeText(String text);

    void exit();

    void showCleanVCode();
    void hideCleanVCode();
    void showCleanPwd();
    void hideCleanPwd();
    void showCleanRePwd();
    void hideCleanRePwd();
    void showCleanMobile();
    void hideCleanMobile();

    void setSubmitVisible(int visibility);
    void setVerifyVisible(int visibility);
    void hideVCodeCountDown();
    void showVCodeCountDown();

    void setEtVCode(String code);

    void getVCode(String mobile);

    void submit(String mobile, String newPassword);

    void showMsg(String msg);
}
