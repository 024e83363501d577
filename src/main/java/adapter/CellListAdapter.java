/*
 * Feeds a ListView with Celllist rows grouped by sort letter, showing a letter header only on the
 * first row of each letter group and animating a row the first time the list scrolls past it.
 * getView asks getSectionForPosition for the row's letter code, then getPositionForSection for the
 * first row with that code; the header shows only when both give the same row and showLetters is
 * set. setCells swaps the row list and refreshes the view, and lastPosition is state shared by
 * every getView call.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.view.Celllist;

public class CellListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    /**
     * No code here changes this, so headers appear whenever a row starts a letter group.
     */
    private boolean showLetters = true;
    private List<Celllist> cells;

    /**
     * Largest position animated so far; starting at 2 means rows 0 to 2 never animate, e.g. the
     * first view of row 3 animates and sets this to 3, and scrolling back to row 1 does not
     * animate it.
     */
    private int lastPosition = 2;

    @Override
    public Object getItem(int position) {
        return getCell(position);
    }

    public CellListAdapter(Context context) {
        this.context = context;
        this.cells = new ArrayList<Celllist>();
    }

    public CellListAdapter(Context context, List<Celllist> cells) {
        this.context = context;
        // The list is kept as given and may be null; getCount then reports 0.
        this.cells = cells;
    }

    @Override
    public int getCount() {
        return cells == null ? 0 : cells.size();
    }

    /**
     * Returns null for a null list or a position outside 0 to size minus 1, e.g. -1 or size,
     * instead of throwing; it logs the size and the row's bean on every call.
     */
    public Celllist getCell(int position) {
        if (cells != null) {

            Log.e("cell", cells.size() + "集合长度");

            if (position >= 0 && position < cells.size()) {
                Log.e("cell", cells.get(position).getBean().toString());
                return cells.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellViewHolder holder = null;

        // Inflate and inject only when no recycled view is passed in; the holder rides in the
        // view's tag so recycled rows skip the lookups.
        if (convertView == null) {
            holder = new CellViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_cell, null);
            // xUtils fills the holder's @ViewInject fields from the inflated view by their ids.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CellViewHolder) convertView.getTag();
        }

        final Celllist cell = cells.get(position);
        // Section (first letter) of this position
        int section = getSectionForPosition(position);

        // E.g. rows "A", "B", "B": row 2's code first matches row 1, so only row 1 shows the "B"
        // header.
        if (position == getPositionForSection(section) && showLetters) {
            holder.letterText.setVisibility(View.VISIBLE);
            holder.letterText.setText(cell.getSortLetters());//用位置取出字母
        } else {
            holder.letterText.setVisibility(View.GONE);
        }

        //Set the data to	city_name
        holder.nameText.setText(cells.get(position).getName());
        holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black));

        // Inside this branch position is always greater than lastPosition, so the up-from-bottom
        // animation is the one loaded.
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

    @Override
    public Object[] getSections() {
        // No section array is offered, so list indexers receive null.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan for the first row whose upper-cased first sort letter equals the code, e.g.
        // 66 matches "b…" or "B…"; -1 when none matches, which no row position equals, so no
        // header shows.
        for (int i = 0; i < getCount(); i++) {
            if (cells.get(i).getSortLetters().toUpperCase().charAt(0) == sectionIndex) {// 获取子名的首字母
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The null check only chooses which message is logged; the return still reads this entry's
        // sort letters.
        Celllist cellModel = cells.get(position);
        if (cellModel == null) {
            Log.e("getSectionForPosition", "position:" + position + "==null");
        } else {
            Log.e("SortLetters", cellModel.getName());
        }
        Log.e("SortLetters", cells.get(position).getSortLetters());
        // Returns the first character as its int code, e.g. 'C' gives 67, not a 0-based section
        // index.
        return cells.get(position).getSortLetters().charAt(0);
    }

    public void setCells(List<Celllist> cells) {
        // A null list becomes an empty one so getView and the section scans always have a list to
        // read.
        this.cells = (cells == null ? new ArrayList<Celllist>() : cells);
        notifyDataSetChanged();
    }

    final static class CellViewHolder {
        @ViewInject(R.id.tv_city_name)
        TextView nameText;
        @ViewInject(R.id.tv_catagory)
        TextView letterText;
    }
}
