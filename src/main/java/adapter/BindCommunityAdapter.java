/*
 * Binds a list of bound communities to rows that show a community name and a room sign, each with
 * an unbind button. getView reuses recycled rows through a holder filled by xUtils injection. Each
 * button click passes that row's relation ID to the OnUnbindListener given at construction.
 * setCommunities swaps the data and redraws. A row slides in the first time it shows at a position
 * past the highest one animated so far.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import app.pref.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.BindCommunityBean;

public class BindCommunityAdapter extends BaseAdapter {
    private Context context;
    private List<BindCommunityBean> communities;
    /**
     * Highest position animated so far. Starting at 2 means rows 0 to 2 never animate, and because
     * it only grows, scrolling back up plays no animation.
     */
    private int lastPosition = 2;
    private OnUnbindListener listener;

    public BindCommunityAdapter(Context context, OnUnbindListener listener) {
        this.context = context;
        this.listener = listener;
        communities = new ArrayList<BindCommunityBean>();
    }

    public BindCommunityAdapter(Context context, OnUnbindListener listener, List<BindCommunityBean> communities) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy. A null list gives a count of zero and
        // a null getCommunity result.
        this.communities = communities;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return communities == null ? 0 : communities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCommunity(position);
    }

    public BindCommunityBean getCommunity(int position) {
        return communities == null ? null : communities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BindCommunityViewHolder holder = null;
        // A null convertView means there is no row to recycle. A new row is inflated, its views
        // are injected into a new holder, and the holder is stored as the tag so reuse skips the
        // lookups.
        if (convertView == null) {
            holder = new BindCommunityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bind_house, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BindCommunityViewHolder) convertView.getTag();
        }

        final BindCommunityBean bean = communities.get(position);
        if (bean != null) {
            holder.commName.setText(bean.getCommName());
            holder.roomSign.setText(bean.getRoomSign());
            // A fresh listener is set on every bind and captures this row's bean, so a recycled
            // button reports the current row's relation ID rather than an earlier one.
            holder.unbindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.unBindClickListener(bean.getRelationID());
                    }
                }
            });
        }

        // Example: with lastPosition at 2, showing position 5 animates it and raises lastPosition
        // to 5, so position 4 later shows without animation.
        if (position > lastPosition) {
            int animRes = position > lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top;
            convertView.startAnimation(AnimationUtils.loadAnimation(context, animRes));
            lastPosition = position;
        }
        return convertView;
    }

    public void setCommunities(List<BindCommunityBean> communities) {
        // Null becomes an empty list, so the count and row lookups never see null afterwards.
        if (communities == null) communities = new ArrayList<>();
        this.communities = communities;
        notifyDataSetChanged();
    }

    static final class BindCommunityViewHolder {
        @ViewInject(R.id.tv_commname)
        AppCompatTextView commName;
        @ViewInject(R.id.tv_roomsign)
        AppCompatTextView roomSign;
        @ViewInject(R.id.btn_unbind)
        AppCompatButton unbindButton;
    }

    public interface OnUnbindListener {
        void unBindClickListener(String relationID);
    }
}
