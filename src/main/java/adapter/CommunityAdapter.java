/*
 * Shows communities by name in the same row layout as the city list, highlights one selected
 * community, and slides rows in as the list scrolls down. Row views are bound by xUtils injection
 * into a holder kept as the row's tag. A click stores the chosen community; when a listener is
 * set, it also reports the community and redraws the rows. With no selection yet, row 0 is
 * highlighted, and setCommunities swaps the list and clears the selection.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.CommunityBean;

public class CommunityAdapter extends BaseAdapter {

    private Context context;
    private CommunityBean selectedCommunity = null;
    /**
     * Holds the highest position animated so far. Starting at 2 keeps rows 0 to 2 still, and each
     * later row animates only the first time it passes this mark, e.g. reaching row 3 animates it
     * and moves the mark to 3.
     */
    private int lastAnimatedPosition = 2;
    private OnCommunitySelectedListener listener = null;
    private List<CommunityBean> communities = null;

    public CommunityAdapter(Context context, OnCommunitySelectedListener listener){
        this.context = context;
        this.listener = listener;
        this.communities = new ArrayList<>();
    }

    public CommunityAdapter(Context context, OnCommunitySelectedListener listener, List<CommunityBean> communities){
        this.context = context;
        this.listener = listener;
        this.communities = communities;
    }

    @Override
    public int getCount() {
        return communities == null ? 0 : communities.size();
    }

    @Override
    public CommunityBean getItem(int position) {
        return communities == null ? null : communities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityViewHolder holder;
        final CommunityBean community = communities.get(position);
        if(convertView == null){
            holder = new CommunityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_city,null);
            // Fills the holder's @ViewInject fields from the inflated row by their ids.
            x.view().inject(holder,convertView);
            convertView.setTag(holder);
        }
        else{
            holder = (CommunityViewHolder) convertView.getTag();
        }

        // A null entry leaves the recycled row's old text in place, though the colour below is
        // still set.
        if(community != null){
            holder.categoryView.setVisibility(View.GONE);
            holder.nameView.setText(community.getCommName());
        }

        if(selectedCommunity == null){
            if(position == 0){
                holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.main_selected_color));
            }
            else{
                holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.black));
            }
        }
        else{
            // The match uses equals, so the highlight follows the selected object rather than its
            // position.
            if(selectedCommunity.equals(community)){
                holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.main_selected_color));
            }
            else{
                holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.black));
            }
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCommunity = community;
                if(listener != null){
                    listener.onCommunitySelected(community);
                    notifyDataSetChanged();
                }
            }
        });
        // 动画
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, position > lastAnimatedPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
            convertView.startAnimation(animation);
            lastAnimatedPosition = position;
        }
        return convertView;
    }

    public void setCommunities(List<CommunityBean> communities){
        // Null becomes an empty list, so later calls always find a list to read.
        this.communities = communities == null ? new ArrayList<CommunityBean>() : communities;
        this.selectedCommunity = null;
        notifyDataSetChanged();
    }

    static final class CommunityViewHolder{
        @ViewInject(R.id.tv_catagory) TextView categoryView;
        @ViewInject(R.id.tv_city_name) TextView nameView;
    }

    public interface OnCommunitySelectedListener{
        void onCommunitySelected(CommunityBean item);
    }
}
