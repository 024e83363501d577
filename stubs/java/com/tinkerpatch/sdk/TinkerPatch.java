package com.tinkerpatch.sdk;

/**
 * Stand-in for the TinkerPatch hot-patch SDK (not served): there is no patch server, so a fetch
 * finds no patch and nothing is ever patched.
 */
public class TinkerPatch {

    private static final TinkerPatch INSTANCE = new TinkerPatch();

    public static TinkerPatch with() {
        return INSTANCE;
    }

    public TinkerPatch setFetchPatchIntervalByHours(int hours) {
        return this;
    }

    /**
     * Nothing is fetched here, unlike TinkerPatch, which asks its patch server.
     */
    public TinkerPatch fetchPatchUpdate(boolean immediately) {
        return this;
    }
}
