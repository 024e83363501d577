package app.touch;

/**
 * 拖拽监听接口
 */
public interface ItemActionListener {

    /**
     * SwipeCallback ignores this result and reports every allowed move as done.
     */
    boolean onItemMoved(int fromPosition, int toPosition);

    /**
     * Called once the swipe is finished, with the swiped holder's adapter position.
     */
    void onItemSwiped(int position);
}
