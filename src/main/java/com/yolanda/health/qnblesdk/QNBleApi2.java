/*
 * Declares the operations a Bluetooth LE device SDK implementation offers: initialisation by key
 * and secret or by token and host, listeners for data, discovery and connection changes, scanning,
 * connecting with a user profile, disconnecting, and weight unit conversion. Most methods report
 * their outcome through a QNResultCallback rather than a return value.
 */
package com.yolanda.health.qnblesdk;

import com.yolanda.health.qnblesdk.listen.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listen.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listen.QNDataListener;
import com.yolanda.health.qnblesdk.listen.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.net.URI;
import java.util.Date;

public abstract class QNBleApi2 {

    public abstract void initSdk(String iAppKey, String iAppSecret, QNResultCallback callback);

    public abstract void initSdk(String token, URI host, QNResultCallback callback);

    public abstract void setDataListener(QNDataListener dataListener);

    public abstract void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener listener);

    public abstract void setBleConnectionChangeListener(QNBleConnectionChangeListener listener);

    public abstract void startBleDeviceDiscovery(QNConfig config, QNResultCallback callback);

    public abstract void stopBleDeviceDiscovery(QNResultCallback callback);

    public abstract void connectDevice(QNBleDevice device, QNUser data, QNResultCallback callback);

    /**
     * Unlike the other callback-taking methods, this both returns the QNUser and takes a callback.
     */
    public abstract QNUser buildUser(String userAccount, int height, String sex, Date birthday, QNResultCallback callback);

    public abstract QNConfig getConfig();

    /**
     * Disconnection can target either a device object or just its MAC address string.
     */
    public abstract void disconnectDevice(QNBleDevice device, QNResultCallback callback);

    public abstract void disconnectDevice(String macAddress, QNResultCallback callback);

    public abstract String convertWeightWithTargetUnit(double weight, int toUnit);

}
