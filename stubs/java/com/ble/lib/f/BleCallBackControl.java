// Stand-in for the com.ble.lib Bluetooth scale/device SDK (on android.bluetooth): only the members this app calls.
package com.ble.lib.f;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.concurrent.CopyOnWriteArrayList;

/** 回调注册中心：连接状态、数据、GATT 服务监听 */
public class BleCallBackControl {

    private static final BleCallBackControl instance = new BleCallBackControl();

    private final CopyOnWriteArrayList<BleStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<BleDataReceiveListener> dataReceiveListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<BleServiceListener> serviceListeners = new CopyOnWriteArrayList<>();

    public static BleCallBackControl getInstance() {
        return instance;
    }

    public BleCallBackControl registerBleStateListener(BleStateListener listener) {
        if (listener != null) stateListeners.addIfAbsent(listener);
        return this;
    }

    public BleCallBackControl unRegisterBleStateListener(BleStateListener listener) {
        stateListeners.remove(listener);
        return this;
    }

    public BleCallBackControl registerBleDataReceiveListener(BleDataReceiveListener listener) {
        if (listener != null) dataReceiveListeners.addIfAbsent(listener);
        return this;
    }

    public BleCallBackControl unRegisterBleDataReceiveListener(BleDataReceiveListener listener) {
        dataReceiveListeners.remove(listener);
        return this;
    }

    public BleCallBackControl registerServiceListener(BleServiceListener listener) {
        if (listener != null) serviceListeners.addIfAbsent(listener);
        return this;
    }

    public BleCallBackControl unRegisterServiceListener(BleServiceListener listener) {
        serviceListeners.remove(listener);
        return this;
    }

    void onStateChange(BleState state, String address) {
        for (BleStateListener l : stateListeners) l.onStateChange(state, address);
    }

    void onDataReceived(int devType, int dataType, String address, String value) {
        for (BleDataReceiveListener l : dataReceiveListeners) l.onDataReceived(devType, dataType, address, value);
    }

    void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        for (BleServiceListener l : serviceListeners) l.onConnectionStateChange(gatt, status, newState);
    }

    void onServicesDiscovered(BluetoothGatt gatt, int status) {
        for (BleServiceListener l : serviceListeners) l.onServicesDiscovered(gatt, status);
    }

    void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        for (BleServiceListener l : serviceListeners) l.onCharacteristicRead(gatt, characteristic, status);
    }

    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        for (BleServiceListener l : serviceListeners) l.onCharacteristicWrite(gatt, characteristic, status);
    }

    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        for (BleServiceListener l : serviceListeners) l.onCharacteristicChanged(gatt, characteristic);
    }
}
