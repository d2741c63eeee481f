/*
 * Wraps the system WifiManager, fetched from the given Context on every call, to switch Wi-Fi on
 * or off and to read its state and current connection; nothing is kept between calls.
 */
package com.gym.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiHelper {
	public static void setWifiEnabled(Context mContext, boolean state){
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		// If Wi-Fi is already on and on is requested, the manager is not called; every other case,
		// including turning off, reaches setWifiEnabled.
		if(wifiManager.isWifiEnabled() && state) return;
		wifiManager.setWifiEnabled(state);
	}
	
	/**
	 * WIFI_STATE_UNKNOWN 未知
	 * WIFI_STATE_ENABLING WIFI正在打开
	 * WIFI_STATE_ENABLED WIFI已经打开
	 * WIFI_STATE_DISABLING WIFI正在关闭
	 * WIFI_STATE_DISABLED WIFI已经关闭
	 * @return int
	 */
	public static int getWifiState(Context mContext){
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getWifiState();
	}
	
	public static WifiInfo getConnectionInfo(Context mContext){
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo();
	}
}
