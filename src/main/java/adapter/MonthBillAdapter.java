/*
 * Fills rows for monthly bill items, each showing a cost name, unit price, count and due amount.
 * getView recycles rows through an xUtils-injected holder and formats the three numeric strings to
 * two decimals when they all parse. It also plays a slide-in animation for positions past the
 * highest one seen so far. setBills swaps the data and redraws.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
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

import tw.solvetro.android.bean.MonthBillBean;

public class MonthBillAdapter extends BaseAdapter {
    private Context context;
    private List<MonthBillBean> bills;
    /**
     * Highest position animated so far. Because it starts at 2, rows 0 to 2 never animate.
     */
    private int lastPosition = 2;

    public MonthBillAdapter(Context context) {
        this.context = context;
        bills = new ArrayList<>();
    }

    /**
     * Stores the given list as is. A null list yields a count of zero and a null getBill result.
     */
    public MonthBillAdapter(Context context, List<MonthBillBean> bills) {
        this.context = context;
        this.bills = bills;
    }

    @Override
    public int getCount() {
        return bills == null ? 0 : bills.size();
    }

    @Override
    public Object getItem(int position) {
        return getBill(position);
    }


    public MonthBillBean getBill(int position) {
        return bills == null ? null : bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthBillViewHolder holder = null;
        // Without a recycled row, one is inflated, its views are injected into a new holder, and
        // the holder is kept as the tag for later reuse.
        if (convertView == null) {
            holder = new MonthBillViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bill, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MonthBillViewHolder) convertView.getTag();
        }

        MonthBillBean bill = bills.get(position);
        if (bill != null) {
            holder.subject.setText(bill.getCostName());

            // All three values are parsed in one block, so a failure on any of them makes the
            // catch write all three raw strings. For example "12.5" shows as "12.50", but a
            // non-number or null leaves every field unformatted. Formatting uses the default
            // locale.
            try {
                holder.amount.setText(String.format("%.2f" ,Float.parseFloat(bill.getDueAmount())));
                holder.count.setText(String.format("%.2f" ,Float.parseFloat(bill.getNumber())));
                holder.price.setText(String.format("%.2f", Float.parseFloat(bill.getPrice())));
            } catch (Exception e) {
                holder.amount.setText(bill.getDueAmount());
                holder.count.setText(bill.getNumber());
                holder.price.setText(bill.getPrice());
            }
        }

        // Example: with lastPosition at 2, position 3 animates and becomes the new mark, so rows
        // at 3 or below do not animate again.
        if (position > lastPosition) {
            int animRes = position > lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top;
            convertView.startAnimation(AnimationUtils.loadAnimation(context, animRes));
            lastPosition = position;
        }
        return convertView;
    }

    public void setBills(List<MonthBillBean> bills) {
        // Null becomes an empty list, so later count and row lookups do not meet null.
        if (bills == null) bills = new ArrayList<>();
        this.bills = bills;
        notifyDataSetChanged();
    }

    static final class MonthBillViewHolder {
        @ViewInject(R.id.tv_month_bill_subject)
        AppCompatTextView subject;
        @ViewInject(R.id.tv_month_bill_price)
        AppCompatTextView price;
        @ViewInject(R.id.tv_month_bill_count)
        AppCompatTextView count;
        @ViewInject(R.id.tv_month_bill_amount)
        AppCompatTextView amount;
    }
}
