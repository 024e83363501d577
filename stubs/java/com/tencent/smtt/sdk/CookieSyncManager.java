package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the X5 browser engine (not served): sync() flushes the platform
 * android.webkit.CookieManager.
 */
public class CookieSyncManager {

    private static final CookieSyncManager INSTANCE = new CookieSyncManager();

    public static CookieSyncManager createInstance(Context context) {
        return INSTANCE;
    }

    public static CookieSyncManager getInstance() {
        return INSTANCE;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
