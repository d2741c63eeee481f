/*
 * Drives one live class of plan 上肢力量 from start to report through the app's screens, with a stub
 * backend behind it. startClass from PlanFlow opens the running class. The test then changes the
 * member's heart rate in the server's liveHrs row and reads the screen and HrDataCalHelper. It
 * moves through the actions, keeps feedback, swaps an action from the store, jumps via the
 * overview, pauses and finishes. The last checks read both the server tables and the local
 * ActionInfoDbHelper rows, because finishing must upload the class and also empty the local copy.
 */
package com.gym.plan

import com.gym.rowShowing
import com.gym.tap
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.action.ActionTempConfig
import com.gym.action.data.ActionInfoDbHelper
import com.gym.action.data.HrDataCalHelper
import com.gym.action.data.PlanDataHelper
import com.gym.action.plan.MemberPlanHistoryDetailActivity
import com.gym.action.store.ActionStoreNActivity
import com.gym.action.toclass.PlanClassActionInfoView
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.nextScreen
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
class PlanClassJobTest {

    /**
     * Assigned anew in every setUp; the test reads and writes its store to steer and check the
     * backend side.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // The backend starts before forgetAppSingletons runs, so each test begins from the
        // server's fixtures.
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * A started class leaves timers and heart-rate polling running; stopping them here keeps them
     * out of the next test.
     */
    @After
    fun tearDown() = stopClassTimers()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    /**
     * Reads from the activity's whole window by handing its decor view to the view overload.
     */
    private fun text(screen: android.app.Activity, id: Int) = text(screen.window.decorView, id)

    @Test
    fun aLiveClassRunsThroughItsActionsWithTheMembersHeartRateAndEnds() {
        val lesson = startClass()
        val pager = lesson.findViewById<PlanClassActionInfoView>(R.id.planClassActionInfoView).findViewById<ViewPager>(R.id.viewPager)
        // This is the server's live row for member 1300; the test edits it later, and the next
        // poll reads the change.
        val live = server.store.find("liveHrs", "member_id", 1300)
        // open is 1 while the class runs and goes back to 0 once it ends.
        assertEquals(1, live.getIntValue("open"))
        // the local tables hold the class while it runs
        assertEquals("上肢力量", PlanDataHelper.getSimplePlanData(1300).name)
        // The rows are written after the screen opens, so the check polls until all three actions
        // of the plan are stored.
        assertTrue(awaitUntil { ActionInfoDbHelper.getActionInfoS(1300).size == 3 })

        // heart rate every third second: 130 of max 190 / resting 60 is zone 0 (below 138) at 53 %
        assertTrue(awaitUntil(15_000) { text(lesson, R.id.heartRateTextView) == "130" && text(lesson, R.id.intensityTextView) == "53" })
        assertEquals(0, HrDataCalHelper.curHrLevel)
        live["hr"] = 170
        // The same formula with 170 gives (170 − 60) / 130 = 84.6 %, shown as 84.
        assertTrue(awaitUntil(15_000) { text(lesson, R.id.heartRateTextView) == "170" && text(lesson, R.id.intensityTextView) == "84" })
        assertEquals(3, HrDataCalHelper.curHrLevel)
        // Energy builds up from the samples already taken, so it is above zero by now.
        assertTrue(HrDataCalHelper.kcal > 0f)

        // next: a five-second countdown, then the second action runs
        lesson.findViewById<View>(R.id.clickToNextActionBtnView).tap()
        // The pager turns at once, but lessonIndex only changes after the five-second countdown,
        // hence the longer wait below.
        assertEquals(1, pager.currentItem)
        assertTrue(awaitUntil(10_000) { ActionTempConfig.lessonIndex == 1 })

        // feedback on the running action is kept in the local table
        val single = (0 until pager.childCount).map { pager.getChildAt(it) }.first { text(it, R.id.actionNameTextView).startsWith("2/") }
        single.findViewById<View>(R.id.feedbackBtnTextView).tap()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.feedbackEditText).setText("膝盖内扣")
        dialog.findViewById<View>(R.id.rightBtnTextView).tap()
        // Action 1301 is the one running now; its remark in the local table must carry the typed
        // text.
        assertTrue(awaitUntil { ActionInfoDbHelper.getActionInfoS(1300).first { it.action_id == 1301 }.remark == "膝盖内扣" })

        // level up: an action picked in the store, with its specs, replaces the running one
        single.findViewById<View>(R.id.changeActionLevelUpBtn).tap()
        val store = nextScreen(lesson) as ActionStoreNActivity
        val choices = store.findViewById<ListView>(R.id.actionsListView)
        assertTrue(awaitUntil { rowTexts(choices, R.id.actionNameTextView).contains("平板支撑") })
        choices.rowShowing("平板支撑").findViewById<View>(R.id.itemLayout).tap()
        // The store opens a dialog after the row tap, so the test waits for a dialog that has the
        // spec stepper before tapping it.
        assertTrue(awaitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.decreaseAndIncreaseLayout) != null })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.decreaseAndIncreaseLayout).tap()
        val specs = nextScreen(store)
        specs.findViewById<View>(R.id.rightBtnTextView).tap()
        // "2/3." marks the second of three actions; the title shows the new action once the specs
        // screen confirms it.
        assertTrue(awaitUntil { text(single, R.id.actionNameTextView) == "2/3.平板支撑" })

        // the overview jumps to the third action; back to the running one
        lesson.findViewById<View>(R.id.rightBtn2TextView).tap()
        val overview = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listView)
        // 平板支撑 now appears at both positions 2 and 3, so the "3、" prefix picks the third row.
        overview.rowShowing("3、平板支撑").findViewById<View>(R.id.itemLayout).tap()
        assertTrue(awaitUntil { pager.currentItem == 2 })
        // This layout shows only while the pager shows a page other than the running action.
        assertEquals(View.VISIBLE, lesson.findViewById<View>(R.id.return2CurActionLayout).visibility)
        lesson.findViewById<View>(R.id.returnToActionView).tap()
        assertTrue(awaitUntil { pager.currentItem == 1 })

        // pause stops the clock until 继续
        lesson.findViewById<View>(R.id.rightBtnTextView).tap()
        val pause = ShadowDialog.getLatestDialog()
        val paused = text(lesson, R.id.curDurationTextView)
        // Real time passes for more than two seconds; the check on the next line then lets any
        // queued ticks run before the duration is read again.
        Thread.sleep(2_100)
        assertTrue(awaitUntil { true })
        assertEquals(paused, text(lesson, R.id.curDurationTextView))
        pause.findViewById<View>(R.id.continueLessonBtnTextView).tap()

        // start the third action from its page, then finish: the report of the class opens
        pager.currentItem = 2
        lesson.findViewById<View>(R.id.startCurrentActionBtnTextView).tap()
        // The finish button shows only after the last action has started.
        assertTrue(awaitUntil { lesson.findViewById<View>(R.id.clickToFinishBtnView).visibility == View.VISIBLE })
        lesson.findViewById<View>(R.id.clickToFinishBtnView).tap()
        tapDialogButton(right = true)
        assertTrue(awaitUntil { live.getIntValue("open") == 0 })
        assertTrue(nextScreen(lesson) is MemberPlanHistoryDetailActivity)
        // the report uploads the class and clears its local rows
        assertTrue(awaitUntil { server.store.table("classRecords").size == 3 && ActionInfoDbHelper.getActionInfoS(1300).isEmpty() })
    }
}
