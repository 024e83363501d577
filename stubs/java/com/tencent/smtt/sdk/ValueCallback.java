package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 browser engine (not served): the platform android.webkit.ValueCallback.
 */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
