// Stand-in for the com.ble.lib Bluetooth scale/device SDK (on android.bluetooth): only the members this app calls.
package com.ble.lib.f;

import android.bluetooth.BluetoothGatt;

import java.util.concurrent.ConcurrentHashMap;

/** 保存每个地址的 GATT 连接 */
public class BleHelper {

    private static final BleHelper instance = new BleHelper();

    private final ConcurrentHashMap<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();

    public static BleHelper getInstance() {
        return instance;
    }

    public BluetoothGatt getBluetoothGatt(String address) {
        return address == null ? null : gatts.get(address);
    }

    void putBluetoothGatt(String address, BluetoothGatt gatt) {
        gatts.put(address, gatt);
    }

    BluetoothGatt removeBluetoothGatt(String address) {
        return gatts.remove(address);
    }

    Iterable<String> addresses() {
        return gatts.keySet();
    }
}
