package app.contract.pay;

import tw.solvetro.android.bean.WxPayInfoBean;

public interface PayChannelView {
	/**
	 * 是否安装微信支付
	 */

	boolean isInstallWchat();

	/**
	 * 显示提示消息
	 */
	void showMsg(String message);


	/**
	 * Each channel has an order form taking orderId and orderAmount, and a recharge form taking
	 * rechargeAmount, subject, remark and balance. Amounts travel as strings and the balance as a
	 * double.
	 */
	void WchatPay(String buss_id, String orderId, String orderAmount);
	void WchatPay(String buss_id, String rechargeAmount, String subject,
                  String remark, double balance);

	void AliPay(String buss_id, String rechargeAmount, String subject,
				String remark, double balance);

	void AliPay(String buss_id, String orderId, String orderAmount);
	void AliPay(String orderId, String subject, String body, String tel, String outIp, String price, String remark);
	void AliPay(String orderInfo);

	void UnionPay(String buss_id, String rechargeAmount, String subject,
				  String remark, double balance);
	void UnionPay(String buss_id, String orderId, String orderAmount);

	/**
	 * 显示价格
	 */
	void setAmount(double amount);
	/**
	 * 显示费用描述
	 */
	void setTvSubjectValue(String subjectValue);

	/**
	 * 显示费用描述
	 */
	void setTvSubject(String subjectName);

	/**
	 * 启用微信支付
	 */
	void isEnableWChatPay(boolean enabled);

	/**
	 * 启用支付宝支付
	 */
	void isEnableAliPay(boolean enabled);

	/**
	 * 启用银联支付
	 */
	void isEnableUnionPay(boolean enabled);

	/**
	 * 控制支付项显示与否
	 */
	void setIvAliPaySelectVisible(int visible);

	void setIvUnionPaySelectVisible(int visible);

	void setIvWchatPaySelectVisible(int visible);

	/**
	 * 微信支付显示
	 */
	void startWchatPay(WxPayInfoBean wxPayInfBean);

	/**
	 * 支付宝支付显示
	 */
	void startAliPay(String ret);

	void getBussPermission(String business);

	void startUnionPay(String paymentInfo);

	/**
	 * Outcome callbacks, one per result a payment can end with. Only dataErr carries a message.
	 */
	void payErr();
	void payFail();

	void payCancel();
	void payLock();

	void payWait();
	void paySuccess();

    void dataErr(String msg);
}
