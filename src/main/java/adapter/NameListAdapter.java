/*
 * Shows a list of names in a RecyclerView with one highlighted entry and reports taps to an
 * OnNameSelectListener. The selection is kept as the name string selectedName. While it is empty
 * the first row is highlighted; otherwise every row whose text equals it is highlighted. A tap
 * stores the tapped name, rebinds all rows so the highlight moves, then calls the listener.
 * setNames replaces the list and clears the selection.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.pref.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.utils.BaseUtils;

public class NameListAdapter extends RecyclerView.Adapter<NameListAdapter.NameViewHolder> {
    private Context context;
    private List<String> names;
    /**
     * Empty means nothing has been chosen yet. Rows are matched by text, so duplicate names are
     * highlighted together.
     */
    private String selectedName;
    /**
     * Called on every tap without a null check, so it must be non-null.
     */
    private final OnNameSelectListener listener;

    public void setNames(List<String> names) {
        if (names == null) names = new ArrayList<>();
        // Clearing the selection moves the highlight back to the first row of the new list.
        selectedName = "";
        this.names = names;
        notifyDataSetChanged();
    }

    public NameListAdapter(Context context, OnNameSelectListener listener) {
        names = new ArrayList<>();
        selectedName = "";
        this.context = context;
        this.listener = listener;
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_recycler_name, parent, false);
        return new NameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NameViewHolder holder, int position) {
        String target = names.get(position);
        holder.nameView.setText(target);

        // Every branch sets both the background and the text color, since a recycled holder can
        // still carry the highlight from another position.
        if (BaseUtils.isEmpty(selectedName)) {
            // nothing selected yet: highlight the first entry
            if (position == 0) {
                holder.nameView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_lease_type));
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.nameView.setBackgroundDrawable(null);
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.mySubTitle));
            }
        } else {
            if (selectedName.equals(target)) {
                holder.nameView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_lease_type));

                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.nameView.setBackgroundDrawable(null);

                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.mySubTitle));
            }
        }
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class NameViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView nameView;

        public NameViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so it
                    // matches the row's current place in the list.
                    int position = getAdapterPosition();
                    String selectedItem = names.get(position);
                    NameListAdapter.this.selectedName = selectedItem;
                    // Every row is rebound because the previous highlight may sit on any of them.
                    NameListAdapter.this.notifyItemRangeChanged(0, names.size());

                    listener.onNameSelected(selectedItem);
                }
            });
        }
    }

    public interface OnNameSelectListener {
        void onNameSelected(String name);
    }
}
