package app.contract.pay;

import android.view.View;

import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.Prestore;

/**
 * Screen contract for prepaying the fees of the chosen house. The ids reach the request methods as
 * strings. setSum takes a float and the prepaid amount reaches submitRecharge as a double.
 */
public interface PayRechargeView {
	/**
	 * 结束刷新与加载
	 */
	void finishRefreshAndLoadMore();

	/**
	 * 获取提交的数据
	 */
	void submitRecharge(String custId, String roomId,
						String costId, String subject, double amount);

	/**
	 * 计算预缴金额
	 */
	void requestAdvancePrice(String custId, String commId, String roomId,
					   String subjectId, String beginDate, String endDate);

	/**
	 * 提示消息
	 */
	void showMessage(String msg);

	/**
	 * 自动刷新
	 */
	void autoRefresh();

	/**
	 * 设置预缴合计
	 */
	void setSum(float sum);

	/**
	 * 显示预缴列表
	 */
	void showPrestoreList(List<Prestore> prestoreList);

	/**
	 * 显示预缴费项列表
	 */
	void showSubjects(List<KeyValueBean> subjects);

	/**
	 * 添加费项余额
	 */
	void addSubjectItemView(View view);

	/**
	 * 查询预缴费项
	 */
	void requestSubjects(String communityId, String custId, String roomId);

	/**
	 * 查询预存余额
	 */
	void requestAdvanceList(String custId, String communityId,
					   String roomId);

	/**
	 * 结束刷新
	 */
	void finishRefresh();

	/**
	 * 初始化费项下拉框
	 */
	void initSubjects();


	/**
	 * 初始化下拉刷新
	 */
	void initRefresh();


	/**
	 * 检查欠费
	 */
	void checkArrears();

	/**
	 * 初始化预缴列表
	 */
	void initPrestoreList();

	/**
	 * 清空费项余额
	 */
	void clearSubjectItems();

	/**
	 * 初始化日期选择
	 */
	void initDatePickers();
}
