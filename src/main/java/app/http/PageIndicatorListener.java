/*
 * Keeps a row of indicator dots in step with a ViewPager and forwards every page event to an
 * optional second listener, so one registered listener drives both.
 */
package app.http;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * ViewPager页码指示器
 */
public class PageIndicatorListener implements ViewPager.OnPageChangeListener {

    private ViewPager.OnPageChangeListener delegate;

    private ArrayList<ImageView> dots;

    private int[] dotImages;

    public PageIndicatorListener(ArrayList<ImageView> dots, int[] dotImages) {
        this.dots = dots;
        this.dotImages = dotImages;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Each pass paints the selected dot with dotImages[1] and every other dot with
        // dotImages[0]. With 3 dots and position 1, dots 0 and 2 get image 0 and dot 1 gets image
        // 1. position must be below dots.size(), and dotImages needs at least two entries.
        for (int i = 0; i < dots.size(); i++) {
            dots.get(position).setImageResource(dotImages[1]);
            if (position != i) {
                dots.get(i).setImageResource(dotImages[0]);
            }
        }
        /**
         * 分发事件
         */
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener delegate) {
        this.delegate = delegate;
    }
}
