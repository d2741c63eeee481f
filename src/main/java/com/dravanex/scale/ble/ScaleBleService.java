/*
 * Connects a Bluetooth scale to the app through an Android service. Incoming characteristic values
 * go to a protocol parser, which calls back into this service through ScaleCallback, either to
 * write bytes to the scale or to report weights, measurements, stored records and measure states.
 * Each report goes out as a local broadcast tagged with the device address. The user, algorithm
 * and unit come from the start intent, and the unit can later change through a local broadcast.
 * The parser exists only from connection until destruction, so data and unit changes outside that
 * window are dropped.
 */
package com.dravanex.scale.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.protocol.ScaleCallback;
import com.dravanex.scale.protocol.ScaleParser;
import com.dravanex.scale.protocol.ScaleProtocolParser;
import com.dravanex.scale.adapter.DefaultFatAndBmiLevelAdapter;
import com.dravanex.scale.adapter.FatAndBmiLevelAdapter;
import com.dravanex.scale.adapter.LevelAdapterManager;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the manager's callback for raw Bluetooth events and as the parser's callback for
 * decoded results, so it is the only link between the two.
 */
public class ScaleBleService extends BleProfileService implements ScaleBleManager.ScaleBleManagerCallback, ScaleCallback {

    /**  设置秤单位的广播 */
    public static final String ACTION_BROADCAST_SET_UNIT = "com.dravanex.ble.ACTION_BROADCAST_SET_UNIT";
    /**  接收到秤蓝牙主动返回的一条测量数据 */
    public static final String BROADCAST_GET_REAL_TIME_DATA = "com.dravanex.ble.BROADCAST_GET_REAL_TIME_DATA";
    /**  收到同步冷数据广播 */
    public static final String BROADCAST_GET_STORE_DATA = "com.dravanex.ble.BROADCAST_GET_STORE_DATA";
    /**  请求断开秤连接的指令 */
    public static final String ACTION_DISCONNECTED = "com.dravanex.ble.ACTION_DISCONNECTED";
    /** 检测到体重的广播 */
    public static final String BROADCAST_GET_REAL_TIME_WEIGHT = "com.dravanex.ble.BROADCAST_GET_REAL_TIME_WEIGHT";
    /**  单位切换广播中的单位 */
    public static final String EXTRA_BROADCAST_UNIT = "com.dravanex.ble.EXTRA_BROADCAST_UNIT";
    /**  测量的数据  */
    public static final String EXTRA_MEASURED_DATA = "com.dravanex.ble.EXTRA_MEASURED_DATA";
    /**  实际测量的体重  */
    public static final String EXTRA_WEIGHT = "com.dravanex.ble.EXTRA_WEIGHT";
    /**  使用的用户  */
    public static final String EXTRA_USER = "com.dravanex.ble.EXTRA_USER";
    /**  使用的算法  */
    public static final String EXTRA_ALGORITHM = "com.dravanex.ble.EXTRA_ALGORITHM";
    /**  测量时的单位  */
    public static final String EXTRA_UNIT = "com.dravanex.ble.EXTRA_UNIT";
    /**  断开连接时，设备的MAC  */
    public static final String EXTRA_DISCONNECTED_MAC = "com.dravanex.ble.EXTRA_DISCONNECTED_MAC";
    /**  接收到一组数据  */
    public static final String EXTRA_STORE_DATA = "com.dravanex.ble.EXTRA_STORE_DATA";

    /**
     * Unit codes are single bits (1, 2, 4, 8). The byte form is stored in unit and sent through
     * sendStatus.
     */
    public static final byte UNIT_KG = (byte) 1;
    public static final byte UNIT_LB = (byte) 2;
    public static final byte UNIT_JIN = (byte) 4;
    public static final byte UNIT_ST = (byte) 8;

