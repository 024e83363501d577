/*
 * Shows a plain ProgressBar at the top or bottom while a refresh or load-more runs, where the
 * library draws its own animated header and footer views. The XML attributes reach only
 * FrameLayout, so none of the library's own styling attributes is read here.
 */
package com.cjj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Small working replacement of MaterialRefreshLayout (library not served): a container around one
 * list that starts a refresh on a pull-down (or autoRefresh()) and, with setLoadMore(true), a
 * load-more on an upward drag at the end of the list; a spinner shows until the screen calls
 * finishRefresh() / finishRefreshLoadMore().
 */
public class MaterialRefreshLayout extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float threshold;
    private MaterialRefreshListener listener;
    private ProgressBar spinner;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private float startY;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * getResources().getDisplayMetrics().density;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /** Selects the header look; this replacement has a single look. */
    public void setSunStyle(boolean isSunStyle) {
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** Starts a refresh as a pull-down would; ignored while one is running. */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        showSpinner(Gravity.TOP);
        // The listener is called once the current call has returned, as after a pull.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshing && listener != null) {
                    listener.onRefresh(MaterialRefreshLayout.this);
                }
            }
        });
    }

    public void finishRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        updateSpinner();
        if (listener != null) {
            listener.onfinish();
        }
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
        updateSpinner();
    }

    private void startLoadMore() {
        if (refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        showSpinner(Gravity.BOTTOM);
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    /** 1 for a pull-down at the top of the list, -1 for an upward drag at its end, else 0. */
    private int pullOf(float dy) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null || content == spinner || refreshing || loadingMore) {
            return 0;
        }
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (loadMore && dy < -touchSlop && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullOf(ev.getY() - startY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - startY;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (content != null && pullOf(dy) != 0) {
                    content.setTranslationY(Math.max(-threshold, Math.min(threshold, dy / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pull = pullOf(dy);
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= threshold) {
                    if (pull == 1) {
                        autoRefresh();
                    } else if (pull == -1) {
                        startLoadMore();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void showSpinner(int gravity) {
        if (spinner == null) {
            spinner = new ProgressBar(getContext());
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        ((LayoutParams) spinner.getLayoutParams()).gravity = gravity | Gravity.CENTER_HORIZONTAL;
        spinner.requestLayout();
        spinner.setVisibility(VISIBLE);
    }

    private void updateSpinner() {
        if (spinner != null && !refreshing && !loadingMore) {
            spinner.setVisibility(GONE);
        }
    }
}
