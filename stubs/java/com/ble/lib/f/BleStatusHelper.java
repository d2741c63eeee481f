// Stand-in for the com.ble.lib Bluetooth scale/device SDK (on android.bluetooth): only the members this app calls.
package com.ble.lib.f;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class BleStatusHelper {

    /** openBle 的请求码，结果回到 onActivityResult */
    public static final int REQUEST_ENABLE_BLE = 73800;

    private static final BleStatusHelper instance = new BleStatusHelper();

    public static BleStatusHelper getInstance() {
        return instance;
    }

    /** 是否支持 BLE */
    public boolean hasBleFeatures(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && adapter(context) != null;
    }

    /** 蓝牙是否已打开 */
    public boolean isBleOpened(Context context) {
        BluetoothAdapter adapter = adapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /** 请求用户打开蓝牙 */
    public void openBle(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLE);
    }

    private static BluetoothAdapter adapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }
}
