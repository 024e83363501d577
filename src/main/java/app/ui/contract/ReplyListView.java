package app.ui.contract;

import java.util.List;

import tw.solvetro.android.bean.AikaReplyBean;

/**
 * View for a reply list. It has an empty state and a reply editor, and its error message is
 * separate from a plain message.
 */
public interface ReplyListView {
    /**
     * 展示回复列表
     */
    void showReplyList(List<AikaReplyBean> replyList);
    /**
     * 关闭刷新动画
     */
    void hideRefresh();
    /**
     * 关闭加载动画
     */
    void finishLoading();
    /**
     * 显示空视图
     */
    void showEmptyView();

    /**
     * 显示回复编辑框
     */
    void showReplyEditor(String hint);

    /**
     * 显示回复内容
     */
    void showReplyDetail(String content, String date, String noticePeople);
    /**
     * 显示错误信息
     */
    void showError(String msg);
    /**
     * 显示消息
     */
    void showMessage(String msg);

}
