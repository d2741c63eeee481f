/*
 * Drives the coach rest screens through their real views against the stub backend. The test logs
 * in, opens the rest list from the profile tab, picks a coach, adds a rest with dates and daily
 * hours, then cancels one by swipe. Helpers search dialogs for views by type, tap a calendar day
 * (turning to the next month's page when needed) and tap a coach row. Before reading results they
 * settle frames or idle the main looper. The expectations depend on server seed data: the picked
 * coach starts with rest 1200, from today to tomorrow, 13:00 to 15:00.
 */
package com.gym.qingjia

import com.gym.swipeLeft
import com.gym.rowShowing
import android.app.Dialog
import android.view.View
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.settleFrames
import com.gym.tap
import com.gym.tapRow
import com.gym.awaitUntil
import com.gym.calendar.ICalendarDate
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.open
import com.gym.tapRow
import com.gym.wheelview.WheelView
import com.utils.lib.ss.common.DateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.BackendServer

/** Coach rest periods: listed per coach from the profile page, added and cancelled. */
@RunWith(RobolectricTestRunner::class)
class CoachLeaveJobTest {

    private lateinit var server: BackendServer
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * Start of today in epoch seconds, recomputed on each read. Later days are reached by adding
     * multiples of 86400, so today + 3 * 86400 is the start of the third day after today.
     */
    private val today get() = DateHelper.getDayStartTimestamp(System.currentTimeMillis() / 1000)

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * Depth-first search. It returns the root itself if it is of [type], and does not look further
     * inside a match. Otherwise it returns all matches among a ViewGroup's children in child
     * order. A non-matching leaf yields an empty list.
     */
    private fun views(root: View, type: Class<*>): List<View> = if (type.isInstance(root)) listOf(root)
    else (root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } } ?: emptyList()

    /** Taps the day of [timestamp] on the calendar dialog that is showing. */
    private fun pickDay(timestamp: Long) {
        val dialog = ShadowDialog.getLatestDialog()
        // Lets the dialog lay out and draw, so the pager and grids have children and visible
        // rects.
        settleFrames()
        // the day may lie in the next month: a swipe brings its page
        val months = views(dialog.window!!.decorView, android.support.v4.view.ViewPager::class.java).first() as android.support.v4.view.ViewPager
        // A grid qualifies only if it is on screen and has a shown cell whose day start equals
        // [timestamp]. Hidden cells never match.
        fun grid() = views(dialog.window!!.decorView, GridView::class.java).map { it as GridView }.firstOrNull { g -> g.getGlobalVisibleRect(android.graphics.Rect()) &&
            (0 until g.adapter.count).any { (g.adapter.getItem(it) as ICalendarDate).let { d -> d.isShow && DateHelper.getDayStartTimestamp(d.timeStamp) == timestamp } } }
        // Only one forward page turn is tried, so the day must fall in the current or the next
        // month. Otherwise the next line throws.
        if (grid() == null) { months.currentItem = months.currentItem + 1; settleFrames() }
        val grid = grid()!!
        // This is an adapter index. The grid only has child views for visible positions, so the
        // child index is this minus firstVisiblePosition.
        val cell = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as ICalendarDate).let { d -> d.isShow && DateHelper.getDayStartTimestamp(d.timeStamp) == timestamp } }
        grid.getChildAt(cell - grid.firstVisiblePosition).findViewById<View>(R.id.icalendar_top_layout).tap()
        dialog.dismiss()
    }

    /** Taps the row of the coach [name] on the coach dialog that is showing. */
    private fun pickCoach(name: String) {
        val dialog = ShadowDialog.getLatestDialog()
        // The coach list is a sticky-header list. Rows are tapped on the ListView it wraps.
        val sticky = views(dialog.window!!.decorView, se.emilsjolander.stickylistheaders.StickyListHeadersListView::class.java).first()
            as se.emilsjolander.stickylistheaders.StickyListHeadersListView
        sticky.wrappedList.tapRow(name)
        // Advances the main looper 300 ms so work posted after the tap runs before the test reads
        // the result.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
    }

    /**
     * Each row is built fresh from the adapter, so rows outside the visible area count too. Each
     * reads as date text, a space, then time text.
     */
    private fun rows(list: ListView) = (0 until list.adapter.count).map { i ->
        list.adapter.getView(i, null, list).let { "${it.findViewById<TextView>(R.id.dateTextView).text} ${it.findViewById<TextView>(R.id.timeTextView).text}" }
    }

    @Test
    fun managerListsACoachsRestAddsOneAndCancelsIt() {
        val main = logIn(10002, "123456") as MainGymActivity
        main.findViewById<View>(R.id.main_item_4_textView).tap()
        // This tap only records the request for QingJiaListActivity. The test builds the activity
        // from that intent, so it can pause and resume it later.
        main.viewList[3].findViewById<View>(R.id.xiuXiRiQiTextView).tap()
        val controller = Robolectric.buildActivity(QingJiaListActivity::class.java, app.nextStartedActivity).setup()
        val rests = controller.get()
        // The coach selector must be shown for this account, or the coach cannot be changed.
        assertEquals(View.VISIBLE, rests.findViewById<View>(R.id.qingJiaJiaoLianSelectLayout).visibility)
        // the screen's first lists (the manager's own, then the first coach's) have answered before a pick
        assertTrue(awaitUntil { com.gym.settled() })
        // center_layout opens the coach dialog.
        rests.findViewById<View>(R.id.qingJiaJiaoLianSelectLayout).findViewById<View>(R.id.center_layout).tap()
        pickCoach("吴教练")
        assertEquals("吴教练", rests.findViewById<View>(R.id.qingJiaJiaoLianSelectLayout).findViewById<TextView>(com.smartfuns.gym.R.id.name_textView).text.toString())
        val list = rests.findViewById<ListView>(R.id.listView)
        val day = { t: Long -> DateHelper.timestampFormat(t, "yyyy-MM-dd") }
        // Expected row for the seeded rest: today to tomorrow in yyyy-MM-dd, with daily hours
        // 13:00 to 15:00.
        assertTrue(awaitUntil { rows(list) == listOf("${day(today)} 至 ${day(today + 86400)} 13:00 至 15:00") })

        // add: coach, dates, daily hours
        rests.findViewById<View>(R.id.rightBtnTextView).tap()
        val add = open(app.nextStartedActivity)
        add.findViewById<View>(R.id.coach_item_layout).tap()
        pickCoach("吴教练")
        add.findViewById<View>(R.id.start_date_item_layout).tap()
        // Three and four days ahead lie at most one month ahead, as pickDay requires.
        pickDay(today + 3 * 86400)
        add.findViewById<View>(R.id.end_date_item_layout).tap()
        pickDay(today + 4 * 86400)
        add.findViewById<View>(R.id.start_time_item_layout).tap()
        // Confirms the start wheel at its first position, which the summary below reads as 10:15.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure_textView).tap()
        add.findViewById<View>(R.id.end_time_item_layout).tap()
        val end = ShadowDialog.getLatestDialog()
        // With the start at 10:15, item 12 appears as 12:15 in the summary.
        end.findViewById<WheelView>(com.smartfuns.gym.R.id.wheelView).currentItem = 12
        end.findViewById<View>(R.id.sure_textView).tap()
        assertEquals("即:吴教练将在${day(today + 3 * 86400)} 至 ${day(today + 4 * 86400)}的10:15至12:15休息", add.findViewById<TextView>(R.id.time_textView).text.toString())
        add.findViewById<View>(com.smartfuns.gym.R.id.sure_btn_textView).tap()
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "添加成功" })
        // The rest just added is the last row of the server's coachRests table.
        val added = server.store.table("coachRests").map { it as com.alibaba.fastjson.JSONObject }.last()
        // The coach picked by name has id 10006, start_date is a day start in seconds, and a new
        // rest has status 1.
        assertEquals(listOf(10006, today + 3 * 86400, "10:15", "12:15", 1), listOf(added["coach_id"], added["start_date"], added["start_time"], added["end_time"], added["status"]))

        // back on the list: a swipe's delete cancels the first rest
        controller.pause().resume()
        assertTrue(awaitUntil { rows(list).size == 2 })
        // The row is found by its time text. Swiping left reveals the delete icon, which is
        // tapped.
        list.rowShowing("13:00 至 15:00").apply { swipeLeft() }.findViewById<View>(R.id.delImgView).tap()
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "取消成功" })
        // Cancelling keeps the seeded row 1200 and sets its status to 2.
        assertEquals(2, server.store.find("coachRests", "rest_id", 1200)["status"])
    }
}
