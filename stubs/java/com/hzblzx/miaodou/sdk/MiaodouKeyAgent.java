package com.hzblzx.miaodou.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Miaodou Bluetooth door SDK (not served): no door lock is ever in reach, so a
 * scan reports scaningDevices() and then onError(NO_DEVICE, NO_DEVICE) on the main thread;
 * no door ever opens.
 */
public class MiaodouKeyAgent {

    private static final int NO_DEVICE = -1;
    private static MDActionListener listener;

    public static List<MDVirtualKey> keyList = new ArrayList<>();

    public static void init(Context context) {
    }

    public static void registerBluetooth(Context context) {
    }

    public static void setNeedSensor(boolean needSensor) {
    }

    public static void setMDActionListener(MDActionListener actionListener) {
        listener = actionListener;
    }

    public static MDVirtualKey makeVirtualKey(Context context, String userId, String pid, String ksId, String lockId) {
        return new MDVirtualKey(userId, pid, ksId, lockId);
    }

    public static void scanDevices() {
        final MDActionListener scanListener = listener;
        if (scanListener == null) {
            return;
        }
        scanListener.scaningDevices();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == scanListener) {
                    scanListener.onError(NO_DEVICE, NO_DEVICE);
                }
            }
        });
    }

    public static void openDoor(final MDVirtualKey key) {
        final MDActionListener openListener = listener;
        if (openListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == openListener) {
                    openListener.onError(NO_DEVICE, NO_DEVICE, key);
                }
            }
        });
    }

    /** May be called more than once; reports not yet sent are dropped. */
    public static void unregisterMiaodouAgent() {
        listener = null;
    }
}
