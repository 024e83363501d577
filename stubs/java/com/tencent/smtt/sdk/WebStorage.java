package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 browser engine (not served): only the quota answer of
 * WebChromeClient.onReachedMaxAppCacheSize, which the platform engine never asks for.
 */
public class WebStorage {

    public interface QuotaUpdater {
        void updateQuota(long newQuota);
    }
}
