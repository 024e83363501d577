/*
 * Operations a presenter calls on the registration screen: clear buttons shown and hidden per
 * field, a verification-code request with a countdown, filling in the received code, progress
 * dialogs and submitting the form with its type.
 */
package app.account.view;

public interface RegisterView {
    void hideBoard();

    void showVCodeCountDown();

    void hideVCodeCountDown();

    void setVCodeText(String text);

    void setEtVCode(String code);

    void showCleanVCode();

    void hideCleanVCode();

    void showCleanPwd();

    void hideCleanPwd();

    void showCleanRePwd();

    void hideCleanRePwd();

    void showCleanMobile();

    void hideCleanMobile();

    void cleanVCode();

    void cleanPwd();

    void cleanRePwd();

    void cleanMobile();

    void registing(String mobile, String password, String rePassword, String vCode, String formType);

    void getVCode(String mobile);

    void showMsg(String msg);

    void initReceiver();

    void initEditText();

    void showProgressDialog();

    void hideProgressDialog();

    void initBundle();
}
