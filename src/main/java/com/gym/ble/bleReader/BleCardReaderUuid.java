/*
 * Fixed service and characteristic UUIDs that the card reader listener uses for notifications and
 * command writes.
 */
package com.gym.ble.bleReader;

import java.util.UUID;

/**
 * 蓝牙打卡器的sevice & character uuid
 */
public class BleCardReaderUuid {
    public static final UUID ServiceUuiD = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    public static final UUID characterUuiD = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
}
