/*
 * Renders payment history records as list rows, each showing a total amount, a bill date and a
 * block of per-order details built in code. getView reuses rows through an xUtils-injected holder,
 * clears the row's order container, then adds one view per history detail from createDetailView.
 * createDetailView in turn stacks one inflated row per subject from createSubjectView. An empty or
 * null detail list gets the single placeholder from createEmptyView instead. lastAnimatedPosition
 * persists across getView calls, so the slide-in animation plays only when a row appears beyond
 * the furthest position reached so far.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import app.pref.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.PayMentHistoryBean;
import tw.solvetro.android.bean.PayMentHistoryBean.HistoryDetail;
import tw.solvetro.android.bean.PayMentHistoryBean.SubjectDetail;
import tw.solvetro.android.utils.DateUtils;
import tw.solvetro.android.utils.ScreenUtils;

public class PaymentHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<PayMentHistoryBean> payments;

    /**
     * Highest position that has already animated; starting at 2 means rows 0 to 2 never animate
     * and the first animation plays at row 3.
     */
    private int lastAnimatedPosition = 2;

    public PaymentHistoryAdapter(Context context) {
        this.context = context;
        this.payments = new ArrayList<>();
    }

    public PaymentHistoryAdapter(Context context, List<PayMentHistoryBean> records) {
        this.context = context;
        // The given list is stored as is and may be null, which getCount and getItem allow for by
        // reporting zero rows and a null item.
        this.payments = records;
    }

    @Override
    public int getCount() {

        return payments==null?0:payments.size();
    }

    @Override
    public PayMentHistoryBean getItem(int position) {
        return payments==null?null:payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HistoryViewHolder holder;
        if (view==null){
            holder = new HistoryViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_payment_history,null);
            x.view().inject(holder,view);
            view.setTag(holder);
        }else{
            holder = (HistoryViewHolder) view.getTag();
        }

        PayMentHistoryBean history = payments.get(position);
        if (history != null){
            // Text reads 缴费金额 (payment amount), then the amount, then 元 (yuan).
            holder.amountText.setText("缴费金额："+history.getBillsAmount()+"元");
            // DateUtils.ConvertTime receives the bill date along with a slash pattern and a dash
            // pattern of the same date-time layout.
            holder.dateText.setText(DateUtils.ConvertTime(history.getBillsDate(),
                    "yyyy/MM/dd HH:mm:ss","yyyy-MM-dd HH:mm:ss"));

            List<HistoryDetail> details = history.getData();
            // Recycled rows still hold the previous record's detail views, so the container is
            // emptied first; without this, details would pile up as the list scrolls.
            holder.orderLayout.removeAllViews();
            if (details != null && details.size()>0){
                for (HistoryDetail detail : details){
                    holder.orderLayout.addView(createDetailView(detail));
                }
            }else {
                // With no details, one placeholder row is shown in place of a blank block.
                holder.orderLayout.addView(createEmptyView());
            }

        }else{
            // A null record still clears old details and shows an amount of 0 with the current
            // time, so a recycled row keeps nothing from its earlier record.
            holder.orderLayout.removeAllViews();
            holder.amountText.setText("缴费金额："+ "0元");
            holder.dateText.setText(DateUtils.getTime("yyyy-MM-dd HH:mm:ss"));
        }

        // 仅对位置超过上次动画位置的条目播放进入动画
        if (position > lastAnimatedPosition){
            view.startAnimation(AnimationUtils.loadAnimation(context,
                    position > lastAnimatedPosition ? R.anim.up_from_bottom : R.anim.down_from_top));
            // Raising the mark means rows scrolled back into view do not animate again; e.g. once
            // row 7 has animated, rows up to 7 stay still and row 8 is the next to animate.
            lastAnimatedPosition = position;
        }

        return view;
    }

    private View createEmptyView(){
        // Builds the same two-level layout as createDetailView, an outer row holding a vertical
        // column, with one 40dp-high title indented 20dp on the left that reads 暂无数据 (no data
        // yet).
        LinearLayoutCompat layout = new LinearLayoutCompat(context);
        layout.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        LinearLayoutCompat.LayoutParams titleParams;
        LinearLayoutCompat detailLayout = new LinearLayoutCompat(context);
        detailLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        detailLayout.setOrientation(LinearLayoutCompat.VERTICAL);
        layout.addView(detailLayout);
        // 无数据提示
        AppCompatTextView titleText = new AppCompatTextView(context);
        // dp2px turns density-independent units into pixels, and the result is truncated to int
        // for the layout params.
        titleParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtils.dp2px(context, 40));
        titleParams.setMargins((int) ScreenUtils.dp2px(context, 20), 0, 0, 0);
        titleText.setLayoutParams(titleParams);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setTextColor(ContextCompat.getColor(context, R.color.mySubTitle));
        // The dimension resource is already resolved to pixels, so the size is set in
        // COMPLEX_UNIT_PX to keep it from being scaled a second time.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.subTitleTextSize));
        titleText.setText("暂无数据");
        detailLayout.addView(titleText);

        return  layout;
    }
    /**
     * 创建一条缴费明细的视图
     *
     * @param detail 缴费明细
     * @return 视图
     */
    private View createDetailView(HistoryDetail detail) {
        // The outer layout uses the default horizontal orientation and wraps a vertical column
        // that receives the title and then each subject row, in list order.
        LinearLayoutCompat layout = new LinearLayoutCompat(context);
        layout.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        LinearLayoutCompat.LayoutParams titleParams;
        LinearLayoutCompat detailLayout = new LinearLayoutCompat(context);
        detailLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        detailLayout.setOrientation(LinearLayoutCompat.VERTICAL);
        layout.addView(detailLayout);
        // 标题
        AppCompatTextView titleText = new AppCompatTextView(context);
        titleParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtils.dp2px(context, 40));
        titleParams.setMargins((int) ScreenUtils.dp2px(context, 20), 0, 0, 0);
        titleText.setLayoutParams(titleParams);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setTextColor(ContextCompat.getColor(context, R.color.mySubTitle));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.subTitleTextSize));
        // detail must not be null here, because getView passes each list element straight through.
        titleText.setText(detail.getTitle());
        detailLayout.addView(titleText);

        // 如果有科目明细，则遍历添加科目视图
        List<SubjectDetail> subjectDetails = detail.getContent();
        // A detail without subjects still shows its title on its own.
        if (subjectDetails != null && subjectDetails.size() > 0) {
            for (SubjectDetail subject : subjectDetails) {
                detailLayout.addView(createSubjectView(subject));
            }
        }
        return layout;
    }

    private View createSubjectView(SubjectDetail detail) {
        // Inflated with no parent, so layout params on the XML root are not applied; the vertical
        // column supplies its own when the view is added.
        View subView = LayoutInflater.from(context).inflate(R.layout.item_payment_history_item, null);
        AppCompatTextView tv_subject = subView.findViewById(R.id.tv_subject);
        AppCompatTextView tv_subject_value = subView.findViewById(R.id.tv_subject_value);

        tv_subject.setText(detail.getCostName());
        // The string resource is a format pattern filled with the charge amount first and the bill
        // type second.
        tv_subject_value.setText(
                String.format(context.getString(R.string.online_payment_pay_money_history)
                        , detail.getChargeAmount(), detail.getBillType()));

        return subView;
    }

    public void setData(List<PayMentHistoryBean> records) {
        // A null list becomes empty; lastAnimatedPosition is left unchanged, so rows of the new
        // list animate only past the furthest position already animated.
        this.payments = records==null?new ArrayList<PayMentHistoryBean>():records;
        notifyDataSetChanged();
    }

    final static class HistoryViewHolder{
        /**
         * Each field is bound by xUtils to the view with the matching id in item_payment_history.
         */
        @ViewInject(R.id.tv_date)
        AppCompatTextView dateText;
        @ViewInject(R.id.tv_all_amount)
        AppCompatTextView amountText;
        @ViewInject(R.id.ll_order)
        LinearLayoutCompat orderLayout;
    }
}
