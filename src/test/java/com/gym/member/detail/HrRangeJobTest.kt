/*
 * Checks the heart-rate range screen reached from a member's detail: the resting and maximum
 * rates, the six bands derived from them, editing the resting rate through its history screen, and
 * the fallback values when the store holds none. The expected band strings follow rest + (max −
 * rest) × 50, 60, 70, 80 and 90 %, and each band ends one below the next band's start. With rest
 * 65 and max 185 the reserve is 120, so band 1 starts at 65 + 60 = 125 and band 0 ends at 124.
 */
package com.gym.member.detail

import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.tap
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.member.detail.hr.HeartRateRangeSelectDialog
import com.gym.member.detail.hr.UserHrUpdateRecordActivity
import com.gym.member.hr.HrRangeActivity
import com.gym.nextScreen
import com.gym.wheelview.HorizontalWheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer
import java.time.Duration
import java.time.LocalDate
import java.time.Period

@RunWith(RobolectricTestRunner::class)
class HrRangeJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Band text views for levels 0 to 5, read in this order to compare with the expected list.
     */
    private val bands = listOf(R.id.hrLevel0ValueTextView, R.id.hrLevel1ValueTextView, R.id.hrLevel2ValueTextView,
        R.id.hrLevel3ValueTextView, R.id.hrLevel4ValueTextView, R.id.hrLevel5ValueTextView)

    private fun openRange(name: String): HrRangeActivity {
        val detail = openMemberDetail(10006, name)
        detail.findViewById<View>(R.id.hrRangeLayout).tap()
        return nextScreen(detail) as HrRangeActivity
    }

    @Test
    fun sixBandsFromStoredRatesAndAnEditedRestingRateWithItsHistory() {
        val range = openRange("赵强")
        assertEquals("65 次/分钟", text(range, R.id.restHrValueTextView))
        assertEquals("185 次/分钟", text(range, R.id.maxHrValueTextView))
        assertEquals(listOf("65 ~ 124", "125 ~ 136", "137 ~ 148", "149 ~ 160", "161 ~ 172", "173 ~ 185").map { "$it 次/分钟" },
            bands.map { text(range, it) })

        range.findViewById<View>(R.id.restHrLayout).tap()
        val history = nextScreen(range) as UserHrUpdateRecordActivity
        // Waiting for 手动修改 means the history has loaded; the stored record then shows a single
        // entry.
        assertTrue(awaitUntil { text(history, R.id.sourceTextView) == "手动修改" })
        assertEquals("65", text(history, R.id.currentUpdateHrTextView))
        assertEquals(1, history.findViewById<ListView>(R.id.listView).adapter.count)

        history.findViewById<View>(R.id.rightBtnTextView).tap()
        val dialog = latestDialog(HeartRateRangeSelectDialog::class.java)
        // the wheel shows the stored rate 150 ms after the dialog opens; then the finger turns it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        dialog.findViewById<HorizontalWheelView>(R.id.wheelView).currentItem = 20 // 50..80: 70
        dialog.findViewById<View>(R.id.sureBtnTextView).tap()
        assertTrue(awaitUntil { server.store.find("members", "member_id", 1001).getIntValue("resting_hr") == 70 })
        // the history reloads 200 ms after a save
        assertTrue(awaitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); text(history, R.id.currentUpdateHrTextView) == "70" })
        assertEquals(2, history.findViewById<ListView>(R.id.listView).adapter.count)

        // back on the range screen the bands follow the new resting rate
        history.finish()
        // The next assertions rely on onRestart updating the range screen: with rest 70 the
        // reserve is 115, and 70 + 57.5 = 127.5 → 127, so band 0 ends at 126.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(range)
        assertEquals("70 次/分钟", text(range, R.id.restHrValueTextView))
        assertEquals("70 ~ 126 次/分钟", text(range, R.id.hrLevel0ValueTextView))
    }

    @Test
    fun withNoRatesStoredRestIs60AndMaxFollowsSexAndAge() {
        val member = server.store.find("members", "member_id", 1001)
        // Zeroing both rates before the screen opens puts the member in the no-stored-rates case.
        member["resting_hr"] = 0
        member["max_hr"] = 0
        val range = openRange("赵强")
        val age = Period.between(LocalDate.parse("1985-01-20"), LocalDate.now()).years
        // Age is in whole years: at 40, 205.8 − 27.4 = 178.4 gives max 178, and band 5 then starts
        // at 60 + 118 × 0.9 = 166.2 → 166.
        val max = (205.8 - 0.685 * age).toInt()
        assertEquals("60 次/分钟", text(range, R.id.restHrValueTextView))
        assertEquals("$max 次/分钟", text(range, R.id.maxHrValueTextView))
        assertEquals("${(60 + (max - 60) * 0.9).toInt()} ~ $max 次/分钟", text(range, R.id.hrLevel5ValueTextView))
    }
}
