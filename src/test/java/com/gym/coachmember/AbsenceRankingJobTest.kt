/*
 * Walks a manager from login through the attendance screen's title button to the non-attendance
 * report, and checks which members each absence range lists. Each range change goes through
 * openRanges and then pick. openRanges blanks the count label and waits for the reload that
 * opening the popup sends. pick taps an item of the latest popup window and drains the main
 * looper. After each pick, awaitListed waits for the expected rows before the test taps again. The
 * custom range also reads the day boxes from the latest popup before it confirms.
 */
package com.gym.coachmember

import com.gym.rowShowing
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.gym.R
import com.gym.tap
import com.gym.attendance.MemberAttendanceActivity
import com.gym.attendance.MemberNonAttendanceDataActivity
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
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
import stub.server.BackendServer

/** The absence ranking, from the attendance report's title button. */
@RunWith(RobolectricTestRunner::class)
class AbsenceRankingJobTest {

    @Before
    fun setUp() {
        // Runs before every test, so each one starts against a freshly started BackendServer with
        // no app singletons left over from an earlier test.
        BackendServer.start()
        forgetAppSingletons()
    }

    /** Opens the range popup, which sends the current range again: that reload's count shows before a pick. */
    private fun openRanges(screen: android.app.Activity) {
        // The label is blanked first so that the wait below can only pass once the reload has
        // written a count again; a stale count would otherwise pass at once.
        val count = screen.findViewById<android.widget.TextView>(R.id.count_textView).apply { text = "" }
        screen.findViewById<View>(R.id.time_range_layout).tap()
        assertTrue(awaitUntil { count.text.isNotEmpty() })
    }

    private fun pick(id: Int) {
        // The item is looked up in the most recent popup window only; idling the main looper then
        // runs what the tap posted, so the new range has been applied before the caller starts
        // waiting.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(id).tap()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun rangesOfAbsenceAndTheDialler() {
        val main = logIn(10002, "123456") as MainGymActivity
        // The attendance tile is on the first page of the main screen's view list.
        main.viewList[0].findViewById<View>(R.id.huiyuan_chuqing_layout).tap()
        val attendance = nextScreen(main) as MemberAttendanceActivity
        attendance.findViewById<View>(R.id.rightBtnTextView).tap()
        val screen = nextScreen(attendance) as MemberNonAttendanceDataActivity
        val list = screen.rowList()
        // 7 to 30 days at first
        awaitListed(list, setOf("赵伊", "郑柒"), gone = setOf("周伍", "吴陆", "陈拾"))
        // The header's number is the list's own row count, so this fails if the header and the
        // rows disagree.
        assertEquals("缺勤7-30天的会员共${list.items().size}人", screen.findViewById<android.widget.TextView>(R.id.count_textView).text.toString())

        openRanges(screen)
        // item_1 is the range whose label reads 缺勤>60天, as asserted below.
        pick(R.id.item_1_textView)
        awaitListed(list, setOf("吴陆"), gone = setOf("赵伊", "周伍"))
        assertEquals("缺勤>60天", screen.findViewById<android.widget.TextView>(R.id.time_range_textView).text.toString())

        openRanges(screen)
        pick(R.id.item_2_textView)
        awaitListed(list, setOf("周伍"), gone = setOf("吴陆", "赵伊"))

        // a custom range: absent 1 to 5 days
        openRanges(screen)
        // The custom item's id comes from the com.smartfuns.gym R class, unlike the other popup
        // ids.
        pick(com.smartfuns.gym.R.id.custom_textView)
        // The popup is read again after the pick: the two day boxes are looked up in whatever
        // popup window is latest now.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<EditText>(R.id.less_day_textView).setText("1")
        popup.findViewById<EditText>(R.id.most_day_textView).setText("5")
        pick(R.id.sure_textView)
        awaitListed(list, setOf("陈拾"), gone = setOf("周伍", "赵伊"))
        assertEquals("缺勤1-5天", screen.findViewById<android.widget.TextView>(R.id.time_range_textView).text.toString())

        list.rowShowing("陈拾").findViewById<View>(R.id.tel_icon_imageView).tap()
        // The tap only records the intent; nextStartedActivity takes it without launching
        // anything, so the action and the tel: URI can be checked directly.
        val dial = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13790000921", dial.dataString)
    }
}
