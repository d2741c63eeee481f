/*
 * Drives the private-lesson detail screen against the server's schedules, plConfirms, plComments
 * and configs tables. Helpers move a lesson's start and end relative to the clock in seconds, set
 * club configs and insert a member confirmation. The tests then open the detail either from coach
 * 10006's day schedule or by an Intent carrying reserve_id, and read the text and enabled state of
 * its one action button. That button leads to cancelling, to a QR dialog that waits for the
 * member's confirmation, or to the sign-off screen, whose score, summary and photo end up in a
 * plComments row.
 */
package com.gym.xiaoKe.siJiao

import com.gym.rowShowing
import com.gym.tapRow
import com.gym.tap
import com.gym.pickPhoto
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.gym.R
import com.gym.awaitUntil
import com.gym.courseMgr.DayScheduleJobTest
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.nextScreen
import com.gym.open
import com.gym.xiaoKe.dialog.TxtInputDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.time.Duration

/** The private lesson detail: cancel before start, the member's confirmation by QR, the coach's sign-off. */
@RunWith(RobolectricTestRunner::class)
class ClassDetailJobTest {

    private lateinit var server: BackendServer
    /**
     * A getter, so each use reads the current application's shadow and its queue of started
     * activities.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * Seconds since the epoch, the unit the schedule rows are written in; read again on every use,
     * so two uses can differ by a second.
     */
    private val now get() = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * Moves the existing schedule row for reserve_id id so it starts startIn and ends endIn
     * seconds from now. Negative offsets put it in the past: -240 and -120 give a lesson that
     * ended two minutes ago. Returns the row.
     */
    private fun lesson(id: Int, startIn: Long, endIn: Long) = server.store.find("schedules", "reserve_id", id)
        .fluentPut("start_time", now + startIn).fluentPut("end_time", now + endIn)

    /**
     * Sets the value of the configs row with this name, such as plConfirmMode, plConfirmDeadline
     * or isPlConsumeAfterSignIn.
     */
    private fun config(name: String, value: Int) = server.store.find("configs", "name", name).put("value", value)

    /**
     * Appends a plConfirms row for this reserve id from member 1 with status 6. The detail counts
     * it as the member's confirmation, as the case table below shows.
     */
    private fun confirmByMember(id: Int) = server.store.table("plConfirms")
        .add(JSONObject(mapOf("reserve_id" to id, "member_id" to 1, "status" to 6, "confirmor" to 1, "description" to "会员已确认", "ctime" to now)))

    /**
     * The detail's single action button: its text names the lesson's state, and isEnabled tells
     * whether tapping does anything.
     */
    private fun button(screen: Activity) = screen.findViewById<View>(R.id.commonRectangleBtnView).findViewById<TextView>(R.id.btnTextView)

    /** Opens the detail of today's lesson of the member [name] from the course tab's day schedule. */
    private fun openFromSchedule(course: View, name: String): Activity {
        // Waits until the day list shows this member's row, so the tap below finds it.
        assertTrue(awaitUntil { DayScheduleJobTest.rows(course, now).any { it[2] == "会员: $name" } })
        val list = DayScheduleJobTest.page(course, now)!!.findViewById<ListView>(R.id.listView)
        list.rowShowing("会员: $name").tap()
        // The row tap only starts an Intent; open brings the detail up.
        return open(app.nextStartedActivity)
    }

    /** Scores the lesson 8, writes its summary and confirms on the sign-off screen. */
    private fun signOff(xiaoKe: Activity) {
        // Confirm stays disabled until a score and a summary are given.
        assertFalse(button(xiaoKe).isEnabled)
        // Tapping item7 gives the score 8 that the first test later finds in plComments.
        xiaoKe.findViewById<View>(R.id.memberScoreView).findViewById<View>(R.id.item7TextView).tap()
        xiaoKe.findViewById<View>(R.id.summeryTextView).tap()
        val input = ShadowDialog.getLatestDialog() as TxtInputDialog
        // the keyboard comes up for the typing, then 确定 saves and closes the input with its keyboard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(shadowOf(xiaoKe.getSystemService(android.view.inputmethod.InputMethodManager::class.java)).isSoftInputVisible)
        input.findViewById<EditText>(R.id.editText).setText("深蹲动作标准")
        input.findViewById<View>(R.id.rightBtnTextView).tap()
        // Runs what the tap posted, including hiding the keyboard.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shadowOf(xiaoKe.getSystemService(android.view.inputmethod.InputMethodManager::class.java)).isSoftInputVisible)
        // Sends the sign-off; each caller waits for its own outcome.
        button(xiaoKe).tap()
    }

