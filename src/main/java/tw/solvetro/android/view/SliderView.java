/*
 * Makes a list row that slides sideways. The content fills the row, and the holder view from the
 * inflated layout sits just past its right edge, so scrolling this view left by up to the holder's
 * width reveals it. Touches are tracked both while intercepting and while handling, so taps still
 * reach the content's children until a horizontal drag is recognised. On release the row snaps
 * fully open or shut. A tap that did not move either closes an open row or is passed to the parent
 * list as an item click.
 */
package tw.solvetro.android.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import fl.cust.android.R;

/**
 * 侧滑删除的列表行：内容左滑后露出右侧的删除区（id holder）
 */
public class SliderView extends ViewGroup {

    private View contentView;
    private final View holderView;
    private final int touchSlop;
    private float downX, downY;
    private int downScrollX;
    /**
     * dragging turns true once a horizontal drag is recognised; moved records any movement past
     * the slop, which stops a release from counting as a tap.
     */
    private boolean dragging, moved;

    public SliderView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflates into this view, so holderView is a direct child from construction;
        // setContentView adds the content later at index 0.
        LayoutInflater.from(context).inflate(R.layout.widget_slider_view, this, true);
        holderView = findViewById(R.id.holder);
    }

    /**
     * 设置行内容
     */
    public void setContentView(View view) {
        // Replaces any earlier content so the row never holds two content views.
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 收起删除区
     */
    public void shrink() {
        // Closes at once without animation, unlike the snap on release.
        scrollTo(0, 0);
    }

    private void smoothTo(int x) {
        // Animates the scrollX property through setScrollX over 200 ms.
        ObjectAnimator.ofInt(this, "scrollX", x).setDuration(200).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (contentView != null) {
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, contentView.getLayoutParams().height));
            height = contentView.getMeasuredHeight();
        }
        // The holder's layout width is used as an exact size, so it must be a fixed pixel value;
        // its height follows the content's.
        holderView.measure(MeasureSpec.makeMeasureSpec(holderView.getLayoutParams().width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (contentView != null) {
            contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        }
        // Placed starting at x = width, out of sight until scrollX grows.
        holderView.layout(width, 0, width + holderView.getMeasuredWidth(), holderView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        // Returning true takes the gesture from the child that received ACTION_DOWN; that child
        // then gets ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !moved) {
            if (getScrollX() != 0) {
                smoothTo(0);
            } else if (getParent() instanceof AbsListView) {
                // a plain tap still counts as a click on the list row
                AbsListView list = (AbsListView) getParent();
                // Uses the row's adapter position, so a tap behaves like a normal row click for
                // the list's item click listener.
                int position = list.getPositionForView(this);
                if (position != AbsListView.INVALID_POSITION) {
                    list.performItemClick(this, position, list.getItemIdAtPosition(position));
                }
            }
        }
        return true;
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                dragging = false;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A drag starts only when horizontal travel passes the touch slop and outweighs
                // vertical travel, so vertical list scrolling still works; once it starts, the
                // parent list may not intercept.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true;
                }
                if (dragging) {
                    // Example: holder 160 px, row closed, finger moves 100 px left: dx is −100, so
                    // scrollX becomes 100, clamped to 0..160; released there, 100 > 80, so the row
                    // snaps open to 160.
                    int x = (int) (downScrollX - dx);
                    scrollTo(Math.max(0, Math.min(x, holderView.getWidth())), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // open when more than half of the delete area shows
                    smoothTo(getScrollX() > holderView.getWidth() / 2 ? holderView.getWidth() : 0);
                    dragging = false;
                }
                break;
        }
    }
}
