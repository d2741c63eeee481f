/*
 * Drives the hub setup flow under Robolectric. The phone's Wi-Fi and location are faked, the
 * member logs in, and the test walks from the main screen through the pre-setup screen and the
 * permission gate to the BLE search, where tapping the hub opens the settings screen. The test
 * then plays the hub itself: it adds GATT services to the app's own connection and injects
 * notifications, then checks what the settings screen shows and the exact bytes the app writes
 * back. uuid, characteristic and packet build the services and the multi-packet replies, while
 * frame, hex, idleFor and bluetoothOn are shared top-level helpers.
 */
package com.gym.bodytest

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanResult
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.ble.lib.f.BleHelper
import com.gym.tap
import com.gym.tapRow
import com.gym.R
import com.gym.base.CommonTextItemLayoutView
import com.gym.forgetAppSingletons
import com.gym.hub.HubSetActivity
import com.gym.hubset.HubNewSearchActivity
import com.gym.hubset.HubSetPreActivity
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWifiInfo
import stub.server.BackendServer
import java.util.UUID

/**
 * Robolectric runs activities, Bluetooth and Wi-Fi on shadows inside the JVM, so every side of the
 * hub conversation is played from the test.
 */
@RunWith(RobolectricTestRunner::class)
class HubWifiJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // Each test starts a fresh backend and forgets the app-wide singletons, so nothing carries
        // over from an earlier test.
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * Expands a 16-bit Bluetooth id onto the standard base UUID; for example "180f" becomes
     * 0000180f-0000-1000-8000-00805f9b34fb.
     */
    private fun uuid(short: String) = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

    /**
     * The characteristic gets both read and write permission and is added to the service. It is
     * returned so the caller can keep it, as the notify one is kept to inject replies.
     */
    private fun characteristic(service: BluetoothGattService, short: String, properties: Int, value: ByteArray? = null) =
            BluetoothGattCharacteristic(uuid(short), properties, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)
                    .also { c -> value?.let { c.value = it }; service.addCharacteristic(c) }

    /**
     * Every hub property on the settings screen is a row of this view, and its value half is what
     * the assertions read.
     */
    private fun value(screen: HubSetActivity, id: Int) = screen.findViewById<CommonTextItemLayoutView>(id).value

    @Test
    fun theHubReportsItsStateAndTakesTheNewWifi() {
        val adapter = bluetoothOn()
        val app = RuntimeEnvironment.getApplication()
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The connected SSID is what the pre-setup screen shows, and the settings screen later
        // prefills it as the new network name.
        @Suppress("DEPRECATION") wifi.isWifiEnabled = true
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("GymClub-5G") })
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        // 我的 → 采集器: the phone's Wi-Fi, then 下一步 through the permission gate to the search
        val main = logIn(10002, "123456") as MainGymActivity
        // The fourth bottom tab's page is taken from viewList at index 3, and its collector entry
        // opens the pre-setup screen.
        main.findViewById<View>(R.id.main_item_4_textView).tap()
        main.viewList[3].findViewById<View>(R.id.caiJiQiTextView).tap()
        val pre = nextScreen(main) as HubSetPreActivity
        assertEquals("GymClub-5G", pre.findViewById<android.widget.TextView>(R.id.wifiNameTextView).text.toString())
        pre.findViewById<View>(R.id.nextStepTextView).tap()
        // The first screen started from pre is the permission gate, and the second is the search
        // screen that the gate leads on to.
        nextScreen(pre)
        val search = nextScreen(pre) as HubNewSearchActivity

        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val address = "D0:B5:C2:00:14:05"
        val hub = adapter.getRemoteDevice(address).also { shadowOf(it).setName("RC900-1405") }
        // Two devices advertise but only one reaches the list, as the count check proves. The hub
        // is then chosen by its name.
        scanner.scanCallbacks.first().onScanResult(1, ScanResult(adapter.getRemoteDevice("11:22:33:44:55:66"), null, -70, 0))
        scanner.scanCallbacks.first().onScanResult(1, ScanResult(hub, null, -40, 0))
        val list = search.findViewById<ListView>(R.id.listView)
        assertEquals(1, list.adapter.count)
        list.tapRow("RC900-1405")
        val set = nextScreen(search) as HubSetActivity
        assertEquals("GymClub-5G", set.findViewById<EditText>(R.id.newWifiNameEditText).text.toString())

        // the hub: device information, battery, and its own service
        val gatt: BluetoothGatt = BleHelper.getInstance().getBluetoothGatt(address)
        // The services offered are device information with the firmware revision string, battery
        // with a level of 87, and the hub's own service with notify fc22 for replies and write
        // fc23 for commands.
        val info = BluetoothGattService(uuid("180a"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        characteristic(info, "2a26", BluetoothGattCharacteristic.PROPERTY_READ, "V2.1.3".toByteArray())
        val battery = BluetoothGattService(uuid("180f"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        characteristic(battery, "2a19", BluetoothGattCharacteristic.PROPERTY_READ, byteArrayOf(87))
        val service = BluetoothGattService(uuid("fc00"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val notify = characteristic(service, "fc22", BluetoothGattCharacteristic.PROPERTY_NOTIFY)
        characteristic(service, "fc23", BluetoothGattCharacteristic.PROPERTY_WRITE)
        // Services are added before the connection is reported so discovery finds them. idleFor(0)
        // then runs the queued work that fills the version row and shows the level as 87%.
        listOf(info, battery, service).forEach { shadowOf(gatt).addDiscoverableService(it) }
        shadowOf(gatt).notifyConnection(address)
        idleFor(0)
        assertEquals("V2.1.3", value(set, R.id.versionTextItemLayoutView))
        assertEquals("87%", value(set, R.id.devBatteryLevelTextItemLayoutView))

        // after 4 s the app has asked for the IP and the SSID; the hub answers each in two packets
        idleFor(4000)
        // Only the last write is visible through the shadow, so the exact request bytes are
        // compared as hex.
        assertEquals("FF0009031802010026", hex(shadowOf(gatt).latestWrittenBytes))
        // Plays a hub notification: the value is set on the notify characteristic and handed
        // straight to the app's callback.
        fun send(bytes: ByteArray) { notify.value = bytes; shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify) }
        fun reply(text: String, kind: String) {
            val data = "0000000000" + "03" + kind + hex(text.toByteArray())
            send(packet("80", data.substring(0, 32)))
            send(packet("C1", data.substring(32)))
        }
        reply("192.168.1.20,8080", "01")
        reply("GymClub-2G,oldpass", "02")
        // The address reply is split at the comma into IP and port, and the network reply into
        // name and password.
        assertEquals("192.168.1.20", value(set, R.id.ipTextItemLayoutView))
        assertEquals("8080", value(set, R.id.portTextItemLayoutView))
        assertEquals("GymClub-2G", value(set, R.id.wiFiNameTextItemLayoutView))
        assertEquals("oldpass", value(set, R.id.wiFiPwdTextItemLayoutView))

        // the new SSID and password, then the server address the code names, then "take effect"
        val app0 = shadowOf(gatt).gattCallback
        val written = mutableListOf<String>()
        shadowOf(gatt).setGattCallback(object : android.bluetooth.BluetoothGattCallback() {
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                written.add(hex(c.value))
                app0.onCharacteristicWrite(g, c, status)
            }
        })
        // Only the password is typed, because the name is already prefilled from the phone.
        // Fifteen seconds of idle time lets the whole write sequence finish.
        set.findViewById<EditText>(R.id.newPwdEditText).setText("newpass88")
        set.findViewById<View>(R.id.updateHubSetBtnTextView).tap()
        idleFor(15_000)
        // The expected payloads are each split into an 80 and a C1 packet as in reply(), and the
        // single-frame take-effect command comes last.
        val wifiData = "0118020118" + hex("GymClub-5G".toByteArray()) + "2C042C052C" + hex("newpass88".toByteArray())
        val serverData = "0118010110" + hex("203.0.113.1,9124".toByteArray())
        assertEquals(listOf(packet("80", wifiData.substring(0, 32)), packet("C1", wifiData.substring(32)),
                packet("80", serverData.substring(0, 32)), packet("C1", serverData.substring(32)), frame("0218010100")).map { hex(it) }, written)
        // The app's own callback is restored before the hub acknowledges, so the app handles the
        // acknowledgement and then shows the success dialog.
        shadowOf(gatt).setGattCallback(app0)
        send(frame("0118" + "0201" + "01"))
        assertTrue(ShadowDialog.getLatestDialog() is com.gym.hubset.HubSetSuccessDialog)
    }

    /** One packet of a multi-packet hub reply: FF flag length data checksum. */
    private fun packet(flag: String, data: String): ByteArray {
        // The length is the data bytes plus four, for FF, the flag, the length byte and the
        // checksum. Sixteen data bytes give 20, written 14.
        val head = "FF" + flag + "%02X".format(data.length / 2 + 4) + data
        // The checksum is the low byte of the sum of every byte before it; a sum of 0x2A5 is
        // written A5.
        val sum = head.chunked(2).sumOf { it.toInt(16) } and 0xFF
        return (head + "%02X".format(sum)).chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    }
}
