/*
 * ViewPager for the banner that reports where the first round of items begins and ends when its
 * adapter is a LoopPagerAdapter. Both methods return 0 for any other adapter, so callers need not
 * check the adapter type.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import adapter.LoopPagerAdapter;

/**
 * ViewPager of the banner. Gives LoopPagerAdapter the pages to jump to at both ends, so the loop
 * never runs out.
 */
public class CBLoopViewPager extends ViewPager {

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While looping this is one round in (real count), which shows the same item as page 0;
     * otherwise 0.
     */
    public int getFristItem() {
        PagerAdapter adapter = getAdapter();
        if (!(adapter instanceof LoopPagerAdapter)) {
            return 0;
        }
        LoopPagerAdapter loopAdapter = (LoopPagerAdapter) adapter;
        int realCount = loopAdapter.getDataSize();
        // With 5 items and looping, getCount is larger than 5, so the first item is 5. When
        // getCount equals the data size (no looping), it is 0.
        return loopAdapter.getCount() > realCount ? realCount : 0;
    }

    /**
     * The last item of the first round (real count - 1), which shows the same item as the last page.
     */
    public int getLastItem() {
        PagerAdapter adapter = getAdapter();
        if (!(adapter instanceof LoopPagerAdapter)) {
            return 0;
        }
        // Math.max keeps an empty list at 0 instead of -1.
        return Math.max(((LoopPagerAdapter) adapter).getDataSize() - 1, 0);
    }
}
