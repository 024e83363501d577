/*
 * Pages left of centre slide out normally. The page on the right is pinned in place while it grows
 * from 75% and fades in. Pages a full page away are hidden.
 */
package transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页效果：左页照常滑出，右页从后面淡入放大
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        // Only alpha is set here; translation and scale keep whatever the page last had.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // 抵消滑动，让页面留在原处
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
