/*
 * Callback asked to begin dragging the given item holder.
 */
package app.touch;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
