/*
 * Expandable list whose expand and collapse calls go straight to ExpandableListView, with no
 * animation despite the method names. Its nested adapter base routes the platform's child
 * callbacks (view, count, type, type count) into getReal* methods that subclasses implement. The
 * platform overrides are final, so a subclass cannot bypass the getReal* layer. Subclasses with a
 * single child layout need only the view and count methods, because the type defaults to 0 of 1.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups open and close from code; its adapters give their children
 * through the getReal* methods.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 展开一组（无动画）
     */
    public boolean expandGroupWithAnimation(int groupPosition) {
        // Returns expandGroup's result: true only when this call expanded the group, false when it
        // was already open.
        return expandGroup(groupPosition);
    }

    /**
     * 收起一组（无动画）
     */
    public boolean collapseGroupWithAnimation(int groupPosition) {
        return collapseGroup(groupPosition);
    }

    /**
     * Adapter base: the list asks for children through these methods.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Overriding this also requires overriding getRealChildTypeCount, so that every returned
         * type stays below the count.
         */
        public int getRealChildType(int groupPosition, int childPosition) {
            return 0;
        }

        public int getRealChildTypeCount() {
            return 1;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            return getRealChildType(groupPosition, childPosition);
        }

        @Override
        public final int getChildTypeCount() {
            return getRealChildTypeCount();
        }
    }
}
