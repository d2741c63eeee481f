/*
 * Checks the course tab's day schedule through the UI: the lesson rows of a coach, a manager and a
 * sales user, moving between days by swiping, the month calendar and the today button, a pull to
 * refresh, and the detail screen each row kind opens. The companion helpers are shared with the
 * other course tests. openCourseTab signs in and waits for the synced data, page finds the day
 * page for a timestamp, dayCell finds a calendar cell, and rows reads a page's rows as text
 * columns.
 */
package com.gym.courseMgr

import com.gym.rowShowing
import com.gym.pullDown
import com.gym.settled
import com.gym.swipeToNextPage
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.tap
import com.gym.awaitUntil
import com.gym.calendar.ICalendarDate
import com.gym.calendar.ICalendarDialog
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.open
import com.gym.main.MainGymActivity
import com.gym.xiaoKe.siJiao.ClassDetailActivity
import com.gym.xiaoKe.tuanke.TuanKeDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.lib.ss.common.DateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

/** The course tab's day schedule, as a coach, a manager and a sales user see it. */
@RunWith(RobolectricTestRunner::class)
class DayScheduleJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun dayStripSwipeTodayAndRefreshListTheDaysLessons() {
        val main = openCourseTab(10006)
        val today = System.currentTimeMillis() / 1000
        // the coach's own lessons of today, in time order: kind, time, course, member or count, state
        // (10:00 is the lesson of seed/plans.json)
        // (the course names come from the lesson lists, which each screen's start syncs anew)
        val expected = listOf(listOf("09:00 - 10:00", "10:00 - 11:00", "18:00 - 18:45", "19:00 - 20:00", "20:00 - 21:00"),
            listOf("减脂私教课", "减脂私教课", "动感单车", "减脂私教课", "21天减脂营"),
            listOf("会员: 张伟", "会员: 计划甲", "已预约: 3/20 人", "会员: 王芳", "已报名: 2/10 人"))
        // rows gives one list per row, and this turns the first three columns into one list per
        // column, so the times, the courses and the members or counts are each compared in order.
        assertTrue(awaitUntil { rows(main, today).let { r -> (0..2).map { i -> r.map { it[i] } } } == expected })

        // a swipe to tomorrow lists tomorrow's lesson, taught by a substitute coach
        val pager = main.findViewById<ViewPager>(R.id.mViewPager)
        pager.swipeToNextPage()
        // The page is matched by the day's start, so today + 86400 finds tomorrow's page once it
        // has loaded.
        assertTrue(awaitUntil { rows(main, today + 86400).size == 1 })
        assertEquals(listOf("10:00 - 11:00", "减脂私教课", "会员: 王芳", "代课教练: 周教练主管"), rows(main, today + 86400)[0].take(4))

        // the day after: 李娜's lesson, named from her member row, in the list and in its detail
        pager.swipeToNextPage()
        // settled waits for pending work to finish before the tap, so the row tapped is on a page
        // that has stopped moving.
        assertTrue(awaitUntil { rows(main, today + 2 * 86400).map { it[2] } == listOf("会员: 李娜") && settled() })
        page(main, today + 2 * 86400)!!.findViewById<ListView>(R.id.listView).rowShowing("会员: 李娜").tap()
        val lesson = open(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(awaitUntil { lesson.findViewById<TextView>(R.id.userNameTextView).text.toString() == "李娜" })

        // a day without lessons says so
        pager.swipeToNextPage()
        assertTrue(awaitUntil { page(main, today + 3 * 86400)?.findViewById<ListView>(R.id.listView)?.emptyView?.visibility == View.VISIBLE })
        val empty = page(main, today + 3 * 86400)!!.findViewById<ListView>(R.id.listView).emptyView
        assertEquals("暂无课程安排", empty.findViewById<TextView>(com.smartfuns.gym.R.id.textView).text.toString())

        // 今日 goes back to today; a pull reloads it from the server
        assertTrue(awaitUntil { settled() })
        main.findViewById<View>(R.id.todayItemTextView).tap()
        assertTrue(awaitUntil { rows(main, today).size == 5 && settled() })
        // The change is made in the store only, so the row shows 已取消 at index 3, the 19:00 row,
        // only after the pull reloads it.
        server.store.find("schedules", "reserve_id", 1201)["status"] = 4
        page(main, today)!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).pullDown()
        assertTrue(awaitUntil { rows(main, today).getOrNull(3)?.get(4) == "已取消" && settled() })

