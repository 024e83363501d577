/*
 * Lists a user's lease records. Each row shows the title, contact, business type, processing state
 * and first image, with the image loaded through Picasso. An empty title or state falls back to
 * fixed placeholder text. Row views come from an inflated layout whose views xUtils injects into a
 * holder kept as the row's tag, and rows past position 2 slide in the first time they are shown.
 * setRecords replaces the list and addRecords appends a page to it.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import app.cust.android.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.LeaseHouseInfoBean;
import tw.solvetro.android.utils.BaseUtils;

public class LeaseHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<LeaseHouseInfoBean> records = null;

    /**
     * Holds the highest position animated so far. Rows up to 2 never animate, and each row past
     * the mark animates once and moves the mark to its position.
     */
    private int lastAnimatedPosition = 2;

    public LeaseHistoryAdapter(Context context){
        this.context = context;
        this.records = new ArrayList<>();
    }

    public LeaseHistoryAdapter(Context context,List<LeaseHouseInfoBean> records){
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public LeaseHouseInfoBean getItem(int position) {
        return records == null ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaseHistoryViewHolder holder;
        if(convertView == null){
            holder = new LeaseHistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lease_history,null);
            x.view().inject(holder,convertView);
            convertView.setTag(holder);
        }
        else{
            holder = (LeaseHistoryViewHolder) convertView.getTag();
        }
        // The record is read after the holder is resolved. A null record leaves the recycled row's
        // previous content in place.
        LeaseHouseInfoBean record = records.get(position);
        if(record != null){
            holder.titleView.setText(BaseUtils.isEmpty(record.getTitle()) ? "待补充资料" : record.getTitle());
            // Shows the contact name, a dash and the mobile number. Java string concatenation
            // prints a null part as "null".
            holder.linkManView.setText(record.getLinkMan() + " - " + record.getMobile());
            holder.typeView.setText(record.getBussType());
            holder.stateView.setText(BaseUtils.isEmpty(record.getProcessState()) ? "待受理" : record.getProcessState());
            String img = record.getImg();
            // Only the first comma-separated entry is loaded, e.g. "a.jpg,b.jpg" loads a.jpg; a
            // record without an image shows the loading picture.
            String[] imgArrs = BaseUtils.isEmpty(img) ? new String[]{""} : img.split(",");
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.mipmap.loading)
                    .setFailureDrawable(null)
                    .build();
            if (BaseUtils.isEmpty(imgArrs[0])) {
                // a load still on its way for the row's previous record must not land here
                Picasso.with(context).cancelRequest(holder.imageView);
                holder.imageView.setImageResource(R.mipmap.loading);
            } else {
                // The image is scaled to 400 by 300 pixels before it is shown.
                Picasso.with(context).load(imgArrs[0]).resize(400,300).into(holder.imageView);
            }
        }

        // 动画
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, position > lastAnimatedPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
            convertView.startAnimation(animation);
            lastAnimatedPosition = position;
        }

        return convertView;
    }

    /**
     * 设置历史记录
     */
    public void setRecords(List<LeaseHouseInfoBean> records){
        this.records = records == null ? new ArrayList<LeaseHouseInfoBean>() : records;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into the list the adapter holds, so the list given to the constructor or to
     * setRecords is itself extended and must accept addAll. A null argument adds nothing.
     */
    public void addRecords(List<LeaseHouseInfoBean> records){
        List<LeaseHouseInfoBean> items = records == null ? new ArrayList<LeaseHouseInfoBean>() : records;
        this.records.addAll(items);
        this.notifyDataSetChanged();
    }

    static final class LeaseHistoryViewHolder{
        /**
         * Field names follow the layout ids they are injected from, except linkManView, which is
         * the tv_describe view.
         */
        @ViewInject(R.id.tv_title) AppCompatTextView titleView;
        @ViewInject(R.id.tv_describe) AppCompatTextView linkManView;
        @ViewInject(R.id.tv_state) AppCompatTextView stateView;
        @ViewInject(R.id.tv_type) AppCompatTextView typeView;
        @ViewInject(R.id.iv_image) AppCompatImageView imageView;
    }
}
