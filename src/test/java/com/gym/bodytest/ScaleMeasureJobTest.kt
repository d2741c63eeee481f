/*
 * Holds helpers shared by the job tests along with the scale measurement tests. bluetoothOn,
 * idleFor, frame and hex are top-level so other tests in this package use them too. The class
 * walks from the body test list to the checking screen for a chosen scale mode. It then plays a WS
 * scale over GATT, an H20 over the SDK's socket, a scale that never answers, and a QN scale that
 * never starts scanning. Measurements are confirmed and saved, and the stored rows are returned by
 * pi_id for assertions.
 */
package com.gym.bodytest

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.ble.lib.f.BleHelper
import com.calretix.inbodysdk.IB_BleManager
import com.gym.tap
import com.gym.R
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.nextScreen
import com.handmark.pulltorefresh.library.PullToRefreshListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer
import java.time.Duration
import java.util.UUID

/** Plays the scales for the checking screen: Bluetooth is on, location granted, the scale answers. */
fun bluetoothOn(): BluetoothAdapter {
    // Location permissions, the BLE system feature and an enabled adapter are all set on shadows.
    // The adapter is returned so a test can reach its scanner and remote devices.
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
    val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    shadowOf(adapter).setEnabled(true)
    return adapter
}

/**
 * Advances the main looper's clock by ms and runs everything due by then; with 0 it runs only what
 * is already due.
 */
fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** A frame of the WS scales and the hub: FF 00 length body checksum (low byte of the sum of all bytes before it). */
fun frame(bodyHex: String): ByteArray {
    // The length is the body bytes plus four, for FF, 00, the length byte and the checksum, so a
    // five-byte body gives 09.
    val head = "FF00" + "%02X".format(bodyHex.length / 2 + 4) + bodyHex
    // For body 0218010100 the sum FF+00+09+02+18+01+01+00 is 0x124, so the checksum byte is 24.
    val sum = head.chunked(2).sumOf { it.toInt(16) } and 0xFF
    return (head + "%02X".format(sum)).chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}

/**
 * Gives two upper-case digits per byte, and a negative Byte prints as its unsigned form, so -1
 * becomes FF.
 */
fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

