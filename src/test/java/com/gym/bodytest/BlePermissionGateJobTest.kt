/*
 * Checks the gate between a WS body test's start screen and the measurement. With Bluetooth LE
 * present but switched off, the gate's dialog asks the system to enable it; with location refused,
 * it stops the flow. openGate walks from the body-test list through the profile check to the gate.
 * Each test then answers the gate's requests through Robolectric's shadows and checks whether the
 * start screen goes on to TzChengCheckingActivity.
 */
package com.gym.bodytest

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.gym.tap
import com.gym.R
import com.gym.ble.permission.BlePermissionRequestActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class BlePermissionGateJobTest {

    private lateinit var server: BackendServer
    /**
     * These are getters, not stored values, because each test runs in a new application with its
     * own services.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val adapter: BluetoothAdapter get() = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
        // The device is declared to support Bluetooth LE and its adapter starts off, so a test
        // reaches the enable step unless it switches the adapter on.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(adapter).setEnabled(false)
    }

    /** The start screen of a WS measurement, and the gate that 开始检测 opens. */
    private fun openGate(): Pair<StartBodyTestActivity, BlePermissionRequestActivity> {
        val bodyTest = openBodyTestList()
        val listView = bodyTest.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
        // Mode 3 picks 汇泰科 in entryModes, the WS scale, whose start screen leads to the gate.
        val check = chooseEntryMode(bodyTest, listView, "体测丙", 3)
        check.findViewById<View>(R.id.rightBtnTextView).tap()
        val start = nextScreen(check) as StartBodyTestActivity
        start.findViewById<View>(R.id.startBodyFatTestTextView).tap()
        return start to nextScreen(start) as BlePermissionRequestActivity
    }

    /** Bluetooth off: 立即开启 asks the system to switch it on; once on, with location granted, the measurement opens. */
    @Test
    fun bluetoothOffIsSwitchedOnThroughTheRequest() {
        // Location is granted up front, so once Bluetooth is on no permission question stands
        // between the gate and the measurement.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val (start, gate) = openGate()
        // The dialog's right button is 立即开启, which starts the system enable request for a result.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_btn_textView).tap()
        val request = shadowOf(gate).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        // The adapter is switched on before the result arrives, so the gate sees Bluetooth on when
        // it handles RESULT_OK.
        shadowOf(adapter).setEnabled(true)
        shadowOf(gate).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        assertTrue(gate.isFinishing)
        idleFor(50)
        // The gate finishes, and the start screen, not the gate, starts the measurement activity.
        assertEquals(TzChengCheckingActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
    }

    /** A refused location permission, confirmed with 不允许, stops the flow with the refusal toast. */
    @Test
    fun aRefusedLocationPermissionStopsTheFlow() {
        // Bluetooth is already on here, so the gate goes straight to asking for location.
        shadowOf(adapter).setEnabled(true)
        val (start, gate) = openGate()
        val asked = shadowOf(gate).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // The permission result is delivered by hand, with request code 1012 and every requested
        // permission denied.
        gate.onRequestPermissionsResult(1012, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // The left button is 不允许, which confirms the refusal.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.left_btn_textView).tap()
        assertTrue(gate.isFinishing)
        assertEquals("没有相关功能或权限", ShadowToast.getTextOfLatestToast())
        idleFor(50)
        // generateSequence drains every activity the start screen started, until null, so a launch
        // of the measurement cannot hide behind an earlier one.
        val started = generateSequence { shadowOf(start).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == TzChengCheckingActivity::class.java.name })
    }
}
