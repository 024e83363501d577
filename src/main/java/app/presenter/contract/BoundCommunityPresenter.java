/*
 * Declares the presenter contract for a list of already bound houses: setting up the list and
 * pull-to-refresh, loading the user's bound communities, and handling binding, unbinding and load
 * results.
 */
package app.presenter.contract;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;

public interface BoundCommunityPresenter {
    /**
     * 初始化视图
     */
    void initView();

    /**
     * 刷新数据
     */
    void refresh();

    /**
     * 加载小区列表
     */
    void loadCommunities();

    /**
     * 跳转到绑定页面
     */
    void onBindClick();

    /**
     * 解绑成功
     */
    void onUnbindSuccess();

    /**
     * 加载小区列表完成
     */
    void onCommunitiesLoaded(List<BindCommunityBean> list);

    /**
     * 停止刷新动画
     */
    void stopRefresh();
}
