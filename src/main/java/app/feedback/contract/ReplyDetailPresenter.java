package app.feedback.contract;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.AikaReplyBean;

/**
 * 意见回复详情契约
 */
public interface ReplyDetailPresenter {

    /**
     * 从页面跳转数据加载
     * @param starter 启动页面的intent
     */
    void loadReplyFromIntent(Intent starter);

    /**
     * 显示回复详情
     * @param replies 回复列表
     */
    void showReplyDetail(List<AikaReplyBean> replies);

    /**
     * 提交评价
     * @param score 评分
     */
    void submitRating(float score);

    /**
     * 显示提示，并重新加载
     * @param msg 提示内容
     */
    void showMessageAndReload(String msg);
}
