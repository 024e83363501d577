/*
 * Shows shop listings in a ListView with a price, a type label and a cover image. getView binds
 * each ShopBean into a tagged holder. It formats the price after discount, maps the type code to a
 * label and loads the first image through Picasso. Rows beyond the furthest one shown play an
 * entry animation tracked by lastPosition. The list can be replaced, appended to or prepended to,
 * and each change redraws it.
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

import com.squareup.picasso.Picasso;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.utils.BaseUtils;

/**
 * 商品Adapter
 * <p/>
 */
public class ShopAdapter extends BaseAdapter {

    private Context context;
    private List<ShopBean> shops;

    /**
     * Highest position animated so far. Starting at 2 keeps rows 0 to 2 from animating, and the
     * value is not reset when the list changes.
     */
    private int lastPosition = 2;

    public ShopAdapter(Context context) {
        this.context = context;
        shops = new ArrayList<>();
    }


    public ShopAdapter(Context context, List<ShopBean> shops) {
        this.context = context;
        // Unlike the one-argument form, this maps null to an empty list, so later appends have a
        // list to add to.
        this.shops = shops == null ? new ArrayList<ShopBean>() : shops;
    }

    @Override
    public int getCount() {
        return shops == null ? 0 : shops.size();
    }

    public ShopBean getShop(int position) {
        return shops == null ? null : shops.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getShop(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ShopViewHolder holder;
        if (convertView == null) {
            holder = new ShopViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }
        ShopBean shop = shops.get(position);
        if (shop != null) {
            holder.titleView.setText(shop.getResourcesName());
            // The amount is sale price minus discount price to two decimals, e.g. 25.5 - 5 gives
            // "20.50". String.format uses the default locale, so the decimal separator follows it.
            holder.amountView.setText(String.format("%.2f", shop.getResourcesSalePrice() - shop.getResourcesDisCountPrice()));
            // Only codes 101, 102 and 103 get a label. Any other code clears the label.
            switch (shop.getTypename()) {
                case "101":
                    holder.typeView.setText("品牌店");
                    break;
                case "102":
                    holder.typeView.setText("生活馆");
                    break;
                case "103":
                    holder.typeView.setText("便利圈");
                    break;
                default:
                    holder.typeView.setText("");
                    break;
            }
            // Only the first comma-separated path is used: "a.jpg,b.jpg" loads a.jpg. An empty
            // image field becomes a one-element array holding "", so img[0] is present.
            String[] img = BaseUtils.isEmpty(shop.getImg()) ? new String[]{""} : shop.getImg().split(",");
            // Picasso decodes the image at 400x300 before placing it in the view. It does not take
            // an empty path, so a shop without an image clears the recycled view instead.
            if (!BaseUtils.isEmpty(img[0])) {
                Picasso.with(context).load(img[0]).resize(400, 300).into(holder.image);
            } else {
                Picasso.with(context).cancelRequest(holder.image);
                holder.image.setImageDrawable(null);
            }
        }

        //设置Item增加动画
        if (position > lastPosition) {
            // Scrolling to row 3 animates it and raises lastPosition to 3. Returning to earlier
            // rows plays nothing.
            Animation animation = AnimationUtils.loadAnimation(context,
                    (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            convertView.startAnimation(animation);
            lastPosition = position;
        }
        return convertView;
    }

    public void setShops(List<ShopBean> shops) {
        this.shops = shops == null ? new ArrayList<ShopBean>() : shops;
        notifyDataSetChanged();
    }

    public void addShops(List<ShopBean> moreShops) {

        // A null page counts as empty, so the call still redraws the list.
        List<ShopBean> tempList = moreShops == null ? new ArrayList<ShopBean>() : moreShops;
        shops.addAll(tempList);

        notifyDataSetChanged();
    }

    public void prependShops(List<ShopBean> morePrependShops) {

        List<ShopBean> tempList = morePrependShops == null ? new ArrayList<ShopBean>() : morePrependShops;
        // Inserting at index 0 puts the new items, in their own order, ahead of the existing ones:
        // [c, d] before [a, b] gives [c, d, a, b].
        shops.addAll(0,tempList);

        notifyDataSetChanged();
    }

    /**
     * The enclosing adapter can read these private fields because the holder is nested; xUtils
     * fills them from the annotated ids of item_shop.
     */
    static final class ShopViewHolder {

        @ViewInject(R.id.iv_img)
        private AppCompatImageView image;

        @ViewInject(R.id.tv_title)
        private AppCompatTextView titleView;

        @ViewInject(R.id.tv_amount)
        private AppCompatTextView amountView;

        @ViewInject(R.id.tv_shop_type)
        private AppCompatTextView typeView;

    }

}
