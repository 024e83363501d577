/*
 * Lists type choices in a RecyclerView, each row showing a KeyValueBean's value and the same fixed
 * icon. onBindViewHolder attaches a click handler that captures that row's bean and passes it to
 * the optional OnTypeClickListener. setTypes replaces the list and redraws it.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;

/**
 * 类型筛选列表适配器
 * <p/>
 */
public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeViewHolder> {

    private Context context;
    private List<KeyValueBean> types = new ArrayList<>();
    private List<KeyValueBean> selectedTypes = new ArrayList<>();

    private final OnTypeClickListener listener;

    public TypeAdapter(Context context, OnTypeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setTypes(List<KeyValueBean> types) {
        // A null argument becomes an empty list, so getItemCount can call size.
        this.types = types == null ? new ArrayList<KeyValueBean>() : types;
        notifyDataSetChanged();
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_recycler_type, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        final KeyValueBean type = types.get(position);
        holder.nameView.setText(type.getValue());
        // The icon is set on every bind, so recycled rows show this image.
        holder.icon.setImageResource(R.mipmap.report_subject_sjx);
        // Reassigned per bind, so the captured bean matches the row's current position; clicks are
        // ignored when no listener is set.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    /**
     * Views are looked up once per holder with findViewById and reused for every bind.
     */
    public static class TypeViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout container;
        public final AppCompatImageView icon;
        public final AppCompatTextView nameView;

        public TypeViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.rl_view);
            icon = view.findViewById(R.id.iv_image);
            nameView = view.findViewById(R.id.tv_typename);
        }
    }

    /**
     * Receives the whole bean of the clicked row.
     */
    public interface OnTypeClickListener {
        void onClick(KeyValueBean type);
    }
}
