/*
 * Shows Prestore entries in a RecyclerView, one row of cost name, end date and amount each.
 * setItems replaces the backing list, appendItems adds to it, and both refresh the whole view;
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindItem. The list is never
 * null, since the constructor and setItems both supply one.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.Prestore;

public class PrestoreAdapter extends RecyclerView.Adapter<PrestoreAdapter.PrestoreViewHolder> {

    private Context context;
    private List<Prestore> items;

    public PrestoreAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setItems(List<Prestore> list) {
        if (list == null) {
            items = new ArrayList<>();
        } else {
            // The caller's list is kept by reference, so later appendItems calls add to that same
            // list.
            items = list;
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<Prestore> list) {
        if (list == null) {
            // A null batch becomes empty, so nothing is added but the view still refreshes.
            list = new ArrayList<>();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public PrestoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to RecyclerView's default, which gives type 0 for every position.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(PrestoreViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }


    @Override
    public int getItemCount() {
        // Logs the count on every call.
        Log.e("查看", items.size() + "");
        return items.size();
    }

    public PrestoreViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        Log.e("查看", "!0");
        // Inflating against the parent with attach set to false lets the row take the parent's
        // layout params without being added twice.
        return new PrestoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_curren, viewGroup, false));
    }

    public void bindItem(PrestoreViewHolder prestoreViewHolder, int position) {
        Prestore item = items.get(position);
        // A null entry shows fixed header labels in the three columns instead of data.
        if (item != null) {
            prestoreViewHolder.costNameText.setText(item.getCostName());
            prestoreViewHolder.dateText.setText(item.getEndDate());
            // The amount is followed by a fixed unit suffix.
            prestoreViewHolder.amountText.setText(item.getAmount() + "元");
        } else {
            prestoreViewHolder.costNameText.setText("费项");
            prestoreViewHolder.dateText.setText("期间");
            prestoreViewHolder.amountText.setText("金额");
        }
    }

    public class PrestoreViewHolder extends RecyclerView.ViewHolder {

        private final TextView costNameText;
        private final TextView dateText;
        private final TextView amountText;

        public PrestoreViewHolder(View v) {
            super(v);
            costNameText = v.findViewById(R.id.tv_custname);
            dateText = v.findViewById(R.id.tv_data);
            amountText = v.findViewById(R.id.tv_sum);
        }
    }
}
