package app.feedback.contract;

import java.util.List;

import tw.solvetro.android.bean.AikaReplyBean;

/**
 * 回复契约
 */
public interface ReplyListPresenter {

    /**
     * 加载用户信息
     */
    void loadUserInfo();

    /**
     * 加载回复列表
     */
    void loadReplies();

    /**
     * 停止刷新
     */
    void stopRefreshing();

    /**
     * 显示回复列表
     * @param replies 回复列表
     */
    void showReplies(List<AikaReplyBean> replies);

    /**
     * 打开回复
     */
    void openReplyDetail(AikaReplyBean reply);
}
