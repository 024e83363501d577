/*
 * Declares calls to show the ordered items, send one evaluation text, report messages and exit.
 */
package app.view.shop;

import java.util.List;

import tw.solvetro.android.bean.ShopOrderItemBean;

/**
 * View side of the order evaluation (EvalActivity, driven by EvaluatePresenter).
 */
public interface OrderEvalView {

    void showMsg(String msg);

    void exit();

    void initItemView(List<ShopOrderItemBean> items);

    void sendEval(String eval);
}
