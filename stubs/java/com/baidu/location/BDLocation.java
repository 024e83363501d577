package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served): a location report. The stand-in has no fix,
 * so a report knows no city.
 */
public class BDLocation {

    public String getCity() {
        return null;
    }
}