    @Test
    fun cancelBeforeStartThenConfirmByQrAndSignOff() {
        // minutes away, so that both stay on today's schedule at any hour
        lesson(1201, 120, 240)
        // 1201 starts in two minutes and 1200 ended two minutes ago: the first is used for
        // cancelling, the second for sign-off.
        lesson(1200, -240, -120)
        // Opens the course tab as coach 10006, whose day schedule lists both lessons.
        val course = DayScheduleJobTest.openCourseTab(10006)

        // a lesson that has not started is cancelled with a reason
        val later = openFromSchedule(course, "王芳")
        // a person taps once the screen has loaded: every detail request answered
        assertTrue(awaitUntil { button(later).text == "取消预约" && com.gym.settled() })
        // the member's details open from the lesson's confirmations, and there are none yet
        later.findViewById<View>(R.id.userInfoLayout).tap()
        assertNull(app.nextStartedActivity)
        button(later).tap()
        // Cancelling asks for a reason in a list dialog, and choosing one sends the cancel.
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listView).tapRow("临时改变计划")
        assertTrue(awaitUntil { button(later).text == "已取消" })
        assertFalse(button(later).isEnabled)
        // The server row records the cancel as status 4; the second test sets the same value to
        // cancel from outside the app.
        assertEquals(4, server.store.find("schedules", "reserve_id", 1201)["status"])
        later.finish()

