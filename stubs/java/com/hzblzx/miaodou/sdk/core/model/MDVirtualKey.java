package com.hzblzx.miaodou.sdk.core.model;

/**
 * Stand-in for the Miaodou door SDK (not served): a door key (user, pid, key-set and lock ids).
 */
public class MDVirtualKey {

    private final String userId;
    private final String pid;
    private final String ksId;
    private final String lockId;

    public MDVirtualKey(String userId, String pid, String ksId, String lockId) {
        this.userId = userId;
        this.pid = pid;
        this.ksId = ksId;
        this.lockId = lockId;
    }
}
