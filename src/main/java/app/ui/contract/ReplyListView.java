package app.ui.contract;

import java.util.List;

import tw.solvetro.android.bean.AikaReplyBean;

/**
 * View for a reply list. It sets up the list and its refresh, greets the user by name, requests
 * the replies and opens one of them.
 */
public interface ReplyListView {
    /**
     * 展示回复列表
     */
    void showReplyList(List<AikaReplyBean> replyList);
    /**
     * 初始化列表
     */
    void initListView();
    /**
     * 初始化下拉刷新
     */
    void initMaterialRefresh();
    /**
     * 关闭刷新动画
     */
    void finishRefresh();

    /**
     * 打开回复详情
     */
    void toReplyDetail(String id);

    /**
     * 获取回复列表
     */
    void getReplyList(String userId, String custId, String communityId);
    /**
     * 显示错误信息
     */
    void showError(String msg);
    /**
     * 显示问候
     */
    void showHello(String name);

}
