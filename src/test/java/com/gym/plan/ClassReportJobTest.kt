/*
 * Covers the end of a class and its report. Finishing a running lesson uploads it to the server
 * and clears its local rows. A past report takes edited feedback and is shared as an image. State
 * is checked in two places: the server store's classRecords, classActions and classHrs tables, and
 * the local PlanDataHelper and ActionInfoDbHelper rows keyed by mpl_id 1300. Shared helpers
 * (startClass, openClassDetail, tapDialogButton, rowTexts) drive the screens, and tearDown stops
 * the class timers so that none of them runs on into the next test.
 */
package com.gym.plan

import com.gym.rowShowing
import com.gym.tap
import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.gym.R
import com.gym.action.data.ActionInfoDbHelper
import com.gym.action.data.PlanDataHelper
import com.gym.action.history.MembersTrainRecordActivity
import com.gym.action.plan.MemberPlanHistoryDetailActivity
import com.gym.awaitUntil
import com.gym.base.CommonKotlinTitleView
import com.gym.forgetAppSingletons
import com.gym.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class ClassReportJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // A new server per test, with app singletons cleared after it starts.
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * Stops the class timers started during the lesson.
     */
    @After
    fun tearDown() = stopClassTimers()

    /**
     * The report's action list is a ListView inside resultActionHistoryView. It is looked up again
     * on every call.
     */
    private fun actionRows(report: MemberPlanHistoryDetailActivity) =
        report.findViewById<View>(R.id.resultActionHistoryView).findViewById<ListView>(R.id.itemExpandListView)

    @Test
    fun aFinishedClassIsUploadedAndItsLocalRowsCleared() {
        val lesson = startClass()
        // Heart-rate rows must exist locally for mpl_id 1300 before the lesson ends; this wait
        // allows up to 15 000 ms.
        assertTrue(awaitUntil(15_000) { PlanDataHelper.getHrs(1300).isNotEmpty() })
        // Finishing takes three taps: the title's right button, the dialog's finish-lesson button,
        // then the right button of the confirmation.
        lesson.findViewById<View>(R.id.rightBtnTextView).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finishLessonBtnTextView).tap()
        tapDialogButton(right = true)
        val report = nextScreen(lesson) as MemberPlanHistoryDetailActivity

        val records = server.store.table("classRecords")
        // The table ends with three rows, so the new record is at index 2. By then the local
        // action rows for 1300 must be gone.
        assertTrue(awaitUntil { records.size == 3 && ActionInfoDbHelper.getActionInfoS(1300).isEmpty() })
        val record = records.getJSONObject(2)
        assertEquals("上肢力量", record.getString("name"))
        assertEquals(1300, record.getIntValue("mpl_id"))
        // The record's mpl_plan_id is the mplp_id that links its three uploaded actions and its
        // heart-rate rows.
        val id = record.getIntValue("mpl_plan_id")
        assertEquals(3, server.store.table("classActions").count { (it as com.alibaba.fastjson.JSONObject).getIntValue("mplp_id") == id })
        assertTrue(server.store.table("classHrs").any { (it as com.alibaba.fastjson.JSONObject).getIntValue("mplp_id") == id })
        // shown once from the local rows, then again from the server: one footer still
        assertTrue(awaitUntil { rowTexts(actionRows(report), R.id.actionNameTextView).map { it.trim() } == listOf("1、哑铃卧推", "2、徒手深蹲", "3、平板支撑") })
        assertEquals(1, actionRows(report).footerViewsCount)
    }

    @Test
    fun aPastReportTakesEditedFeedbackAndIsSharedAsAnImage() {
        // The class detail's title button opens the member's training history, which lists two
        // past plans.
        val detail = openClassDetail()
        detail.findViewById<View>(R.id.rightBtnTextView).tap()
        val history = nextScreen(detail) as MembersTrainRecordActivity
        val list = history.findViewById<ListView>(R.id.listView)
        assertTrue(awaitUntil { rowTexts(list, R.id.planNameTextView).size == 2 })
        // The report opens from the row's itemLayout, not from the row itself.
        list.rowShowing("上肢力量").findViewById<View>(R.id.itemLayout).tap()
        val report = nextScreen(history) as MemberPlanHistoryDetailActivity
        val actions = actionRows(report)
        // This past report holds two actions, numbered with a 、 after the index and trimmed before
        // comparing.
        assertTrue(awaitUntil { rowTexts(actions, R.id.actionNameTextView).map { it.trim() } == listOf("1、哑铃卧推", "2、徒手深蹲") })
        assertEquals("上肢力量", report.findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).findViewById<android.widget.TextView>(R.id.titleTextView).text.toString())
        // the lesson's course and coach
        assertTrue(awaitUntil { report.findViewById<android.widget.TextView>(R.id.lessonInfoTextView).text.toString() == "减脂私教课 · 吴教练" })

        // The first action's editRemark opens a feedback dialog, and that dialog's right button
        // sends the typed text.
        actions.rowShowing("1、哑铃卧推").findViewById<View>(R.id.editRemarkTextView).tap()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.feedbackEditText).setText("下次加重")
        dialog.findViewById<View>(R.id.rightBtnTextView).tap()
        // The server keeps the text as remark on the classActions row whose mplp_action_id is
        // 1300.
        assertTrue(awaitUntil { server.store.find("classActions", "mplp_action_id", 1300).getString("remark") == "下次加重" })

        // 分享: the rendered report goes to WeChat through the system share
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.tencent.mm"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.tencent.mm"; name = "com.tencent.mm.ui.tools.ShareImgUI" } })
        report.findViewById<View>(R.id.rightBtnTextView).tap()
        // The started intent is awaited, then checked for ACTION_SEND to com.tencent.mm with an
        // EXTRA_STREAM attachment.
        assertTrue(awaitUntil { shadowOf(report).peekNextStartedActivity() != null })
        val share = shadowOf(report).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("com.tencent.mm", share.`package`)
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM))
    }
}
