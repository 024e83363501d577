/*
 * Drives the phone-number step of binding a house. initFromIntent must run first: it reads the
 * community and room ids from the intent extras, and only when both are non-empty does it let the
 * view set up its input field. Otherwise the view gets a data error. submitPhone then checks the
 * number, looks up the cached user through UserModel and hands the user id, both ids and the phone
 * to the view, which performs the submission. onBindSuccess is the entry point for the success
 * case.
 */
package app.presenter.impl;

import android.content.Intent;
import android.os.Bundle;

import app.bind.MobileBindView;
import app.presenter.contract.BindPhonePresenter;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

public class BindPhonePresenterImpl implements BindPhonePresenter {

    private MobileBindView view;
    private UserModel userModel;
    /**
     * Set only by a successful initFromIntent; submitPhone forwards these two values as they
     * stand.
     */
    private String commId;
    private String roomId;

    public BindPhonePresenterImpl(MobileBindView view) {
        this.view = view;
        userModel = new UserModelImpl();

    }

    @Override
    public void initFromIntent(Intent intent) {
        if (intent == null) {
            view.dataErr("数据错误！");
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                view.dataErr("数据错误！");
            } else {
                // A missing key yields the given default instead of null, so the isEmpty check
                // below covers both the absent and the blank case.
                commId = bundle.getString("CommID", "");
                roomId = bundle.getString("RoomID", "");
                if (BaseUtils.isEmpty(commId) ||
                        BaseUtils.isEmpty(roomId)) {
                    view.dataErr("数据错误！");
                } else {
                    view.initEditText();
                }
            }
        }

    }

    /**
     * 显示删除按钮
     */
    @Override
    public void showClearButton() {
        this.view.showCleanMobile();
    }


    /**
     * 隐藏删除按钮
     */
    @Override
    public void hideClearButton() {
        this.view.hideCleanMobile();
    }

    //提交事件
    @Override
    public void submitPhone(String phone) {
        if (BaseUtils.isEmpty(phone)) {
            this.view.showMsg("请填写手机号码!");
        } else if (phone.length() != 11) {
            this.view.showMsg("手机号码格式有误!");
        } else {
            UserBean user = userModel.getUser();
            if (user == null) {
                this.view.showMsg("请先登录!");
            } else {
                // The presenter sends nothing itself; the view carries out the request with these
                // four values.
                this.view.submit(user.getId(), commId, roomId, phone);
            }
        }
    }

    @Override
    public void onBindSuccess() {
        this.view.showMsg("房屋绑定成功!");
        this.view.toMain();
    }
}
