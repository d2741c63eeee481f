/*
 * Changes a member's follow coach along two routes, both as user 10005. The first route swipes a
 * row of the pending-follow list, picks a coach from the sticky-header list and checks that the
 * screen closes. The second starts from the coach distribution list, opens one coach's students
 * and selects two of them. It then picks a new coach and hands the picker's result back to the
 * students screen by hand, which makes the list reload. coachOf checks each move in the server's
 * store, and members left unselected must keep their coach.
 */
package com.gym.coachmember

import com.gym.swipeLeft
import com.gym.rowShowing
import android.view.View
import com.gym.R
import com.gym.pullUp
import com.gym.tap
import com.gym.tapRow
import com.gym.awaitUntil
import com.gym.coach.CoachDistributeActivity
import com.gym.coach.CoachStudentsActivity
import com.gym.coach.PersonalCoachActivity
import com.gym.followup.Workman
import com.gym.forgetAppSingletons
import com.gym.newMember.daiGenJiSiJiaoKeHu.DaiGenJinSiJiaoKeHuActivity
import com.gym.newMember.qianZaiSiJiaoHuiYuan.CoachMemberCountListActivity
import com.gym.nextScreen
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer

/** A coach manager changes the follow coach of one member, then of several. */
@RunWith(RobolectricTestRunner::class)
class ChangeCoachJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * Reads member rows from the server's store, so the asserts see the saved coach, not what a
     * screen shows.
     */
    private fun coachOf(memberId: Int) = server.store.find("members", "member_id", memberId).getIntValue("coach_id")

    @Test
    fun oneMemberFromThePendingList() {
        val (main, tab) = memberTab(10005)
        tab.findViewById<View>(R.id.daiGenJinSiJiaoKeHuCommonItemLayoutView).tap()
        val screen = nextScreen(main) as DaiGenJinSiJiaoKeHuActivity
        val list = screen.rowList()
        awaitListed(list, setOf("郑柒", "褚十一"))
        // The alter button sits in the row's swipe menu and only shows after the swipe.
        list.rowShowing("郑柒").apply { swipeLeft() }.findViewById<View>(R.id.alterBtnTextView).tap()

        val pick = nextScreen(screen) as CoachMemberCountListActivity
        // The header names the member's present coach before any change.
        assertEquals("当前跟进教练: 吴教练", pick.findViewById<android.widget.TextView>(R.id.followMemberInfoTextView).text.toString())
        // The picker's list is a sticky-header list inside a pull-to-refresh wrapper;
        // refreshableView is the inner list whose adapter holds the coaches.
        val coaches = pick.findViewById<PullToRefreshStickyListView>(R.id.pullToRefreshStickyListView).refreshableView
        assertTrue(awaitUntil { coaches.adapter != null && coaches.adapter.count > 0 })
        // Every adapter item is a Workman, so its name can be read directly.
        val names = (0 until coaches.adapter.count).map { (coaches.adapter.getItem(it) as Workman).name }
        assertFalse("the current coach is left out", "吴教练" in names)
        coaches.wrappedList.rowShowing("钱教练").tap() // the row's own view (the item under its header) takes the tap
        confirmDialog()
        awaitToast("变更成功")
        assertEquals(10014, coachOf(913))
        // After a successful change the picker finishes itself.
        assertTrue(pick.isFinishing)
    }

    @Test
    fun severalStudentsOfACoach() {
        val (main, tab) = memberTab(10005)
        tab.findViewById<View>(R.id.siJiaoFenPeiTextView).tap()
        val coaches = nextScreen(main) as CoachDistributeActivity
        val coachList = coaches.rowList()
        // Only the row of 吴教练 is needed, so the wait ends as soon as it is listed.
        assertTrue(awaitUntil { coachList.items().any { (it as Workman).name == "吴教练" } })
        coachList.tapRow("吴教练")

        val students = nextScreen(coaches) as CoachStudentsActivity
        val list = students.rowList()
        awaitListed(list, setOf("周伍", "吴陆", "郑柒"))
        list.pullUp() // a finger's pull past the last row asks for the next page: there is none
        list.tapRow("周伍")
        list.tapRow("吴陆")
        list.tapRow("共${list.items().size}人") // the footer holds no member: the selection stays
        // The count reads 2, the two members tapped, which shows that the footer tap added
        // nothing.
        assertEquals("2", students.findViewById<View>(android.R.id.content).text(com.smartfuns.gym.R.id.member_count_textView))
        students.findViewById<View>(R.id.biangen_xiaoshou_textView).tap()

        val pick = nextScreen(students) as PersonalCoachActivity
        val picks = pick.rowList()
        picks.tapRow("共${picks.items().size}") // the footer holds no coach
        picks.tapRow("钱教练")
        pick.findViewById<View>(R.id.rightBtnTextView).tap()
        confirmDialog()
        assertTrue(awaitUntil { pick.isFinishing })
        // 911 and 912 moved to 10014; 913 was not selected and keeps coach 10006.
        assertEquals(listOf(10014, 10014, 10006), listOf(coachOf(911), coachOf(912), coachOf(913)))

        // result 100 with chgCoach reloads the students from the first row
        val started = shadowOf(students).nextStartedActivityForResult
        // Robolectric does not pass the picker's result back by itself; this delivers its code and
        // intent to the students screen against the request it started.
        shadowOf(students).receiveResult(started.intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        // Only 郑柒 is left with this coach, since the other two moved.
        awaitListed(list, setOf("郑柒"), gone = setOf("周伍", "吴陆"))
    }
}
