package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 browser engine (not served): cookies go to the platform
 * android.webkit.CookieManager, which every WebView of the app reads.
 */
public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void setAcceptCookie(boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }
}
