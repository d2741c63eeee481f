/*
 * Describes one scanned scale: its MAC, display name, Bluetooth name, signal strength, screen
 * state, internal model and measurement method. getBleDevice fills it from a scan result and takes
 * the display name and method from the capability DataCache returns for the internal model. It is
 * Parcelable, so it can travel in Android Bundles and Intents. QNScaleStoreData later passes its
 * method into the body-composition calculation.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.scanner.ScanResult;
import com.yolanda.health.qnblesdk.capability.ScaleCapabilities;
import com.yolanda.health.qnblesdk.utils.DataCache;

public class QNBleDevice implements Parcelable {
    private String mac;
    /**
     * The defaults "Scale" and "0000" remain only on instances made with the no-arg constructor
     * and never filled by getBleDevice.
     */
    private String name = "Scale";
    private String bluetoothName;
    private int rssi;
    private boolean isScreenOn;
    private String internalModel = "0000";
    private int method;

    public QNBleDevice() {
    }

    /**
     * Overwrites every field of this instance and returns it, so callers can chain new
     * QNBleDevice().getBleDevice(result).
     */
    public QNBleDevice getBleDevice(ScanResult result) {
        this.mac = result.getMac();
        // This first lookup uses the model from the scan result, so name matches the scanned
        // model.
        ScaleCapabilities.CapabilityQuery capability = DataCache.getCapability(result.getInternalModel());
        this.name=capability.getName();
        String btName = result.getDevice().getName();
        // Falls back to the local name carried in the scan result when the system device reports
        // no name.
        this.bluetoothName = btName != null ? btName : result.getTruthLocalName();
        this.rssi = result.getRssi();
        this.isScreenOn = result.getScreenState();
        this.internalModel = result.getInternalModel();
        capability= DataCache.getCapability(internalModel);
        this.method = capability.getMethod();
        return this;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; the two must change together, or
     * parcels will decode into the wrong fields.
     */
    protected QNBleDevice(Parcel in) {
        mac = in.readString();
        name = in.readString();
        bluetoothName = in.readString();
        rssi = in.readInt();
        isScreenOn = in.readByte() != 0;
        internalModel = in.readString();
        method = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeString(bluetoothName);
        dest.writeInt(rssi);
        dest.writeByte((byte) (isScreenOn ? 1 : 0));
        dest.writeString(internalModel);
        dest.writeInt(method);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QNBleDevice> CREATOR = new Creator<QNBleDevice>() {
        @Override
        public QNBleDevice createFromParcel(Parcel in) {
            return new QNBleDevice(in);
        }

        @Override
        public QNBleDevice[] newArray(int size) {
            return new QNBleDevice[size];
        }
    };

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getInternalModel() {
        return internalModel;
    }

    public String getMac() {
        return mac;
    }

    public int getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isScreenOn() {
        return isScreenOn;
    }
}
