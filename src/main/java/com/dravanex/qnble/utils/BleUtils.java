/*
 * Static checks made before scanning: whether a Bluetooth adapter exists and is switched on, and
 * whether the app holds a location permission, where either the fine or the coarse one counts.
 */
package com.dravanex.qnble.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class BleUtils {

    /** 蓝牙是否已打开 */
    public static boolean isEnable(Context context) {
        final BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // A missing manager or adapter is reported as off.
        return adapter != null && adapter.isEnabled();
    }

    /** 是否有定位权限（扫描 BLE 需要） */
    public static boolean hasLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