    public static final int SINGLE_FREQUENCY = 2;
    public static final int DOUBLE_FREQUENCY_V1 = 3;
    public static final int DOUBLE_FREQUENCY_V2 = 4;
    public static final int SINGLE_FREQUENCY_V2 = 5;

    /**
     * Created lazily by initializeManager and kept for the life of the service.
     */
    private ScaleBleManager bleManager;
    /**
     * Null until onDeviceConnected and reset in onDestroy; each use checks for null first.
     */
    private ScaleParser protocolHandler;
    private BleUser user;
    private int algorithm;
    /**
     * Starts from the start intent's EXTRA_UNIT, defaulting to 1, and is overwritten by
     * unitReceiver while a parser exists.
     */
    private byte unit;

    /**
     * Re-read from LevelAdapterManager on every level request, so a newly registered adapter takes
     * effect on the next measurement.
     */
    private FatAndBmiLevelAdapter levelAdapter;

    /**
     * Only ever set to true in the shown code; nothing resets it for a later connection.
     */
    private boolean holtek;

    @Override
    protected BleManager initializeManager() {
        // Reusing the existing manager keeps repeated calls from creating a second connection
        // object.
        if (bleManager == null) {
            bleManager = new ScaleBleManager(getApplicationContext());
        }
        return bleManager;
    }

    public static final int STATE_REAL_TIME = 6;
    public static final int STATE_BODYFAT = 7;
    public static final int STATE_HEART_RATE = 8;
    public static final int STATE_MEASURE_COMPLETED = 9;
    public static final int STATE_START_MEASURE = 5;
    public static final int STATE_HAS_MEASURE_BODYFAT = 10;

    @Override
    public int getCurUnit() {
        // The byte is widened to int, so values 1 to 8 come back unchanged.
        return unit;
    }

    @Override
    public boolean isHoltek() {
        return holtek;
    }

