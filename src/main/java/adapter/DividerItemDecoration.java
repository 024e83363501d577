/*
 * Draws a theme divider under and to the right of each RecyclerView child and reserves matching
 * space around each item. onDraw paints both lines for every visible child, while getItemOffsets
 * uses getSpanCount, isLastRow and isLastColumn to decide which sides get room. Row and column
 * tests depend on the layout manager type and, for staggered grids, on orientation; other layout
 * managers give a span count of -1 and no item is treated as last.
 */
package adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;

    public DividerItemDecoration(Context context) {
        // Reads the theme's listDivider drawable; the TypedArray is recycled at once since only
        // the drawable is kept.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both passes cover every visible child, so each gets a bottom line and a right line.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * -1 for any manager that is neither grid type; isLastRow and isLastColumn then match neither
     * branch, so spanCount is never used in a modulo.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line spans the child plus its side margins and runs one divider width further
            // right, so it meets the vertical line at the corner.
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + divider.getIntrinsicWidth();
            // Starts just below the child's bottom margin and is one intrinsic height tall.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Covers the child's height plus its top and bottom margins, placed just past the
            // right margin and one intrinsic width wide.
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Position counts are adapter positions; e.g. a vertical grid with 3 spans treats positions 2,
     * 5 and 8 as the last column, since (pos + 1) is a multiple of 3.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // Drops the last group of up to spanCount items. For example, 10 items with 3 spans
                // gives 9, so only position 9 counts as last; 9 items give 6, so 6 to 8 do.
                childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
                if (pos >= childCount)
                    return true;
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        // For a horizontal staggered grid the roles swap: the last row is every position where
        // (pos + 1) is a multiple of spanCount, e.g. 2, 5, 8 for 3 spans.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // For example, 10 items with 3 spans gives 9, so only position 9 is in the last row.
            // With 9 items the result is 6, so positions 6 to 8 are.
            childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            if (pos >= childCount)
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
                if (pos >= childCount)
                    return true;
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The total adapter item count is used, not the visible child count, so the last row is
        // judged against the whole list.
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        // The position of the decorated view itself
        int pos = parent.getChildAdapterPosition(view);

        // The last-row test runs first, so an item that is both last row and last column gets only
        // the right offset.
        if (isLastRow(parent, pos, spanCount, childCount))// 最后一行
        {
            // Last row: room on the right only, no bottom divider space.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, pos, spanCount, childCount))// 最后一列
        {
            // Last column: room below only, no right divider space.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            // Any other item, including every item under a non-grid manager, gets room for both
            // lines.
            outRect.set(0, 0, divider.getIntrinsicWidth(),
                    divider.getIntrinsicHeight());
        }
    }

}
