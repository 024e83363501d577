/*
 * Declares what the presenter of a phone-binding screen handles: reading start data, toggling the
 * clear button, checking a submitted number and reacting to a successful bind.
 */
package app.presenter.contract;

import android.content.Intent;

public interface BindPhonePresenter {
    /**
     * 显示删除按钮
     */
    void showClearButton();

    /**
     * 初始化
     */
    void initFromIntent(Intent intent);

    /**
     * 隐藏删除按钮
     */
    void hideClearButton();

    /**
     * 提交手机号
     */
    void submitPhone(String mobile);

    /**
     * 绑定成功
     */
    void onBindSuccess();
}
