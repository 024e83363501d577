package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/**
 * Stand-in for the X5 browser engine (not served): the request of a navigation, as the platform
 * android.webkit.WebResourceRequest reports it.
 */
public interface WebResourceRequest {

    /**
     * X5 also declares getMethod, getRequestHeaders.
     */
    Uri getUrl();

    /** Whether a user gesture (e.g. a tap on a link) started the navigation. */
    boolean hasGesture();
}
