/*
 * Backs a list of cities with one text row each and tracks one selected city, which is drawn in
 * the highlight colour and reported to an optional listener. Clicking a row's name stores that
 * city, tells the listener and redraws every row, so the clicked city becomes the highlighted one.
 * Until a city is chosen, row 0 carries the highlight. The section methods let a fast-scroll index
 * jump to cities by the first letter of their sort letters.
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

import app.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.view.CitySortModel;

public class CitySortAdapter2 extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * Null means nothing has been chosen yet. It is compared with equals, so every row equal to it
     * is highlighted.
     */
    private CitySortModel selectedCity = null;
    /**
     * getCount and getItem accept null, but getView and the section methods read the list directly
     * and need it non-null.
     */
    private List<CitySortModel> cities = null;
    private OnCitySelectedListener listener = null;

    public CitySortAdapter2(Context context, OnCitySelectedListener listener){
        this.context = context;
        this.listener = listener;
        this.cities = new ArrayList<>();
    }

    public CitySortAdapter2(Context context, OnCitySelectedListener listener, List<CitySortModel> cities){
        this.context = context;
        this.listener = listener;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        final CitySortModel city = cities.get(position);
        if(convertView == null){
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_city,null);
            holder.nameView = convertView.findViewById(R.id.tv_city_name);
            holder.categoryView = convertView.findViewById(R.id.tv_catagory);
            // The holder is kept as the row's tag so that a recycled view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        }
        else{
            holder = (CityViewHolder) convertView.getTag();
        }

        holder.categoryView.setVisibility(View.GONE);
        holder.nameView.setText(city.getName());
        // With no selection, the first row is shown as the default choice.
        if(selectedCity == null){
            if(position == 0){
                holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.main_selected_color));
            }
            else{
                holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.black));
            }
        }
        else{
            if(selectedCity.equals(city)){
                holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.main_selected_color));
            }
            else{
                holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.black));
            }
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored and the rows redrawn on every click; the listener is
                // told only when one is set.
                selectedCity = city;
                if(listener != null){
                    listener.onCitySelected(city);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void setCities(List<CitySortModel> cities){
        this.cities = cities;
        // A new list drops the old selection, so row 0 is highlighted again.
        this.selectedCity = null;
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the first sort letter, e.g. sort letters starting
        // with B give 66. Sort letters must be non-empty.
        return cities.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans linearly for the first row whose upper-cased first sort letter equals section.
        // When the list is sorted, that row is the start of the letter's group, and -1 means no
        // row has the letter.
        for (int i = 0; i <getCount(); i++) {
            String sortStr = cities.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    static final class CityViewHolder{
        TextView categoryView;
        TextView nameView;
    }

    public interface OnCitySelectedListener{
        void onCitySelected(CitySortModel item);
    }
}
