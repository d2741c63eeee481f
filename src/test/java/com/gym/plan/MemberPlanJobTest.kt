/*
 * Covers a coach's draft plan 1302 (核心草稿): submitting it for approval and revoking that, saving it
 * as formal, deleting it, being refused when deleting another coach's plan, and opening a refused
 * plan from its review message. openDrafts reaches the drafts through the class detail and plans
 * hub and waits for the one draft; openDraft opens it and waits for its actions. Assertions read
 * status from the server's plans table: 4 with approval_status 3 after submitting, 5 as a draft, 1
 * when formal and 3 when deleted.
 */
package com.gym.plan

import com.gym.swipeLeft
import com.gym.rowShowing
import com.gym.tapRow
import com.gym.tap
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.action.plan.DraftPlanActivity
import com.gym.action.plan.MemberPlanActionsActivity
import com.gym.action.plan.PlansActivity
import com.gym.awaitUntil
import com.gym.dialog.IProgress
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.nextScreen
import org.robolectric.shadows.ShadowToast
import android.view.ViewGroup
import com.gym.settleFrames
import com.gym.tap
import com.gym.open
import com.gym.push.PushServices
import com.gym.push.sendMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class MemberPlanJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /** The progress dialog the app's IProgress holds while it shows. */
    private fun progress() = IProgress::class.java.getDeclaredField("iwuProgressDialog").apply { isAccessible = true }.get(null)

    /**
     * The text of the title's right button follows the plan's state: 撤销 after submitting, 编辑 after
     * revoking.
     */
    private fun titleRight(screen: MemberPlanActionsActivity) =
        screen.findViewById<View>(R.id.commonKotlinTitleView).findViewById<TextView>(R.id.rightBtnTextView)

    /** From the class detail's plans hub, the drafts, once 核心草稿 is listed. */
    private fun openDrafts(): DraftPlanActivity {
        // Path to the drafts: class detail, 开始上课 button, plans hub, then the hub's title button.
        val detail = openClassDetail()
        detail.findViewById<View>(R.id.start2ClassTextView).tap()
        val hub = nextScreen(detail) as PlansActivity
        hub.findViewById<View>(R.id.rightBtnTextView).tap()
        val drafts = nextScreen(hub) as DraftPlanActivity
        // Exactly one draft, 核心草稿, must be listed before the screen is returned.
        assertTrue(awaitUntil { rowTexts(drafts.findViewById(R.id.listView), R.id.planNameTextView) == listOf("核心草稿") })
        return drafts
    }

    /** The draft 核心草稿's actions. */
    private fun openDraft(): MemberPlanActionsActivity {
        val drafts = openDrafts()
        drafts.findViewById<ListView>(R.id.listView).rowShowing("核心草稿").findViewById<View>(R.id.itemLayout).tap()
        val plan = nextScreen(drafts) as MemberPlanActionsActivity
        // Returns only once the draft's actions are listed.
        assertTrue(awaitUntil { rowTexts(plan.findViewById(R.id.listView), R.id.nameTextView).isNotEmpty() })
        return plan
    }

    @Test
    fun whereTheClubWantsApprovalADraftIsSubmittedAndRevoked() {
        // With isPLTrainPlanManagerApproval set to 1, the draft shows the submit-for-approval
        // button.
        server.store.find("configs", "name", "isPLTrainPlanManagerApproval")["value"] = 1
        val plan = openDraft()
        // The row from the server store is read again in each wait, so it shows later changes made
        // by the server.
        val stored = server.store.find("plans", "plan_id", 1302)
        assertTrue(awaitUntil { plan.findViewById<View>(R.id.submitApprovalPlanBtnTextView).visibility == View.VISIBLE })
        plan.findViewById<View>(R.id.submitApprovalPlanBtnTextView).tap()
        tapDialogButton(right = true)
        // Submitting sets status 4 and approval_status 3; revoking below sets status back to 5.
        assertTrue(awaitUntil { stored.getIntValue("status") == 4 && stored.getIntValue("approval_status") == 3 })
        assertTrue(awaitDelayed { titleRight(plan).text == "撤销" })
        titleRight(plan).tap()
        tapDialogButton(right = true)
        assertTrue(awaitUntil { stored.getIntValue("status") == 5 })
        assertTrue(awaitDelayed { titleRight(plan).text == "编辑" && plan.findViewById<View>(R.id.submitApprovalPlanBtnTextView).visibility == View.VISIBLE })
    }

    @Test
    fun otherwiseASavedDraftBecomesFormalAndTheProgressCloses() {
        val plan = openDraft()
        val stored = server.store.find("plans", "plan_id", 1302)
        assertTrue(awaitUntil { plan.findViewById<View>(R.id.savePlanBtnTextView).visibility == View.VISIBLE })
        plan.findViewById<View>(R.id.savePlanBtnTextView).tap()
        assertTrue(awaitUntil { stored.getIntValue("status") == 1 })
        // IProgress's static iwuProgressDialog field is read by reflection and must be null again
        // once saving ends.
        assertTrue(awaitDelayed { progress() == null })
        // Saving as formal keeps the draft's name.
        assertEquals("核心草稿", stored.getString("name"))
    }

    @Test
    fun anotherCoachsPlanIsNotDeleted() {
        val drafts = openDrafts()
        // The owner is changed only after the list has loaded, so the server treats the plan as
        // another coach's while the row is still shown.
        server.store.find("plans", "plan_id", 1302)["cuid"] = 10005
        val list = drafts.findViewById<ListView>(R.id.listView)
        // Frames are settled so the row and its swipe layout have sizes before they are scrolled.
        settleFrames()
        // a swipe opens the row's menu
        val swipe = list.getChildAt(list.headerViewsCount).findViewById<ViewGroup>(R.id.swipeMenuLayoutA)
        // Scrolls by the last child's right edge minus the layout width, which brings the menu
        // fully into view: a 400 px row whose menu ends at 560 scrolls by 160.
        swipe.scrollTo(swipe.getChildAt(swipe.childCount - 1).right - swipe.width, 0)
        swipe.findViewById<View>(R.id.delBtnTextView).tap()
        tapDialogButton(right = true)
        // The server refuses with the toast 无权删除, and the plan keeps status 5.
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "无权删除" })
        assertEquals(5, server.store.find("plans", "plan_id", 1302).getIntValue("status"))
    }

    @Test
    fun aDeletedDraftLeavesTheDrafts() {
        val drafts = openDrafts()
        val list = drafts.findViewById<ListView>(R.id.listView)
        // swipeLeft opens the row's menu, and delete is confirmed with the dialog's right button.
        list.rowShowing("核心草稿").apply { swipeLeft() }.findViewById<View>(R.id.delBtnTextView).tap()
        tapDialogButton(right = true)
        // Deleting sets status 3, and the drafts list then shows no rows.
        assertTrue(awaitUntil { server.store.find("plans", "plan_id", 1302).getIntValue("status") == 3 })
        assertTrue(awaitDelayed { rowTexts(list, R.id.planNameTextView).isEmpty() })
    }

    @Test
    fun theReviewMessageOfARefusedPlanOpensItWithTheReason() {
        // This test makes its own PushServices and stops it in finally, as the class has no
        // tearDown.
        val push = PushServices()
        try {
            logIn(10006, "123456")
            push.awaitSubscribed()
            // An approvalResult message whose operate_id 1304 is the refused plan to open.
            server.sendMsg("tid" to 10006, "sys_type" to "approvalResult", "title" to "计划审核", "content" to "爆发力未通过", "member_id" to 1300, "operate_id" to 1304)
            val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            assertTrue(awaitUntil { notifications.size() == 1 })
            val centre = nextScreen(open(shadowOf(notifications.allNotifications[0].contentIntent).savedIntent))
            val categories = centre.findViewById<ListView>(com.smartfuns.gym.R.id.listView)
            categories.tapRow("审核")
            val messages = nextScreen(centre)
            messages.findViewById<ListView>(com.smartfuns.gym.R.id.listView).tapRow("爆发力未通过")
            val plan = nextScreen(messages) as MemberPlanActionsActivity
            // operate_id arrives as plan_id, and the refusal reason is then filled in from the
            // server.
            assertEquals(1304, plan.intent.getIntExtra("plan_id", 0))
            assertTrue(awaitUntil { plan.findViewById<TextView>(R.id.refuseReasonTextView).text.toString() == "组数太多请调整" })
            assertEquals(View.VISIBLE, plan.findViewById<View>(R.id.coachLayout).visibility)
        } finally {
            push.stop()
        }
    }
}
