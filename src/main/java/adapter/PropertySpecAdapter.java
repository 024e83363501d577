/*
 * Shows each PropertyDetailBean's spec name in a RecyclerView row. The adapter keeps the list
 * given to its constructor with no setter, so its content stays as passed in; each row is the
 * inflated layout's root, read directly as a TextView.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fl.cust.android.R;

import java.util.List;

import tw.solvetro.android.bean.PropertyDetailBean;

public class PropertySpecAdapter extends RecyclerView.Adapter<PropertySpecAdapter.PropertyViewHolder> {
    private Context context;
    private List<PropertyDetailBean> details;

    public PropertySpecAdapter(Context context, List<PropertyDetailBean> list) {
        this.context = context;
        this.details = list;
    }

    @Override
    public PropertyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(PropertyViewHolder propertyViewHolder, int position) {
        bindDetail(propertyViewHolder, position);
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows.
        return details != null ? details.size() : 0;
    }

    public PropertyViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so any layout params in the row's root XML are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.view_shop_type, null, false);
        return new PropertyViewHolder(v);
    }

    public void bindDetail(PropertyViewHolder propertyViewHolder, int position) {
        PropertyDetailBean detail = details.get(position);
        // A null entry leaves the row's text unchanged.
        if (detail != null) {
            propertyViewHolder.nameText.setText(detail.getSpecName());
        }
    }

    public static class PropertyViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public PropertyViewHolder(View itemView) {
            super(itemView);
            // The layout root itself must be a TextView for this cast to succeed.
            this.nameText = (TextView) itemView;
        }
    }
}
