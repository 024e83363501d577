/*
 * Drives a grid of photos, given as web URLs or local file paths, that can be reordered by
 * dragging and removed by swiping through the ItemActionListener callbacks. When the add button is
 * on, the last entry of the list is drawn as the take-photo tile and shows no delete icon. Taps on
 * a photo or its delete icon go to the PhotoActionListener with the holder's current position. The
 * list from setImages is used in place, so moves and swipes change the caller's list.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.cust.android.R;

import com.squareup.picasso.Picasso;

import app.touch.DragViewHolder;
import app.touch.ItemActionListener;
import app.touch.OnStartDragListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> implements ItemActionListener{

    private Context context;
    /**
     * Both flags take effect on the next bind, because their setters request no redraw.
     */
    private boolean showAddButton = true;
    private boolean showDeleteButton = true;
    private List<String> images;
    private final OnStartDragListener dragStartListener;
    private final PhotoActionListener listener;

    public static class PhotoViewHolder extends RecyclerView.ViewHolder implements DragViewHolder{

        public final ImageView imageView;
        public final ImageView deleteView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            deleteView = itemView.findViewById(R.id.iv_del);
        }

        @Override
        public void onItemSelected() {
            // Light gray marks the tile while it is held, and onItemCleared turns it transparent
            // again.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemCleared() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public interface PhotoActionListener {
        void onImageClick(PhotoViewHolder holder, int position);
        void onDel(PhotoViewHolder holder,int position);
    }

    public PhotoGridAdapter(Context context, OnStartDragListener dragStartListener, PhotoActionListener listener){
        this.images = new ArrayList<>();
        this.context = context;
        this.dragStartListener = dragStartListener;
        this.listener = listener;
    }

    /**
     * 是否显示结尾的加号
     */
    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    /**
     * 是否显示每一项的删除按钮
     */
    public void setShowDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
    }

    public void setImages(List<String> images) {
        this.images = images == null ? new ArrayList<String>() : images;
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        // The add tile takes the last slot of the list itself, so with the button on, the list
        // must hold a trailing entry for it. That entry's path is never loaded.
        if (showAddButton && position == images.size() - 1)
            holder.imageView.setImageResource(R.mipmap.take_photo);
        else {
            // Paths that start with http load as URLs and any other path loads as a file on the
            // device. Both are scaled to 400 by 300.
            String path = images.get(position);
            (path.startsWith("http") ? Picasso.with(context).load(path) : Picasso.with(context).load(new File(path))).resize(400, 300).into(holder.imageView);
        }
        if (!showDeleteButton || (showAddButton && position == images.size() - 1))
            holder.deleteView.setVisibility(View.GONE);
        else
            holder.deleteView.setVisibility(View.VISIBLE);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, because a move only shifts rows
                // without rebinding them, so a position captured at bind time would be out of
                // date.
                if (listener != null)
                    listener.onImageClick(holder, holder.getAdapterPosition());
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDel(holder,holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        // The last slot never moves and never takes another photo's place, e.g. with four entries,
        // any move from or to index 3 is refused and returns false.
        if (fromPosition == images.size() - 1 || toPosition == images.size() - 1)
            return false;
        Collections.swap(images, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemSwiped(int position) {
        // The entry is removed from the list before notifyItemRemoved, so the adapter's count
        // already matches the removal.
        images.remove(position);
        notifyItemRemoved(position);
    }
}
