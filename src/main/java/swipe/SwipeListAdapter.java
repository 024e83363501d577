/*
 * Base for list adapters whose rows can be swiped. It forwards BaseSwipeAdapter's layout id,
 * create and fill hooks unchanged to three abstract methods, which are what subclasses implement.
 */
package swipe;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

/**
 * List adapter of swipe rows; names the three row steps of BaseSwipeAdapter.
 */
public abstract class SwipeListAdapter extends BaseSwipeAdapter {

    /**
     * Returns the view id of the swipe layout inside the row at position.
     */
    public abstract int getSwipeLayoutId(int position);

    public abstract View createItemView(int position, ViewGroup parent);

    public abstract void bindItemView(int position, View convertView);

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return getSwipeLayoutId(position);
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return createItemView(position, parent);
    }

    @Override
    public void fillValues(int position, View convertView) {
        bindItemView(position, convertView);
    }

    // 关闭已打开的行
    public void close() {
        closeAllItems();
    }
}
