/*
 * Runs BLE scans keyed by a caller-chosen scan id and kept in a static map, so several ids can be
 * active at once from any context. startScan registers the caller's receiver for the three
 * actions, using the scan id as an intent category. It announces the start and forwards each
 * advertisement as a ScanResult broadcast. stopScan stops the platform scan, announces the stop
 * and unregisters the receiver. Both methods are synchronized on the class, so they never
 * interleave. startService only replaces the static settings that later startScan calls read.
 */
package com.dravanex.qnble.scanner;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * BLE scanning for the scale SDK. Each scan has an id; its receiver gets "action_start_scan", then
 * "action_device_appear" with the {@link ScanResult} in extra "data" for every advertisement, and
 * "action_stop_scan" when the scan stops. The service keeps the scan settings given at startService.
 */
public class BleScanService extends Service {

    public static final String ACTION_DEVICE_APPEAR = "action_device_appear";
    public static final String ACTION_START_SCAN = "action_start_scan";
    public static final String ACTION_STOP_SCAN = "action_stop_scan";
    public static final String EXTRA_DATA = "data";
    private static final String EXTRA_CONFIG = "com.dravanex.qnble.EXTRA_SCAN_CONFIG";

    /**
     * Replaced by onStartCommand and read each time startScan builds its settings, so a change
     * affects only scans started afterwards.
     */
    private static ScanConfig config = ScanConfig.builder().build();
    /**
     * Maps each scan id to the platform callback of its running scan; that callback is the handle
     * needed to stop it.
     */
    private static final Map<String, ScanCallback> scans = new HashMap<>();

    public static void startService(Context context, ScanConfig scanConfig) {
        context.startService(new Intent(context, BleScanService.class).putExtra(EXTRA_CONFIG, scanConfig));
    }

    public static synchronized void startScan(final Context context, BroadcastReceiver receiver, final String scanId) {
        final BluetoothLeScanner scanner = scanner(context);
        // With Bluetooth off or missing nothing happens: the receiver is not registered and gets
        // no start broadcast.
        if (scanner == null) return;
        // Reusing an id first ends its old scan, so a receiver still registered under that id gets
        // action_stop_scan before the new start.
        stopScan(context, null, scanId);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DEVICE_APPEAR);
        filter.addAction(ACTION_START_SCAN);
        filter.addAction(ACTION_STOP_SCAN);
        // Every broadcast here carries the scan id as its category, and a filter matches only
        // intents whose categories it all contains, so receivers of other ids never see these.
        filter.addCategory(scanId);
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // Unregistering first keeps a receiver from being registered twice and handling each
        // broadcast twice.
        broadcastManager.unregisterReceiver(receiver);
        broadcastManager.registerReceiver(receiver, filter);
        final ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                final byte[] bytes = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                // Asynchronous send: results reach the receiver on the main thread after this
                // callback returns.
                broadcastManager.sendBroadcast(new Intent(ACTION_DEVICE_APPEAR).addCategory(scanId)
                        .putExtra(EXTRA_DATA, new ScanResult(result.getDevice(), result.getRssi(), bytes)));
            }
        };
        scans.put(scanId, callback);
        // Synchronous send, so the receiver handles the start before the platform scan begins.
        broadcastManager.sendBroadcastSync(new Intent(ACTION_START_SCAN).addCategory(scanId));
        // A null filter list reports every advertisement.
        scanner.startScan(null, new ScanSettings.Builder().setScanMode(config.getScanMode()).build(), callback);
    }

    public static synchronized void stopScan(Context context, BroadcastReceiver receiver, String scanId) {
        final ScanCallback callback = scans.remove(scanId);
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // The stop broadcast goes out only when the id had a running scan; the receiver is
        // unregistered in either case.
        if (callback != null) {
            final BluetoothLeScanner scanner = scanner(context);
            // With Bluetooth switched off meanwhile, no scanner is obtained, but the id is still
            // dropped and the stop still announced.
            if (scanner != null) scanner.stopScan(callback);
            broadcastManager.sendBroadcastSync(new Intent(ACTION_STOP_SCAN).addCategory(scanId));
        }
        if (receiver != null) broadcastManager.unregisterReceiver(receiver);
    }

    private static BluetoothLeScanner scanner(Context context) {
        final BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without a config, keeps the current settings.
        final ScanConfig scanConfig = intent == null ? null : (ScanConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        if (scanConfig != null) config = scanConfig;
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
