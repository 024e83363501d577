package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served): told of each location report.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
