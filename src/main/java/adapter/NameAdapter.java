/*
 * Shows a RecyclerView of plain name strings with one highlighted choice, tracked as the selected
 * string. A row click records its name, redraws every row so the old and new highlights update,
 * then reports the name to the listener. While the selected name is empty, row 0 carries the
 * highlight. setNames replaces the list and returns to that state.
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

import tw.solvetro.android.utils.BaseUtils;

public class NameAdapter extends RecyclerView.Adapter<NameAdapter.NameViewHolder> {

    private Context context;
    /**
     * Rows are matched by string equality, so every row holding the same name is highlighted
     * together. An empty string means nothing has been chosen.
     */
    private String selectedName = "";
    private List<String> names = new ArrayList<>();

    /**
     * It is called without a null check on every click, so it must be supplied.
     */
    private final OnNameSelectedListener listener;

    /**
     * The class is inner, not static, because its click handler reads names and selectedName and
     * calls the notify methods of the enclosing adapter.
     */
    public class NameViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatTextView nameView;

        public NameViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reads the row's current index rather than one captured
                    // when the holder was created; it is unknown while a new list awaits layout.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String item = names.get(getAdapterPosition());
                    selectedName = item;
                    // Every row is rebound rather than just two, because the previously
                    // highlighted row's position is not kept.
                    notifyItemRangeChanged(0,names.size());
                    listener.onNameSelected(item);
                }
            });
        }
    }

    public interface OnNameSelectedListener{
        void onNameSelected(String name);
    }

    public NameAdapter(Context context, OnNameSelectedListener listener){
        this.context = context;
        this.listener = listener;
    }

    public void setNames(List<String> names){
        names = names == null ? new ArrayList<String>() : names;
        this.selectedName = "";
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_name,parent,false));
    }

    @Override
    public void onBindViewHolder(NameViewHolder holder, int position) {
        String name = names.get(position);
        holder.nameView.setText(name);
        if(BaseUtils.isEmpty(selectedName)){
            if(position == 0){
                holder.nameView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_lease_type));
                holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.white));
            }
            else{
                // Clearing the background removes any highlight left on a reused holder.
                holder.nameView.setBackgroundDrawable(null);
                holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.mySubTitle));
            }
        }
        else{
            if(selectedName.equals(name)){
                holder.nameView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_lease_type));
                holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.white));
            }
            else{
                holder.nameView.setBackgroundDrawable(null);
                holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.mySubTitle));
            }
        }
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
