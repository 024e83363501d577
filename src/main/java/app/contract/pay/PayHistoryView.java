package app.contract.pay;

import java.util.List;

import tw.solvetro.android.bean.PayMentHistoryBean;

/**
 * Screen contract for the paged payment history. finishLoadMore and finishRefresh end the matching
 * pull gesture once a page has been shown.
 */
public interface PayHistoryView {
	/**
	 * 初始化视图
	 */
	void initViews();
	/**
	 * 上拉加载，更新界面
	 */
	void finishLoadMore();

	/**
	 * 下拉刷新，更新界面
	 */
	void finishRefresh();

	/**
	 * 设置缴费历史列表
	 */
	void showPayHistory(List<PayMentHistoryBean> paymentHistoryBeanList);

	/**
	 * 显示提示消息
	 */
	void showMessage(String message);

	/**
	 * 跳到缴费记录详情页面
	 */
	void showPayRecord(String payOrder, String payDate, String paySum,
			String payTarget, String paymentStatus);

	/**
	 * 加载数据显示空界面
	 */
	void showEmptyView();

}
