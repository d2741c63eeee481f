/*
 * Checks the group-class detail and the camp detail against the server's schedules and
 * classMembers rows. Page 0 of a detail lists members not yet signed in and page 1 those signed
 * in; each is read by binding every position of that page's expandable list. The first test sets a
 * member's sign_time on the server and lets the detail's handler poll until the lists move.
 * Screens are built with Robolectric controllers so their lifecycle can be driven to destroy,
 * after which the poll is checked again.
 */
package com.gym.xiaoKe.tuanke

import com.gym.rowShowing
import com.gym.tap
import android.os.Handler
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.awaitUntil
import com.gym.courseMgr.DayScheduleJobTest
import com.gym.forgetAppSingletons
import com.gym.kecheng.KechengListActivity
import com.gym.xiaoKe.siJiao.XiaoKeQrDialog
import com.gym.xiaoKe.xunLianYing.XunLianYingDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer
import java.time.Duration

/** Group class and camp details: signed and unsigned members kept fresh by polling, the sign-in QR, 上课. */
@RunWith(RobolectricTestRunner::class)
class GroupClassDetailJobTest {

    private lateinit var server: BackendServer
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * Seconds, the unit of the schedule and sign_time columns.
     */
    private val now get() = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * Member names on one pager page, taken from its list adapter; rows without a nameTextView,
     * such as group headers, are skipped by mapNotNull.
     */
    private fun names(screen: android.app.Activity, page: Int): List<String> {
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        val list = pager.getChildAt(page).findViewById<ListView>(R.id.itemExpandListView)
        // nameTextView is looked up in a different R class from the rest of this file.
        return (0 until list.adapter.count).mapNotNull { list.adapter.getView(it, null, list).findViewById<TextView>(com.smartfuns.gym.R.id.nameTextView)?.text?.toString() }
    }

    /** A detail's start re-syncs the lesson lists (delete, then insert) beside its own fetch: its reply is shown once that ended. */
    private fun <T : android.app.Activity> show(screen: Class<T>, intent: android.content.Intent) = Robolectric.buildActivity(screen, intent).setup().also { com.gym.awaitSettled() }

    /**
     * Reads the activity's private handler by reflection: a pending message with what 0 means the
     * next poll is queued.
     */
    private fun polling(screen: android.app.Activity) = (screen.javaClass.getDeclaredField("handler").apply { isAccessible = true }.get(screen) as Handler).hasMessages(0)

    @Test
    fun groupClassListsSignedAndUnsignedMembersAndKeepsThemFresh() {
        // Started a minute ago and ends 2100 s from now, so the class is running and the start
        // button is offered.
        server.store.find("schedules", "gls_id", 1210).fluentPut("start_time", now - 60).fluentPut("end_time", now + 2100)
        val course = DayScheduleJobTest.openCourseTab(10006)
        assertTrue(awaitUntil { DayScheduleJobTest.rows(course, now).any { it[1] == "动感单车" } })
        val list = DayScheduleJobTest.page(course, now)!!.findViewById<ListView>(R.id.listView)
        list.rowShowing("动感单车").tap()
        // Built with a controller so the test can later pause, stop and destroy it.
        val controller = show(TuanKeDetailActivity::class.java, app.nextStartedActivity)
        val detail = controller.get()
        // Before anyone signs in, 王芳 and 刘洋 are on the unsigned page and 张伟 is on the signed one.
        assertTrue(awaitUntil { names(detail, 0) == listOf("王芳", "刘洋") && names(detail, 1) == listOf("张伟") })

        // a member signs in at the desk: the next poll moves her to the signed list
        server.store.table("classMembers").map { it as com.alibaba.fastjson.JSONObject }
            .first { it.getIntValue("gls_id") == 1210 && it.getIntValue("member_id") == 2 }["sign_time"] = now
        // Three seconds on the main looper give the poll time to fire and fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The newly signed member comes after 张伟 on the signed page.
        assertTrue(awaitUntil { names(detail, 0) == listOf("刘洋") && names(detail, 1) == listOf("张伟", "王芳") })

        // the sign-in QR, and 上课 opens the content library while the class runs
        val bottom = detail.findViewById<View>(R.id.tuanKeDetailBottomView)
        // The left bottom button opens the sign-in QR dialog.
        bottom.findViewById<View>(R.id.leftBtnTextView).tap()
        val qr = ShadowDialog.getLatestDialog() as XiaoKeQrDialog
        assertEquals("请会员使用微信扫一扫完成签到", qr.findViewById<TextView>(R.id.qrTitleTextView).text.toString())
        qr.dismiss()
        val start = bottom.findViewById<View>(R.id.commonRectangleBtnView)
        assertEquals(View.VISIBLE, start.visibility)
        start.findViewById<View>(R.id.btnTextView).tap()
        // Tapping the start button starts KechengListActivity.
        assertEquals(KechengListActivity::class.java.name, app.nextStartedActivity.component!!.className)

        // polling stops with the screen
        assertTrue(polling(detail))
        controller.pause().stop().destroy()
        // After destroy, no poll message remains queued.
        assertFalse(polling(detail))
    }

    @Test
    fun finishedClassHidesStartAndCampListsAttendance() {
        // This class ended an hour ago, so its start button must be GONE.
        server.store.find("schedules", "gls_id", 1210).fluentPut("start_time", now - 7200).fluentPut("end_time", now - 3600)
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), TuanKeDetailActivity::class.java).putExtra("keyChengId", 1210)
        // Logs in directly, without going through the course tab.
        com.gym.logIn(10006, "123456")
        // the details name their course from the lesson lists synced at log-in
        assertTrue(awaitUntil { com.gym.init.TuanKeLesson.getAllTuanKeLessons().isNotEmpty() && com.gym.init.XunLianYingLesson.getXunLianYingKeLessons().isNotEmpty() })
        val detail = show(TuanKeDetailActivity::class.java, intent).get()
        assertTrue(awaitUntil { names(detail, 1) == listOf("张伟") })
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tuanKeDetailBottomView).findViewById<View>(R.id.commonRectangleBtnView).visibility)

        // 1220 is a camp; the same names helper reads its two pages.
        val camp = show(XunLianYingDetailActivity::class.java,
            android.content.Intent(RuntimeEnvironment.getApplication(), XunLianYingDetailActivity::class.java).putExtra("keyChengId", 1220)).get()
        assertTrue(awaitUntil { names(camp, 0) == listOf("陈静") && names(camp, 1) == listOf("张伟") })
    }
}
