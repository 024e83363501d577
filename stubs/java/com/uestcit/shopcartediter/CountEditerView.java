package com.uestcit.shopcartediter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small working replacement of the CountEditerView quantity widget (library not served):
 * "-", the count, "+". A tap changes the count within [min, max] and tells the listener;
 * setBuyCount only shows a count and tells nobody.
 */
public class CountEditerView extends LinearLayout {

    /** Told of every count a "-" or "+" tap sets. */
    public interface OnBuyCountChangeListener {
        void onBuyCountChange(int count);
    }

    private final TextView minus;
    private final TextView countText;
    private final TextView plus;
    private OnBuyCountChangeListener listener;
    private int minCount = 1;
    private int maxCount = Integer.MAX_VALUE;
    private int buyCount = 1;

    public CountEditerView(Context context) {
        this(context, null);
    }

    public CountEditerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minus = addCell("-");
        countText = addCell(String.valueOf(buyCount));
        plus = addCell("+");
        OnClickListener step = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = buyCount + (v == plus ? 1 : -1);
                if (count < minCount || count > maxCount) {
                    return;
                }
                setBuyCount(count);
                if (listener != null) {
                    listener.onBuyCountChange(count);
                }
            }
        };
        minus.setOnClickListener(step);
        plus.setOnClickListener(step);
    }

    private TextView addCell(String text) {
        TextView cell = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad / 2, pad, pad / 2);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        addView(cell);
        return cell;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        updateButtons();
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
        updateButtons();
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
        countText.setText(String.valueOf(buyCount));
        updateButtons();
    }

    public void setOnBuyCountChangeListener(OnBuyCountChangeListener listener) {
        this.listener = listener;
    }

    private void updateButtons() {
        minus.setEnabled(buyCount > minCount);
        plus.setEnabled(buyCount < maxCount);
    }
}
