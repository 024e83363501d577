/*
 * Contract for the community payment home screen. It sets up the pages and switches the shown page
 * by position. It colours the bill, current-fees, advance and history tabs from resource ids,
 * shows the current house name and the bound house list, and shows messages.
 */
package app.contract.pay;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;

public interface CommunityHomeView {
	/**
	 * 初始化视图
	 */
	void initViewPage();

	/**
	 * 发送通知更新数据广播
	 */
	void sendNotifyDataBroadcast();

	/**切换当前页面渲染*/
	void switchView(int position);

	/**
	 * 显示提示消息
	 */
	void showMsg(String message);

	/**
	 * 城市缴费业务背景
	 */
	void setTvMonthBillBackground(int resId);

	/**
	 * 城市缴费业务字体颜色
	 */
	void setTvMonthBillTextColor(int resId);

	/**
	 * 城市服务业务字体颜色
	 */
	void setTvCurrentFeesTextColor(int resId);

	/**
	 * 城市缴费业务历史
	 */
	void setTvPayMentHistoryTextColor(int resId);

	/**
	 * 城市服务业务历史
	 */
	void setTvPayMentHistoryBackground(int resId);

	/**
	 * 城市服务业务背景
	 */
	void setTvCurrentFeesBackground(int resId);

	/**
	 * 城市预缴业务背景
	 */
	void setTvCurrentAdvanceBackground(int resId);

	/**
	 * 城市预缴业务字体颜色
	 */
	void setTvCurrentAdvanceTextColor(int resId);

	/**
	 * 设置当前房屋名称
	 */
	void setCurrHouseName(String houseName);




	/**
	 * 显示住房列表
	 */
	void showHouseList(List<BindCommunityBean> houseList);
}
