package com.cjj;

/**
 * Small working replacement of the MaterialRefreshLayout listener (library not served):
 * what MaterialRefreshLayout calls when a refresh or a load-more starts and when a refresh ends.
 */
public abstract class MaterialRefreshListener {

    /** A pull-down or autoRefresh() started a refresh. */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** An upward drag at the end of the list started a load-more (only with setLoadMore(true)). */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }

    /** finishRefresh() ended a running refresh. */
    public void onfinish() {
    }
}
