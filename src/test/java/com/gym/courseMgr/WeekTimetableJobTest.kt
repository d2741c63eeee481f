/*
 * Checks the course tab's week view as coach 10006: the guide dialog that shows only on the first
 * open, the blocks the chart draws for lessons and rest, a tap on an hour cell that lists its
 * lessons and opens one, and a member's name on a later block. blocks and names draw the chart
 * onto a recording ShadowCanvas and read back the rectangles and texts it painted. touch sends a
 * real down and up at a cell's centre through the root view, because the grid cells lie over the
 * chart.
 */
package com.gym.courseMgr

import com.gym.rowShowing
import com.gym.swipeToNextPage
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.GridView
import android.widget.ListView
import com.gym.R
import com.gym.path
import com.gym.settleFrames
import com.gym.tap
import com.gym.awaitUntil
import com.gym.courseSubscribe.ZhouShituChartView
import com.gym.forgetAppSingletons
import com.gym.xiaoKe.siJiao.ClassDetailActivity
import com.utils.lib.ss.common.DateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCanvas
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

/** The course tab's week timetable: lesson and rest blocks, a tap on an hour, the guide. */
@RunWith(RobolectricTestRunner::class)
class WeekTimetableJobTest {

    @Before
    fun setUp() {
        BackendServer.start()
        forgetAppSingletons()
    }

    /** The blocks the chart draws, as (top, bottom) in hours of the day, rounded to hundredths. */
    private fun blocks(chart: ZhouShituChartView): List<List<Float>> {
        // The bitmap is only a draw target; ShadowCanvas records each drawn rectangle and its
        // paint whatever the bitmap's size.
        val canvas = Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        chart.draw(canvas)
        val shadow = Shadow.extract<ShadowCanvas>(canvas)
        // Pixel positions are turned into hours of the day. With chartViewHeight 2400 an hour is
        // 100 px, so a rectangle from 900 to 1000 becomes [9.0, 10.0], and one ending at 1875
        // becomes 18.75.
        val hour = chart.chartViewHeight / 24f
        return (0 until shadow.rectPaintHistoryCount).map { shadow.getDrawnRect(it) }
            .map { listOf(it.top / hour, it.bottom / hour).map { h -> Math.round(h * 100) / 100f } }
    }

    /** The member names the chart writes on its blocks. */
    private fun names(chart: ZhouShituChartView): List<String> {
        val canvas = Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        chart.draw(canvas)
        val shadow = Shadow.extract<ShadowCanvas>(canvas)
        // Each text draw event holds one string, and for this chart these are the member names on
        // the blocks.
        return (0 until shadow.textHistoryCount).map { shadow.getDrawnTextEvent(it).text }
    }

    /** A finger's tap on the hour cell [cell]: the week grid's cells lie clear over the chart that draws the blocks. */
    private fun touch(grid: GridView, chart: View, cell: Int) {
        settleFrames()
        val view = grid.getChildAt(cell - grid.firstVisiblePosition)
        // Scrolls the cell into view immediately, so it has a visible rectangle on the window to
        // aim at.
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        settleFrames()
        val shown = android.graphics.Rect()
        // The failure message names the cell's view path when the cell or the chart is not shown.
        assertTrue("the cell is not on the window: ${view.path()}", view.isShown && view.getGlobalVisibleRect(shown) && !shown.isEmpty && chart.isShown)
        // Events carry window coordinates, the centre of the cell's visible rectangle, and go to
        // the root view so the view on top at that point receives them.
        val at = { e: Int -> android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), e, shown.exactCenterX(), shown.exactCenterY(), 0) }
        view.rootView.dispatchTouchEvent(at(android.view.MotionEvent.ACTION_DOWN))
        settleFrames()
        view.rootView.dispatchTouchEvent(at(android.view.MotionEvent.ACTION_UP))
        // Advancing the clock 500 ms lets the tap be recognised and the dialog of that hour show.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
    }

    @Test
    fun weekShowsLessonAndRestBlocksAndAnHourListsItsLessons() {
        val course = DayScheduleJobTest.openCourseTab(10006)
        course.findViewById<View>(R.id.weekItemTextView).tap()
        // the guide shows the first time only
        val guide = ShadowDialog.getLatestDialog()
        assertTrue(guide is WeeklyCourseGuideDialog && guide.isShowing)
        guide.findViewById<View>(R.id.closeImgView).tap()
        course.findViewById<View>(R.id.dayItemTextView).tap()
        course.findViewById<View>(R.id.weekItemTextView).tap()
        // The latest dialog is still the guide closed earlier, so a second open of the week view
        // shows no new guide.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        val week = course.findViewById<View>(R.id.weeklyViewPager) as android.support.v4.view.ViewPager
        fun page() = (0 until week.childCount).map { week.getChildAt(it) as WeeklyCourseSubView }
            .firstOrNull { it.start_time == DateHelper.getWeekStartTimestamp(System.currentTimeMillis() / 1000) }
        assertTrue(awaitUntil { page() != null })
        val page = page()!!
        val chart = page.findViewById<ZhouShituChartView>(R.id.zhouShituChartView)
        // today's 09:00-10:00 private lesson is a block from hour 9 to 10; the 13:00-15:00 rest is a block of its own
        assertTrue(awaitUntil { blocks(chart).containsAll(listOf(listOf(9f, 10f), listOf(13f, 15f), listOf(18f, 18.75f))) })

        // a tap on today's 9 o'clock cell lists that lesson, and a tap on it opens its detail
        val grid = page.findViewById<GridView>(R.id.gridViewExtend)
        // The grid has 24 rows of 7 cells, one row per hour and one column per weekday.
        assertTrue(awaitUntil { grid.adapter.count == 24 * 7 })
        // Row 9 is 9 o'clock and the column is today's weekday minus one; with a getDayOfWeek of 3
        // the cell is 63 + 2 = 65.
        val cell = 9 * 7 + DateHelper.getDayOfWeek(System.currentTimeMillis() / 1000) - 1
        touch(grid, chart, cell)
        val pop = ShadowDialog.getLatestDialog() as CoursePopDialog
        val list = pop.findViewById<ListView>(R.id.listView)
        assertEquals(1, list.adapter.count)
        // The popup lists only the 09:00 lesson, and tapping it opens its detail with reserve_id
        // 1200.
        list.rowShowing("09:00").tap()
        val detail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ClassDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1200, detail.getIntExtra("reserve_id", 0))

        // 李娜's lesson the day after tomorrow is a block with her name, on the next week's page once this week has ended
        val hers = DateHelper.getWeekStartTimestamp(System.currentTimeMillis() / 1000 + 2 * 86400)
        // Swipes only when the day after tomorrow starts a later week than the page shown.
        if (hers != page.start_time) week.swipeToNextPage()
        assertTrue(awaitUntil { (0 until week.childCount).map { week.getChildAt(it) as WeeklyCourseSubView }
            .any { it.start_time == hers && names(it.findViewById(R.id.zhouShituChartView)).contains("李娜") } })
    }
}
