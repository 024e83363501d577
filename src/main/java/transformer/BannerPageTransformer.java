/*
 * Shrinks and fades banner pages in a straight line with their distance from the centre, stopping
 * at 90% size and 50% opacity one page away.
 */
package transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播图翻页效果：离中间越远越小越淡
 */
public class BannerPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Distance is clamped to one page: position -0.5 gives scale 0.95 and alpha 0.75, while
        // position 2 gives the floor values 0.9 and 0.5.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1 - (1 - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - (1 - MIN_ALPHA) * offset);
    }
}
