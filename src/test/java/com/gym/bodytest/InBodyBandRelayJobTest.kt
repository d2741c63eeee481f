/*
 * Checks that phone events reach a paired band. An SMS broadcast, a ringing call and a posted chat
 * notification must each arrive as one JSON line written to the SDK's Bluetooth link. setUp saves
 * a band whose flags cover all three kinds and resets a process-wide timestamp inside the SDK.
 * dropTheLink disconnects after each test so the next one connects afresh. bandReceives waits
 * until the SDK's private socket exists and has output, then parses the first line it wrote.
 */
package com.gym.bodytest

import android.app.Notification
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.Intent
import android.os.Process
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import com.alibaba.fastjson.JSONObject
import com.calretix.inbodyanp.IB_ANP_Notification
import com.calretix.inbodysdk.IB_BTDeviceInfo
import com.calretix.inbodysdk.IB_BleManager
import com.calretix.inbodysdk.IB_PairedDeviceInfo
import com.calretix.inbodysdk.IB_SDKConst
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer

/** The band paired for calls (0x2000), SMS (0x1000) and WeChat (16) gets what the phone receives. */
@RunWith(RobolectricTestRunner::class)
class InBodyBandRelayJobTest {

    /**
     * This is read again on every use rather than cached, because Robolectric gives each test its
     * own application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The SDK keeps its link in a private field, and reflection opens it so the tests can reach
     * the shadow socket behind it.
     */
    private val link = IB_BleManager::class.java.getDeclaredField("socket").apply { isAccessible = true }

    @Before
    fun setUp() {
        BackendServer.start()
        forgetAppSingletons()
        // the SDK's quiet window after a relay is process-wide: each test starts outside it
        IB_SDKConst::class.java.getDeclaredField("lastRun").apply { isAccessible = true }.setLong(null, 0)
        // The flags OR together to 0x3010, so calls, SMS and chat notifications are all allowed
        // for this band.
        bluetoothOn()
        IB_PairedDeviceInfo.savePairedDeviceInfoToFile(app, IB_BTDeviceInfo("InBodyBand2", "00:80:25:00:14:07", 0x2000 or 0x1000 or 16))
    }

    @After
    fun dropTheLink() {
        // It disconnects only when the link is not idle, so a test that never connected has
        // nothing to undo.
        if (IB_BleManager.getInstance().GetConnectionState() != IB_SDKConst.IDLE) IB_BleManager.getInstance().ConnectDisconnectWithCallback()
    }

    /** The line the band receives over its link. */
    private fun bandReceives(): JSONObject {
        // The checks run in order: first the socket, then bytes on its output. readLine takes just
        // the first newline-terminated message.
        assertTrue(awaitUntil { link.get(IB_BleManager.getInstance()) != null })
        val input = shadowOf(link.get(IB_BleManager.getInstance()) as BluetoothSocket).outputStreamSink
        assertTrue(awaitUntil { input.available() > 0 })
        return JSONObject.parseObject(input.bufferedReader().readLine())
    }

    @Test
    fun anIncomingSmsIsForwardedToTheBand() {
        // The PDU hex is turned into bytes and carried in the pdus extra, the way the platform's
        // SMS broadcast delivers messages.
        val pdu = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07".chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        app.sendBroadcast(Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", arrayOf<Any>(pdu)))
        val sms = bandReceives()
        assertEquals("SendSMS", sms.getString("Cmd"))
        assertEquals("+31641600986", sms.getJSONObject("Param").getString("Sender"))
        assertEquals("How are you?", sms.getJSONObject("Param").getString("Message"))
    }

    @Test
    fun aRingingCallIsForwardedToTheBand() {
        // The phone-state broadcast is delivered and idled before the call state changes, so the
        // ringing state and its number arrive after the app has reacted to the broadcast.
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
        idleFor(0)
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800001407")
        val call = bandReceives()
        assertEquals("SendIncommingCall", call.getString("Cmd"))
        assertEquals("13800001407", call.getJSONObject("Param").getString("Sender"))
        // The call is put back to idle so no ringing state is left for later code.
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE, null)
    }

    @Test
    fun aWeChatNotificationIsForwardedToTheBand() {
        // The notification listener is created directly and given a posted notification from the
        // chat app's package, which matches the band's flag 16.
        val listener = Robolectric.buildService(IB_ANP_Notification::class.java).create().get()
        val notification = Notification.Builder(app, "chat").setContentTitle("张教练").setContentText("明天九点上课").build()
        listener.onNotificationPosted(StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null, 0, 0, notification, Process.myUserHandle(), null, 0))
        val sns = bandReceives()
        assertEquals("SendSNS", sns.getString("Cmd"))
        assertEquals(16, sns.getJSONObject("Param").getIntValue("Type"))
        assertEquals("张教练", sns.getJSONObject("Param").getString("Title"))
        assertEquals("明天九点上课", sns.getJSONObject("Param").getString("Text"))
    }
}
