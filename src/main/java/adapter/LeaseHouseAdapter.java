/*
 * Lists rental or sale listings with a title, registration date, price, house type with community
 * name, and a thumbnail loaded through Picasso. The price line reads the rent for the 租售 business
 * type and the amount for any other. It shows whole yuan below 10000 and a rounded-down count of
 * ten-thousands from 10000 up. Row views come from an inflated layout injected by xUtils into a
 * holder kept as the row's tag, and rows past position 2 slide in the first time they are shown.
 * setBeans replaces the list and addBeans appends to it.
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

/**
 * 出租房屋适配器
 */
public class LeaseHouseAdapter extends BaseAdapter {

    private Context context;

    /**
     * Rows up to position 2 never animate. A row past this mark animates once and becomes the new
     * mark.
     */
    private int lastAnimatedPosition = 2;
    private List<LeaseHouseInfoBean> beans = null;

    public LeaseHouseAdapter(Context context){
        this.context = context;
        this.beans = new ArrayList<>();
    }

    public LeaseHouseAdapter(Context context,List<LeaseHouseInfoBean> beans){
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public LeaseHouseInfoBean getItem(int position) {
       return beans == null ? null : beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaseHouseViewHolder holder;
        if(convertView == null){
            holder = new LeaseHouseViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lease,null);
            x.view().inject(holder,convertView);
            convertView.setTag(holder);
        }
        else{
            holder = (LeaseHouseViewHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row's earlier content showing.
        LeaseHouseInfoBean bean = beans.get(position);
        if(bean != null){
            holder.titleView.setText(bean.getTitle());
            if(!BaseUtils.isEmpty(bean.getRegisterDate())){
                // Only the first ten characters are shown, so a non-empty date must be at least
                // ten characters long.
                holder.timeView.setText(bean.getRegisterDate().substring(0,10));
            } else {
                holder.timeView.setText("");
            }
            // The business type must be non-null. That exact value selects the rent, and any other
            // value selects the amount.
            if(bean.getBussType().equals("租售")){
                float rent = bean.getRent();
                // Below 10000 the value is cut to whole units, e.g. 8500.7 shows as 8500元.
                if(rent < 10000){
                    holder.amountView.setText((int)rent + "元");
                }
                else{
                    // Counts whole ten-thousands, rounded down, e.g. 25600 gives 2.56 and shows as
                    // 约2万.
                    holder.amountView.setText("约" + (int)(rent/10000) + "万");
                }
            }
            else{
                float amount = bean.getAmount();
                if(amount < 10000){
                    holder.amountView.setText((int)amount + "元");
                }
                else{
                    holder.amountView.setText("约" + (int)(amount/10000) + "万");
                }
            }

            StringBuilder builder = new StringBuilder();
            builder.append(bean.getHouseType());
            builder.append(" - ").append(bean.getCommName());
            holder.describeView.setText(builder.toString());
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.mipmap.loading)
                    .setFailureDrawable(null)
                    .build();
            String img = bean.getImg();
            String imgUrl = "";
            // Only the first comma-separated entry is used. An empty or missing value leaves
            // imgUrl empty.
            if(!BaseUtils.isEmpty(img)){
                String[] images = img.split(",");
                if(images.length > 0){
                    imgUrl = images[0];
                }
            }
            if(!BaseUtils.isEmpty(imgUrl)){
                // Both the placeholder and the error image are the loading picture, and the image
                // is scaled to 160 by 120 pixels.
                Picasso.with(context).load(imgUrl)
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.loading)
                        .resize(160, 120)
                        .into(holder.imageView);
            } else {
                // a load still on its way for the row's previous listing must not land here
                Picasso.with(context).cancelRequest(holder.imageView);
                holder.imageView.setImageResource(R.mipmap.loading);
            }
        }
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, position > lastAnimatedPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
            convertView.startAnimation(animation);
            lastAnimatedPosition = position;
        }
        return convertView;
    }

    public void setBeans(List<LeaseHouseInfoBean> beans){
        this.beans = beans == null ? new ArrayList<LeaseHouseInfoBean>() : beans;
        this.notifyDataSetChanged();
    }

    public void addBeans(List<LeaseHouseInfoBean> beans){
        // Appends into the held list, so the list from the constructor or setBeans is itself
        // extended and must accept addAll. A null argument adds nothing.
        List<LeaseHouseInfoBean> items = beans == null ? new ArrayList<LeaseHouseInfoBean>() : beans;
        this.beans.addAll(items);
        notifyDataSetChanged();
    }

    static final class LeaseHouseViewHolder {
        @ViewInject(R.id.tv_title) AppCompatTextView titleView;
        @ViewInject(R.id.tv_describe) AppCompatTextView describeView;
        @ViewInject(R.id.tv_time) AppCompatTextView timeView;
        @ViewInject(R.id.tv_amount) AppCompatTextView amountView;
        @ViewInject(R.id.iv_image) AppCompatImageView imageView;
    }
}
