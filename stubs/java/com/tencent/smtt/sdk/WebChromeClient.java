package com.tencent.smtt.sdk;

import android.net.Uri;

/**
 * Stand-in for the X5 browser engine (not served): the browser-side events of the platform
 * engine, handed on by com.tencent.smtt.sdk.WebView. The defaults do what the platform client does.
 */
public class WebChromeClient {

    /** What the page asks of the file chooser (nothing of it is read). */
    public static class FileChooserParams {
    }

    /** Asked by old engines only; the platform engine calls onShowFileChooser. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    /** false: no chooser shown, the page gets no files. */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** Never asked by the platform engine (it has no Application Cache). */
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(quota);
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
