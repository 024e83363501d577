/*
 * Shows a RecyclerView of drop-menu choices, with the selected state kept in each DropMenuBean's
 * select flag rather than in the adapter. A click reports the item to the listener, clears every
 * flag, sets the clicked one and redraws all rows, so one item ends up selected. The list passed
 * to setItems is used as it is, so any flags already set on it decide the first highlight.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.DropMenuBean;

public class DropMenuAdapter extends RecyclerView.Adapter<DropMenuAdapter.DropMenuViewHolder> {

    /**
     * The list is kept in place and its beans are changed on click, so the caller's list sees the
     * flag changes.
     */
    private List<DropMenuBean> items = new ArrayList<>();
    private List<DropMenuBean> backupItems = new ArrayList<>();
    private Context context;
    private final OnDropMenuSelectedListener listener;

    public static class DropMenuViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatTextView nameView;

        public DropMenuViewHolder(View itemView){
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnDropMenuSelectedListener{
        void onItemSelected(DropMenuBean item);
    }

    public DropMenuAdapter(Context context, OnDropMenuSelectedListener listener){
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<DropMenuBean> items){
        this.items = items == null ? new ArrayList<DropMenuBean>() : items;
        notifyDataSetChanged();
    }

    @Override
    public DropMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DropMenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_name,parent,false));
    }

    @Override
    public void onBindViewHolder(final DropMenuViewHolder holder, int position) {
        final DropMenuBean item = this.items.get(position);
        // Selected rows get the filled background and white text. The else branch resets both
        // because holders are reused.
        if(item.isSelect()){
            // 选中了
            holder.nameView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_lease_type));
            holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.white));
        }
        else{
            holder.nameView.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
            holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.mySubTitle));
        }
        holder.nameView.setText(item.getValue());
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the flags change, so inside it the clicked item still
                // reports its previous select state.
                if(listener != null){
                    listener.onItemSelected(item);
                }
                for(DropMenuBean bean : items){
                    bean.setSelect(false);
                }
                item.setSelect(true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
