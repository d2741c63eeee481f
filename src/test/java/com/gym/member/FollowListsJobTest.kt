/*
 * Exercises the member tab's follow-up lists: members in follow-up, members never followed and
 * their search, reassignment from a swipe button, and a date-range filter, each checked against
 * BackendServer's store. Every test logs in through memberTab, taps a tile and casts nextScreen to
 * the expected activity. It then compares the rows read by members with ids computed from the
 * store by stored. A member counts as in follow-up when status is 0 and follow_time is positive,
 * and as waiting when follow_time is 0. Store edits, such as the club flag or an added member, are
 * made before memberTab so the first load already sees them.
 */
package com.gym.member

import com.gym.rowShowing
import com.gym.swipeLeft
import android.view.View
import android.widget.ListView
import com.alibaba.fastjson.JSONObject
import com.gym.R
import com.gym.tap
import com.gym.awaitUntil
import com.gym.followup.Workman
import com.gym.forgetAppSingletons
import com.gym.main.MainGymActivity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.gym.newMember.daiGenJinKeHu.DaiGenJinKeHuActivity
import com.gym.newMember.daiGenJinKeHu.DaiGenJinKeHuSearchActivity
import com.gym.tap
import com.gym.newMember.genJinZhongHuiYuan.GenJinZhongHuiYuanActivity
import com.gym.newMember.genJinZhongHuiYuan.GenJinZhongHuiYuanFilterActivity
import com.gym.tap
import com.gym.newMember.qianZaiHuiYuan.SaleMemberCountListActivity
import com.gym.nextScreen
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class FollowListsJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun followingListSortsAndReleasesAMember() {
        // Set before login so the rows carry the release button. The second test leaves the flag
        // at its stored value and finds the button hidden.
        server.store.find("configs", "name", "isAllowSellGetAndReleaseMember")["value"] = 1
        val tab = memberTab(10004)
        tab.findViewById<View>(R.id.genJinZhongKeHuLayout).tap()
        val screen = nextScreen(tab.context as MainGymActivity) as GenJinZhongHuiYuanActivity
        val rows = rows(screen.findViewById(R.id.genJinZhongKeHuDataView))
        // The expected order is newest follow_time first. The size check matters because a single
        // row would pass any order check, including the reversal below.
        val following = stored { it.getIntValue("sell_id") == 10004 && it.getIntValue("status") == 0 && it.getLongValue("follow_time") > 0 }
            .sortedByDescending { it.getLongValue("follow_time") }.map { it.getIntValue("member_id") }
        assertTrue(following.size > 1)
        assertTrue(awaitUntil { members(rows).map { it.member_id } == following })
        // The row's message is the content of that member's latest follow record by ctime, as
        // lastFollow computes it.
        assertEquals(lastFollow(following[0]),
            rows.rowShowing(members(rows)[0].name).findViewById<android.widget.TextView>(R.id.msgTextView).text.toString())

        // 跟进日期 toggles the order
        screen.findViewById<View>(R.id.item1Layout).tap()
        assertTrue(awaitUntil { members(rows).map { it.member_id } == following.reversed() })

        // the swipe button releases the member back to the customers to assign
        val released = members(rows)[0].member_id
        // The row view is fetched once and reused, so the swipe and the tap reach the same child
        // view.
        val row = rows.rowShowing(members(rows)[0].name)
        row.swipeLeft()
        row.findViewById<View>(R.id.removeBtnTextView).tap()
        // The confirm dialog may appear only after the tap's work runs. getLatestDialog can still
        // be null until then, hence the ?. inside the wait.
        assertTrue(awaitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.right_btn_textView) != null })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_btn_textView).tap()
        // Release shows in the store as sell_id reset to 0. Only after that does the member leave
        // this list.
        assertTrue(awaitUntil { server.store.find("members", "member_id", released).getIntValue("sell_id") == 0 })
        assertTrue(awaitUntil { members(rows).none { it.member_id == released } })
    }

    @Test
    fun notFollowedListAndNoReleaseWithoutTheClubFlag() {
        val tab = memberTab(10004)
        tab.findViewById<View>(R.id.daiGenJinKeHuLayout).tap()
        val waitingScreen = nextScreen(tab.context as MainGymActivity) as DaiGenJinKeHuActivity
        val waitingRows = rows(waitingScreen.findViewById(R.id.daiGenJinKeHuDataView))
        // Waiting members have follow_time exactly 0, the complement of the following list's
        // positive follow_time.
        val waiting = stored { it.getIntValue("sell_id") == 10004 && it.getIntValue("status") == 0 && it.getLongValue("follow_time") == 0L }
        assertTrue(awaitUntil { members(waitingRows).map { it.member_id }.sorted() == waiting.map { it.getIntValue("member_id") }.sorted() })
        // its search keeps to the salesperson's own: 冯九 (10007's) is not found
        waitingScreen.findViewById<View>(R.id.rightBtnTextView).tap()
        val search = nextScreen(waitingScreen) as DaiGenJinKeHuSearchActivity
        // The search is fired through the keyboard's search action, not a button. The typed digits
        // are matched with contains, so several stored phones may match.
        search.findViewById<EditText>(R.id.searchEditText).apply { setText("1380000080") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = rows(search.findViewById(R.id.daiGenJinKeHuDataView))
        // The expected ids are drawn only from this user's waiting members. A member of another
        // salesperson with a matching phone must therefore be absent.
        assertTrue(awaitUntil { members(found).map { it.member_id }.sorted() == waiting.filter { it.getString("phone").contains("1380000080") }.map { it.getIntValue("member_id") }.sorted() })
        assertTrue(members(found).none { it.name == "冯九" } && members(found).isNotEmpty())

        // isAllowSellGetAndReleaseMember 0: a salesperson's following list has no release button
        tab.findViewById<View>(R.id.genJinZhongKeHuLayout).tap()
        val screen = nextScreen(tab.context as MainGymActivity) as GenJinZhongHuiYuanActivity
        val rows = rows(screen.findViewById(R.id.genJinZhongKeHuDataView))
        assertTrue(awaitUntil { members(rows).isNotEmpty() })
        val row = rows.rowShowing(members(rows)[0].name)
        // Both the release and the change-salesperson buttons must be GONE on the row.
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.removeBtnTextView, R.id.alterBtnTextView).map { row.findViewById<View>(it).visibility })
    }

    @Test
    fun leaderChangesTheSalespersonFromTheSwipeButton() {
        val tab = memberTab(10007)
        tab.findViewById<View>(R.id.genJinZhongKeHuLayout).tap()
        val screen = nextScreen(tab.context as MainGymActivity) as GenJinZhongHuiYuanActivity
        val rows = rows(screen.findViewById(R.id.genJinZhongKeHuDataView))
        // This login's list holds rows of several salespeople. The test takes the first row owned
        // by 10007, so moving it to 10004 is a real change.
        assertTrue(awaitUntil { members(rows).any { it.sell_id == 10007 } })
        val index = members(rows).indexOfFirst { it.sell_id == 10007 }
        val moved = members(rows)[index].member_id
        val swiped = rows.rowShowing(members(rows)[index].name)
        swiped.swipeLeft()
        swiped.findViewById<View>(R.id.alterBtnTextView).tap()
        val sales = nextScreen(screen) as SaleMemberCountListActivity
        val staff = sales.findViewById<PullToRefreshStickyListView>(R.id.pullToRefreshStickyListView).refreshableView
        // The picker's items are Workman objects. 10004 must be offered, while 10007, the member's
        // current salesperson, must be left out.
        assertTrue(awaitUntil { (0 until staff.adapter.count).any { (staff.adapter.getItem(it) as Workman).uid == 10004 } })
        assertTrue((0 until staff.adapter.count).none { (staff.adapter.getItem(it) as Workman).uid == 10007 })
        staff.wrappedList.rowShowing(server.store.find("users", "uid", 10004).getString("name")).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_btn_textView).tap()
        assertTrue(awaitUntil { server.store.find("members", "member_id", moved).getIntValue("sell_id") == 10004 })
        // The move is also announced by an app broadcast with this action, read from Robolectric's
        // recorded intents.
        assertTrue(awaitUntil { shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == "LD_gym_DistributeMemberToSalesSuccess" } })
    }

    @Test
    fun theSevenToThirtyDaysPresetListsAMemberFollowedTenDaysAgo() {
        // registered long ago, last followed 10 days ago
        val now = System.currentTimeMillis() / 1000
        // Copies member 802's fields so the new row has every column, then overrides id, name,
        // phone, owner and times. ctime is 400 days back (400 × 86400 seconds) and follow_time is
        // 10 days back (864000 seconds), so only the follow date can put it in the range.
        server.store.table("members").add(JSONObject(server.store.find("members", "member_id", 802).innerMap.toMutableMap()).fluentPut("member_id", 90100)
            .fluentPut("name", "鲁思远").fluentPut("phone", "13800090100").fluentPut("sell_id", 10004).fluentPut("status", 0)
            .fluentPut("ctime", now - 400 * 86400).fluentPut("follow_time", now - 10 * 86400))
        val tab = memberTab(10004)
        tab.findViewById<View>(R.id.genJinZhongKeHuLayout).tap()
        val screen = nextScreen(tab.context as MainGymActivity) as GenJinZhongHuiYuanActivity
        val rows = rows(screen.findViewById(R.id.genJinZhongKeHuDataView))
        // Waits for the new member to load before filtering, so the filtered list can be compared
        // with the unfiltered one.
        assertTrue(awaitUntil { members(rows).any { it.member_id == 90100 } })
        screen.findViewById<View>(R.id.item2Layout).tap()
        val filter = nextScreen(screen) as GenJinZhongHuiYuanFilterActivity
        // The bounds of this preset are not computed here. They are read back from the result's
        // start_time and end_time extras.
        filter.findViewById<View>(R.id.dayRange1TextView).tap()
        filter.findViewById<View>(R.id.sureBtnTextView).tap()
        val period = shadowOf(filter).resultIntent
        // The result is returned with the intent Robolectric recorded for startActivityForResult,
        // so the screen matches it to its own request.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, shadowOf(filter).resultCode, period)
        // The expected rows reuse the result's own bounds, inclusive at both ends as Kotlin's ..
        // range is. The list is checked against the filter actually sent.
        val followed = stored { it.getIntValue("sell_id") == 10004 && it.getIntValue("status") == 0
            && it.getLongValue("follow_time") in period.getLongExtra("start_time", 0)..period.getLongExtra("end_time", 0) }.map { it.getIntValue("member_id") }
        assertTrue(followed.contains(90100))
        assertTrue(awaitUntil { members(rows).map { it.member_id }.sorted() == followed.sorted() })
    }

    /**
     * The view ids name container layouts. The list itself is the pull-to-refresh ListView inside
     * each one.
     */
    private fun rows(view: View): ListView = view.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView

    /**
     * Branch 1's stored members that match, as JSONObject rows.
     */
    private fun stored(match: (JSONObject) -> Boolean) =
        server.store.table("members").map { it as JSONObject }.filter { it.getIntValue("branch_id") == 1 && match(it) }

    /**
     * Content of the member's follow record with the largest ctime, or 无 when the member has none.
     */
    private fun lastFollow(member: Int) = server.store.table("follows").map { it as JSONObject }
        .filter { it.getIntValue("member_id") == member }.maxByOrNull { it.getLongValue("ctime") }?.getString("content") ?: "无"
}
