/*
 * Shows an array of strings as list rows inflated from item_publish, each row holding one text
 * label. setItems replaces the array, turning null into an empty array, and refreshes. getView
 * inflates a row only when no recycled view is offered, caching its label in a holder stored as
 * the view's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.pref.cust.android.R;

public class PublishAdapter extends BaseAdapter {
    private Context context;
    private String[] items;

    public PublishAdapter(Context context) {
        this.context = context;
        this.items = new String[0];
    }

    public void setItems(String[] items) {
        this.items = items == null?new String[0]:items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids match items only while the array stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PublishViewHolder holder;
        if (convertView == null){
            holder = new PublishViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish,null);
            holder.label = convertView.findViewById(R.id.tv_publish);
            convertView.setTag(holder);
        }else{
            holder = (PublishViewHolder) convertView.getTag();
        }
        // A null entry leaves the label as it was, which in a recycled row is the earlier string.
        if (items[position] != null){
            holder.label.setText(items[position]);
        }
        return convertView;
    }

    class PublishViewHolder{
        TextView label;
    }
}
