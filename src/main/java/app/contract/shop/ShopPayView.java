package app.contract.shop;

import android.content.Intent;

/**
 * Presenter side of the shop payment page. The amount reaches showPaySummary as text.
 */
public interface ShopPayView {
    /**
     * 加载参数显示费用描述
     */
    void loadPayIntent(Intent intent);
    /**
     * 显示费用描述
     */
    void showPaySummary(String subject, String goods, String amount);

    /**
     * 关闭支付界面
     */
    void finishPage();
}