        // a row opens the detail of its kind
        val list = page(main, today)!!.findViewById<ListView>(R.id.listView)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        list.rowShowing("09:00 - 10:00").tap()
        val detail = app.nextStartedActivity
        // A private lesson opens ClassDetailActivity with its reserve_id, here 1200 for the 09:00
        // row. The group-class row at 18:00 opens TuanKeDetailActivity.
        assertEquals(ClassDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1200, detail.getIntExtra("reserve_id", 0))
        list.rowShowing("18:00 - 18:45").tap()
        assertEquals(TuanKeDetailActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun aDayPickedOnTheMonthCalendarListsItsLessons() {
        val main = openCourseTab(10006)
        val today = System.currentTimeMillis() / 1000
        // tomorrow's lesson, or yesterday's when tomorrow is in the next month
        val next = DateHelper.getMonthOfYear(today + 86400) == DateHelper.getMonthOfYear(today)
        val day = if (next) today + 86400 else today - 86400
        main.findViewById<View>(R.id.monthTextView).tap()
        val calendar = ShadowDialog.getLatestDialog() as ICalendarDialog
        dayCell(calendar, day).tap()
        assertTrue(awaitUntil { rows(main, day).size == 1 })
        assertEquals(if (next) listOf("10:00 - 11:00", "会员: 王芳") else listOf("15:00 - 16:00", "会员: 张伟"), rows(main, day)[0].let { listOf(it[0], it[2]) })
    }

    @Test
    fun managerSeesEveryCoachsLessons() {
        val manager = openCourseTab(10002)
        val today = System.currentTimeMillis() / 1000
        // the course names come from the lesson list that the log-in stores meanwhile
        assertTrue(awaitUntil { rows(manager, today).let { it.size == 6 && listOf(it[2][1], it[2][4]) == listOf("增肌私教课", "已取消") } })
    }

    @Test
    fun salesSeeNoPrivateLessonsAndCannotBook() {
        val today = System.currentTimeMillis() / 1000
        val sales = openCourseTab(10004)
        assertTrue(awaitUntil { rows(sales, today).map { it[1] } == listOf("动感单车", "21天减脂营") })
        // Only the group-type lessons are listed for sales, and the "+" that starts a booking is
        // gone.
        assertEquals(View.GONE, sales.findViewById<View>(R.id.addImageView).visibility)
    }

    companion object {
        /** Logs in and taps the course tab: its page, MainCourseMgrView. */
        fun openCourseTab(uid: Int): View {
            // Every user signs in with the same password.
            val main = logIn(uid, "123456") as MainGymActivity
            // the rows name their course from the lesson lists synced at log-in; the report tab, shown first,
            // keeps the branch's opening hours for the booking's free slots from the branch-loaded broadcast,
            // which the local stand-in may send before the tab is attached: the log-in's load is run once more
            com.gym.init.BasicDataInitHelper.getBasicData(true)
            // Waits until the course, group-class and camp lesson lists are stored, openTime is
            // set and the background work has gone idle.
            assertTrue(awaitUntil { com.gym.init.CourseListDbHelper.getAllCourses().isNotEmpty() && com.gym.init.TuanKeLesson.getAllTuanKeLessons().isNotEmpty()
                    && com.gym.init.XunLianYingLesson.getXunLianYingKeLessons().isNotEmpty() && com.gym.util.PrefHelper.openTime != 0L && com.gym.backgroundIdle() })
            main.findViewById<View>(R.id.main_item_3_textView).tap()
            // Index 2 of the main screen's view list is the page the course tab shows.
            return main.viewList[2]
        }

        /** The day page showing the day of [timestamp], once it has asked the server for it. */
        fun page(main: View, timestamp: Long): DailyCourseSubView? {
            val pager = main.findViewById<ViewPager>(R.id.mViewPager)
            // the page on the window first: a page beside it may still hold the same day
            return (0 until pager.childCount).map { pager.getChildAt(it) as DailyCourseSubView }
                .filter { it.start_time == DateHelper.getDayStartTimestamp(timestamp) }
                .sortedBy { if (it.getGlobalVisibleRect(android.graphics.Rect())) 0 else 1 }.firstOrNull()
        }

        /** The cell of the day of [timestamp] on the month calendar [dialog] shows (this month's page, as it opens). */
        fun dayCell(dialog: android.app.Dialog, timestamp: Long): View {
            // Settling the frames first lays out the calendar, so its grids have the children and
            // visible rectangles read below.
            com.gym.settleFrames()
            val months = dialog.findViewById<ViewPager>(com.smartfuns.gym.R.id.viewPager)
            val day = DateHelper.getDayStartTimestamp(timestamp)
            // Among the month pages, the grid taken is the one on screen that shows the day as a
            // shown cell; the flag keeps out cells spilling in from a neighbouring month.
            val grid = (0 until months.childCount).map { months.getChildAt(it).findViewById<GridView>(com.smartfuns.gym.R.id.gridView) }
                .first { g -> g.getGlobalVisibleRect(android.graphics.Rect()) && (0 until g.adapter.count).any { (g.adapter.getItem(it) as ICalendarDate).let { d -> d.isShow && d.timeStamp == day } } }
            val cell = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as ICalendarDate).let { d -> d.isShow && d.timeStamp == day } }
            // Adapter positions are turned into child indexes by subtracting firstVisiblePosition,
            // because the grid only holds views for its laid-out cells.
            return grid.getChildAt(cell - grid.firstVisiblePosition).findViewById(R.id.icalendar_top_layout)
        }

        /**
         * The row is built with no convertView, so its text matches the adapter's current data
         * even when the ListView has not laid it out.
         */
        fun rowView(list: ListView, position: Int): View = list.adapter.getView(position, null, list)

        /** Each row's time, course, member or count, coach and state, as the list shows them. */
        fun rows(main: View, timestamp: Long): List<List<String>> {
            // Returns an empty list until a page for the day exists, so the awaitUntil polls
            // retry.
            val list = page(main, timestamp)?.findViewById<ListView>(R.id.listView) ?: return emptyList()
            return (0 until list.adapter.count).map { i ->
                val row = rowView(list, i)
                listOf(R.id.timePeriodTextView, R.id.courseNameTextView, R.id.infoTextView, R.id.coachNameTextView, R.id.stateTextView)
                    .map { row.findViewById<TextView>(it).text.toString() }
            }
        }
    }
}
