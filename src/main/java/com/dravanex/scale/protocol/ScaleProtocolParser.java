/*
 * Decodes frames from the scale and drives a numbered measurement state machine, writing replies
 * through the callback. Byte 0 of a frame selects its type, and byte 2 is stored as mode and
 * echoed as the device-type byte of every outgoing frame. A 0x12 frame starts the session, sets
 * the weight divisor and range flags, sends the unit configuration and triggers the time packet.
 * 0x10 frames carry live weight and results, and 0x23 frames carry stored records that are
 * delivered in batches. A main-thread timeout moves state 6 to 7 once live weights stop arriving.
 */
package com.dravanex.scale.protocol;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.scale.model.BleScaleData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parser for the scale's BLE communication protocol.
 */
public class ScaleProtocolParser implements ScaleParser {
    private ScaleCallback callback;
    /**
     * Holds byte 2 of the latest frame; the value 0x21 makes isDeviceReady true.
     */
    private int mode;
    private boolean started;
    /**
     * lastMeasureTime and lastWeight are set by each live-weight frame and read by the timeout and
     * the stability check.
     */
    private long lastMeasureTime;
    private double lastWeight;
    /**
     * Replaced by 100 or 10 on each 0x12 frame.
     */
    private double divisor = 100d;
    private boolean dualRange;
    private boolean altMode;
    private boolean stable;
    /**
     * Starts at 1, and a 0x12 frame can move it to 5 only from that value.
     */
    private int state = 1;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper 1.5 s after the last nonzero live weight, and acts only if the state
     * is still 6.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (lastWeight != 0 && callback != null && state == 6) {
                setState(7);
            }
        }
    };
    private List<BleScaleData> storedData = new ArrayList<>();

    public ScaleProtocolParser(ScaleCallback callback) {
        this.callback = callback;
    }

    /**
     * Masking keeps bytes of 0x80 and above from sign-extending; for example 0x01, 0xF4 gives 256
     * + 244 = 500.
     */
    private int toUnsignedShort(byte high, byte low) {
        return ((high & 0xFF) << 8) + (low & 0xFF);
    }

    private boolean isDeviceReady() {
        return mode == 0x21;
    }

    /**
     * Example: raw 0x1D4C is 7500; with divisor 100 that is 75.0, and with divisor 10 it is 750,
     * which the loop reduces to 75.0.
     */
    private double parseWeight(byte high, byte low) {
        double weight = (((high & 0xFF) << 8) + (low & 0xFF)) / divisor;
        double result = weight;
        // values still above 250 are scaled down by further divisions by 10
        while (result > 250) {
            result /= 10;
        }
        return result;
    }

    /**
     * Reports only real changes, so repeated frames do not fire onMeasureStateChange again.
     */
    private void setState(int newState) {
        if (state == newState) {
            return;
        }

        state = newState;
        if (callback != null) {
            callback.onMeasureStateChange(newState);
        }
    }

    /**
     * Unit 8 maps to 0x08 with altMode or 0x02 without it; unit 4 maps to 0x04 with dualRange or
     * 0x01 without it; unit 2 maps to 0x02; any other unit keeps 1.
     */
    private void sendConfig(int unit) {
        int fullRange = 1;

        switch (unit) {
            case 8:
                fullRange = 0x08;
                if (!altMode) {
                    fullRange = 0x02;
                }
                break;
            case 4:
                fullRange = 0x04;
                if (!dualRange) {
                    fullRange = 0x01;
                }
                break;
            case 2:
                fullRange = 0x02;
                break;
        }
        byte[] packet = PacketBuilder.buildFrame(0x13, mode, fullRange, 0x10, 0x0, 0x0, 0x0);
        callback.onWriteScaleData(packet);
    }

    @Override
    public void sendWeightSetting(double weight, int unit, double fat, int flag) {
        // Values are multiplied by 10 and truncated; for example 72.35 becomes 723, sent as high
        // byte 0x02 and low byte 0xD3.
        int weightTemp = (int) (weight * 10);
        int fatTemp = (int) (fat * 10);
        byte[] packet = PacketBuilder.buildFrame(0x1F, mode, 0x10, weightTemp >> 8, weightTemp & 0xFF, unit, fatTemp >> 8, fatTemp & 0xFF, flag);
        callback.onWriteScaleData(packet);
    }

    @Override
    public void sendStatus(int status) {
        sendConfig(status);
    }

    @Override
    public void onReceiveData(BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        // Frames shorter than 3 bytes are dropped before mode is touched.
        if (data == null || data.length < 3) {
            return;
        }
        mode = data[2];

        switch (data[0]) {
            case 0x10:
                if (data.length < 6) {
                    return;
                }
                double liveWeight = parseWeight(data[3], data[4]);
                switch (data[5]) {
                    // Each live weight cancels the pending timeout and re-arms it only for a
                    // nonzero weight, so a zero reading leaves no timeout running.
                    case 0x00: {
                        setState(6);
                        lastWeight = liveWeight;
                        lastMeasureTime = System.currentTimeMillis();
                        callback.onGetRealTimeWeight(liveWeight);
                        handler.removeCallbacks(timeoutTask);
                        if (liveWeight > 0) {
                            handler.postDelayed(timeoutTask, 1500);
                        }
                        break;
                    }
                    case 0x01: {
                        if (data.length < 10) {
                            return;
                        }
                        stable = false;
                        // Devices not yet in mode 0x21 receive a 0x10 command frame acknowledging
                        // the result.
                        if (!isDeviceReady()) {
                            byte[] packet = PacketBuilder.buildPacket(mode, 0x10);
                            callback.onWriteScaleData(packet);
                        }

                        BleScaleData scaleData = new BleScaleData();

                        int resistance50 = toUnsignedShort(data[6], data[7]);
                        int resistance500 = toUnsignedShort(data[8], data[9]);

                        if (resistance50 != 0 || resistance500 != 0) {
                            // 有阻抗的话说明是稳定体重
                            stable = true;
                        } else {
                            // Without impedance, a reading counts as stable only when it equals
                            // the last live weight and at least 4.5 s have passed since that
                            // frame; for example, the same weight 5000 ms later sets state 10.
                            if (lastWeight == liveWeight && (System.currentTimeMillis() - lastMeasureTime) >= (3000 + 1500)) {
                                stable = true;
                                setState(10);
                            } else {
                                stable = false;
                            }
                        }

                        scaleData.setWeight(liveWeight);
                        // The measure time is truncated to whole seconds.
                        scaleData.setMeasureTime(new Date(System.currentTimeMillis() / 1000 * 1000));
                        scaleData.setResistance50(resistance50);
                        scaleData.setResistance500(resistance500);

                        // Ready devices go to state 8 and ask for fat and BMI levels. Other
                        // devices deliver the result once, because state 9 blocks repeated frames
                        // from delivering it again.
                        if (isDeviceReady()) {
                            setState(8);
                            callback.onNeedSetFatAndBmiLevel(scaleData);
                        } else if (state != 9) {
                            setState(9);
                            callback.onGetData(scaleData);
                        }
                        break;
                    }
                    case 0x02: {
                        if (data.length < 11) {
                            return;
                        }
                        // This frame variant is always acknowledged, and byte 10 supplies the
                        // heart rate.
                        byte[] packet = PacketBuilder.buildPacket(mode, 0x10);
                        callback.onWriteScaleData(packet);

                        BleScaleData scaleData = new BleScaleData();

                        int resistance50 = toUnsignedShort(data[6], data[7]);
                        int resistance500 = toUnsignedShort(data[8], data[9]);

                        scaleData.setWeight(liveWeight);
                        scaleData.setMeasureTime(new Date(System.currentTimeMillis() / 1000 * 1000));
                        scaleData.setResistance50(resistance50);
                        scaleData.setResistance500(resistance500);
                        scaleData.setHeartRate(data[10] & 0xFF);

                        if (state != 9) {
                            setState(9);
                            callback.onGetData(scaleData);
                        }
                        break;
                    }
                }
                break;

            case 0x12:
                mode = data[2];
                if (data.length < 15) {
                    return;
                }

                // started makes the move to state 5 happen at most once per parser instance.
                if (!started && state == 1) {
                    started = true;
                    setState(5);
                }

                // Bit 0 of byte 10 selects divisor 100 when set, 10 when clear.
                divisor = ((data[10] & 0x01) == 0x01) ? 100 : 10;

                int unit = callback.getCurUnit();

                // Bit 1 of byte 10 sets both dualRange and altMode, which sendConfig reads for
                // units 4 and 8.
                dualRange = ((data[10] >> 1) & 0x01) == 0x01;
                altMode = ((data[10] >> 1) & 0x01) == 0x01;

                sendConfig(unit);

                // Devices reporting isHoltek false get the time packet 300 ms later on the main
                // thread; the others get it when a 0x14 frame arrives.
                if (!callback.isHoltek()) {
                    // send the time packet after a short delay
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            byte[] sentData = PacketBuilder.buildTimedPacket(mode);
                            callback.onWriteBleData(sentData);
                        }
                    }, 300);
                }
                break;
            case 0x14:
                if (callback.isHoltek()) {
                    byte[] sentData = PacketBuilder.buildTimedPacket(mode);
                    callback.onWriteBleData(sentData);
                }
                break;
            case 0x21:
                // The reply is a 4-byte frame: 0x22, length 4, mode, then the checksum.
                byte[] replyData = PacketBuilder.buildFrame(0x22, mode);
                callback.onWriteBleData(replyData);
                break;
            case 0x23:
                if (data.length < 15) {
                    return;
                }
                // Records with zero weight are discarded before the time check, so they never
                // reach the list or trigger delivery.
                double storeWeight = parseWeight(data[9], data[10]);
                if (storeWeight == 0) {
                    return;
                }

                long deviceTime = 0l;

                // Bytes 5 to 8 are little-endian seconds, the reverse of getTimestampBytes.
                for (int i = 0; i < 4; i++) {
                    deviceTime += ((long) (data[5 + i] & 0xFF)) << (8 * i);
                }

                long timestamp2Base = 946656000L;
                long currentTime = System.currentTimeMillis();
                long usefulTime = (deviceTime + timestamp2Base) * 1000;
                // Only records that are not in the future and are at most 365 days old are kept; a
                // device time of 0 maps to the scale epoch and is dropped.
                if (currentTime >= usefulTime && (currentTime - usefulTime) <= 365 * 24 * 60 * 60 * 1000L) {
                    Date date = new Date(usefulTime);

                    int resistance50 = toUnsignedShort(data[11], data[12]);
                    int resistance500 = toUnsignedShort(data[13], data[14]);

                    BleScaleData bleScaleData = new BleScaleData();
                    bleScaleData.setMeasureTime(date);
                    bleScaleData.setWeight(storeWeight);
                    bleScaleData.setResistance50(resistance50);
                    bleScaleData.setResistance500(resistance500);
                    storedData.add(bleScaleData);

                    // Delivery happens only when byte 3 equals byte 4. If that record is dropped
                    // above, nothing is delivered. After delivery a new list collects later records.
                    if (data[3] == data[4] && storedData.size() > 0) {
                        callback.onGetStoreData(storedData);
                        // A fresh list is used after delivery, so this parser never adds to the
                        // list handed to the callback.
                        storedData = new ArrayList<>();
                    }
                }
                break;
        }
    }
}
