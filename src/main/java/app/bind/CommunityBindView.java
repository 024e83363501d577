/*
 * Declares the calls of a screen listing bound houses: a refreshable list is set up, filled by
 * mobile number with BindCommunityBean items, and can lead to binding.
 */
package app.bind;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;

/**
 * 已绑定的房屋
 */
public interface CommunityBindView {

    void initListView();

    void initMaterialRefresh();

    void finishRefresh();

    void autoRefresh();

    void setBindCommunityList(List<BindCommunityBean> list);

    void toBind();

    void showMsg(String msg);

    void getBindCommunity(String mobile);
}
