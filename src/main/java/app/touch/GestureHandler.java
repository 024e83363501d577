/*
 * Watches every touch on a RecyclerView through a GestureDetector without ever claiming the
 * stream. Single taps and long presses are mapped to the item under the finger and reported
 * through onItemClick and onItemLongClick, which subclasses implement. Touches over empty space
 * report nothing.
 */
package app.touch;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Simple handler to manage click/longclicks on items of a RecyclerView.
 */
public abstract class GestureHandler implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public GestureHandler(final RecyclerView recyclerView) {

        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {

        gestureDetector.onTouchEvent(e);
        // Returning false only observes, so the RecyclerView still scrolls and its children still
        // get their events.
        return false;
    }

    /**
     * Only reached if onInterceptTouchEvent() had claimed the stream, which it never does.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {

        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public abstract void onItemClick(RecyclerView.ViewHolder itemViewHolder);

    public abstract void onItemLongClick(RecyclerView.ViewHolder itemViewHolder);

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // The event reached the RecyclerView, so its coordinates are already in the
            // RecyclerView's own space, as findChildViewUnder expects.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

            if (child != null) {

                RecyclerView.ViewHolder itemViewHolder = recyclerView.getChildViewHolder(child);
                onItemClick(itemViewHolder);
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

            super.onLongPress(e);

            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

            if (child != null) {

                RecyclerView.ViewHolder itemViewHolder = recyclerView.getChildViewHolder(child);
                onItemLongClick(itemViewHolder);
            }
        }
    }
}
