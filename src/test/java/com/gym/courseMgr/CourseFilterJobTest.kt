/*
 * Drives the course tab's filter screen as user 10002 and checks that the day schedule reloads for
 * the chosen course, then for the chosen coach, and returns to all six of today's lessons after a
 * reset. The course is picked on a wheel dialog and the coach in a list dialog, and each
 * sureTextView tap returns to the tab, which reloads. The chosen values live in CourseTempValue,
 * which the reopened filter reads back.
 */
package com.gym.courseMgr

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.tap
import com.gym.tapRow
import com.gym.awaitUntil
import com.gym.courseSubscribe.CourseSubscribeFilterActivity
import com.gym.dialog.JiaoLianSelectDialog
import com.gym.forgetAppSingletons
import com.gym.open
import com.gym.wheelview.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

/** The course tab's filter: kind and course, and coach, and the schedule reloads with them. */
@RunWith(RobolectricTestRunner::class)
class CourseFilterJobTest {

    @Before
    fun setUp() {
        BackendServer.start()
        forgetAppSingletons()
        // These static fields carry the filter between openings, so they are zeroed to start each
        // test unfiltered.
        CourseTempValue.filter = 0
        CourseTempValue.pl_id = 0
        CourseTempValue.coach_id = 0
    }

    private fun openFilter(course: View): CourseSubscribeFilterActivity {
        course.findViewById<View>(R.id.filterImgView).tap()
        return open(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) as CourseSubscribeFilterActivity
    }

    @Test
    fun courseAndCoachFiltersReloadTheSchedule() {
        val course = DayScheduleJobTest.openCourseTab(10002)
        val today = System.currentTimeMillis() / 1000
        // Unfiltered, user 10002 sees six lessons today, and the reset at the end must return to
        // that count.
        assertTrue(awaitUntil { DayScheduleJobTest.rows(course, today).size == 6 })

        // 减脂私教课 of every coach: today's three lessons of that course (one is seed/plans.json's)
        var filter = openFilter(course)
        filter.findViewById<View>(R.id.kecheng_textView).tap()
        val wheels = ShadowDialog.getLatestDialog()
        // The sub wheel's item 1 is the course that the next assertion expects to read back on the
        // filter.
        wheels.findViewById<WheelView>(R.id.sub_wheelView).currentItem = 1
        wheels.findViewById<View>(R.id.sure_textView).tap()
        assertEquals("减脂私教课", filter.findViewById<TextView>(R.id.kecheng_textView).text.toString())
        filter.findViewById<View>(R.id.sureTextView).tap()
        assertTrue(awaitUntil { DayScheduleJobTest.rows(course, today).map { it[1] } == listOf("减脂私教课", "减脂私教课", "减脂私教课") })

        // reopened, the filter keeps its course; picking coach 周教练主管 leaves no lesson of that course today
        filter = openFilter(course)
        assertEquals("减脂私教课", filter.findViewById<TextView>(R.id.kecheng_textView).text.toString())
        filter.findViewById<View>(R.id.jiaoLian_layout).tap()
        val coaches = ShadowDialog.getLatestDialog() as JiaoLianSelectDialog
        val list = coaches.findViewById<ListView>(com.smartfuns.gym.R.id.listView)
        // With both filters set, the course is kept and only this coach's lessons of it remain;
        // today there are none.
        list.tapRow("周教练主管")
        assertEquals("周教练主管", filter.findViewById<TextView>(R.id.jiaolian_textView).text.toString())
        filter.findViewById<View>(R.id.sureTextView).tap()
        assertTrue(awaitUntil { DayScheduleJobTest.rows(course, today).isEmpty() })

        // reset: every course of every coach again
        filter = openFilter(course)
        // Reset clears both the course and the coach before sure reloads the tab.
        filter.findViewById<View>(R.id.resetTextView).tap()
        filter.findViewById<View>(R.id.sureTextView).tap()
        assertTrue(awaitUntil { DayScheduleJobTest.rows(course, today).size == 6 })
    }
}
