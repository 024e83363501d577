/*
 * Feeds a list of key/value beans into a spinner or list view. setItems swaps in the list and
 * refreshes the view. getView inflates an item_spinner row only when no recycled view is offered,
 * fills its label through xUtils injection into a holder, and keeps that holder as the row's tag.
 * Each row shows the bean's key as text and carries the bean's value as the label's tag, so a
 * caller can read the value back from the chosen row's view.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.pref.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.KeyValueBean;

public class KeyValueSpinnerAdapter extends BaseAdapter {
    private Context context;
    private List<KeyValueBean> items;

    public KeyValueSpinnerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setItems(List<KeyValueBean> items) {
        // A null list is replaced with an empty one, so getCount and getView never meet a null
        // list after this call.
        this.items = items == null ? new ArrayList<KeyValueBean>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public KeyValueBean getItem(int position) {
        return getKeyValue(position);
    }

    public KeyValueBean getKeyValue(int position) {
        // There is no range check here; a position outside the list makes the list's get throw.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner,null);
            holder = new SpinnerViewHolder();
            // Injection fills the holder's @ViewInject field from the freshly inflated row, and
            // storing the holder as the tag lets recycled rows skip both inflation and lookup.
            x.view().inject(holder,convertView);
            convertView.setTag(holder);
        }else{
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        KeyValueBean bean = items.get(position);
        if (bean != null){
            holder.label.setText(bean.getKey());
            // The value travels on the label as its tag; a null bean leaves the recycled row's
            // earlier text and tag in place.
            holder.label.setTag(bean.getValue());
        }
        return convertView;
    }

    class SpinnerViewHolder{
        @ViewInject(R.id.tv_item)
        TextView label;
    }
}
