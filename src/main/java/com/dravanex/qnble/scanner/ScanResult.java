/*
 * Wraps one advertisement so it can travel as a Parcelable broadcast extra, and decodes its raw
 * record on demand. The record is a run of AD structures. Each is a length byte counting the type
 * byte and the data, then the type, then the data. parseFromBytes and field walk these structures
 * the same way and stop at a zero length or at a structure that would run past the array. field
 * returns the data of the first structure of a type; the name, model and screen getters decode
 * that data.
 */
package com.dravanex.qnble.scanner;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * One advertisement seen during a scan: the device, its signal strength and the raw advertising
 * data. The manufacturer data (AD type 0xFF) of a scale holds a 2-byte company id, the 2-byte
 * internal model and a flag byte whose bit 0 tells whether the screen is on.
 */
public class ScanResult implements Parcelable {

    /**
     * Appended to a 16-bit UUID padded to eight hex digits, which gives the full 128-bit Bluetooth
     * base form.
     */
    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    public ScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        // A null record becomes empty, so the parsers find no structures and return an empty list
        // or null.
        this.scanRecord = scanRecord == null ? new byte[0] : scanRecord;
    }

    protected ScanResult(Parcel in) {
        // Reads follow writeToParcel's order: device, rssi, record.
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        rssi = in.readInt();
        scanRecord = in.createByteArray();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    /** 广播中的服务 UUID（16 位和 128 位） */
    public List<ParcelUuid> parseFromBytes() {
        final List<ParcelUuid> uuids = new ArrayList<>();
        int index = 0;
        while (index + 1 < scanRecord.length) {
            final int length = scanRecord[index] & 0xFF;
            // Example: bytes 02 01 06 at index 0 give length 2; the structure's last byte, index
            // 2, must lie inside the array, and the next structure starts at index 3.
            if (length == 0 || index + length >= scanRecord.length) break;
            final int type = scanRecord[index + 1] & 0xFF;
            final int dataStart = index + 2;
            final int dataEnd = index + 1 + length;
            // Types 0x02/0x03 hold incomplete/complete lists of 16-bit UUIDs and 0x06/0x07 lists
            // of 128-bit ones; all other types are skipped.
            if (type == 0x02 || type == 0x03) {
                for (int i = dataStart; i + 1 < dataEnd; i += 2) {
                    // Low byte first: bytes 0F 18 give 0x180F, which becomes
                    // 0000180f-0000-1000-8000-00805f9b34fb. A trailing odd byte is ignored.
                    final int uuid16 = (scanRecord[i] & 0xFF) | ((scanRecord[i + 1] & 0xFF) << 8);
                    uuids.add(new ParcelUuid(UUID.fromString(String.format(Locale.US, "%08x", uuid16) + BASE_UUID_SUFFIX)));
                }
            } else if (type == 0x06 || type == 0x07) {
                for (int i = dataStart; i + 16 <= dataEnd; i += 16) {
                    long lsb = 0, msb = 0;
                    // 128-bit UUIDs are sent least significant byte first, so the first 8 bytes
                    // build the low half and the next 8 the high half.
                    for (int j = 0; j < 8; j++) lsb |= ((long) (scanRecord[i + j] & 0xFF)) << (8 * j);
                    for (int j = 0; j < 8; j++) msb |= ((long) (scanRecord[i + 8 + j] & 0xFF)) << (8 * j);
                    uuids.add(new ParcelUuid(new UUID(msb, lsb)));
                }
            }
            index += length + 1;
        }
        return uuids;
    }

    /** 广播中的本地名称（完整名优先） */
    public String getTruthLocalName() {
        byte[] name = field(0x09);
        // 0x09 is the complete name and 0x08 the shortened one; the bytes are decoded as UTF-8 and
        // trimmed.
        if (name == null) name = field(0x08);
        return name == null ? null : new String(name, StandardCharsets.UTF_8).trim();
    }

    /** 设备名称，没有时用广播中的名称 */
    public String getLocalName() {
        final String name = device.getName();
        // The name the system reports for the device wins over the advertised one.
        return name != null ? name : getTruthLocalName();
    }

    /** 厂商数据中的内部型号，四位十六进制，没有时为 "0000" */
    public String getInternalModel() {
        final byte[] data = field(0xFF);
        if (data == null || data.length < 4) return "0000";
        // Bytes 2 and 3 of the manufacturer data, after the company id, are printed in sent order:
        // 01 2A gives "012A".
        return String.format(Locale.US, "%02X%02X", data[2] & 0xFF, data[3] & 0xFF);
    }

    /** 秤的屏幕是否亮着 */
    public boolean getScreenState() {
        final byte[] data = field(0xFF);
        // Needs at least 5 bytes; a shorter or missing field reads as screen off.
        return data != null && data.length >= 5 && (data[4] & 0x01) != 0;
    }

    private byte[] field(int wantedType) {
        int index = 0;
        while (index + 1 < scanRecord.length) {
            final int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + length >= scanRecord.length) break;
            if ((scanRecord[index + 1] & 0xFF) == wantedType) {
                // The copy leaves out the type byte, hence length - 1 bytes starting at index + 2.
                final byte[] data = new byte[length - 1];
                System.arraycopy(scanRecord, index + 2, data, 0, length - 1);
                return data;
            }
            index += length + 1;
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecord);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    @Override
    public String toString() {
        return "ScanResult{mac=" + getMac() + ", rssi=" + rssi + ", model=" + getInternalModel() + "}";
    }
}
