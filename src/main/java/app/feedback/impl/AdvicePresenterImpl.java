/*
 * Checks a suggestion before sending it: non-empty text, a logged-in user and a selected community
 * are all required, and each missing one ends the call with a toast. Once all three are present,
 * the view empties its input box and posts the request with the user id, the stored customer id
 * and the community id. loadHouse sets that customer id from the user's current bound house, so it
 * keeps its empty starting value until loadHouse has run.
 */
package app.feedback.impl;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

import app.feedback.contract.AdvicePresenter;
import app.ui.contract.LoadingView;

/**
 * 意见提交实现
 */
public class AdvicePresenterImpl implements AdvicePresenter {

    private LoadingView view;

    private UserModel userModel;
    private CommunityModel communityModel;
    /**
     * Customer id sent with each submission; it starts empty and is replaced only by loadHouse.
     */
    private String custId = "";


    public AdvicePresenterImpl(LoadingView view) {
        this.view = view;
        this.userModel = new UserModelImpl();
        this.communityModel = new CommunityModelImpl();
    }

    @Override
    public void clearInput() {

    }

    @Override
    public void submitAdvice(String advice) {
        if(BaseUtils.isEmpty(advice)){
            view.showMessage("请填写内容");
            return;
        }

        // 登录判断
        UserBean userBean = userModel.getUser();
        if(userBean == null){
            view.showMessage("请先登录");
            return;
        }

        String currentUserId = userBean.getId();
        CommunityBean communityBean = communityModel.getCommunity();

        if(communityBean == null){
            view.showMessage("请先选择小区");
            return;
        }

        String communityId = communityBean.getId();
        // The text is already held in advice, so emptying the box first does not change what is
        // sent on the next line.
        view.clearContent();
        view.submitAdvice(currentUserId,custId, communityId,advice);
    }

    @Override
    public void showMessage(String msg) {
        view.showMessage(msg);
    }

    @Override
    public void loadHouse() {
        UserBean bean = userModel.getUser();
        // A missing user is treated the same as a user with no bound house, so both lead to the
        // same toast.
        BindCommunityBean bindCommunityBean = bean == null ? null : bean.getCurrBindCommunityBean();
        if (bindCommunityBean == null) {
            view.showMessage("请先选择房屋!");
        } else {
            custId = bindCommunityBean.getCustId();
            // A customer id that is empty or the string "0" counts as unset, and the holder id is
            // used instead; e.g. custId "0" with custHoldId "H1" stores "H1".
            if (BaseUtils.isEmpty(custId) || custId.equals("0")) {
                custId = bindCommunityBean.getCustHoldId();
            }
        }
    }
}
