/*
 * Validates the order to be rated and turns the filled item rows into one evaluation string for
 * the view. loadOrder takes the order from the Intent and passes its item list to initItemView.
 * submitEvaluation later walks the rows in the given container and calls sendEval only when every
 * row is valid.
 */
package app.presenter.shop;

import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.LinearLayout;

import fl.cust.android.R;

import java.util.List;

import app.contract.shop.EvaluateView;
import app.view.shop.OrderEvalView;
import tw.solvetro.android.bean.ShopOrderBean;
import tw.solvetro.android.bean.ShopOrderItemBean;
import tw.solvetro.android.utils.BaseUtils;

public class EvaluatePresenter implements EvaluateView {
    private OrderEvalView view;
    private ShopOrderBean order;
    private List<ShopOrderItemBean> items;

    public EvaluatePresenter(OrderEvalView view) {
        this.view = view;
    }

    @Override
    public void loadOrder(final Intent intent) {
        if (intent == null) {
            view.showMsg("数据异常");
            view.exit();
            return;
        }
        order = (ShopOrderBean) intent.getSerializableExtra("ShopOrderBean");
        if (order == null) {
            view.showMsg("数据异常");
            view.exit();
            return;
        }

        // An order with a null or empty item list is refused, so submitEvaluation's items check
        // fails only when loadOrder never succeeded.
        items = order.getDetails();
        if (items == null) {
            view.showMsg("数据异常");
            view.exit();
            return;
        }

        if (items.size() == 0) {
            view.showMsg("数据异常");
            view.exit();
            return;
        }

        view.initItemView(items);
    }

    @Override
    public void submitEvaluation(LinearLayoutCompat llContainer) {
        if (llContainer == null) {
            view.showMsg("数据异常");
            view.exit();
            return;
        }

        if (items == null) {
            view.showMsg("数据异常");
            view.exit();
            return;
        }

        String content = "";
        int count =  llContainer.getChildCount();

        for (int i = 0; i< count; i++) {
            View child = llContainer.getChildAt(i);

            // Only LinearLayout children are read; other children are skipped. The first row with
            // no tag, no text or a rating outside (0, 5] stops the whole submit, so nothing is
            // sent.
            if (child instanceof LinearLayout) {
                LinearLayout llItem = (LinearLayout) child;
                AppCompatRatingBar ratingbar = llItem.findViewById(R.id.ratingbar);
                AppCompatEditText contentEt = llItem.findViewById(R.id.et_content);
                if (BaseUtils.isEmpty(contentEt.getTag().toString())) {
                    view.showMsg("数据异常");
                    return;
                }
                if (BaseUtils.isEmpty(contentEt.getText().toString())) {
                    view.showMsg("还有商品没有评价哦");
                    return;
                }
                float rank = ratingbar.getRating();
                if (rank <= 0) {
                    view.showMsg("请至少打1分!");
                    return;
                }else if (rank > 5) {
                    view.showMsg("数据异常!");
                    return;
                }

                // Each row adds tag:text:rounded rating plus a comma. A rating of 4.5 with text
                // "good" on tag A1 gives "A1:good:5,".
                content += contentEt.getTag().toString() + ":" + contentEt.getText().toString() + ":" + Math.round(rank) + ",";
            }
        }

        // Empty when the container held no LinearLayout rows.
        if (BaseUtils.isEmpty(content)) {
            view.showMsg("数据异常!");
            return;
        }
        // Drops the trailing comma, so two rows give "A1:good:5,B2:ok:3".
        content = content.substring(0, content.length() - 1);

        view.sendEval(content);

    }

    @Override
    public void onEvaluateSuccess() {
        view.showMsg("评价成功");
        view.exit();
    }
}
