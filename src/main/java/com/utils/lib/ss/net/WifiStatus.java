/*
 * Lazily shared wrapper around the system WifiManager, used to read whether wifi is on and the
 * current link speed.
 */
package com.utils.lib.ss.net;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiStatus {
    private static WifiStatus wifiStatus;
    private static WifiManager wifiManager;
    /**
     * The Context only matters on the first call; later calls reuse the stored WifiManager.
     */
    public static WifiStatus getInstance(Context context) {
        if (null == wifiStatus)
            wifiStatus = new WifiStatus();
        if (null == wifiManager) {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        return wifiStatus;
    }

    public  boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public  int getLinkSpeed() {
        return wifiManager.getConnectionInfo().getLinkSpeed();
    }
}
