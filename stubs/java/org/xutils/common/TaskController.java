// Small working replacement of xUtils3's TaskController (not served)
package org.xutils.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Unlike xUtils3's fuller TaskController, this stub offers only post and postDelayed.
 */
public final class TaskController {

    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
