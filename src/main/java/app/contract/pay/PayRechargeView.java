package app.contract.pay;

import android.view.View;

import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.Prestore;

/**
 * Screen contract for recharging the balance and paying orders. Amounts and the balance reach the
 * submit methods as strings. setBalance takes a float and the recharge total is a double.
 */
public interface PayRechargeView {
	/**
	 * 初始化视图
	 */
	void initViews();

	/**
	 * 获取提交的数据
	 */
	void submitRecharge(String rechargeAmount, String channelName,
						String buss_id, String balance, double totalAmount);

	/**
	 * 获取提交的数据
	 */
	void submitPayment(String payAmount, String payRemark, String channelName,
					   String buss_id, String orderId, String balance);

	/**
	 * 提示消息
	 */
	void showMessage(String msg);

	/**
	 * 关闭界面
	 */
	void finishPage();

	/**
	 * 设置账户余额
	 */
	void setBalance(float balance);

	/**
	 * 显示预缴列表
	 */
	void showPrestoreList(List<Prestore> prestoreList);

	/**
	 * 显示支付方式列表
	 */
	void showPayChannels(List<KeyValueBean> channelList);

	/**
	 * 提交支付
	 */
	void addPaymentView(View view);

	/**
	 * 显示对话框
	 */
	void showPayDialog(String title, String message, String operation);

	/**
	 * 显示支付结果
	 */
	void showPayResult(String resource, String aliPayResultCode,
					   String wchatPayResultCode);

	/**
	 * 加载数据显示空界面
	 */
	void showEmptyView();

	/**
	 * 取消加载数据显示空界面
	 */
	void hideEmptyView();


	/**
	 * 关闭缴费窗口
	 */
	void closeView();


	/**
	 * 支付项提交按钮启用
	 */
	void enableSubmit();

	/**
	 * 支付项提交按钮禁用
	 */
	void disableSubmit();

	/**
	 * 显示等待窗口
	 */
	void refreshPayList();

	/**
	 * 取消等待窗口
	 */
	void hideLoading();
}
