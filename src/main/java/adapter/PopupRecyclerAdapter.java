/*
 * Shows key/value beans in a RecyclerView, one item_pupwindown row per bean, displaying only the
 * bean's value. The constructor starts the list with three identical entries, which stay until
 * setItems replaces the list and refreshes. onCreateViewHolder inflates a row, and the holder
 * looks up its text view once so that onBindViewHolder only has to set the text.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pref.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;

public class PopupRecyclerAdapter extends RecyclerView.Adapter<PopupRecyclerAdapter.PopupViewHolder> {


    private Context context;
    private List<KeyValueBean> items;

    public PopupRecyclerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();

        //测试数据
        items.add(new KeyValueBean("测试数据","测试数据"));
        items.add(new KeyValueBean("测试数据","测试数据"));
        items.add(new KeyValueBean("测试数据","测试数据"));

    }
    public void setItems(List<KeyValueBean> items) {
        // A null list becomes empty, so getItemCount and onBindViewHolder never dereference null.
        this.items = items == null ? new ArrayList<KeyValueBean>() : items;
        notifyDataSetChanged();
    }

    @Override
    public PopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row's XML layout params
        // while leaving RecyclerView to attach the view itself.
        return new PopupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pupwindown, parent, false));
    }

    @Override
    public void onBindViewHolder(PopupViewHolder holder, int position) {
        KeyValueBean bean = items.get(position);
        // A null bean leaves the recycled row showing its earlier text.
        if (bean != null) {
            holder.expenditureText.setText(bean.getValue());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * 列表项的ViewHolder
     */
    class PopupViewHolder extends RecyclerView.ViewHolder {

        public final TextView expenditureText;

        public PopupViewHolder(View view) {
            super(view);
            expenditureText = view.findViewById(R.id.tv_expenditure);
        }
    }
}
