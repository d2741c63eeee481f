/*
 * Follows one plan build from start to end. From the class detail and plans hub, actions are
 * picked in the store by label, through the filter and by search, then trimmed and reordered on
 * the order screen, given specs, named and saved. Each screen is taken from the one before it with
 * nextScreen, so the steps must run in this order, and the picks made in the store carry over into
 * the order screen. The final checks read the server's plans and planActions tables: member 1300,
 * status 1, action order by sort, and the bench press's specs.
 */
package com.gym.plan

import com.gym.swipeLeft
import com.gym.rowShowing
import com.gym.tap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import com.gym.R
import com.gym.action.filter.ActionFilteredResultActivity
import com.gym.action.plan.AddPlanSpecificationActivity
import com.gym.action.plan.CompletePlanActivity
import com.gym.action.plan.PlansActivity
import com.gym.action.store.ActionStoreNActivity
import com.gym.action.store.ActionStoreSearchActivity
import com.gym.action.store.SearchKeyWorldHistoryDbHelper
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.nextScreen
import com.gym.action.plan.PlanSpecificationsActivity
import com.gym.tapRow
import com.gym.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.gym.member.detail.all
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class PlanBuildJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /** Taps + on the row of [name] in a store list. */
    private fun add(list: ListView, name: String) =
        list.rowShowing(name).findViewById<View>(R.id.addImgBtn).tap()

    @Test
    fun aPlanIsBuiltFromTheStoreOrderedSpecifiedNamedAndSaved() {
        val detail = openClassDetail()
        detail.findViewById<View>(R.id.start2ClassTextView).tap()
        val hub = nextScreen(detail) as PlansActivity
        hub.findViewById<View>(R.id.newAddPlanBtnTextView).tap()
        val store = nextScreen(hub) as ActionStoreNActivity

        // the labels of category 1002; the first one's actions
        val labels = store.findViewById<ListView>(R.id.labelListView)
        val actions = store.findViewById<ListView>(R.id.actionsListView)
        assertTrue(awaitUntil { rowTexts(labels, R.id.nameTextView) == listOf("胸部", "腿部") })
        // The actions shown are those of the first label, 胸部.
        assertTrue(awaitUntil { rowTexts(actions, R.id.actionNameTextView) == listOf("哑铃卧推", "平板支撑") })
        // Two adds and one decrease leave the bench press picked once.
        add(actions, "哑铃卧推")
        add(actions, "哑铃卧推")
        actions.rowShowing("哑铃卧推").findViewById<View>(R.id.decreaseImgBtn).tap()
        // Tapping 腿部 switches the action list to that label's three actions.
        labels.rowShowing("腿部").findViewById<View>(R.id.itemLayout).tap()
        assertTrue(awaitUntil { rowTexts(actions, R.id.actionNameTextView) == listOf("徒手深蹲", "哑铃箭步蹲", "靠墙静蹲") })
        add(actions, "徒手深蹲")

        // 筛选: its 取消 closes the panel, its 确定 lists the label's actions
        val filter = store.findViewById<View>(R.id.actionStoreActionLabelFilterView)
        val filterBtn = store.findViewById<View>(R.id.commonKotlinTitleView).findViewById<View>(R.id.rightBtnTextView)
        // 取消 hides the filter panel as GONE, and the filter is opened again before 确定 is tapped.
        filterBtn.tap()
        filter.findViewById<View>(R.id.cancelBtnTextView).tap()
        assertEquals(View.GONE, filter.visibility)
        filterBtn.tap()
        filter.findViewById<View>(R.id.sureBtnTextView).tap()
        val filtered = nextScreen(store) as ActionFilteredResultActivity
        // The filtered list matches the 腿部 actions, and its 确定 finishes that screen.
        assertTrue(awaitUntil { rowTexts(filtered.findViewById(R.id.listView), R.id.actionNameTextView) == listOf("徒手深蹲", "哑铃箭步蹲", "靠墙静蹲") })
        filtered.findViewById<View>(R.id.sureBtnTextView).tap()
        assertTrue(filtered.isFinishing)

        // search; the keyword is kept in this user's history
        store.findViewById<View>(R.id.commonUnEditSearchView).tap()
        val search = nextScreen(store) as ActionStoreSearchActivity
        val keyword = search.findViewById<EditText>(R.id.searchEditText)
        keyword.setText("平板")
        // The search runs from the keyboard's search action. 平板 becomes the only keyword in the
        // history.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = search.findViewById<ListView>(R.id.listView)
        assertTrue(awaitUntil { rowTexts(found, R.id.actionNameTextView) == listOf("平板支撑") })
        assertEquals(listOf("平板"), SearchKeyWorldHistoryDbHelper.getAllKeyWorlds())
        add(found, "平板支撑")
        // The looper is idled so the plank's add is counted before the edit button is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        search.findViewById<View>(R.id.editActionBtnTextView).tap()
        val order = nextScreen(search) as AddPlanSpecificationActivity

        // three actions in the order picked; swipe-delete the squat
        val picked = order.findViewById<ListView>(R.id.listView)
        // Picks keep their order, and each row is numbered from 1.
        assertEquals(listOf("1、哑铃卧推", "2、徒手深蹲", "3、平板支撑"), rowTexts(picked, R.id.nameTextView))
        (picked.rowShowing("2、徒手深蹲").apply { swipeLeft() } as ViewGroup).getChildAt(1).tap()
        tapDialogButton(right = true)
        assertTrue(awaitUntil { rowTexts(picked, R.id.nameTextView) == listOf("1、哑铃卧推", "2、平板支撑") })
        // a long press and a drag up puts the plank first
        picked.longPressAndDrag(picked.rowShowing("2、平板支撑"), picked.rowShowing("1、哑铃卧推"))
        assertEquals(listOf("1、平板支撑", "2、哑铃卧推"), rowTexts(picked, R.id.nameTextView))

        // the bench press's specs, typed on its edit screen, are the ones the plan keeps
        picked.tapRow("2、哑铃卧推")
        // The fields end as quantity 8, groups 4, count 12 and rest 45, which are stored as
        // plan_quantity, plan_group_count, plan_count and plan_rest_time.
        val specs = nextScreen(order) as PlanSpecificationsActivity
        // a quantity typed from its decimal point on is taken once it is a number
        listOf(R.id.quantity0TextView to ".", R.id.quantity0TextView to "8", R.id.groupCount0TextView to "4", R.id.countTextView to "12", R.id.restDuration0TextView to "45")
            .forEach { (id, value) -> specs.findViewById<android.widget.TextView>(id).apply { tap() }.text = value }
        // The title's right button keeps the specs and finishes the screen.
        specs.findViewById<View>(R.id.commonKotlinTitleView).findViewById<View>(R.id.rightBtnTextView).tap()
        assertTrue(specs.isFinishing)

        // name and save: the plan is stored and the hub lists it
        order.findViewById<View>(R.id.completePlanBtnTextView).tap()
        val complete = nextScreen(order) as CompletePlanActivity
        // the name field (the rows above it hold views of the same id)
        complete.window.decorView.all(EditText::class.java).first { it.id == R.id.nameTextView }.setText("胸部综合")
        // btn3 saves, and the right dialog button confirms.
        complete.findViewById<View>(R.id.btn3TextView).tap()
        tapDialogButton(right = true)
        assertTrue(awaitDelayed { server.store.find("plans", "name", "胸部综合") != null })
        val plan = server.store.find("plans", "name", "胸部综合")
        assertEquals(1300, plan.getIntValue("member_id"))
        assertEquals(1, plan.getIntValue("status"))
        // The new plan's planActions sorted by sort give action ids 1302 then 1300, because the
        // plank was moved ahead of the bench press.
        assertEquals(listOf(1302, 1300), server.store.table("planActions").map { it as com.alibaba.fastjson.JSONObject }
            .filter { it.getIntValue("plan_id") == plan.getIntValue("plan_id") }.sortedBy { it.getIntValue("sort") }.map { it.getIntValue("action_id") })
        // The bench press is action 1300 within the new plan.
        val press = server.store.table("planActions").map { it as com.alibaba.fastjson.JSONObject }
            .first { it.getIntValue("plan_id") == plan.getIntValue("plan_id") && it.getIntValue("action_id") == 1300 }
        assertEquals(listOf(8, 4, 12, 45), listOf("plan_quantity", "plan_group_count", "plan_count", "plan_rest_time").map { press.getIntValue(it) })
        // The first list in the hub's view pager is the formal plans, and it shows the new plan
        // first.
        val formal = listViews(hub.findViewById(R.id.viewPager))[0]
        assertTrue(awaitDelayed { rowTexts(formal, R.id.planNameTextView).first() == "胸部综合" })
    }
}
