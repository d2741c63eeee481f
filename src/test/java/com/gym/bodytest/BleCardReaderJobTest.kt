/*
 * Runs the BLE card reader screen against Robolectric's Bluetooth shadows. A scan result names the
 * reader, and on connect a fake GATT service with one characteristic, able to notify and be
 * written, is exposed. Every write the app makes is captured as hex. The test checks the device
 * name and state texts, the commands written while polling, the response to a card answer pushed
 * through the app's own callback, and the beep after polling stops.
 */
package com.gym.bodytest

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ble.lib.f.BleHelper
import com.gym.tap
import com.gym.R
import com.gym.ble.bleReader.BleCardReaderActivity
import com.gym.forgetAppSingletons
import com.gym.open
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BleCardReaderJobTest {

    @Before
    fun setUp() {
        BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun theReaderIsFoundConnectedReadsACardAndBeeps() {
        val adapter = bluetoothOn()
        val reader = open(Intent(RuntimeEnvironment.getApplication(), BleCardReaderActivity::class.java))
        reader.findViewById<View>(R.id.searchBtn).tap()
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val address = "7C:01:0A:41:14:06"
        val device = adapter.getRemoteDevice(address).also { shadowOf(it).setName("TJYKT400000074") }
        // One scan result carrying the reader's name is expected to stop scanning, which the empty
        // callback list below confirms.
        scanner.scanCallbacks.first().onScanResult(1, ScanResult(device, null, -45, 0))
        idleFor(0)
        assertEquals("TJYKT400000074", reader.findViewById<TextView>(R.id.deviceNameTextView).text.toString())
        assertEquals(0, scanner.scanCallbacks.size)

        reader.findViewById<View>(R.id.connectBtn).tap()
        // The GATT that BleHelper holds for this address after connectBtn is given a primary
        // service with one characteristic.
        val gatt: BluetoothGatt = BleHelper.getInstance().getBluetoothGatt(address)
        val service = BluetoothGattService(UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val channel = BluetoothGattCharacteristic(UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        service.addCharacteristic(channel)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(channel)
        // The app's callback is kept and wrapped. Connection and discovery events are forwarded to
        // it, while write results are only recorded, so written lists the commands in the order
        // the app wrote them.
        val app = shadowOf(gatt).gattCallback
        val written = mutableListOf<String>()
        shadowOf(gatt).setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(g, status, newState)
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                written.add(hex(c.value))
            }
        })
        // The connection is reported to the app's callback through the wrapper.
        shadowOf(gatt).notifyConnection(address)
        idleFor(0)
        assertEquals("连接成功", reader.findViewById<TextView>(R.id.deviceStateTextView).text.toString())

        // once listening: one beep, then a read request every 0.8 s
        idleFor(6_000)
        val beep = "AABB000700000200000500"
        val read = "AABB0006000001005255"
        // Exactly three writes happen in that time: the beep command first, then two read
        // requests, compared as hex strings.
        assertEquals(listOf(beep, read, read), written)

        // a card on the reader: the 17-byte answer carries its number, the reader beeps
        written.clear()
        // The 32 hex digits give 16 bytes, and a trailing zero makes the 17-byte answer. It goes
        // straight to the app's callback, as a notification would.
        channel.value = "AABB0D00000001000000003412785600".chunked(2).map { it.toInt(16).toByte() }.toByteArray() + byteArrayOf(0)
        app.onCharacteristicChanged(gatt, channel)
        // The card answer makes the app write a single beep.
        assertEquals(listOf(beep), written)

        reader.findViewById<View>(R.id.stopReadCardBtn).tap()
        reader.findViewById<View>(R.id.beepBtn).tap()
        idleFor(5_000)
        // After stopReadCardBtn, no read request follows in 5 s. The only new write is beepBtn's
        // beep, after the card's beep.
        assertEquals(listOf(beep, beep), written)
    }
}