    @Override
    public void setHoltek() {
        this.holtek = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BROADCAST_SET_UNIT);
        LocalBroadcastManager.getInstance(this).registerReceiver(unitReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Clearing the parser before disconnecting makes onReceiveData drop any notification that
        // arrives during teardown.
        protocolHandler = null;
        if (mConnected) {
            bleManager.disconnect();
        }
        if (unitReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(unitReceiver);
        super.onDestroy();
    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // A fresh parser per connection means no parsing state carries over from an earlier device
        // or session.
        protocolHandler = new ScaleProtocolParser(this);
    }

    @Override
    public void onReceiveData(BluetoothGattCharacteristic characteristic) {
        if (protocolHandler == null) return;
        // The raw bytes are logged as hex before parsing, so the log holds the input even if the
        // parser rejects it.
        QNLogUtils.logAndWrite("收到 " + QNLogUtils.byte2hex(characteristic.getValue()));
        protocolHandler.onReceiveData(characteristic);
    }

    @Override
    public void onWriteScaleData(byte[] b) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(b));
        // Used by the parser for scale-protocol commands; onWriteBleData below is the second write
        // path into the manager.
        bleManager.writeScaleData(b);
    }

    @Override
    public void onWriteBleData(byte[] b) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(b));
        bleManager.writeBleData(b);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String disconnectMAC = intent.getStringExtra(EXTRA_DISCONNECTED_MAC);
        // A disconnect request stops the service only when no device is tracked or the MAC
        // matches; with a live manager it disconnects and stays running, otherwise the service
        // stops itself. A request for another device changes nothing.
        if (intent.getAction() != null && intent.getAction().equals(ACTION_DISCONNECTED)) {
            if (mDeviceAddress == null || mDeviceAddress.equals(disconnectMAC)) {
                if (bleManager != null) {
                    bleManager.disconnect();
                    return START_NOT_STICKY;
                }
                stopSelf();
            }
            return START_NOT_STICKY;
        }

        // Without a user no measurement can be initialised, so the service disconnects, or stops
        // if it has no manager yet.
        final BleUser user = intent.getParcelableExtra(EXTRA_USER);
        if (user == null) {
            if (bleManager == null) stopSelf();
            else bleManager.disconnect();
            return START_REDELIVER_INTENT;
        }
        this.user = user;
        // Missing extras fall back to algorithm 4 and unit 1. For example, an intent with only
        // EXTRA_USER gives unit 1, which is UNIT_KG.
        this.algorithm = intent.getIntExtra(EXTRA_ALGORITHM, 4);
        this.unit = intent.getByteExtra(EXTRA_UNIT, (byte) 1);
        return super.onStartCommand(intent, flags, startId);
    }

    private BroadcastReceiver unitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action == null || action.isEmpty()) return;

            switch (action) {
                case ACTION_BROADCAST_SET_UNIT:
                    // The default UNIT_KG is widened to int. A broadcast carrying 8 sends status 8
                    // and stores (byte) 8, which is UNIT_ST.
                    final int unit = intent.getIntExtra(EXTRA_BROADCAST_UNIT, UNIT_KG);
                    // The unit is stored only when a parser exists, so a change sent before
                    // connection is lost and the start value remains.
                    if (protocolHandler != null) {
                        protocolHandler.sendStatus(unit);
                        ScaleBleService.this.unit = (byte) unit;
                    }
                    break;
            }
        }
    };

    @Override
    public void onGetRealTimeWeight(final double weight) {
        final Intent intent = new Intent(BROADCAST_GET_REAL_TIME_WEIGHT);
        // The connection-state extra is always 1 here, unlike onMeasureStateChange, which forwards
        // the parser's state.
        intent.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 1);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra(EXTRA_WEIGHT, weight);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onGetData(BleScaleData data) {
        // Exact comparison with 0.0 drops only readings that are precisely zero; any non-zero
        // weight passes on.
        if (data.getWeight() == 0.0) {
            QNLogUtils.log("过滤掉为0的那些体重数据");
            return;
        }
        data.setMac(mDeviceAddress);
        // Fills the mac, algorithm and user from onStartCommand into the record before it is
        // broadcast.
        data.init(algorithm, user);

        // The heart index is computed only for a positive heart rate, from the user's height, age
        // and gender plus the measured weight.
        if (data.getHeartRate() > 0) {
            data.setHeartIndex(data.calcHeartIndex(user.getHeight(), user.calcAge(), user.getGender(), data.getWeight(), data.getHeartRate()));
        }

        final Intent intent = new Intent(BROADCAST_GET_REAL_TIME_DATA);
        intent.putExtra(EXTRA_MEASURED_DATA, data);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onGetStoreData(List<BleScaleData> dataList) {
        final Intent intent = new Intent(BROADCAST_GET_STORE_DATA);
        // The cast requires the parser to pass an ArrayList; any other List type throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra(EXTRA_STORE_DATA, (ArrayList<? extends Parcelable>) dataList);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onMeasureStateChange(int state) {
        // Forwards the parser's state number unchanged on the shared connection-state action, with
        // the device address attached.
        final Intent intent = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        intent.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onNeedSetFatAndBmiLevel(BleScaleData data) {
        // The record is initialised with algorithm and user before the adapter reads its body fat
        // and BMI, because the levels depend on those values.
        data.setMac(mDeviceAddress);
        data.init(algorithm, user);

        if (protocolHandler != null) {
            // Prefer the registered adapter, fall back to the default one
            levelAdapter = LevelAdapterManager.getInstance().getLevelAdapter();
            if (levelAdapter == null) {
                levelAdapter = new DefaultFatAndBmiLevelAdapter();
            }
            // Sends body fat and BMI with their levels back to the scale, all computed from the
            // same initialised record.
            protocolHandler.sendWeightSetting(data.getBodyfat(), levelAdapter.getBodyfatLevel(data), data.getBmi(), levelAdapter.getBmiLevel(data));
        }
    }

}
