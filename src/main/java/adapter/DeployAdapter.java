/*
 * Feeds a ListView with Deploy rows, each a checkbox plus text. setDeploys replaces the list,
 * turning null into an empty one, and refreshes; getView reuses inflated rows through a tag-held
 * holder and copies each entry's decision flag and content into it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.Deploy;

public class DeployAdapter extends BaseAdapter {

    private Context context;
    private List<Deploy> deploys;

    public DeployAdapter(Context context) {
        this.context = context;
        deploys = new ArrayList<>();
    }

    public void setDeploys(List<Deploy> deploys) {
        this.deploys = (deploys == null ? new ArrayList<Deploy>() : deploys);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list is never null here: the constructor and setDeploys both supply one.
        return deploys.size();
    }

    @Override
    public Object getItem(int position) {
        // ArrayList.get throws for a position outside the list.
        return deploys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeployViewHolder holder;
        // Views are looked up once per inflated row and then found again through the tag.
        if (convertView == null) {
            holder = new DeployViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deploy, null);
            holder.checkBox = convertView.findViewById(R.id.cb_decode);
            holder.contentText = convertView.findViewById(R.id.substance);
            convertView.setTag(holder);
        } else {
            holder = (DeployViewHolder) convertView.getTag();
        }
        // Only a decision value of exactly 1 checks the box; 0, 2 or any other value leaves it
        // unchecked, and every bind sets it so recycled rows are reset.
        holder.checkBox.setChecked(deploys.get(position).getDecide() == 1);
        holder.contentText.setText(deploys.get(position).getContent());
        return convertView;
    }

    class DeployViewHolder {
        CheckBox checkBox;
        TextView contentText;
    }
}
