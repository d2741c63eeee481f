/*
 * Follows staff through the body-test member list. The list loads seeded members, and the search
 * screen filters them by keyword. Choosing an entry mode opens the profile check, which sets
 * WsConstant's scale type and member data before the scale's start screen. A member with no height
 * is stopped at the check, and on a lite club the member tab's left button reaches the same list.
 */
package com.gym.bodytest

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ListView
import android.widget.TextView
import com.gym.tap
import com.gym.R
import com.gym.awaitUntil
import com.gym.ble.WsConstant
import com.gym.forgetAppSingletons
import com.gym.member.GymMember
import com.gym.member.UpdateMemberInfoForBodytestActivity
import com.gym.member.detail.first
import com.gym.nextScreen
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.gym.undistributeMember.CommonSearchTitleLayoutView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class BodyTestMemberJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * Items that are not GymMember are skipped, so the result holds just the members' names in
     * list order.
     */
    private fun names(list: ListView) = (0 until list.adapter.count).mapNotNull { (list.adapter.getItem(it) as? GymMember)?.name }

    @Test
    fun listSearchAndEntryModeLeadThroughTheProfileCheckToTheScale() {
        val bodyTest = openBodyTestList()
        val listView = bodyTest.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
        assertTrue(awaitUntil { names(listView).containsAll(listOf("体测甲", "体测乙", "体测丙")) })

        // the search: a keyword from the title's search button
        bodyTest.findViewById<View>(R.id.rightBtnTextView).tap()
        val search = nextScreen(bodyTest) as MemberSearchForBodyTestActivity
        val title = search.findViewById<CommonSearchTitleLayoutView>(R.id.commonSearchTitleLayoutView)
        title.getSearchEditText().setText("体测乙")
        // The search runs from the keyboard's search action, as an input method would send it, not
        // from a button.
        title.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = search.findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).refreshableView
        // The equality demands exactly one result, so a search that also kept 体测甲 or 体测丙 would
        // fail.
        assertTrue(awaitUntil { names(found) == listOf("体测乙") })

        // 汇泰科 for 体测乙: the profile check; a changed sex is saved, then the scale's start screen
        val check = chooseEntryMode(search, found, "体测乙", 3) as UpdateMemberInfoForBodytestActivity
        // Choosing 汇泰科 sets the WS scale type as soon as the check opens, before anything is
        // saved.
        assertEquals(BodyTestScaleType.WS.scaleType, WsConstant.scaleType)
        assertEquals("女", check.findViewById<TextView>(R.id.sex_textView).text.toString())
        check.findViewById<View>(R.id.sex_textView).tap()
        // item_1 of the sex dialog changes the sex from 女, and the saved member 1401 then has sex
        // 1.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_1_textView).tap()
        check.findViewById<View>(R.id.rightBtnTextView).tap()
        val start = nextScreen(check) as StartBodyTestActivity
        // The store is read right after the start screen appears, with no wait, so the save must
        // already have reached BackendServer.
        assertEquals(1, server.store.find("members", "member_id", 1401).getIntValue("sex"))
        assertEquals("汇泰科体脂秤", start.findViewById<TextView>(R.id.scaleTypeNameTextView).text.toString())
        // The member's id and height are handed to the scale through WsConstant.
        assertEquals(1401, WsConstant.UID)
        assertEquals(162, WsConstant.HEIGHT)
    }

    @Test
    fun aMemberWithoutHeightMustPickOneFirst() {
        val bodyTest = openBodyTestList()
        val listView = bodyTest.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
        // Mode 1 is INBODY体脂秤(H20), chosen for 体测丁, a member with no height.
        val check = chooseEntryMode(bodyTest, listView, "体测丁", 1)
        assertEquals(BodyTestScaleType.INBODY.scaleType, WsConstant.scaleType)
        check.findViewById<View>(R.id.rightBtnTextView).tap()
        assertEquals("请选择身高", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // peek leaves the queue intact, and null means the check started nothing.
        assertTrue(org.robolectric.Shadows.shadowOf(check).peekNextStartedActivity() == null)
    }

    @Test
    fun theLiteMemberTabOpensTheBodyTestList() {
        // The lite service must be set before the log-in, so that staff member 10004 lands on
        // LiteSvcMainActivity.
        server.store.find("clubs", "club_id", 1)["svc"] = "lite"
        val main = com.gym.logIn(10004, "123456") as com.gym.main.lite.LiteSvcMainActivity
        main.window.decorView.first(com.gym.member.lite.MemberMainViewLite::class.java)!!.findViewById<View>(R.id.leftBtnTextView).tap()
        val bodyTest = nextScreen(main) as BodyTestActivity
        val listView = bodyTest.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
        assertTrue(awaitUntil { names(listView).contains("体测甲") })
    }
}
