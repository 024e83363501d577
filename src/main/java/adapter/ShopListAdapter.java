/*
 * Shows ShopBean entries in a RecyclerView, each with a thumbnail, a name and a net price, and
 * reports taps to an OnShopClickListener. setShops replaces the list and refreshes; binding loads
 * the first comma-separated image with Picasso and attaches a click handler that passes the row's
 * shop to the listener.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.utils.BaseUtils;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ShopViewHolder> {
    private List<ShopBean> shops = new ArrayList<>();
    /**
     * Not read or written anywhere in this class.
     */
    private int selectedPosition = -1;
    private Context context;
    /**
     * May be null; taps are then ignored.
     */
    private final OnShopClickListener listener;

    public ShopListAdapter(Context context, OnShopClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setShops(List<ShopBean> list) {
        if (list == null) {
            shops = new ArrayList<>();
        } else {
            shops = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder shopViewHolder, int position) {
        bindShop(shopViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    public ShopViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        return new ShopViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_shop, viewGroup, false));
    }

    public void bindShop(ShopViewHolder shopViewHolder, int position) {
        final ShopBean shop = shops.get(position);
        if (shop != null) {

            String imageUrl;
            // E.g. "a.jpg,b.jpg" gives "a.jpg"; an empty value becomes a single empty string, and
            // no load is started for it.
            String[] images = BaseUtils.isEmpty(shop.getImg()) ? new String[]{""} : shop.getImg().split(",");
            imageUrl = images[0];
            if (!BaseUtils.isEmpty(imageUrl)) {
                // Picasso fetches the image and scales it to 160 by 120 pixels into the row.
                Picasso.with(context).load(imageUrl).resize(160, 120).into(shopViewHolder.image);
            }

            shopViewHolder.title.setText(shop.getResourcesName());
            // The sale price minus the discount price, to two decimals, e.g. 99.0 and 10.5 show as
            // 88.50.
            shopViewHolder.amount.setText(String.format("%.2f", shop.getResourcesSalePrice() - shop.getResourcesDisCountPrice()));
            // A new listener is set on every bind so a recycled row reports its current shop; it
            // captures the final shop.
            shopViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShopClick(shop);
                    }
                }
            });
        }
    }

    public interface OnShopClickListener {
        void onShopClick(ShopBean shop);
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayoutCompat itemLayout;
        public final AppCompatImageView image;
        public final AppCompatTextView title;
        public final AppCompatTextView amount;

        public ShopViewHolder(View v) {
            super(v);
            itemLayout = v.findViewById(R.id.ll_view);
            image = v.findViewById(R.id.iv_img);
            title = v.findViewById(R.id.tv_title);
            amount = v.findViewById(R.id.tv_amount);
        }
    }
}
