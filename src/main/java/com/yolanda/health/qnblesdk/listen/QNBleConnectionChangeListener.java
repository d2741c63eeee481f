package com.yolanda.health.qnblesdk.listen;

import com.yolanda.health.qnblesdk.out.QNBleDevice;

/**
 * Callbacks for each stage of a scale's connection lifecycle, each given the device; connection
 * errors add an int error code and scale state changes add an int state.
 */
public interface QNBleConnectionChangeListener {

    void onConnecting(QNBleDevice device);

    void onConnectError(QNBleDevice device, int errorCode);

    void onServiceSearchComplete(QNBleDevice device);

    void onConnected(QNBleDevice device);

    void onDisconnecting(QNBleDevice device);

    void onDisconnected(QNBleDevice device);

    void onScaleStateChange(QNBleDevice device, int state);
}