        // a finished lesson waits for the member's phone behind the QR, then the coach signs it off
        val past = openFromSchedule(course, "张伟")
        assertTrue(awaitUntil { button(past).text == "会员消课" && button(past).isEnabled })
        button(past).tap()
        // For the member route the button opens XiaoKeQrDialog rather than a screen.
        assertTrue(awaitUntil { ShadowDialog.getLatestDialog() is XiaoKeQrDialog })
        val qr = ShadowDialog.getLatestDialog()
        // the QR's first check has its answer before the member confirms, so one check alone sees it
        assertTrue(awaitUntil { com.gym.settled() })
        // The member confirms only after the first check came back empty, so closing the dialog
        // needs a later check.
        confirmByMember(1200)
        // Advancing the looper two seconds lets the dialog's next check run after the row was
        // added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(awaitUntil { !qr.isShowing })
        // Seeing the confirmation closes the QR and starts the sign-off screen.
        val xiaoKe = open(app.nextStartedActivity)
        assertEquals(XiaoKeActivity::class.java, xiaoKe.javaClass)
        // a photo from the album goes up with the sign-off
        xiaoKe.findViewById<View>(R.id.imgView).tap()
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listView).tapRow("从相册选择")
        // Answers the album screen that the choice started with the named picture.
        pickPhoto(nextScreen(xiaoKe), "lesson.png")
        // imgUrl being set shows the photo is uploaded before the sign-off is sent, so the comment
        // row can carry it.
        assertTrue(awaitUntil { (xiaoKe as XiaoKeActivity).imgUrl != null })
        signOff(xiaoKe)
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "消课成功" })
        assertTrue(xiaoKe.isFinishing)
        val comment = server.store.find("plComments", "reserve_id", 1200)
        // Score 8 from item7, the typed summary, and the signing coach's uid 10006.
        assertEquals(listOf(8, "深蹲动作标准", 10006), listOf(comment["score"], comment["summary"], comment["coach_id"]))
        // Status 2 marks the lesson as done, against status 4 for the cancelled one above.
        assertEquals(2, server.store.find("schedules", "reserve_id", 1200)["status"])
        // the lesson's detail now shows it done
        val done = open(Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity::class.java).putExtra("reserve_id", 1200))
        assertTrue(awaitUntil { button(done).text == "已完成" })
        // with the stored photo in the coach's comment
        assertTrue(comment.getString("images").matches(Regex("https://cdn.gymclub.example/plComments/1200/.+")))
        val shown = done.findViewById<View>(R.id.classMemberSummaryView).findViewById<View>(R.id.imgView)
        // The summary's image view is shown and tagged with the stored URL, which the test
        // compares in place of the picture.
        assertEquals(listOf(View.VISIBLE, comment.getString("images")), listOf(shown.visibility, shown.tag))
    }

    @Test
    fun qrClosesWithoutSignOffWhenTheDetailSeesTheLessonClosed() {
        logIn(10006, "123456")
        // A lesson that ended an hour ago; with the store's configs as they start, the button
        // still offers the member route.
        lesson(1200, -7200, -3600)
        // Built with a controller instead of open so the test can pause and resume this same
        // activity.
        val controller = Robolectric.buildActivity(ClassDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity::class.java).putExtra("reserve_id", 1200)).setup()
        val detail = controller.get()
        assertTrue(awaitUntil { button(detail).text == "会员消课" })
        button(detail).tap()
        assertTrue(awaitUntil { ShadowDialog.getLatestDialog() is XiaoKeQrDialog })
        val qr = ShadowDialog.getLatestDialog()
        // cancelled at the front desk meanwhile: the detail's refresh closes the QR, and no sign-off opens
        server.store.find("schedules", "reserve_id", 1200)["status"] = 4
        // Pausing and resuming makes the detail fetch again, and that fetch sees status 4.
        controller.pause().resume()
        assertTrue(awaitUntil { button(detail).text == "已取消" })
        assertFalse(qr.isShowing)
        // No sign-off screen starts even though the QR was open.
        assertEquals(null, app.nextStartedActivity)
    }

    @Test
    fun signOffByTheCoachShowsTheModesFinishedDialog() {
        logIn(10006, "123456")
        lesson(1200, -7200, -3600)
        // Modes 6 and 7 each end in their own dialog after the coach signs off. Each round resets
        // the lesson's status, its confirmations and the mode.
        for ((mode, dialog) in listOf(6 to XiaoKeCoachSuccessDialog::class.java, 7 to XiaoKeFinishedDialog::class.java)) {
            // Set back to 1 because the previous round's sign-off changed it.
            server.store.find("schedules", "reserve_id", 1200)["status"] = 1
            server.store.table("plConfirms").clear()
            confirmByMember(1200)
            config("plConfirmMode", mode)
            // member_id 1 matches the confirmation inserted above.
            val detail = open(Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity::class.java).putExtra("reserve_id", 1200).putExtra("member_id", 1))
            // With the member's confirmation present, both modes offer the coach route.
            assertTrue(awaitUntil { button(detail).text == "教练消课" && button(detail).isEnabled })
            button(detail).tap()
            val xiaoKe = open(app.nextStartedActivity)
            signOff(xiaoKe)
            assertTrue(awaitUntil { ShadowDialog.getLatestDialog()?.javaClass == dialog && ShadowDialog.getLatestDialog().isShowing })
            // The dialog's button closes both the dialog and the sign-off screen.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnTextView).tap()
            assertTrue(xiaoKe.isFinishing)
        }
    }

    /** The detail's button by the lesson's time, the club's confirmation mode and who has confirmed. */
    @Test
    fun signOffButtonFollowsTimeAndConfirmationMode() {
        logIn(10006, "123456")
        // With a 1800 s deadline, a lesson that ended 600 s ago is still within it, and one that
        // ended 3600 s ago is past it.
        config("plConfirmDeadline", 1800)
        // Each case lists the start and end offsets in seconds and plConfirmMode, then optionally
        // 1 to insert a confirmation and 1 for isPlConsumeAfterSignIn, followed by the expected
        // text and enabled state. For example, -3600, -600 with mode 5 gives an enabled coach
        // sign-off button.
        val cases = listOf(
            Triple(listOf(3600L, 7200L, 1L), "取消预约", true),
            Triple(listOf(-600L, 3000L, 1L), "会员消课", true),
            Triple(listOf(-3600L, -600L, 0L), "无需确认", false),
            Triple(listOf(-3600L, -600L, 3L), "前台消课模式", false),
            Triple(listOf(-3600L, -600L, 5L), "教练消课", true),
            Triple(listOf(-7200L, -3600L, 1L), "已过消课时间", false),
            Triple(listOf(-3600L, -600L, 1L, 1L), "会员已确认", false),
            Triple(listOf(-600L, 3000L, 1L, 0L, 1L), "会员未签到入场", false))
        for ((case, text, enabled) in cases) {
            server.store.table("plConfirms").clear()
            lesson(1200, case[0], case[1])
            config("plConfirmMode", case[2].toInt())
            // getOrNull lets the shorter cases leave out the confirmation.
            if (case.getOrNull(3) == 1L) confirmByMember(1200)
            // Written on every round, as 0 when the case omits it, so no round inherits another's
            // value.
            config("isPlConsumeAfterSignIn", case.getOrElse(4) { 0L }.toInt())
            val detail = open(Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity::class.java).putExtra("reserve_id", 1200))
            // The case and the button text go into the failure message.
            assertTrue("$case: ${button(detail).text}", awaitUntil { button(detail).text == text })
            assertEquals(text, enabled, button(detail).isEnabled)
            // Finished before the next round reopens the same lesson.
            detail.finish()
        }
    }
}
