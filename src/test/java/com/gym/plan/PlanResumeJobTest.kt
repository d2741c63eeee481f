/*
 * Checks that a class left running is offered again when the app restarts. It starts a class,
 * moves to the second action, then ends the timers and singletons as a process end would. A fresh
 * app start then leads to a class detail for reserve 1300. Choosing to continue must resume at the
 * same action, and ending from the pause dialog must upload the class and clear its local rows.
 */
package com.gym.plan

import com.gym.tap
import android.content.Intent
import android.view.View
import com.gym.R
import com.gym.action.ActionTempConfig
import com.gym.action.data.ActionInfoDbHelper
import com.gym.action.data.HrDataCalHelper
import com.gym.action.plan.MemberPlanHistoryDetailActivity
import com.gym.action.toclass.ToPlanClassActivity
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.nextScreen
import com.gym.open
import com.gym.startApp
import org.robolectric.Shadows.shadowOf
import com.gym.xiaoKe.siJiao.ClassDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class PlanResumeJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @After
    fun tearDown() = stopClassTimers()

    @Test
    fun aClassLeftUnfinishedIsOfferedAtStartToContinueOrEnd() {
        val lesson = startClass()
        // At least one heart-rate sample is taken before the class is left, so there is data to
        // resume.
        assertTrue(awaitUntil(15_000) { HrDataCalHelper.count > 0 })
        lesson.findViewById<View>(R.id.clickToNextActionBtnView).tap()
        assertTrue(awaitUntil(10_000) { ActionTempConfig.lessonIndex == 1 })

        // the app starts again (its timers and screens end with the old process) and logs the stored account in
        // by itself, once (a second, typed log-in blanks the uid while the main screen looks): it offers reserve 1300
        stopClassTimers()
        forgetAppSingletons()
        // startApp opens the launch screen; the screen it starts next is the main screen.
        val main = nextScreen(startApp())
        var offered: Intent? = null
        assertTrue(awaitUntil {
            // Every started intent is drained until none is left, and only the one for
            // ClassDetailActivity is kept. The drain runs again on each poll because the offer is
            // started later.
            offered = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == ClassDetailActivity::class.java.name }
            offered != null
        })
        val detail = open(offered!!) as ClassDetailActivity
        // from=1 marks a detail opened to resume a class, unlike one opened from the course list.
        assertEquals(1, detail.intent.getIntExtra("from", 0))
        assertEquals(1300, detail.intent.getIntExtra("reserve_id", 0))
        // The left button continues the class; the right one would end it.
        tapDialogButton(right = false)
        val resumed = nextScreen(detail) as ToPlanClassActivity
        // The resume happens after a delay, so the looper clock must move; lessonIndex 1 is the
        // action left running before the restart.
        assertTrue(awaitDelayed { ActionTempConfig.lessonStarted && ActionTempConfig.lessonIndex == 1 })

        // and ends it: the report uploads the class
        resumed.findViewById<View>(R.id.rightBtnTextView).tap()
        // The finish button sits in the dialog that the pause button opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finishLessonBtnTextView).tap()
        tapDialogButton(right = true)
        // The report is started after a delay, so the test waits until an activity has been
        // started before taking it.
        assertTrue(awaitDelayed { shadowOf(resumed).peekNextStartedActivity() != null })
        assertTrue(nextScreen(resumed) is MemberPlanHistoryDetailActivity)
        // One class record per action: three actions give three rows.
        assertTrue(awaitUntil { server.store.table("classRecords").size == 3 && ActionInfoDbHelper.getActionInfoS(1300).isEmpty() })
    }
}
