/*
 * Declares the calls of a form that submits user, community, room and mobile ids, reports errors
 * and can move to the main screen.
 */
package app.bind;

/**
 * 手机号绑定房屋
 */
public interface MobileBindView {

    void showMsg(String msg);

    void dataErr(String msg);

    void initEditText();

    void showCleanMobile();

    void hideCleanMobile();

    void submit(String userId, String commId, String roomId, String mobile);

    void toMain();
}
