package app.contract.pay;

/**
 * Result screen contract. setTvTipsText takes the result code, not a string of text.
 */
public interface PayResultView {

	/**
	 * 显示结果界面
	 *
	 */
	void showResultView(int type);

	/**
	 * 显示结果与设置提示文字
	 */
	void setTvResultTextColor(boolean success);

	/**
	 * 显示结果文字
	 */
	void setTvResultText(String message);

	/**
	 * 显示几点开通
	 */
	void setTvTipsText(final int resultCode);

    /**
     * 显示结果时间
     */
    void showResultTime(String time);

	/**
	 * 显示客服电话
	 */
	void setTvTelText(String tel);
}
