// Stand-in for the com.ble.lib Bluetooth scale/device SDK (on android.bluetooth): only the members this app calls.
package com.ble.lib.f;

public enum BleState {
    STATE_CONNECTING,
    STATE_CONNECTED,
    STATE_DISCONNECTED
}
