/*
 * A TextView badge drawn over the top-end corner of another view. It starts hidden. The first
 * show() takes the target out of its parent and puts it and the badge into a new FrameLayout. That
 * frame goes back in at the target's old index with the target's layout params, so the surrounding
 * layout keeps its shape. Later calls only make the badge visible again.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 角标：显示在目标控件右上角的数字
 */
public class BadgeView extends TextView {

    private View target;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setGravity(Gravity.CENTER);
        // The horizontal padding is 4 dp; at density 3.0 this is 12 px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setVisibility(View.GONE);
    }

    /**
     * On the first call the target is wrapped in a FrameLayout that also holds the badge.
     */
    public void show() {
        // Wrapping happens only once, because after the first pass the badge has a parent. If the
        // target has no ViewGroup parent, there is nothing to wrap into and only the visibility
        // changes.
        if (getParent() == null && target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            if (parent instanceof RelativeLayout) {
                // siblings are placed relative to the target's id; the target keeps it for its clicks
                container.setId(target.getId());
            }
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
            parent.addView(container, index, params);
        }
        setVisibility(View.VISIBLE);
    }
}
