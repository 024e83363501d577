/*
 * Lets an item holder react when a drag or swipe selects or releases it.
 */
package app.touch;

public interface DragViewHolder {
    //条目被选中时调用
    void onItemSelected();

    //条目恢复时调用
    void onItemCleared();
}
