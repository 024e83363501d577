/*
 * Configures ItemTouchHelper for a list whose items can be reordered and swiped away, forwarding
 * both actions to an ItemActionListener. A drag never starts on long press, so it has to be
 * started explicitly through the helper. Grid layouts drag in four directions and cannot swipe;
 * other layouts drag up and down and swipe either way. A swiped row fades with distance, and
 * clearView restores its opacity and notifies DragViewHolder items.
 */
package app.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖拽
 */
public class SwipeCallback extends ItemTouchHelper.Callback {

    public static final float DEFAULT_ALPHA = 1.0f;

    private final ItemActionListener listener;

    public SwipeCallback(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        /**
         * 设置拖拽允许方向
         */
        int dragFlags;

        // The layout manager is checked on every call, so swapping it changes the allowed moves at
        // once.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {

            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

        } else {

            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        /**
         * 设置滑动允许方向
         */
        int swipeFlags;

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {

            swipeFlags = 0;
        } else {

            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        // Holders of different view types may not trade places, so the move is refused.
        if (source.getItemViewType() != target.getItemViewType()) {

            return false;
        }

        // The listener's boolean result is ignored, so a same-type move always reports success.
        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        // getAdapterPosition can return NO_POSITION (-1) if the holder has lost its binding.
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            // 按位移渐隐并平移
            float alpha = DEFAULT_ALPHA - Math.abs(dX) / viewHolder.itemView.getWidth();

            // Alpha falls linearly with distance: a width of 1000 and a dX of -250 give 0.75, and
            // a full-width swipe gives 0. Swipes skip super, so translation is applied by hand.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);

        } else {

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // The holder is told before super runs. The idle state only reaches super.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {

            if (viewHolder instanceof DragViewHolder) {

                final DragViewHolder itemViewHolder = (DragViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // super resets translation; the alpha changed in onChildDraw is reset here so a recycled
        // row is opaque again.
        super.clearView(recyclerView, viewHolder);

        viewHolder.itemView.setAlpha(DEFAULT_ALPHA);

        if (viewHolder instanceof DragViewHolder) {

            final DragViewHolder itemViewHolder = (DragViewHolder) viewHolder;
            itemViewHolder.onItemCleared();
        }
    }
}
