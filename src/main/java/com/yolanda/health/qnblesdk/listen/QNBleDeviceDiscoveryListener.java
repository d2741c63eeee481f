/*
 * Callback interface for scanning: one call per discovered scale, plus notices when a scan starts
 * and when it stops.
 */
package com.yolanda.health.qnblesdk.listen;

import com.yolanda.health.qnblesdk.out.QNBleDevice;

/**
 * 搜索蓝牙设备的回调
 */
public interface QNBleDeviceDiscoveryListener {

    /**
     *
     * 搜索到设备回调
     * @param bleDevice  扫描到的设备
     */
    void onDeviceDiscover(QNBleDevice bleDevice);

    void onStartScan();

    void onStopScan();
}