@RunWith(RobolectricTestRunner::class)
class ScaleMeasureJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /** 体测 → [name] → scale [mode] → profile check → 开始检测 → permission gate → the checking screen. */
    private fun startChecking(name: String, mode: Int): TzChengCheckingActivity {
        // The entry mode chosen here picks the scale: 3 leads to the WS scale, 1 to the H20 and 2
        // to the QN scale.
        val bodyTest = openBodyTestList()
        val listView = bodyTest.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
        val check = chooseEntryMode(bodyTest, listView, name, mode)
        check.findViewById<View>(R.id.rightBtnTextView).tap()
        val start = nextScreen(check) as StartBodyTestActivity
        start.findViewById<View>(R.id.startBodyFatTestTextView).tap()
        // Both screens are started from the start screen: first the gate, then after 50 ms of idle
        // the checking screen.
        nextScreen(start)   // the permission gate passes at once
        idleFor(50)
        return nextScreen(start) as TzChengCheckingActivity
    }

    /**
     * Each row view is built from the adapter, so every row is read as name=value whether laid out
     * or not.
     */
    private fun rows(checking: Activity): List<String> {
        val list = checking.findViewById<ListView>(R.id.listView)
        return (0 until list.adapter.count).map {
            val row = list.adapter.getView(it, null, list)
            row.findViewById<TextView>(R.id.item_name_textView).text.toString() + "=" + row.findViewById<TextView>(R.id.value_textView).text
        }
    }

    /** 确认 on the checking screen: the entry form filled with the measurement, saved; returns the saved rows. */
    private fun confirmAndSave(checking: Activity, memberId: Int): Map<Int, String> {
        // The bottom button opens the entry form with from set to 1, where the manual tests open
        // it with 2.
        checking.findViewById<View>(R.id.bottomTextView).tap()
        val form = nextScreen(checking) as AddBodyTestDataActivity
        assertEquals(1, form.intent.getIntExtra("from", 0))
        form.findViewById<View>(R.id.saveTextView).tap()
        nextScreen(form) as ReViewBodyTestDataActivity
        // Rows are keyed by pi_id; if a pi_id repeats, associate keeps the last row.
        return server.store.table("memberPhysiques").map { it as JSONObject }
                .filter { it.getIntValue("member_id") == memberId }.associate { it.getIntValue("pi_id") to it.getString("val") }
    }

    @Test
    fun theWsScaleDeliversAMeasurementThatIsConvertedAndSaved() {
        val adapter = bluetoothOn()
        val checking = startChecking("体测丙", 3)
        assertEquals("检测中", checking.findViewById<TextView>(R.id.statusTextView).text.toString())

        // the scale advertises, the app connects and finds its service
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // Scanning starts asynchronously, so the callback list is polled before a scan result is
        // injected.
        assertTrue(awaitUntil { scanner.scanCallbacks.isNotEmpty() })
        val address = "C8:FD:19:00:14:02"
        val scale = adapter.getRemoteDevice(address).also { shadowOf(it).setName("WS-Scale") }
        scanner.scanCallbacks.first().onScanResult(1, ScanResult(scale, null, -50, 0))
        idleFor(0)
        // Service ffb0, with write ffb1 and notify ffb2, is added to the app's own connection
        // before the connection is reported, so discovery finds it.
        val gatt: BluetoothGatt = BleHelper.getInstance().getBluetoothGatt(address)
        val service = BluetoothGattService(UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val notify = BluetoothGattCharacteristic(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
        service.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        service.addCharacteristic(notify)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).notifyConnection(address)
        idleFor(1000)
        assertEquals("设备已连接", checking.findViewById<TextView>(R.id.devStateTextView).text.toString())
        // the member's profile is written: new user FF, male, age, 180 cm
        val written = hex(shadowOf(gatt).latestWrittenBytes)
        // Only the prefix and the height byte at hex characters 14 to 16 are checked; B4 is 180.
        assertTrue(written, written.startsWith("FF000910FF01") && written.substring(14, 16) == "B4")

        // the measurement: frame 20 (weight 76.0, fat 18.5 %, BMI 23.5, visceral 8, muscle 57.1, water 56.1), frame 21
        notify.value = frame("20000103" + "02F8" + "00B9" + "00EB" + "08" + "023B" + "0231")
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify)
        notify.value = frame("21" + "0021" + "0690" + "008D")
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify)
        assertTrue(awaitUntil { checking.findViewById<TextView>(R.id.statusTextView).text == "检测成功" })
        assertEquals(listOf("weight(kg)=76.0", "mineral(kg)=3.3", "fat(kg)=14.1", "muscle(kg)=57.1", "bmi(kg/m²)=23.5",
                "fatRate(%)=18.5", "water(%)=56.1", "bmr(kcal)=1680.0", "visceralFat(级)=8.0"), rows(checking))

        val saved = confirmAndSave(checking, 1402)
        // The saved rows are checked by pi_id: 2 holds the weight, 17 the BMR and 22 the muscle.
        assertEquals("76.0", saved[2])
        assertEquals("1680.0", saved[17])
        assertEquals("57.1", saved[22])
    }

    @Test
    fun theInBodyH20IsAskedForItsMeasurementOverItsLink() {
        val adapter = bluetoothOn()
        val h20 = adapter.getRemoteDevice("00:80:25:00:14:01").also { shadowOf(it).setName("InBodyH20-0001") }
        // The H20 is never scanned for; the test only lists it among the bonded devices.
        shadowOf(adapter).setBondedDevices(setOf(h20))
        val checking = startChecking("体测甲", 1)
        idleFor(500)
        // The SDK's private socket is read by reflection once it has been set.
        val socket = IB_BleManager::class.java.getDeclaredField("socket").apply { isAccessible = true }
        assertTrue(awaitUntil { socket.get(IB_BleManager.getInstance()) != null })
        val link = shadowOf(socket.get(IB_BleManager.getInstance()) as BluetoothSocket)

        // the app asks for a measurement with the member's profile
        val request = link.outputStreamSink.bufferedReader().readLine()
        val ask = JSONObject.parseObject(request)
        assertEquals("SetInBodyH20", ask.getString("Cmd"))
        assertEquals(175.0, ask.getJSONObject("Param").getDoubleValue("Height"), 0.0)
        assertEquals("M", ask.getJSONObject("Param").getString("Gender"))

        // The reply is one newline-terminated JSON line with IsComplete set. It is written to the
        // socket's input and flushed so the SDK's reader sees it.
        link.inputStreamFeeder.write(("{\"Cmd\":\"SetInBodyH20\",\"JsonData\":{\"IsComplete\":1,\"WT\":76.4,\"PBF\":18.3,\"BMI\":24.9," +
                "\"VFL\":7,\"SMM\":34.6,\"BMR\":1690,\"BFM\":13.9}}\n").toByteArray())
        link.inputStreamFeeder.flush()
        assertTrue(awaitUntil { checking.findViewById<TextView>(R.id.statusTextView).text == "检测成功" })
        assertEquals(listOf("weight(kg)=76.4", "fat(kg)=13.9", "skeletalMuscle(kg)=34.6", "bmi(kg/m²)=24.9",
                "fatRate(%)=18.3", "bmr(kcal)=1690.0", "visceralFat(级)=7.0"), rows(checking))

        val saved = confirmAndSave(checking, 1400)
        // If no row has pi_id 56, an empty string is compared and the assertion fails.
        assertEquals("34.6", saved.filterKeys { it == 56 }.values.lastOrNull() ?: "")
    }

    @Test
    fun aMeasurementThatNeverComesFailsAfterSixtySecondsAndCanBeRetried() {
        bluetoothOn()
        val checking = startChecking("体测丙", 3)
        // The timeout is 60 s: at 59 s the screen still says checking, and one second later it
        // reports failure and offers a retry.
        idleFor(59_000)
        assertEquals("检测中", checking.findViewById<TextView>(R.id.statusTextView).text.toString())
        idleFor(1_000)
        assertEquals("检测失败", checking.findViewById<TextView>(R.id.statusTextView).text.toString())
        assertEquals("再次检测", checking.findViewById<TextView>(R.id.bottomTextView).text.toString())
        // Retrying restarts checking and hides the button, and after another full 60 s the screen
        // fails again.
        checking.findViewById<View>(R.id.bottomTextView).tap()
        assertEquals("检测中", checking.findViewById<TextView>(R.id.statusTextView).text.toString())
        assertEquals(View.INVISIBLE, checking.findViewById<View>(R.id.bottomTextView).visibility)
        idleFor(60_000)
        assertEquals("检测失败", checking.findViewById<TextView>(R.id.statusTextView).text.toString())
    }

    @Test
    fun theQnScaleRefusesWithoutItsLicence() {
        val adapter = bluetoothOn()
        val checking = startChecking("体测丙", 2)
        // The QN path never registers a scan callback and ends failed after the same 60 s.
        idleFor(60_000)
        assertTrue(shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())
        assertEquals("检测失败", checking.findViewById<TextView>(R.id.statusTextView).text.toString())
    }
}
