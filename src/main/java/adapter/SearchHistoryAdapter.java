/*
 * Feeds a ListView with search-history keys, animating each row the first time the list scrolls
 * past it. setHistories replaces the list and appendHistories adds to it, both refreshing the
 * view; getView uses an xUtils-injected holder kept in the row's tag and updates lastPosition,
 * which is shared across calls.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.SearchHistoryBean;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<SearchHistoryBean> histories;
    /**
     * Largest position animated so far; rows 0 to 2 never animate, and e.g. row 5 animates once
     * and sets this to 5.
     */
    private int lastPosition = 2;

    @Override
    public Object getItem(int position) {
        return getHistory(position);
    }

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        this.histories = new ArrayList<>();
    }

    /**
     * The given list is kept as is; a null list is replaced with an empty one.
     */
    public SearchHistoryAdapter(Context context, List<SearchHistoryBean> histories) {
        this.context = context;
        this.histories = (histories == null ? new ArrayList<SearchHistoryBean>() : histories);
    }

    @Override
    public int getCount() {
        return histories == null ? 0 : histories.size();
    }

    public SearchHistoryBean getHistory(int position) {
        // No bounds check: ArrayList.get throws for a position outside the list.
        return histories == null ? null : histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryHolder holder = null;

        if (convertView == null) {
            holder = new SearchHistoryHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_search_history, null);
            // xUtils fills the holder's @ViewInject field from the inflated view by id.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryHolder) convertView.getTag();
        }

        SearchHistoryBean history = histories.get(position);
        // A null entry leaves the key text as it was.
        if (history != null) {
            holder.keyText.setText(history.getKey());
        }

        // Inside this branch the condition always holds, so the up-from-bottom animation is
        // loaded.
        if (position > lastPosition) {
            // 当前位置大于整个可见最后一项的位置，说明是下滑
            Animation animation = AnimationUtils
                    .loadAnimation(
                            context,
                            position > lastPosition ? R.anim.up_from_bottom
                                    : R.anim.down_from_top);
            convertView.startAnimation(animation);
            lastPosition = position;
        }

        return convertView;
    }

    public void setHistories(List<SearchHistoryBean> histories) {
        // Null becomes an empty list; any other list is kept by reference.
        this.histories = (histories == null ? new ArrayList<SearchHistoryBean>() : histories);
        notifyDataSetChanged();
    }

    public void appendHistories(List<SearchHistoryBean> histories) {
        histories = (histories == null ? new ArrayList<SearchHistoryBean>() : histories);
        // Added into the current list, which may be the very list the caller passed to
        // setHistories or the constructor.
        this.histories.addAll(histories);
        notifyDataSetChanged();
    }

    final static class SearchHistoryHolder {
        @ViewInject(R.id.tv_key)
        AppCompatTextView keyText;
    }
}
