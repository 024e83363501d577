/*
 * Order evaluation contract implemented by EvaluatePresenter; loadOrder must succeed before
 * submitEvaluation reads the item rows.
 */
package app.contract.shop;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;

public interface EvaluateView {
	/**
	 * 加载商品详情
	 */
	void loadOrder(Intent intent);

	/**
	 * 提交评价
	 */
	void submitEvaluation(LinearLayoutCompat llContainer);

	/**
	 * 评价成功
	 */
	void onEvaluateSuccess();
}
