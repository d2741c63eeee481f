/*
 * Robolectric tests check that a maintenance window in BackendServer's settings shows
 * ServerDownDialog at startup only while now lies inside it. maintenance writes the window
 * relative to the current second and returns its end. That end is what the dialog must show,
 * formatted as local date and time.
 */
package com.gym.sys

import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.gym.R
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ServerDownJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * Offsets are in seconds from now; (-60, 7200) began a minute ago and ends two hours from now.
     */
    private fun maintenance(startOffset: Long, endOffset: Long): Long {
        val now = System.currentTimeMillis() / 1000
        server.store.settings()["maintenance"] = JSONObject()
            .fluentPut("start_time", now + startOffset).fluentPut("end_time", now + endOffset).fluentPut("message", "系统维护")
        return now + endOffset
    }

    @Test
    fun maintenanceShowsServerDownDialogWithItsEndTime() {
        val end = maintenance(-60, 7200)
        startApp()
        assertTrue(awaitUntil { ShadowDialog.getLatestDialog() is ServerDownDialog })
        val dialog = ShadowDialog.getLatestDialog() as ServerDownDialog
        // The end is in seconds and is multiplied by 1000 for Date, then formatted in the default
        // time zone.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(end * 1000)),
            dialog.findViewById<TextView>(R.id.durationTextView).text.toString())
        assertEquals("退出", dialog.findViewById<TextView>(R.id.exitBtn).text.toString())
        // The label is the first child of the duration text's parent.
        val label = (dialog.findViewById<TextView>(R.id.durationTextView).parent as android.view.ViewGroup).getChildAt(0) as TextView
        assertEquals("系统维护中，预计恢复时间：", label.text.toString())
        assertTrue(dialog.isShowing)
    }

    @Test
    fun maintenanceThatHasEndedOrNotBegunShowsNothing() {
        // A window that ended a minute ago: no dialog may appear within 2 seconds.
        maintenance(-7200, -60)
        startApp()
        assertFalse(awaitUntil(2_000) { ShadowDialog.getLatestDialog() is ServerDownDialog })
        // A window starting an hour from now must not show the dialog either.
        maintenance(3600, 7200)
        startApp()
        assertFalse(awaitUntil(2_000) { ShadowDialog.getLatestDialog() is ServerDownDialog })
    }
}
