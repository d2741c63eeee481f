/*
 * UUIDs of the GATT services and characteristics the scale code uses, grouped by service. All are
 * 16-bit values on the Bluetooth base UUID, so only the leading eight hex digits differ. Each
 * characteristic's value lies just after its service's value: ffe1 to ffe5 under ffe0, fff1 and
 * fff2 under fff0.
 */
package com.dravanex.scale.constant;

import java.util.UUID;

/**
 * GATT services and characteristics of the scales.
 */
public class BleConst {

    /** 秤的主服务：通知 READ，写 WRITE，指示 BLE_READER，蓝牙模块写 BLE_WRITER，型号写 BLE_INTERNAL_MODEL */
    public static final UUID UUID_IBT_SERVICES = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_IBT_READ = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_IBT_BLE_READER = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_IBT_WRITE = UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_IBT_BLE_WRITER = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_IBT_BLE_INTERNAL_MODEL = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");

    /** Holtek 方案的服务：只有通知和写 */
    public static final UUID UUID_IBT_SERVICES_1 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_IBT_READ_1 = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_IBT_WRITE_1 = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /** 设备信息服务中的型号名 */
    public static final UUID UUID_IBT_NAME_SERVICES = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /**
     * 0x2A24 is the standard Model Number String characteristic, a text value.
     */
    public static final UUID UUID_IBT_NAME_READ = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");

    /** 电量服务 */
    public static final UUID UUID_BATERRY_INFO_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    /**
     * 0x2A19 is the standard Battery Level characteristic, one byte holding a percentage.
     */
    public static final UUID UUID_BATERRY_INFO_READER = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
}
