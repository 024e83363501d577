package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served): the request options. With no fix to give,
 * none of them changes anything.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }
}
