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
	 * Each channel has a fees form taking the chosen feesIds, and a prepay form taking costId,
	 * roomId and the amount. Ids travel as strings and the amount as a double. AliPay also takes a
	 * new shop order and an existing one by its orderId.
	 */
	void WchatPay(String communityId, String feesIds, String custId);
	void WchatPay(String communityId, String costId, String custId,
                  String roomId, double amount);

	void AliPay(String communityId, String costId, String custId,
				String roomId, double amount);

	void AliPay(String communityId, String feesIds, String custId);
	void AliPay(String userId, String goods, String bussId, String remark, String userName, String address, String mobile);
	void AliPay(String orderId);

	void UnionPay(String communityId, String costId, String custId,
				  String roomId, double amount);
	void UnionPay(String communityId, String feesIds, String custId);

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
	void startAliPay(String orderInfo);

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
