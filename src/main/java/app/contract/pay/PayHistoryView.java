package app.contract.pay;

import java.util.List;

import tw.solvetro.android.bean.PayMentHistoryBean;

/**
 * Screen contract for the payment history of a date range. finishRefresh ends the pull gesture
 * once a query has finished.
 */
public interface PayHistoryView {
	/**
	 * 初始化日期
	 */
	void initDates();
	/**
	 * 结束下拉刷新
	 */
	void finishRefresh();

	/**
	 * 初始化下拉刷新
	 */
	void initRefresh();

	/**
	 * 设置缴费历史列表
	 */
	void showPayHistory(List<PayMentHistoryBean> paymentHistoryBeanList);

	/**
	 * 显示提示消息
	 */
	void showMessage(String message);

	/**
	 * 查询缴费历史
	 */
	void requestHistory(String custId, String communityId, String roomId,
			String beginDate, String endDate);

	/**
	 * 初始化列表
	 */
	void initList();

}
