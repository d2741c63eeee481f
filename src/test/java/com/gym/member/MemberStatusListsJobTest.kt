/*
 * Opens each of the three member-status tiles on the member tab as uid 10004. It checks that each
 * list shows exactly that user's branch-1 members matching the tile's rule: card_status 0, status
 * 1, or card_status 2. Tile ids, list view ids and rules are parallel lists walked by index, so an
 * entry added to one must be added to the others at the same position. The second list is kept
 * after the loop to check that a formal member's card chip opens that card's detail.
 */
package com.gym.member

import com.gym.rowShowing
import com.gym.showsText
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.alibaba.fastjson.JSONObject
import com.gym.R
import com.gym.tap
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.main.MainGymActivity
import com.gym.nextScreen
import com.handmark.pulltorefresh.library.PullToRefreshListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class MemberStatusListsJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun neverCardFormalAndExpiredListsShowTheSalespersonsMembers() {
        val tab = memberTab(10004)
        val panel = tab.findViewById<View>(R.id.memberMgrLayoutView)
        val lists = listOf(R.id.notHaveCardsKeHuCommonItemLayoutView to R.id.congWeiBanKaKeHuDataView,
            R.id.zhenShiHuiyuanCommonItemLayoutView to R.id.zhengShiHuiYuanDataView,
            R.id.yiGuoQiHuiYuanKaCommonItemLayoutView to R.id.kaYiShiXiaoKeHuDataView)
        // Each predicate lines up by index with the tile pair above it. Index 1 is the formal list
        // the loop keeps.
        val expected = listOf<(JSONObject) -> Boolean>({ it.getIntValue("card_status") == 0 }, { it.getIntValue("status") == 1 }, { it.getIntValue("card_status") == 2 })
        var formal: ListView? = null
        for ((i, tile) in lists.withIndex()) {
            panel.findViewById<View>(tile.first).tap()
            // Every tile is tapped from the same tab. nextScreen returns the activity it started,
            // and its type is not checked.
            val screen = nextScreen(tab.context as MainGymActivity)
            val rows = screen.findViewById<View>(tile.second).findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
            val own = server.store.table("members").map { it as JSONObject }
                .filter { it.getIntValue("branch_id") == 1 && it.getIntValue("sell_id") == 10004 && expected[i](it) }.map { it.getIntValue("member_id") }.sorted()
            // Guards against an empty expected set, which would let an empty list pass the
            // comparison below.
            assertTrue(own.isNotEmpty())
            assertTrue(awaitUntil { members(rows).map { it.member_id }.sorted() == own })
            if (i == 1) formal = rows
            // 卡已失效/过期: a row shows the end of the member's latest card
            if (i == 2) assertTrue(rows.rowShowing("周五").showsText("过期日期: " +
                com.gym.util.DateUtil.formatSpecialTime(server.store.find("memberCards", "member_id", 804).getLongValue("end_time"))))
        }

        // a formal member's card chip opens that card's detail
        val rows = formal!!
        // Member 800's row is expected to show exactly one chip, and tapping it starts the card
        // detail with card_id 800.
        val chips = rows.rowShowing(members(rows).first { it.member_id == 800 }.name).findViewById<ViewGroup>(R.id.autoLinefeedLayout)
        assertEquals(1, chips.childCount)
        chips.getChildAt(0).tap()
        // The started intent is read from the activity hosting the list, reached through the
        // list's context.
        val detail = shadowOf(rows.context as android.app.Activity).nextStartedActivity
        assertEquals(GymMemberCardDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(800, detail.getIntExtra("card_id", 0))
    }
}
