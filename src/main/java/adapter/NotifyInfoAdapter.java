/*
 * Fills notification rows with a heading, an issue date and an optional thumbnail loaded by
 * Picasso. Rows are recycled through an xUtils-injected holder, and a row slides in when its
 * position passes the highest one animated so far. The data can be replaced, appended to, or
 * prepended to, and each change is followed by a redraw.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import app.pref.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.NotifyInfoBean;
import tw.solvetro.android.utils.BaseUtils;

public class NotifyInfoAdapter extends BaseAdapter {
    private Context context;
    private List<NotifyInfoBean> notifies; //消息通知集合
    /**
     * Highest position animated so far. Starting at 2 leaves rows 0 to 2 without animation.
     */
    private int lastPosition = 2;

    public NotifyInfoAdapter(Context context) {
        this.context = context;
        notifies = new ArrayList<>();
    }

    /**
     * Keeps the given list by reference. If it is null, the count is zero and getNotify returns
     * null.
     */
    public NotifyInfoAdapter(Context context, List<NotifyInfoBean> notifies) {
        this.context = context;
        this.notifies = notifies;
    }

    @Override
    public int getCount() {
        return notifies == null ? 0 : notifies.size();
    }

    @Override
    public Object getItem(int position) {
        return getNotify(position);
    }

    public NotifyInfoBean getNotify(int position) {
        return notifies == null ? null : notifies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotifyViewHolder holder = null;
        // Without a recycled row, one is inflated, injected into a new holder, and tagged with it
        // for reuse.
        if (convertView == null) {
            holder = new NotifyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notify, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (NotifyViewHolder) convertView.getTag();
        }

        NotifyInfoBean notifyInfoBean = notifies.get(position);
        if (notifyInfoBean != null) {
            holder.title.setText(notifyInfoBean.getHeading());
            holder.time.setText(notifyInfoBean.getIssueDate());
            if (!BaseUtils.isEmpty(notifyInfoBean.getImageUrl())) {
                // The image is loaded at 160 by 120. The loading image shows while it runs, and
                // white shows on error.
                Picasso.with(context)
                        .load(notifyInfoBean.getImageUrl())
                        .placeholder(R.mipmap.loading)
                        .error(R.color.white)
                        .resize(160, 120)
                        .into(holder.image);
            } else {
                // With no URL, any pending load for this recycled ImageView is cancelled and its
                // image cleared, so a late result meant for an earlier row cannot land here.
                Picasso.with(context).cancelRequest(holder.image);
                holder.image.setImageDrawable(null);
            }
        }

        // Example: after showing position 6, lastPosition is 6, and later binds of positions 6 or
        // below do not animate.
        if (position > lastPosition) {
            int animRes = position > lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top;
            convertView.startAnimation(AnimationUtils.loadAnimation(context, animRes));
            lastPosition = position;
        }
        return convertView;
    }

    public void setNotifies(List<NotifyInfoBean> notifies) {
        if (notifies == null) notifies = new ArrayList<>();
        this.notifies = notifies;
        notifyDataSetChanged();
    }

    public void addNotifies(List<NotifyInfoBean> notifies) {
        if (notifies == null) notifies = new ArrayList<>();
        // Appends in place, so the current list must be non-null. The one-argument constructor and
        // setNotifies both ensure that.
        this.notifies.addAll(notifies);
        notifyDataSetChanged();
    }

    public void prependNotifies(List<NotifyInfoBean> notifies) {
        if (notifies == null) notifies = new ArrayList<>();
        // Inserts before the existing items and keeps their order, so [a, b] prepended with [x, y]
        // gives [x, y, a, b]. lastPosition is kept, so rows shifted below it do not animate again.
        this.notifies.addAll(0, notifies);
        notifyDataSetChanged();
    }

    static final class NotifyViewHolder {
        @ViewInject(R.id.tv_title)
        AppCompatTextView title;
        @ViewInject(R.id.tv_time)
        AppCompatTextView time;
        @ViewInject(R.id.iv_image)
        AppCompatImageView image;
    }
}
