package com.gym.plan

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
import com.gym.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

    private fun titleRight(screen: MemberPlanActionsActivity) =
        screen.findViewById<View>(R.id.commonKotlinTitleView).findViewById<TextView>(R.id.rightBtnTextView)

    /** From the class detail's plans hub, the drafts, then the draft 核心草稿's actions. */
    private fun openDraft(): MemberPlanActionsActivity {
        val detail = openClassDetail()
        detail.findViewById<View>(R.id.start2ClassTextView).performClick()
        val hub = nextScreen(detail) as PlansActivity
        hub.findViewById<View>(R.id.rightBtnTextView).performClick()
        val drafts = nextScreen(hub) as DraftPlanActivity
        val list = drafts.findViewById<ListView>(R.id.listView)
        assertTrue(awaitUntil { rowTexts(list, R.id.planNameTextView) == listOf("核心草稿") })
        row(list, 0).findViewById<View>(R.id.itemLayout).performClick()
        val plan = nextScreen(drafts) as MemberPlanActionsActivity
        assertTrue(awaitUntil { rowTexts(plan.findViewById(R.id.listView), R.id.nameTextView).isNotEmpty() })
        return plan
    }

    @Test
    fun whereTheClubWantsApprovalADraftIsSubmittedAndRevoked() {
        server.store.find("configs", "name", "isPLTrainPlanManagerApproval")["value"] = 1
        val plan = openDraft()
        val stored = server.store.find("plans", "plan_id", 1302)
        assertTrue(awaitUntil { plan.findViewById<View>(R.id.submitApprovalPlanBtnTextView).visibility == View.VISIBLE })
        plan.findViewById<View>(R.id.submitApprovalPlanBtnTextView).performClick()
        tapDialogButton(right = true)
        assertTrue(awaitUntil { stored.getIntValue("status") == 4 && stored.getIntValue("approval_status") == 3 })
        assertTrue(awaitDelayed { titleRight(plan).text == "撤销" })
        titleRight(plan).performClick()
        tapDialogButton(right = true)
        assertTrue(awaitUntil { stored.getIntValue("status") == 5 })
        assertTrue(awaitDelayed { titleRight(plan).text == "编辑" && plan.findViewById<View>(R.id.submitApprovalPlanBtnTextView).visibility == View.VISIBLE })
    }

    @Test
    fun otherwiseASavedDraftBecomesFormalAndTheProgressCloses() {
        val plan = openDraft()
        val stored = server.store.find("plans", "plan_id", 1302)
        assertTrue(awaitUntil { plan.findViewById<View>(R.id.savePlanBtnTextView).visibility == View.VISIBLE })
        plan.findViewById<View>(R.id.savePlanBtnTextView).performClick()
        assertTrue(awaitUntil { stored.getIntValue("status") == 1 })
        assertTrue(awaitDelayed { progress() == null })
        assertEquals("核心草稿", stored.getString("name"))
    }
}
