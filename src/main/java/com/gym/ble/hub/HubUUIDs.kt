/*
 * Holds the UUID constants for the hub's GATT service and its characteristics. The listener
 * subscribes to characteristic3 for replies and writes every command to characteristic4.
 */
package com.gym.ble.hub

import java.util.UUID

class HubUUIDs {

    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("0000fc00-0000-1000-8000-00805f9b34fb")

        val characteristic1_UUID: UUID = UUID.fromString("0000fc20-0000-1000-8000-00805f9b34fb")
        val characteristic2_UUID: UUID = UUID.fromString("0000fc21-0000-1000-8000-00805f9b34fb")
        val characteristic3_UUID: UUID = UUID.fromString("0000fc22-0000-1000-8000-00805f9b34fb")
        val characteristic4_UUID: UUID = UUID.fromString("0000fc23-0000-1000-8000-00805f9b34fb")
    }

}
