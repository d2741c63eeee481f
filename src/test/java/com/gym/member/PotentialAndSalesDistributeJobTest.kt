/*
 * Drives the member tab through the potential-customer list and the sales-distribution screens on
 * Robolectric, and compares what the lists show with rows read straight from the BackendServer
 * store. Each test first works out its expected member ids or counts from server.store. It then
 * taps through screens reached with nextScreen and asserts, through awaitUntil, that the adapters
 * come to match. The distribution test also checks that a reassignment reaches the store and that
 * the salesperson's list reloads without the moved member.
 */
package com.gym.member

import com.gym.rowShowing
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ListView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.gym.R
import com.gym.tap
import com.gym.tapRow
import com.gym.awaitUntil
import com.gym.followup.Workman
import com.gym.forgetAppSingletons
import com.gym.main.MainGymActivity
import com.gym.newMember.qianZaiHuiYuan.QianZaiHuiYuanActivity
import com.gym.newMember.qianZaiHuiYuan.QianZaiHuiYuanSearchActivity
import com.gym.nextScreen
import com.gym.open
import com.gym.pullUp
import com.gym.salesDistribute.SalesDistributeActivity
import com.gym.salesDistribute.SalesMemberActivity
import com.gym.undistributeMember.DistributeMember2SalesActivity
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class PotentialAndSalesDistributeJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // Runs before every test, and tests read and change server.store directly, so expectations
        // come from the store at that moment rather than from fixed numbers.
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun potentialCustomersListFilterAndSearch() {
        val tab = memberTab(10004)
        tab.findViewById<View>(R.id.qianZaiHuiYuanTextView).tap()
        val screen = nextScreen(tab.context as MainGymActivity) as QianZaiHuiYuanActivity
        val rows = screen.findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).refreshableView
        // The expected order is newest get_time first, for status 0 members of salesperson 10004,
        // and the list must match this order exactly, not only as a set.
        val potential = server.store.table("members").map { it as JSONObject }
            .filter { it.getIntValue("sell_id") == 10004 && it.getIntValue("status") == 0 }.sortedByDescending { it.getLongValue("get_time") }
        // At least two are needed because the search below looks up potential[1] by name.
        assertTrue(potential.size > 1)
        assertTrue(awaitUntil { members(rows).map { it.member_id } == potential.map { it.getIntValue("member_id") } })
        // 获取日期: the date the salesperson got the customer
        assertEquals("获取日期: " + com.gym.util.DateUtil.formatSpecialTime(potential[0].getLongValue("get_time")),
            rows.adapter.getView(rows.headerViewsCount, null, rows).findViewById<TextView>(R.id.subTextView).text.toString())

        // level B
        screen.findViewById<View>(R.id.item2Layout).tap()
        // The filter screen is started for a result, so the test opens it itself and hands its
        // result back with receiveResult; Robolectric does not deliver that result on its own.
        val started = shadowOf(screen).nextStartedActivity
        val filter = open(started) as PotentialMemberFilterNewActivity
        // item3TextView is expected to select level 2, the level the levelB list below filters on.
        filter.findViewById<View>(R.id.commonKeHuLevelLayoutView).findViewById<View>(R.id.item3TextView).tap()
        filter.findViewById<View>(R.id.sureBtnTextView).tap()
        shadowOf(screen).receiveResult(started, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        val levelB = potential.filter { it.getIntValue("level") == 2 }.map { it.getIntValue("member_id") }
        // Requiring levelB to be non-empty and smaller than the full list makes the next assertion
        // fail if the filter changed nothing.
        assertTrue(levelB.isNotEmpty() && levelB.size < potential.size)
        assertTrue(awaitUntil { members(rows).map { it.member_id } == levelB })

        screen.findViewById<View>(R.id.rightBtnTextView).tap()
        val search = nextScreen(screen) as QianZaiHuiYuanSearchActivity
        val text = search.findViewById<TextView>(R.id.searchEditText)
        text.text = potential[1].getString("name")
        // The search runs from the keyboard's search action, and the result must be exactly the
        // one member whose name was typed.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = search.findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).refreshableView
        assertTrue(awaitUntil { members(found).map { it.member_id } == listOf(potential[1].getIntValue("member_id")) })
    }

    @Test
    fun salesDistributionMovesAMemberAndTheSalespersonsListReloadsFromTheStart() {
        val tab = memberTab(10002)
        tab.findViewById<View>(R.id.salesDistributeTextView).tap()
        val screen = nextScreen(tab.context as MainGymActivity) as SalesDistributeActivity
        val staff = screen.findViewById<ListView>(R.id.listView)
        // Counts members of branch 1 per salesperson, leaving out sell_id 0, so the screen must
        // show no row for it; for example, three members with sell_id 10004 give 10004 → 3.
        val counts = server.store.table("members").map { it as JSONObject }.filter { it.getIntValue("branch_id") == 1 && it.getIntValue("sell_id") > 0 }
            .groupingBy { it.getIntValue("sell_id") }.eachCount()
        // A lambda, so every awaitUntil check reads the adapter afresh; each Workman's uid maps to
        // its count for a direct map comparison.
        val shown = { (0 until staff.adapter.count).map { staff.adapter.getItem(it) as Workman }.associate { it.uid to it.count } }
        assertTrue(awaitUntil { shown() == counts })
        staff.tapRow(server.store.find("users", "uid", 10004).getString("name"))

        val sales = nextScreen(screen) as SalesMemberActivity
        val pull = sales.findViewById<PullToRefreshListView>(R.id.pull_fresh_listview)
        val rows = pull.refreshableView
        assertTrue(awaitUntil { members(rows).size == counts[10004] })
        // After loading more, the size must still equal the count, so the extra page adds neither
        // rows nor repeats.
        pull.pullUp()
        assertTrue(awaitUntil { members(rows).size == counts[10004] })
        // The id is kept before the reassignment because the row leaves the list afterwards.
        val moved = members(rows)[0].member_id
        rows.tapRow(members(rows)[0].name)
        sales.findViewById<View>(R.id.biangen_xiaoshou_textView).tap()
        val pick = nextScreen(sales) as DistributeMember2SalesActivity
        val people = pick.findViewById<PullToRefreshStickyListView>(R.id.pullToRefreshStickyListView).refreshableView
        people.wrappedList.rowShowing(server.store.find("users", "uid", 10007).getString("name")).tap()
        // The confirmation dialog's right button commits the move.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_btn_textView).tap()
        assertTrue(awaitUntil { server.store.find("members", "member_id", moved).getIntValue("sell_id") == 10007 })
        // counts[10004] is nullable as a map lookup, hence the !!; the list must shrink by exactly
        // one and no longer hold the moved id.
        assertTrue(awaitUntil { members(rows).size == counts[10004]!! - 1 && members(rows).none { it.member_id == moved } })
    }
}
