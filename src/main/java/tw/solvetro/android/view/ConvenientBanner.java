/*
 * Banner view that inflates widget_convenient_banner and wires up the CBLoopViewPager and the dot
 * row inside it. setPages builds a LoopPagerAdapter, moves to the pager's first item, and rebuilds
 * the dots if setPageIndicator was called earlier. Pager positions are always mapped through
 * getRealPosition before they reach the dots or the click listener. Auto turning is one posted
 * Runnable. startTurning, touch release and reattaching schedule it; touch down and detaching
 * remove it; the turning flag decides whether it keeps going.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import fl.cust.android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import adapter.LoopPagerAdapter;
import app.http.IndexCallback;
import app.http.PageIndicatorListener;

/**
 * 轮播图：循环翻页、页码点、自动翻页与点击回调
 */
public class ConvenientBanner<T> extends RelativeLayout {

    private CBLoopViewPager viewPager;
    private LinearLayout indicatorLayout;
    private LoopPagerAdapter<T> pageAdapter;
    /**
     * The caller's list, used here only to count the dots.
     */
    private List<T> datas;
    /**
     * Remembered so that setPages can rebuild the dots for new data.
     */
    private int[] indicatorIds;
    private PageIndicatorListener indicatorListener;
    private IndexCallback onItemClickListener;
    /**
     * Fed every event in dispatchTouchEvent, so a tap is seen even when a child consumes the
     * touch.
     */
    private GestureDetector tapDetector;
    // auto turning
    private boolean turning;
    /**
     * Delay in milliseconds between turns, also used when rescheduling after a touch or after
     * reattaching.
     */
    private long turningTime;

    /**
     * Every place that schedules this task removes it first, and it only reposts itself while
     * running, so at most one copy is ever pending.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            // With zero or one page nothing moves, but the task still reposts, so turning resumes
            // once more pages are set.
            if (pageAdapter != null && pageAdapter.getCount() > 1) {
                // With count 5 at item 4, next is 5, which is not below 5, so the pager jumps to
                // 0.
                int next = viewPager.getCurrentItem() + 1;
                // without looping the last page goes back to the first
                viewPager.setCurrentItem(next < pageAdapter.getCount() ? next : 0, true);
            }
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_convenient_banner, this, true);
        viewPager = findViewById(R.id.cb_loop_pager);
        indicatorLayout = findViewById(R.id.cb_indicator);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // the dots work on real positions
                if (indicatorListener != null && pageAdapter != null) {
                    indicatorListener.onPageSelected(pageAdapter.getRealPosition(position));
                }
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Reports the real index of the page under the finger; the return value is ignored
                // by dispatchTouchEvent.
                if (onItemClickListener != null && pageAdapter != null && pageAdapter.getDataSize() > 0) {
                    onItemClickListener.onIndex(pageAdapter.getRealPosition(viewPager.getCurrentItem()));
                }
                return false;
            }
        });
    }

    /**
     * 设置页面数据，可重复调用
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.datas = datas;
        // A new adapter on each call, so repeated calls replace the pages and jump back to the
        // first item without animation.
        pageAdapter = new LoopPagerAdapter<>(holderCreator, datas);
        pageAdapter.setViewPager(viewPager);
        viewPager.setAdapter(pageAdapter);
        // This has to follow setAdapter, because getFristItem reads the adapter that was just set.
        viewPager.setCurrentItem(viewPager.getFristItem(), false);
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /**
     * 页码点：{未选中, 选中}
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        indicatorIds = pageIndicatorId;
        indicatorLayout.removeAllViews();
        ArrayList<ImageView> dots = new ArrayList<>();
        // One dot per data item, and none before any data is set; every dot starts with the
        // unselected image at index 0.
        int size = datas == null ? 0 : datas.size();
        // A 3 dp margin on each side, which is 6 px at density 2.0.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            dot.setImageResource(pageIndicatorId[0]);
            indicatorLayout.addView(dot, params);
            dots.add(dot);
        }
        // Replaced so that the listener refers to the dots just created.
        indicatorListener = new PageIndicatorListener(dots, pageIndicatorId);
        // Marks the dot of the page now showing, for example right after setPages.
        if (pageAdapter != null && size > 0) {
            indicatorListener.onPageSelected(pageAdapter.getRealPosition(viewPager.getCurrentItem()));
        }
        return this;
    }

    /**
     * 开始自动翻页；再次调用只换间隔，不会叠加
     */
    public void startTurning(long autoTurningTime) {
        // Removing first keeps a single pending task, and the first turn comes after the full
        // delay.
        removeCallbacks(turnTask);
        turning = true;
        turningTime = autoTurningTime;
        postDelayed(turnTask, autoTurningTime);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    /**
     * 翻页动画时长（毫秒）
     */
    public void setScrollDuration(final int duration) {
        try {
            // mScroller and sInterpolator are private ViewPager fields reached by reflection. The
            // replacement Scroller keeps the pager's interpolator but ignores the duration
            // ViewPager computes and always uses the given one.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller.set(viewPager, new Scroller(getContext(), (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            // keep the pager's own duration
            e.printStackTrace();
        }
    }

    public CBLoopViewPager getViewPager() {
        return viewPager;
    }

    public void setOnItemClickListener(IndexCallback onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector first; its result is not used.
        tapDetector.onTouchEvent(ev);
        // no turning under the finger
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turnTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed any pending turn, so it is posted again here if turning is still on.
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending turns are dropped while the view is detached; onAttachedToWindow brings them
        // back.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }
}
