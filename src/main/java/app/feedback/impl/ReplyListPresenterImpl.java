/*
 * Feeds the reply list screen. loadUserInfo sets up the list and pull-to-refresh and greets the
 * logged-in user. loadReplies resolves the user, the community and the customer id, then asks the
 * view to fetch the list, or it ends the refresh when any of them is missing. The fetched result
 * comes back through showReplies, and a tapped item becomes a detail request by its suggestion id.
 */
package app.feedback.impl;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.AikaReplyBean;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

import app.feedback.contract.ReplyListPresenter;
import app.ui.contract.ReplyListView;

/**
 * 回复列表实现
 */
public class ReplyListPresenterImpl implements ReplyListPresenter {

    private ReplyListView view;

    private UserModel userModel;
    private CommunityModel communityModel;
    /**
     * Customer id for the latest list request; it is recomputed on each loadReplies that reaches a
     * bound house.
     */
    private String custId;

    public ReplyListPresenterImpl(ReplyListView view) {
        this.view = view;
        this.userModel = new UserModelImpl();
        this.communityModel = new CommunityModelImpl();
    }

    @Override
    public void loadUserInfo() {
        view.initListView();
        view.initMaterialRefresh();

        UserBean user = userModel.getUser();
        if (user != null) {
            view.showHello(user.getNickName());
        }
    }

    @Override
    public void loadReplies() {
        // Each early exit calls finishRefresh so the refresh indicator does not keep running. Only
        // a missing bound house also shows a toast; a missing user or community ends silently.
        UserBean user = this.userModel.getUser();
        if (user == null) {
            view.finishRefresh();
        } else {

            CommunityBean communityBean = this.communityModel.getCommunity();
            if (communityBean == null) {
                view.finishRefresh();
                return;
            } else {
                BindCommunityBean bindCommunityBean = user.getCurrBindCommunityBean();
                if (bindCommunityBean == null) {
                    view.showError("请先选择房屋!");
                    view.finishRefresh();
                    return;
                } else {
                    this.custId = bindCommunityBean.getCustId();
                    // Same fallback as submission: an empty or "0" customer id is replaced by the
                    // holder id.
                    if (BaseUtils.isEmpty(this.custId) || this.custId.equals("0")) {
                        custId  = bindCommunityBean.getCustHoldId();
                    }
                }
            }

            view.getReplyList(user.getId(), custId, communityBean.getId());
        }
    }

    @Override
    public void stopRefreshing() {
        view.finishRefresh();
    }

    @Override
    public void showReplies(List<AikaReplyBean> replies) {
        // A null result is replaced by an empty list, so the view always receives a list. An empty
        // result also shows "暂无内容!" before the list is passed on.
        if (replies == null) {
            replies = new ArrayList<>();
        }

        if (replies.size() == 0){
            view.showError("暂无内容!");
        }

        this.view.showReplyList(replies);
    }

    @Override
    public void openReplyDetail(AikaReplyBean reply) {
        if (reply == null) {
            this.view.showError("数据异常!");
        } else {
            this.view.toReplyDetail(reply.getSuggestionsID());
        }
    }
}
