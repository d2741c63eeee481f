/*
 * Covers the attendance and reservation record screens reached from a member's detail. rows reads
 * typed items from the first ListView in the screen, and tap finds the clickable view inside a
 * sticky-list row. The attendance test checks the totals, the month grouping on the oldest
 * records, and the private-lesson filter. The reservation tests check which detail activity each
 * class type starts for a coach, and that a sales user's tap on a private lesson starts nothing.
 */
package com.gym.member.detail

import com.gym.rowShowing
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.tap
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.member.detail.attendance.AttendanceRecord
import com.gym.member.detail.attendance.AttendanceRecordActivity
import com.gym.member.detail.order.OrderRecord
import com.gym.member.detail.order.OrderRecordActivity
import com.gym.nextScreen
import com.gym.xiaoKe.siJiao.ClassDetailActivity
import com.gym.xiaoKe.tuanke.TuanKeDetailActivity
import com.gym.xiaoKe.xunLianYing.XunLianYingDetailActivity
import com.utils.lib.ss.common.DateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class MemberRecordsJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * Takes the first ListView in the tree, because these screens are read without a fixed list
     * id.
     */
    private fun <T> rows(screen: android.app.Activity, cls: Class<T>): List<T> {
        val list = screen.window.decorView.first(ListView::class.java)!!
        return (0 until list.adapter.count).mapNotNull { list.adapter.getItem(it) }.filter { cls.isInstance(it) }.map { cls.cast(it) }
    }

    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun attendanceTotalsTypeFilterAndMonthlyTimeline() {
        val detail = openMemberDetail(10004, "李娜")
        detail.findViewById<View>(R.id.attendanceItem).tap()
        val screen = nextScreen(detail) as AttendanceRecordActivity
        // The total counts days, not records: five records (2 + 1 + 1 + 1) fall on three days.
        assertTrue(awaitUntil { text(screen, R.id.totalDaysTextView) == "3" })
        assertEquals(listOf("2", "1", "1", "1"), listOf(R.id.signCountTextView, R.id.privateLessonCountTextView,
            R.id.groupLessonCountTextView, R.id.campLessonCountTextView).map { text(screen, it) })

        // Only items with dataType 0 are counted as attendance records here.
        fun records() = rows(screen, AttendanceRecord::class.java).filter { it.dataType == 0 }
        assertTrue(awaitUntil { records().size == 5 })
        // The list is newest first, so the first record is the latest one.
        assertEquals("燃脂训练营", records().first().title)
        // the two oldest share a month: one sign-in and one private lesson, the first of that month marked
        val oldest = records().takeLast(2)
        // group is the record's month as a yyyyMM number; for example, a ctime in month 06 of year
        // 2023 gives 202306.
        assertEquals(DateHelper.timestampFormat(oldest[0].ctime, "yyyyMM").toInt(), oldest[0].group)
        // takeLast(2) yields the newer of the two first, so in list order it is the first of the
        // month and the older one is the last.
        assertTrue(oldest[0].firstRecordOfMonth && oldest[1].lastRecordOfMonth)
        // The month's per-type counts are checked on its last row: one sign-in, one private
        // lesson, no group class, no camp.
        assertEquals(listOf(1, 1, 0, 0), listOf(oldest[1].signMonthCount, oldest[1].pLMonthCount, oldest[1].gLMonthCount, oldest[1].cLMonthCount))

        // Tapping the private-lesson total narrows the list to private lessons alone.
        screen.findViewById<View>(R.id.plLayout).tap()
        assertTrue(awaitUntil { records().map { it.title } == listOf("减脂私教") })
    }

    private fun openReserves(uid: Int): OrderRecordActivity {
        val detail = openMemberDetail(uid, "李娜")
        detail.findViewById<View>(R.id.orderRecordItem).tap()
        val screen = nextScreen(detail) as OrderRecordActivity
        // The screen is ready once all four reservations are in the adapter.
        assertTrue(awaitUntil { rows(screen, OrderRecord::class.java).size == 4 })
        return screen
    }

    /** Taps the newest reservation of the class called [lesson] (a private lesson, a group class or a camp). */
    private fun tap(screen: OrderRecordActivity, lesson: String) {
        // Searches the first ListView found depth-first.
        val list = screen.window.decorView.first(ListView::class.java)!!
        // the sticky list wraps each row: the tap reaches the row's own view
        list.rowShowing(lesson).all(View::class.java).first { it.hasOnClickListeners() }.tap()
    }

    @Test
    fun reservationsByDayOpenTheirClassForACoach() {
        // Logs in as coach uid 10006.
        val screen = openReserves(10006)
        // newest first, one day each; the finished private lesson is listed too
        assertEquals(listOf(3, 1, 2), rows(screen, OrderRecord::class.java).take(3).map { it.type })
        tap(screen, "减脂私教课")
        val pl = shadowOf(screen).nextStartedActivity
        assertEquals(ClassDetailActivity::class.java.name, pl.component!!.className)
        // The private lesson's detail is opened by its reserve_id.
        assertEquals(1000, pl.getIntExtra("reserve_id", 0))
        tap(screen, "动感单车")
        assertEquals(TuanKeDetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        tap(screen, "21天减脂营")
        val camp = shadowOf(screen).nextStartedActivity
        assertEquals(XunLianYingDetailActivity::class.java.name, camp.component!!.className)
        // The camp detail receives its id under keyChengId.
        assertEquals(1000, camp.getIntExtra("keyChengId", 0))
    }

    @Test
    fun salesTapOnAPrivateLessonOpensNothing() {
        // Logs in as sales uid 10004; this user's tap on the private lesson must start no
        // activity.
        val sales = openReserves(10004)
        tap(sales, "减脂私教课")
        assertNull(shadowOf(sales).nextStartedActivity)
    }
}
