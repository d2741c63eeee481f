/*
 * Runs one BLE connection per started service. onCreate asks the subclass for a BleManager and
 * registers itself as its callbacks, and onStartCommand validates the address and connects. Every
 * callback is then turned into a LocalBroadcastManager broadcast that carries the device address.
 * mConnected mirrors the last connect or disconnect event for subclasses. A plain disconnect or a
 * link loss stops the service, and onDestroy closes the manager, so a connection lasts only as
 * long as the service does. Binding returns null; clients follow the broadcasts instead.
 */
package com.dravanex.qnble.blemanage.profile;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Service holding one {@link BleManager} connection. It connects to the address given in
 * EXTRA_DEVICE_ADDRESS and reports the connection as local broadcasts tagged with that address.
 */
public abstract class BleProfileService extends Service implements BleManagerCallbacks {

    public static final String BROADCAST_CONNECTION_STATE = "com.dravanex.ble.BROADCAST_CONNECTION_STATE";
    public static final String BROADCAST_SERVICES_DISCOVERED = "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED";
    public static final String BROADCAST_DEVICE_READY = "com.dravanex.ble.DEVICE_READY";
    public static final String BROADCAST_ERROR = "com.dravanex.ble.BROADCAST_ERROR";

    public static final String EXTRA_DEVICE_ADDRESS = "com.dravanex.ble.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_CONNECTION_STATE = "com.dravanex.ble.EXTRA_CONNECTION_STATE";
    public static final String EXTRA_ERROR_MESSAGE = "com.dravanex.ble.EXTRA_ERROR_MESSAGE";
    public static final String EXTRA_ERROR_CODE = "com.dravanex.ble.EXTRA_ERROR_CODE";

    /** Connection states sent in EXTRA_CONNECTION_STATE. */
    public static final int STATE_LINK_LOSS = -1;
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_DISCONNECTING = 3;

    private BleManager mBleManager;
    protected boolean mConnected;
    protected String mDeviceAddress;

    /**
     * Must return a non-null manager, because onCreate calls setGattCallbacks on it at once and
     * every later lifecycle method uses it.
     */
    protected abstract BleManager initializeManager();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        super.onCreate();
        mBleManager = initializeManager();
        mBleManager.setGattCallbacks(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        final BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // A missing or malformed address, or no Bluetooth adapter, gives an error broadcast with
        // code 0 and a stop without restart. That broadcast carries whatever address an earlier
        // start set, which is null on the first start.
        if (address == null || adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            onError("No valid device address", 0);
            stopSelf();
            return START_NOT_STICKY;
        }
        // Stored before connect, so callbacks fired while connecting already tag their broadcasts
        // with this address.
        mDeviceAddress = address;
        mBleManager.connect(adapter.getRemoteDevice(address));
        // If the process is killed, the system restarts the service with this same intent, so it
        // reconnects to the same address.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        mBleManager.close();
        mConnected = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDeviceConnecting() {
        sendState(STATE_CONNECTING);
    }

    @Override
    public void onDeviceConnected() {
        mConnected = true;
        sendState(STATE_CONNECTED);
    }

    @Override
    public void onDeviceDisconnecting() {
        sendState(STATE_DISCONNECTING);
    }

    @Override
    public void onDeviceDisconnected() {
        mConnected = false;
        sendState(STATE_DISCONNECTED);
        // Stopping leads to onDestroy, which closes the manager and clears mConnected.
        stopSelf();
    }

    @Override
    public void onLinklossOccur() {
        mConnected = false;
        sendState(STATE_LINK_LOSS);
        // Link loss ends the service just like a requested disconnect, but receivers see
        // STATE_LINK_LOSS (-1) instead of STATE_DISCONNECTED (0).
        stopSelf();
    }

    @Override
    public void onServicesDiscovered() {
        send(new Intent(BROADCAST_SERVICES_DISCOVERED));
    }

    @Override
    public void onDeviceReady() {
        send(new Intent(BROADCAST_DEVICE_READY));
    }

    @Override
    public void onDeviceNotSupported() {
        // Reported through the same error broadcast as other failures, with code 0.
        onError("Device not supported", 0);
    }

    @Override
    public void onError(String message, int errorCode) {
        send(new Intent(BROADCAST_ERROR).putExtra(EXTRA_ERROR_MESSAGE, message).putExtra(EXTRA_ERROR_CODE, errorCode));
    }

    private void sendState(int state) {
        send(new Intent(BROADCAST_CONNECTION_STATE).putExtra(EXTRA_CONNECTION_STATE, state));
    }

    private void send(Intent intent) {
        // Every broadcast, errors included, gets the address, so a receiver following several
        // devices can tell them apart.
        intent.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
