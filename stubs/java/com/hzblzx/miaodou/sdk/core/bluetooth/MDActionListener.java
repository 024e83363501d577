package com.hzblzx.miaodou.sdk.core.bluetooth;

import com.hzblzx.miaodou.sdk.core.model.BigSurprise;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.List;

/**
 * Stand-in for the Miaodou door SDK (not served): what a scan or a door opening reports.
 */
public interface MDActionListener {

    void scaningDevices();

    void findAvaliableKey(MDVirtualKey key);

    void onComplete(int msg, MDVirtualKey key);

    void onError(int msg, int err);

    void onError(int msg, int err, MDVirtualKey key);

    void onDisconnect();

    void onOpendoorGetSurpirsed(List<BigSurprise> bigSurprises);
}
