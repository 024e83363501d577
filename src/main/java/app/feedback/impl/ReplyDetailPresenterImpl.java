/*
 * Drives a single reply's detail screen and its rating. loadReplyFromIntent stores the reply id
 * from the launching intent and asks the view to fetch the detail for the current community.
 * showReplyDetail fills the fields from the first returned item and decides whether rating is
 * allowed. submitRating checks the score and hands a rounded value to the view with the same
 * stored reply id, and showMessageAndReload fetches the detail again after showing a message. The
 * reply id is set only by loadReplyFromIntent, so that call has to come before the other two.
 */
package app.feedback.impl;

import android.content.Intent;

import java.math.BigDecimal;
import java.util.List;

import tw.solvetro.android.bean.AikaReplyBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DateUtils;

import app.feedback.contract.ReplyDetailPresenter;
import app.ui.contract.RatingView;

/**
 * 回复详情实现
 */
public class ReplyDetailPresenterImpl implements ReplyDetailPresenter {

    private RatingView view;

    private CommunityModel communityModel;

    /**
     * Suggestion id read from the "Id" extra; the first fetch, rating submission and reload all
     * use it.
     */
    private String replyId;

    public ReplyDetailPresenterImpl(RatingView view) {
        this.view = view;
        this.communityModel = new CommunityModelImpl();
    }

    @Override
    public void loadReplyFromIntent(Intent starter) {
        // 接收intent传过来值
        this.replyId = starter.getStringExtra("Id");

        if(BaseUtils.isEmpty(this.replyId)){
            view.showMsg("数据错误!");
            return;
        }

        // 从本地取小区编号
        CommunityBean communityBean = this.communityModel.getCommunity();
        if(communityBean == null){
            view.showMsg("数据错误!");
            return;
        }

        String communityId = communityBean.getId();
        view.getReplyDetail(communityId,this.replyId);
    }

    @Override
    public void showReplyDetail(List<AikaReplyBean> replies) {
        // A null or empty list and a null first element both end with the same "数据错误!" toast. Only
        // the first element is used, and any further ones are ignored.
        if (replies == null || replies.size() == 0) {
            this.view.showMsg("数据错误!");
            return;
        }

        AikaReplyBean bean = replies.get(0);
        if (bean == null) {
            this.view.showMsg("数据错误!");
            return;
        }

        // Dates arrive in the yyyy/MM/dd HH:mm:ss pattern and are shown as yyyy-MM-dd HH:mm:ss.
        this.view.setSubmitDate(DateUtils.ConvertTime(bean.getIssueDate(), "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
        this.view.setSubmitContent(bean.getSuggestionsContent());

        String sReplyState = bean.getReplyStats();
        this.view.setReplyState(sReplyState);
        // A missing reply date, content or person each shows "暂无" instead of a blank field.
        this.view.setReplyDate(BaseUtils.isEmpty(bean.getReplyDate()) ? "暂无" :
                DateUtils.ConvertTime(bean.getReplyDate(), "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));

        this.view.setReplyContent(BaseUtils.isEmpty(bean.getReplyContent()) ? "暂无" : bean.getReplyContent());
        this.view.setReplyPeople(BaseUtils.isEmpty(bean.getReplyPeople()) ? "暂无" : bean.getReplyPeople());
        // 已回复才能评分
        if ("已回复".equals(sReplyState)) {
            this.view.setCanSubmit(true);
        } else {
            this.view.setCanSubmit(false);
        }

        // The level string is parsed as a decimal and rounded half-up to one place, and an empty
        // value is read as "0". For example, "3.45" becomes 3.5, and "" becomes 0, which takes the
        // editable branch below.
        float score = new BigDecimal(BaseUtils.isEmpty(bean.getEvaluationLevel()) ? "0" : bean.getEvaluationLevel())
                .setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // A positive score is shown read-only. Otherwise the bar is editable with a default of 5,
        // and submitting stays as the reply state set it above.
        if (score > 0) {
            this.view.setRatingBarIsIndicator(true);
            this.view.setRating(score);
            this.view.setCanSubmit(false);
        } else {
            this.view.setRatingBarIsIndicator(false);
            this.view.setRating(5F);
        }
    }

    @Override
    public void submitRating(float score) {
        // 满意度通过判断
        if (score <= 0) {
            // Only scores above 0 and at most 5 go on to submission; anything outside that range
            // only shows a toast.
            this.view.showMsg("请至少打1分!");
        } else if (score > 5) {
            this.view.showMsg("数据异常!");
        } else {

            // 从本地取小区编号
            CommunityBean communityBean = this.communityModel.getCommunity();
            if(communityBean == null){
                view.showMsg("数据错误!");
                return;
            }

            // The score sent below is Math.round of the float, so 4.5 becomes 5 and 3.4 becomes 3,
            // always a whole number from 1 to 5 in the accepted range.
            String communityId = communityBean.getId();

            // 提交评分
            this.view.submitRating(this.replyId, Math.round(score), communityId);
        }
    }

    @Override
    public void showMessageAndReload(String msg) {
        // The message is shown first. The detail for the stored reply id is then requested again,
        // using the community read at this moment.
        this.view.showMsg(msg);

        // 从本地取小区编号
        CommunityBean communityBean = this.communityModel.getCommunity();
        if(communityBean == null){
            view.showMsg("数据错误!");
            return;
        }

        String communityId = communityBean.getId();
        this.view.getReplyDetail(communityId, this.replyId);
    }
}
