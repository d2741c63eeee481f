/*
 * Tells whether the device is online and over which kind of network. checkNetWorkStatus tries wifi
 * through WifiStatus before the active ConnectivityManager network; getNetworkStatus checks wifi,
 * then mobile, and returns one of the three int codes.
 */
package com.utils.lib.ss.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatus {
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    /**
     * Wifi enabled with a link speed other than -1 returns true at once; otherwise only a
     * connected active network counts.
     */
    public static boolean checkNetWorkStatus(Context context) {
        if (WifiStatus.getInstance(context).isWifiEnabled()) {
            // A link speed of -1 means wifi is not connected
            if (-1 != WifiStatus.getInstance(context).getLinkSpeed()) {
                return true;
            }
        }

        boolean netWorkConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (null != activeNetwork && activeNetwork.isConnected()) {
            netWorkConnected = true;
        }
        return netWorkConnected;
    }

    /**
     * Wifi wins over mobile, and CONNECTING counts as connected, so a link still being set up
     * already returns WIFI or MOBILE; a missing mobile network gives NONE.
     */
    public static int getNetworkStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
            return WIFI;
        }

        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo == null) {
            return NONE;
        }
        NetworkInfo.State mobileState = networkInfo.getState();
        if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
            return MOBILE;
        } else {
            return NONE;
        }
    }
}
