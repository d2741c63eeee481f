/*
 * Tests plan review and plan lists from the profile tab, for coach manager 10005 and for coach
 * 10006. Where it can, each test works out its expected names from the stub server's tables with
 * plans, pending and reviewed instead of writing them out, so fixture changes do not break it.
 * Actions taken on screens are then checked in the server's rows, and again on the screens after
 * they reload. The tab helper reads the review screen's private page list by reflection, since the
 * three tab lists are not reachable by id.
 */
package com.gym.plan.review

import com.gym.swipeLeft
import com.gym.rowShowing
import com.gym.tap
import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.gym.R
import com.gym.action.FeedbackDialog
import com.gym.action.member.ActionMemberActivity
import com.gym.action.member.ActionMemberSearchActivity
import com.gym.action.plan.AddCommonPlanActivity
import com.gym.action.plan.CommonPlanActivity
import com.gym.action.plan.CommonPlanDetailActivity
import com.gym.action.plan.MemberPlanActivity
import com.gym.action.review.ActionReviewActivity
import com.gym.action.review.ActionReviewForCoachActivity
import com.gym.action.review.ActionReviewSearchActivity
import com.gym.awaitUntil
import com.gym.closeScreens
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.nextScreen
import com.gym.opened
import com.gym.plan.awaitDelayed
import com.gym.plan.row
import com.gym.plan.rowTexts
import com.gym.plan.tapDialogButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class PlanReviewJobTest {

    /**
     * Assigned anew in every setUp; the tests read fixtures from it and check what the screens
     * wrote.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @After
    fun tearDown() = closeScreens()

    /** [uid] logs in, opens the profile tab and taps [entry]: the screen it opens. */
    private fun openFromProfile(uid: Int, entry: Int): Activity {
        val main = logIn(uid, "123456") as MainGymActivity
        // The profile tab is the fourth bottom item, and its page is viewList[3].
        main.findViewById<View>(R.id.main_item_4_textView).tap()
        main.viewList[3].findViewById<View>(entry).tap()
        return nextScreen(main)
    }

    /** The list of the review screen's tab [index] (0 all, 1 pending, 2 reviewed). */
    @Suppress("UNCHECKED_CAST")
    private fun tab(review: ActionReviewActivity, index: Int): ListView =
        (ActionReviewActivity::class.java.getDeclaredField("pageList").apply { isAccessible = true }.get(review) as List<View>)[index]
            .findViewById(R.id.listView)

    private fun names(list: ListView) = rowTexts(list, R.id.planNameTextView)

    /**
     * Only branch 1's plans count, and the result is a set of names, so order does not matter.
     */
    private fun plans(match: (JSONObject) -> Boolean) =
        server.store.table("plans").map { it as JSONObject }.filter { it.getIntValue("branch_id") == 1 && match(it) }.map { it.getString("name") }.toSet()

    /**
     * A member plan (member_id above 0) with status 4 and approval status 3 is pending;
     * PlanRulesTest maps (4, 3) to the pending state.
     */
    private fun pending(p: JSONObject) = p.getIntValue("member_id") > 0 && p.getIntValue("status") == 4 && p.getIntValue("approval_status") == 3

    private fun openPlan(from: Activity, list: ListView, name: String): ActionReviewForCoachActivity {
        assertTrue(awaitUntil { name in names(list) })
        list.rowShowing(name).tap()
        val detail = nextScreen(from) as ActionReviewForCoachActivity
        // The screen opens before its data loads, so the test waits for the plan's name.
        assertTrue(awaitUntil { detail.findViewById<TextView>(R.id.planNameTextView).text == name })
        return detail
    }

    private fun search(screen: Activity, keyword: String) {
        val edit = screen.findViewById<EditText>(R.id.searchEditText)
        edit.setText(keyword)
        // This acts as the keyboard's search key, which starts the search.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aCoachManagerFindsAPendingPlanAndApprovesIt() {
        val review = openFromProfile(10005, R.id.actionReviewTextView) as ActionReviewActivity
        val waiting = plans(::pending)
        assertTrue(awaitUntil { names(tab(review, 1)).toSet() == waiting })
        // A manager's review screen opens on the pending tab; a coach's opens on tab 0.
        assertEquals(1, review.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // The tab's label counts the pending plans, taken from the server.
        assertEquals("待审核(${waiting.size})", review.findViewById<TextView>(R.id.item2TextView).text.toString())

        review.findViewById<View>(R.id.rightBtnTextView).tap()
        val found = nextScreen(review) as ActionReviewSearchActivity
        search(found, "审核丁")
        val results = found.findViewById<ListView>(R.id.listView)
        // The keyword matches two plans of the same member, one pending and one already passed.
        assertTrue(awaitUntil { names(results).toSet() == setOf("审核待批乙", "审核已过") })
        val detail = openPlan(found, results, "审核待批乙")
        detail.findViewById<View>(R.id.agreeBtn).tap()
        tapDialogButton(right = true)
        val plan = server.store.find("plans", "plan_id", 1351)
        // Approval turns the plan formal (status 1) and records who approved it.
        assertTrue(awaitUntil { plan.getIntValue("status") == 1 && plan.getIntValue("approval_uid") == 10005 })
        // The review lists refresh after a delay: the plan leaves the pending tab and shows in the
        // reviewed tab.
        assertTrue(awaitDelayed { "审核待批乙" !in names(tab(review, 1)) && "审核待批乙" in names(tab(review, 2)) })
    }

    @Test
    fun aRefusalTakesAReasonOfFourToFiftyCharacters() {
        val review = openFromProfile(10005, R.id.actionReviewTextView) as ActionReviewActivity
        val detail = openPlan(review, tab(review, 1), "审核待批甲")
        detail.findViewById<View>(R.id.refuseBtn).tap()
        val dialog = ShadowDialog.getLatestDialog() as FeedbackDialog
        val reason = dialog.findViewById<EditText>(R.id.feedbackEditText)
        // The button is looked up inside the dialog's action bar.
        val refuse = dialog.findViewById<View>(R.id.commonDialogActionBtnView).findViewById<View>(R.id.rightBtnTextView)
        reason.setText("太多了")
        // Three characters are below the minimum of four.
        assertTrue(awaitUntil { !refuse.isEnabled })
        reason.setText("组".repeat(51))
        // 51 characters are cut to the maximum of 50.
        assertEquals(50, reason.text.length)
        reason.setText("组数太多请减")
        assertTrue(awaitUntil { refuse.isEnabled })
        refuse.tap()
        val plan = server.store.find("plans", "plan_id", 1350)
        // Approval status 4 marks the plan refused.
        assertTrue(awaitUntil { plan.getIntValue("approval_status") == 4 })
        assertEquals("组数太多请减", server.store.find("planReviews", "plan_id", 1350).getString("remark"))
        // The detail shows the reason and the refused state without being reopened.
        assertTrue(awaitUntil { detail.findViewById<TextView>(R.id.refuseReasonTextView).text.toString() == "组数太多请减" })
        assertEquals("已拒绝", detail.findViewById<View>(R.id.memberPlanStateView).findViewById<TextView>(R.id.approvalStatusTextView).text)
    }

    @Test
    fun aCoachManagerOpensAddsAndRemovesPublicPlans() {
        val review = openFromProfile(10005, R.id.actionReviewTextView)
        review.findViewById<View>(R.id.rightBtn2TextView).tap()
        val common = nextScreen(review) as CommonPlanActivity
        val list = common.findViewById<ListView>(R.id.listView)
        // Public plans are those with type 1 and status 1.
        assertTrue(awaitUntil { names(list).toSet() == plans { it.getIntValue("type") == 1 && it.getIntValue("status") == 1 } })

        val first = server.store.find("plans", "name", names(list)[0]).getIntValue("plan_id")
        // The expected rows are the plan's actions sorted by sort and numbered "n、name", the way
        // the detail list shows them.
        val actions = server.store.table("planActions").map { it as JSONObject }.filter { it.getIntValue("plan_id") == first }
            .sortedBy { it.getIntValue("sort") }.mapIndexed { i, a -> "${i + 1}、" + server.store.find("actions", "action_id", a["action_id"]).getString("name") }
        list.rowShowing(names(list)[0]).findViewById<View>(R.id.itemLayout).tap()
        val detail = nextScreen(common) as CommonPlanDetailActivity
        assertTrue(awaitUntil { rowTexts(detail.findViewById(R.id.listView), R.id.nameTextView) == actions })

        common.findViewById<View>(R.id.addCommonPlanBtnView).tap()
        val add = nextScreen(common) as AddCommonPlanActivity
        val candidates = add.findViewById<ListView>(R.id.listView)
        assertTrue(awaitUntil { "审核已过" in rowTexts(candidates, R.id.nameTextView) })
        // The row's selection image marks the plan, and the confirm button counts the selected
        // plans.
        candidates.rowShowing("审核已过").findViewById<View>(R.id.selectedImgView).tap()
        val sure = add.findViewById<TextView>(R.id.sureBtnTextView)
        assertTrue(awaitUntil { sure.text == "确认(1)" && sure.isEnabled })
        sure.tap()
        tapDialogButton(right = true)
        val plan = server.store.find("plans", "plan_id", 1352)
        // Adding makes the plan public: type 1.
        assertTrue(awaitUntil { plan.getIntValue("type") == 1 })
        // The add screen finishes after a delay, so the looper clock is moved on.
        assertTrue(awaitDelayed { add.isFinishing })

        // The public list is driven back through pause, stop, restart, start and resume, as on
        // returning to it, so it reloads with the added plan.
        opened.first { it.get() === common }.pause().stop().restart().start().resume()
        assertTrue(awaitUntil { "审核已过" in names(list) })
        // A left swipe on the row reveals its remove button.
        list.rowShowing("审核已过").apply { swipeLeft() }.findViewById<View>(R.id.removeBtnTextView).tap()
        tapDialogButton(right = true)
        // Removing sets type 2 and drops the row.
        assertTrue(awaitUntil { plan.getIntValue("type") == 2 && "审核已过" !in names(list) })
    }

    @Test
    fun aCoachListsTheMembersOfHisPlansAndSearchesThem() {
        val students = openFromProfile(10006, R.id.actionMemberTextView) as ActionMemberActivity
        val list = students.findViewById<ListView>(R.id.listView)
        // The expected members are those with a plan by this coach whose status is not 3, deleted.
        // mapNotNull drops ids that have no member row.
        val withPlans = server.store.table("plans").map { it as JSONObject }
            .filter { it.getIntValue("cuid") == 10006 && it.getIntValue("status") != 3 }.map { it.getIntValue("member_id") }.toSet()
        val expected = withPlans.mapNotNull { server.store.find("members", "member_id", it)?.getString("name") }.toSet()
        assertTrue(awaitUntil { rowTexts(list, R.id.nameTextView).toSet() == expected })
        // row() builds a fresh row view from the adapter, only to read what it shows.
        val ding = row(list, rowTexts(list, R.id.nameTextView).indexOf("审核丁"))
        assertEquals("可用计划：1", ding.findViewById<TextView>(R.id.availablePlanCountTextView).text)
        val bing = row(list, rowTexts(list, R.id.nameTextView).indexOf("审核丙"))
        assertEquals("无可用计划", bing.findViewById<TextView>(R.id.availablePlanCountTextView).text)
        assertEquals("未进行训练计划", bing.findViewById<TextView>(R.id.lastTimeTextView).text)

        students.findViewById<View>(R.id.rightBtnTextView).tap()
        val found = nextScreen(students) as ActionMemberSearchActivity
        search(found, "审核丁")
        val results = found.findViewById<ListView>(R.id.listView)
        assertTrue(awaitUntil { rowTexts(results, R.id.nameTextView) == listOf("审核丁") })
        results.rowShowing("审核丁").tap()
        // The tap only starts MemberPlanActivity; the test reads the intent and does not open the
        // screen.
        val plans = shadowOf(found).nextStartedActivity
        assertEquals(MemberPlanActivity::class.java.name, plans.component!!.className)
        assertEquals(1351, plans.getIntExtra("memberId", 0))
        found.findViewById<View>(R.id.cancelTextView).tap()
        assertTrue(found.isFinishing)
    }

    @Test
    fun aCoachSeesOnlyHisPlansAndCannotApproveOrChangePublicPlans() {
        val review = openFromProfile(10006, R.id.actionReviewTextView) as ActionReviewActivity
        assertEquals(0, review.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // A reviewed plan was approved by someone and has approval status equal to status: (1, 1)
        // is passed and (4, 4) is refused.
        val reviewed = { p: JSONObject -> p.getIntValue("approval_uid") > 0 && p.getIntValue("status").let { it == 1 || it == 4 } && p.getIntValue("approval_status") == p.getIntValue("status") }
        val mine = plans { it.getIntValue("cuid") == 10006 && it.getIntValue("member_id") > 0 && (pending(it) || reviewed(it)) }
        assertTrue(awaitUntil { names(tab(review, 0)).toSet() == mine })
        // This fixture plan belongs to someone else and is pending, so it must not be among this
        // coach's plans.
        assertTrue("主管待批" !in mine)
        val detail = openPlan(review, tab(review, 0), "审核待批甲")
        assertEquals("审核中", detail.findViewById<View>(R.id.memberPlanStateView).findViewById<TextView>(R.id.approvalStatusTextView).text)
        // A coach cannot approve or refuse, so the bottom action bar is hidden.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.reviewBottomActionView).visibility)

        review.findViewById<View>(R.id.rightBtn2TextView).tap()
        val common = nextScreen(review) as CommonPlanActivity
        // A coach cannot add public plans, so the add button is hidden.
        assertEquals(View.GONE, common.findViewById<View>(R.id.addCommonPlanBtnLayout).visibility)
        val list = common.findViewById<ListView>(R.id.listView)
        assertTrue(awaitUntil { names(list).isNotEmpty() })
        val public = server.store.find("plans", "name", names(list)[0])
        list.rowShowing(names(list)[0]).apply { swipeLeft() }.findViewById<View>(R.id.removeBtnTextView).tap()
        tapDialogButton(right = true)
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "无权移除" })
        // The refused removal leaves the plan public.
        assertEquals(1, public.getIntValue("type"))
        review.findViewById<View>(R.id.actionReviewTitleView).findViewById<View>(R.id.leftBtnTextView).tap()
        assertTrue(review.isFinishing)
    }
}
