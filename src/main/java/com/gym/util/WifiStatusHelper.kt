/*
 * Logs Wi-Fi link details and network throughput through ILog.e and returns nothing.
 * getTrafficInfo keeps the previous device-wide totals in the shared companion fields last_txB and
 * last_rxB, so each call reports the change since the previous call by any caller.
 */
package com.gym.util

import android.content.Context
import android.net.TrafficStats
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager

import com.utils.lib.ss.common.MathUtil

class WifiStatusHelper {


    companion object {


        fun getWifiStatusInfo(context: Context) {
            //getSystemService是Context类中的一个方法，可以根据传入的name，获得对应的系统服务，
            // 具体可见Context类，当前传入的Context.WIFI_SERVICE,将得到WifiManager实例。
            val myWiFiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val connectionInfo: WifiInfo = myWiFiManager.connectionInfo
            // Nothing is logged when the BSSID is null. calculateSignalLevel maps the RSSI into 5
            // levels, numbered 0 to 4.
            if (connectionInfo.bssid != null) {
                ILog.e("Wifi信息: ssid:  "+connectionInfo.ssid
                        +"  signalLevel:  "+WifiManager.calculateSignalLevel(connectionInfo.rssi,5)
                        +"   speed:  "+connectionInfo.linkSpeed+"   units:  "+WifiInfo.LINK_SPEED_UNITS)
            }
        }


        var last_txB: Long = 0
        var last_rxB: Long = 0

        fun getTrafficInfo() {
            var txB = TrafficStats.getTotalTxBytes() / 1024
            var rxB = TrafficStats.getTotalRxBytes() / 1024
            // A zero last_txB means there is no earlier sample, so the current totals fill both
            // fields and this call reports 0 KB in each direction.
            if (0L == last_txB) {
                last_txB = txB
                last_rxB = rxB
            }
            ILog.e("TrafficStats::   txB: $txB   rxB: $rxB")
            // These are KB since the previous call, so they are per-second rates only when calls
            // come once a second.
            var speedTxK = txB - last_txB// 减去上次计算时的发送值
            var speedRxK = rxB - last_rxB// 减去上次计算时的接受值
            last_txB = txB
            last_rxB = rxB
            // Above 1000 KB the value is integer-divided by 1024, so 2500 KB becomes 2 and is
            // labelled MB/s, losing the remainder.
            if (speedTxK > 1000L) {
                ILog.e("TrafficStats::   speedTxM_发送: " + MathUtil.divide(speedTxK / 1024, 1, 2) + "  MB/s")
            } else {
                ILog.e("TrafficStats::   speedTxM_发送: " + MathUtil.divide(speedTxK, 1, 2) + "  KB/s")
            }
            if (speedRxK > 1000L) {
                ILog.e("TrafficStats::   speedRxM_接收: " + MathUtil.divide(speedRxK / 1024, 1, 2) + "  MB/s")
            } else {
                ILog.e("TrafficStats::   speedRxM_接收: " + MathUtil.divide(speedRxK, 1, 2) + "  KB/s")
            }
        }

    }


}
