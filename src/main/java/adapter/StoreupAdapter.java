/*
 * Shows saved store items as swipeable rows, each with an image, names, a price and a receipt
 * date. Tapping the row's surface opens the item, and tapping the revealed right text deletes it.
 * It extends SwipeListAdapter by supplying the row layout and swipe layout ID, plus a bindItemView
 * that finds each row's views and sets their values and click handlers. Clicks and deletes go to
 * the OnStoreupActionListener set through setListener, along with the bean and position.
 * setStoreups, addStoreups and removeStoreup change the data, and each is followed by a redraw.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.squareup.picasso.Picasso;

import app.pref.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import swipe.SwipeListAdapter;
import tw.solvetro.android.bean.MyStoreupBean;

public class StoreupAdapter extends SwipeListAdapter {
    private Context context;
    private List<MyStoreupBean> storeups;
    /**
     * Used by the click handlers without a null check, so setListener must be called before rows
     * can be tapped.
     */
    private OnStoreupActionListener listener;
    /**
     * Overwritten on each bind, so it refers only to the swipe layout of the most recently bound
     * row.
     */
    private SwipeLayout swipeLayout;
    private LayoutInflater inflater;

    public StoreupAdapter(Context context) {
        this.context = context;
        storeups = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public void setStoreups(List<MyStoreupBean> storeups) {
        // Null becomes an empty list, so getCount and addStoreups can rely on a non-null list.
        this.storeups = storeups == null ? new ArrayList<MyStoreupBean>() : storeups;
        notifyDataSetChanged();
    }

    public void addStoreups(List<MyStoreupBean> storeups) {
        if (storeups == null) storeups = new ArrayList<>();
        // Appends in place after the current items, so existing positions keep their meaning.
        this.storeups.addAll(storeups);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return storeups.size();
    }

    @Override
    public Object getItem(int position) {
        return storeups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so an item's ID changes when items before it are removed.
        return position;
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.swip;
    }

    @Override
    public View createItemView(int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_storeup, null);
    }

    @Override
    public void bindItemView(final int position, View convertView) {
        // Views are looked up by ID on every bind, since no holder is kept on the row.
        RelativeLayout leftLayout = convertView.findViewById(R.id.item_left);
        TextView rightText = convertView.findViewById(R.id.item_right_txt);
        ImageView imageView = convertView.findViewById(R.id.im_storeimage);
        TextView storeNameTextView = convertView.findViewById(R.id.tv_storename);
        TextView  storeBusNameTextView = convertView.findViewById(R.id.tv_storebusname);
        TextView storePriceTextView = convertView.findViewById(R.id.tv_storeprice);
        TextView  storeTimeTextView = convertView.findViewById(R.id.tv_storetime);
        final MyStoreupBean storeup = storeups.get(position);
        swipeLayout = convertView.findViewById(getSwipeLayoutId(position));
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float minOffset, float maxOffset) {
            }
        });
        // The surface click captures this bind's bean and position, so a reused row reports what
        // it currently shows.
        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(storeup, position);
            }
        });
        if (storeup!= null) {
            // The image is loaded at 400 by 300, and a currency suffix is appended to the sale
            // price.
            Picasso.with(context).load(storeup.getImg()).resize(400, 300).into(imageView);
            storeNameTextView.setText(storeup.getResourcesName());
            storeBusNameTextView.setText(storeup.getBussName());
            storePriceTextView.setText(storeup.getResourcesSalePrice()+"元");
            storeTimeTextView.setText(storeup.getReceiptDate());

            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // close() runs before the listener is told. The position passed is the same
                    // index that removeStoreup takes.
                    close();
                    listener.onItemDelete(storeup, position);
                }
            });
        }
    }

    public void removeStoreup(int position) {
        // Removes by index and shifts later items down by one, so removing 1 from [a, b, c] leaves
        // [a, c]. Positions captured in earlier binds stay out of date until the rows rebind after
        // the redraw.
        storeups.remove(position);
        notifyDataSetChanged();
    }

    public void setListener(OnStoreupActionListener listener) {
        this.listener = listener;
    }

    public interface OnStoreupActionListener {
        void onItemDelete(MyStoreupBean storeup, int position);

        void onItemClick(MyStoreupBean storeup, int position);
    }
}
