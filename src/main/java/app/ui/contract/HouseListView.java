/*
 * Declares what a house-list screen offers its presenter: showing bound houses and the current
 * house's name, page setup and selection, and styling of the advice and reply views by resource id
 * or color.
 */
package app.ui.contract;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;

public interface HouseListView {
    void showHouseList(List<BindCommunityBean> bindCommunityList);
    void setCurrHouseName(String houseName);
    void sendNotifyDataBroadcast();
    void initViewPage();

    void selectView(int position);

    void setTvAdviceBackground(int resId);

    void setTvAdviceTextColor(int color);

    void setTvReplyBackground(int resId);

    void setTvReplyTextColor(int color);
}
