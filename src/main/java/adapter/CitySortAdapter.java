/*
 * Feeds a ListView with CitySortModel rows grouped by sort letter, with a letter header shown only
 * on the first row of each letter group. getView pairs getSectionForPosition, which gives the
 * row's first-letter code, with getPositionForSection, which finds the first row carrying that
 * code; a match shows the header when showLetters allows it. The row list is replaced through
 * setCities, which triggers a redraw.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.view.CitySortModel;

public class CitySortAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<CitySortModel> cities = null;
    /**
     * False hides the letter header on every row; the two longer constructors set it.
     */
    private boolean showLetters = true;

    public CitySortAdapter(Context context) {
        this.context = context;
        this.cities = new ArrayList<>();
    }

    public CitySortAdapter(Context context, boolean showLetters) {
        this.context = context;
        this.showLetters = showLetters;
        this.cities = new ArrayList<>();
    }

    public CitySortAdapter(Context context, boolean showLetters, List<CitySortModel> cities) {
        this.context = context;
        this.showLetters = showLetters;
        // The list is kept as given and may be null; getCount then reports 0.
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        // Null when the list is null or position is at or past its size, e.g. size 5 and position
        // 5.
        return cities != null && position < cities.size() ? cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        // Read before the holder work; ArrayList.get throws for a position outside the list.
        CitySortModel city = cities.get(position);
        // A recycled view already carries its holder in the tag, so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {
            holder = new CityViewHolder();//填充视图
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_city, null);
            holder.nameText = convertView.findViewById(R.id.tv_city_name);
            holder.letterText = convertView.findViewById(R.id.tv_catagory);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();//重用对象
        }
        // Section (first letter) of this position
        int section = getSectionForPosition(position);

        // E.g. rows "A", "A", "B": row 1 maps back to row 0, so only rows 0 and 2 show a letter.
        if (position == getPositionForSection(section) && showLetters) {
            holder.letterText.setVisibility(View.VISIBLE);
            holder.letterText.setText(city.getSortLetters());//用位置取出字母
        } else {
            holder.letterText.setVisibility(View.GONE);
        }

        //Set the data to	city_name
        holder.nameText.setText(cities.get(position).getName());
        holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black));
        return convertView;
    }

    public void setCities(List<CitySortModel> list) {
        // Unlike the constructors, null is stored as is and getCount then reports 0.
        this.cities = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the first sort character as its int code, e.g. 'A' gives 65.
     */
    @Override
    public int getSectionForPosition(int position) {
        return cities.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans from the top for the first row whose upper-cased first letter equals the code; -1 when
     * none matches, which never equals a row position.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            if (cities.get(i).getSortLetters().toUpperCase().charAt(0) == sectionIndex) {// 获取子名的首字母
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    final static class CityViewHolder {
        TextView nameText;
        TextView letterText;
    }

}
