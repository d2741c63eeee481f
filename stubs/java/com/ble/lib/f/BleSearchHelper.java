// Stand-in for the com.ble.lib Bluetooth scale/device SDK (on android.bluetooth): only the members this app calls.
package com.ble.lib.f;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.List;

/** BLE 搜索：把扫描结果交给 BleSearchCallbackListener */
public class BleSearchHelper {

    private static final String TAG = "BleSearchHelper";

    private final Context context;
    private final boolean showLog;
    private final BleSearchCallbackListener listener;
    private final HashSet<String> foundAddresses = new HashSet<>();
    private boolean filterSameDevice;
    private BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) onResult(result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "scan failed: " + errorCode);
        }
    };

    public BleSearchHelper(Context context, boolean showLog, BleSearchCallbackListener listener) {
        this.context = context.getApplicationContext();
        this.showLog = showLog;
        this.listener = listener;
    }

    /** 同一设备只回调一次 */
    public void setFilterSameDevice(boolean filterSameDevice) {
        this.filterSameDevice = filterSameDevice;
    }

    public synchronized void startSearch() {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            Log.e(TAG, "bluetooth is off");
            return;
        }
        stopBleSearch();
        foundAddresses.clear();
        scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) scanner.startScan(scanCallback);
    }

    public synchronized void stopBleSearch() {
        if (scanner == null) return;
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter != null && adapter.isEnabled()) scanner.stopScan(scanCallback);
        scanner = null;
    }

    private void onResult(ScanResult result) {
        String address = result.getDevice().getAddress();
        synchronized (this) {
            if (filterSameDevice && !foundAddresses.add(address)) return;
        }
        ScanRecord record = result.getScanRecord();
        byte[] bytes = record == null || record.getBytes() == null ? new byte[0] : record.getBytes();
        if (showLog) Log.d(TAG, "found " + address + " rssi " + result.getRssi());
        listener.onSearchResult(result.getDevice(), result.getRssi(), bytes);
    }
}
