/*
 * Drives the list of branch 1's members with no salesperson (DaiFenPeiHuiYuanActivity) under three
 * logins, and checks the rows against BackendServer's store each time. Every test reaches the
 * screen through toAssign, which opens the member tab with memberTab and taps its assign tile.
 * Rows are then read through rows and members. Expected ids come from unassigned, which recomputes
 * them from the store after each change. A claim or assignment therefore shows up as the member
 * leaving both the store query and the list. setUp starts a fresh server and clears app singletons
 * before every test, so each login begins from the seeded data.
 */
package com.gym.member

import com.gym.rowShowing
import android.content.Intent
import android.view.View
import android.widget.ListView
import com.alibaba.fastjson.JSONObject
import com.gym.R
import com.gym.tap
import com.gym.tapRow
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.main.MainGymActivity
import com.gym.member.detail.MemberDetailInfoActivity
import com.gym.newMember.daiFenPeiHuiYuan.DaiFenPeiHuiYuanActivity
import com.gym.newMember.daiFenPeiHuiYuan.DaiFenPeiHuiYuanFilterActivity
import com.gym.nextScreen
import com.gym.open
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
class DaiFenPeiJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun salesClaimsTheTickedCustomers() {
        // The flag is changed in the store before logging in, because the tab reads the club's
        // flags as it is built. With it at 1, the confirm dialog gives the ticked rows straight to
        // the logged-in user 10004, as the store check below shows.
        server.store.find("configs", "name", "isAllowSellGetAndReleaseMember")["value"] = 1
        val screen = toAssign(10004)
        val rows = rows(screen)
        // Waits for the asynchronous load. Comparing sorted ids ignores row order and requires
        // every unassigned branch-1 member and nothing else.
        assertTrue(awaitUntil { members(rows).map { it.member_id }.sorted() == unassigned() })
        // the count under the list is no member: its tap picks nothing
        rows.tapRow("共${members(rows).size}人")
        assertTrue(members(rows).none { it.isSelected })
        // The ids are captured before tapping, because the rows change once the claim reloads the
        // list.
        val picked = members(rows).take(2).map { it.member_id }
        members(rows).take(2).forEach { rows.tapRow(it.name) }
        screen.findViewById<View>(R.id.actionBtnTextView).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_btn_textView).tap()
        // The store is checked first, then the list. The second wait also requires the list to
        // equal a fresh unassigned(), which no longer holds the two claimed ids.
        assertTrue(awaitUntil { picked.all { server.store.find("members", "member_id", it).getIntValue("sell_id") == 10004 } })
        assertTrue(awaitUntil { members(rows).map { it.member_id }.sorted() == unassigned() && members(rows).none { it.member_id in picked } })
    }

    @Test
    fun leaderPicksTheSalespersonAndTheListReloads() {
        val screen = toAssign(10007)
        val rows = rows(screen)
        assertTrue(awaitUntil { members(rows).isNotEmpty() })
        val picked = members(rows)[0].member_id
        rows.tapRow(members(rows)[0].name)
        screen.findViewById<View>(R.id.actionBtnTextView).tap()
        // With this login the action button opens a staff picker rather than a confirm dialog. The
        // staff row is found by the name stored for uid 10004.
        val sales = nextScreen(screen) as DistributeMember2SalesActivity
        val staff = sales.findViewById<PullToRefreshStickyListView>(R.id.pullToRefreshStickyListView).refreshableView
        staff.wrappedList.rowShowing(server.store.find("users", "uid", 10004).getString("name")).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_btn_textView).tap()
        assertTrue(awaitUntil { server.store.find("members", "member_id", picked).getIntValue("sell_id") == 10004 })
        assertTrue(awaitUntil { members(rows).none { it.member_id == picked } })
    }

    @Test
    fun theFilterScreenNarrowsTheListAndAManagerOnlyOpensDetails() {
        val screen = toAssign(10002)
        // With this login the bottom action bar is hidden, so rows cannot be ticked, and tapping a
        // row later opens the member's detail instead.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.baseMemberBottomLayoutView).visibility)
        val rows = rows(screen)
        assertTrue(awaitUntil { members(rows).map { it.member_id }.sorted() == unassigned() })

        // level B and 从未办卡
        screen.findViewById<View>(R.id.item2Layout).tap()
        // The filter screen is opened from the intent Robolectric recorded. Its result is handed
        // back to the list by hand through receiveResult.
        val started = shadowOf(screen).nextStartedActivity
        val filter = open(started) as DaiFenPeiHuiYuanFilterActivity
        filter.findViewById<View>(R.id.commonKeHuLevelLayoutView).findViewById<View>(R.id.item3TextView).tap()
        filter.findViewById<View>(R.id.commonBanKaStatusFilterLayoutView).findViewById<View>(R.id.item2TextView).tap()
        filter.findViewById<View>(R.id.sureBtnTextView).tap()
        shadowOf(screen).receiveResult(started, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        // The chosen item3 on the level row and item2 on the card-status row are expected to mean
        // level 2 and card_status 0 in the store. The next assertion makes sure the filter really
        // narrows: the set must be non-empty and smaller than all unassigned members.
        val expected = unassigned { it.getIntValue("level") == 2 && it.getIntValue("card_status") == 0 }
        assertTrue(expected.isNotEmpty() && expected.size < unassigned().size)
        assertTrue(awaitUntil { members(rows).map { it.member_id }.sorted() == expected })

        val opened = members(rows)[0]
        rows.tapRow(opened.name)
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(MemberDetailInfoActivity::class.java.name, detail.component!!.className)
        // The detail screen receives the tapped member's id under memberId. The default 0 is not a
        // stored member id, so a missing extra fails.
        assertEquals(opened.member_id, detail.getIntExtra("memberId", 0))
    }

    /**
     * Logs in as uid, opens the member tab and taps its assign tile. The cast fails if the tile
     * starts any other screen.
     */
    private fun toAssign(uid: Int): DaiFenPeiHuiYuanActivity {
        val tab = memberTab(uid)
        tab.findViewById<View>(R.id.daiFenPeiHuiYuanTextView).tap()
        return nextScreen(tab.context as MainGymActivity) as DaiFenPeiHuiYuanActivity
    }

    /**
     * The ListView inside the pull-to-refresh wrapper, whose adapter members() reads.
     */
    private fun rows(screen: DaiFenPeiHuiYuanActivity): ListView =
        screen.findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).refreshableView

    /** The ids of branch 1's members without a salesperson that [match]. */
    private fun unassigned(match: (JSONObject) -> Boolean = { true }) = server.store.table("members").map { it as JSONObject }
        .filter { it.getIntValue("branch_id") == 1 && it.getIntValue("sell_id") == 0 && match(it) }.map { it.getIntValue("member_id") }.sorted()
}
