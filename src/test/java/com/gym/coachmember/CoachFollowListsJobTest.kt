/*
 * Checks the two follow-up lists of coach 10006 from the member tab. The following list is ordered
 * by latest follow-up, and the ordering control reverses it. It labels members long without a
 * follow-up and drops a member removed through the swipe menu. The pending list shows each
 * member's buying status and narrows through a filter screen whose result is handed back by hand.
 * A separate search screen finds members by name. Each list is waited on with awaitListed, and
 * countsItsList ties the tab tile's number to the list's row count.
 */
package com.gym.coachmember

import com.gym.swipeLeft
import com.gym.rowShowing
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.gym.R
import com.gym.tap
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.newMember.daiGenJiSiJiaoKeHu.DaiGenJinSiJiaoKeHuActivity
import com.gym.newMember.daiGenJiSiJiaoKeHu.DaiGenJinSiJiaoKeHuFilterActivity
import com.gym.newMember.daiGenJiSiJiaoKeHu.DaiGenJinSiJiaoKeHuSearchActivity
import com.gym.newMember.genJingZhonSiJiaoHuiYuan.GenJinZhongSiJiaoHuiYuanActivity
import com.gym.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer

/** A coach's follow-up lists, following and not yet followed. */
@RunWith(RobolectricTestRunner::class)
class CoachFollowListsJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun followingListSortsAndRemoves() {
        val (main, tab) = memberTab(10006)
        tab.findViewById<View>(R.id.genJinZhongSiJiaoKeHuCommonItemLayoutView).tap()
        val screen = nextScreen(main) as GenJinZhongSiJiaoHuiYuanActivity
        val list = screen.rowList()
        // The members this coach follows; the order check below filters to these because rows
        // seeded for other screens may be listed too.
        val mine = setOf("周伍", "吴陆", "冯玖")
        awaitListed(list, mine, gone = setOf("郑柒"))
        // The tile's number on the tab must equal the rows this list holds.
        countsItsList(tab, R.id.genJinZhongSiJiaoKeHuCommonItemLayoutView, list)
        // latest follow-up first; the label tells how long ago
        assertEquals(listOf("周伍", "吴陆", "冯玖"), list.names().filter { it in mine })
        // The name cell carries the overdue label after two spaces.
        assertEquals("冯玖  (>30天未跟进)", list.row(list.rowOf("冯玖")).text(com.smartfuns.gym.R.id.nameTextView))
        assertEquals("约了周六体测", list.row(list.rowOf("周伍")).text(R.id.msgTextView))

        // This control flips the order, so the oldest follow-up now comes first.
        screen.findViewById<View>(R.id.item1Layout).tap()
        assertTrue(awaitUntil { list.names().filter { it in mine } == listOf("冯玖", "吴陆", "周伍") })

        list.rowShowing("吴陆").apply { swipeLeft() }.findViewById<View>(R.id.removeBtnTextView).tap()
        confirmDialog()
        awaitToast("移除成功")
        // Removal clears the member's coach_id to 0 in the store.
        assertEquals(0, server.store.find("members", "member_id", 912).getIntValue("coach_id"))
        awaitListed(list, setOf("周伍", "冯玖"), gone = setOf("吴陆"))
    }

    @Test
    fun pendingListFiltersAndSearches() {
        val (main, tab) = memberTab(10006)
        tab.findViewById<View>(R.id.daiGenJinSiJiaoKeHuCommonItemLayoutView).tap()
        val screen = nextScreen(main) as DaiGenJinSiJiaoKeHuActivity
        val list = screen.rowList()
        awaitListed(list, setOf("郑柒", "王捌"), gone = setOf("周伍", "褚十一"))
        countsItsList(tab, R.id.daiGenJinSiJiaoKeHuCommonItemLayoutView, list)
        // Each row shows a buying status: 郑柒 never bought and 王捌's PT has lapsed.
        assertEquals("从未购课", list.row(list.rowOf("郑柒")).text(R.id.gouKeStatusTextView))
        assertEquals("已失效", list.row(list.rowOf("王捌")).text(R.id.gouKeStatusTextView))

        // the filter screen returns result 100: PT ended only
        screen.findViewById<View>(R.id.item2Layout).tap()
        val filter = nextScreen(screen) as DaiGenJinSiJiaoKeHuFilterActivity
        // item4 of the buying-status filter is the PT-ended choice named above.
        filter.findViewById<View>(R.id.commonGouKeQingKuangFilterLayoutView).findViewById<View>(R.id.item4TextView).tap()
        filter.findViewById<View>(R.id.sureBtnTextView).tap()
        // The filter screen's result is delivered by hand against the request the list screen
        // started, as Robolectric does not return it.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        awaitListed(list, setOf("王捌"), gone = setOf("郑柒"))

        screen.findViewById<View>(R.id.rightBtnTextView).tap()
        // On this list the search is an activity of its own, not a dialog.
        val search = nextScreen(screen) as DaiGenJinSiJiaoKeHuSearchActivity
        val box = search.findViewById<EditText>(R.id.searchEditText)
        box.setText("郑")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = search.rowList()
        awaitListed(found, setOf("郑柒"), gone = setOf("王捌"))
    }
}
