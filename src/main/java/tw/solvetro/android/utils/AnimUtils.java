/*
 * Keeps one lazily created AnimUtils, reached through getInstance, that hands out fade-out
 * animations for views.
 */
package tw.solvetro.android.utils;

import android.view.animation.AlphaAnimation;

/**
 * 动画工具类
 */
public class AnimUtils {
    private static AnimUtils instance = null;

    private static final Object lock = new Object();

    private AnimUtils() {
    };

    public static AnimUtils getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AnimUtils();
                }
            }
        }
        return instance;
    }


    private static AlphaAnimation disappearAnimation;

    /**
     * Builds a fresh alpha animation from fully opaque (1) to fully transparent (0) lasting 1000
     * ms on each call; the static field only holds the latest one.
     */
    public AlphaAnimation getdisappearAnimation() {
        disappearAnimation = new AlphaAnimation(1, 0);
        disappearAnimation.setDuration(1000);//设置动画持续时间
        return disappearAnimation;
    }

}
