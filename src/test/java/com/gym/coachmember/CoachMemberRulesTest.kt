/*
 * Checks which coach parts of the member tab and which row buttons each role sees, and what the
 * club flag isAllowCoachGetAndReleaseMember turns off. Users 10004, 10002, 10005 and 10006 log in
 * through memberTab. The tests then read visibility of tiles, bottom bars and swipe buttons on
 * rows built straight from each list's adapter. shown treats anything but VISIBLE as hidden. The
 * flag test edits the configs table before login, so the flags the app fetches at login carry the
 * new value.
 */
package com.gym.coachmember

import android.view.View
import android.widget.TextView
import com.gym.R
import com.gym.tap
import com.gym.tapRow
import com.gym.coach.CoachDistributeActivity
import com.gym.coach.CoachStudentsActivity
import com.gym.followup.Workman
import com.gym.forgetAppSingletons
import com.gym.awaitUntil
import com.gym.member.detail.MemberDetailInfoActivity
import com.gym.newMember.congWeiGouKe.CongWeiGouKeSiJiaoKeHuActivity
import com.gym.newMember.daiFenPeiSijiaoHuiYuan.DaiFenPeiSiJiaoHuiYuanActivity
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

/** The career gates of the coach tiles and swipe buttons, and the club's claim flag isAllowCoachGetAndReleaseMember. */
@RunWith(RobolectricTestRunner::class)
class CoachMemberRulesTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * True for VISIBLE only; INVISIBLE and GONE both give false.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun salesSeeNoCoachPart() {
        val (_, tab) = memberTab(10004)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.jiaoLianLayout).visibility)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.daiFenPeiSiJiaoHuiYuanTextView).visibility)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.memberOfCoachLayout).visibility)
    }

    @Test
    fun aManagerOnlyViewsTheCustomersToAssign() {
        val (main, tab) = memberTab(10002)
        assertEquals("待分配私教客户", tab.findViewById<TextView>(R.id.daiFenPeiSiJiaoHuiYuanTextView).text.toString())
        assertEquals(View.GONE, tab.findViewById<View>(R.id.memberOfCoachLayout).visibility)
        tab.findViewById<View>(R.id.daiFenPeiSiJiaoHuiYuanTextView).tap()
        val screen = nextScreen(main) as DaiFenPeiSiJiaoHuiYuanActivity
        // For this user the list has no bottom action bar, so nothing can be assigned from here.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.baseMemberBottomLayoutView).visibility)
        val list = screen.rowList()
        awaitListed(list, setOf("李肆"))
        // The row has no selection mark either.
        assertEquals(View.GONE, list.row(list.rowOf("李肆")).findViewById<View>(R.id.selectImage).visibility)
        // Without selection, tapping a row opens the member's detail, with 904 passed as memberId.
        list.tapRow("李肆")
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(MemberDetailInfoActivity::class.java.name, detail.component!!.className)
        assertEquals(904, detail.getIntExtra("memberId", 0))
    }

    @Test
    fun aCoachManagersSwipeButtons() {
        val (main, tab) = memberTab(10005)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.memberOfCoachLayout).visibility)
        tab.findViewById<View>(R.id.congWeiGouKeoKeHuCommonItemLayoutView).tap()
        val never = nextScreen(main) as CongWeiGouKeSiJiaoKeHuActivity
        val list = never.rowList()
        awaitListed(list, setOf("赵伊", "郑柒"))
        val free = list.row(list.rowOf("赵伊"))
        // A member without a coach offers only distribute; a member with a coach offers alter and
        // remove, not distribute.
        assertEquals(listOf(true, false, false), listOf(free.shown(R.id.distributeCoachBtnTextView), free.shown(R.id.alterCoachBtnTextView), free.shown(R.id.removeBtnTextView)))
        val taken = list.row(list.rowOf("郑柒"))
        assertEquals(listOf(false, true, true), listOf(taken.shown(R.id.distributeCoachBtnTextView), taken.shown(R.id.alterCoachBtnTextView), taken.shown(R.id.removeBtnTextView)))

        tab.findViewById<View>(R.id.genJinZhongSiJiaoKeHuCommonItemLayoutView).tap()
        val following = (nextScreen(main) as GenJinZhongSiJiaoHuiYuanActivity).rowList()
        awaitListed(following, setOf("陈拾"))
        assertTrue(following.row(following.rowOf("陈拾")).shown(R.id.alterBtnTextView))
    }

    @Test
    fun withoutTheClaimFlagACoachNeitherClaimsNorReleases() {
        // Must run before memberTab: the flags are fetched at login, so a later edit would not
        // reach the tab.
        server.store.find("configs", "name", "isAllowCoachGetAndReleaseMember")["value"] = 0
        val (main, tab) = memberTab(10006)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.daiFenPeiSiJiaoHuiYuanTextView).visibility)

        tab.findViewById<View>(R.id.genJinZhongSiJiaoKeHuCommonItemLayoutView).tap()
        val following = (nextScreen(main) as GenJinZhongSiJiaoHuiYuanActivity).rowList()
        awaitListed(following, setOf("周伍"))
        val row = following.row(following.rowOf("周伍"))
        // With the flag off, neither remove nor alter shows on a followed member's row.
        assertEquals(listOf(false, false), listOf(row.shown(R.id.removeBtnTextView), row.shown(R.id.alterBtnTextView)))

        tab.findViewById<View>(R.id.congWeiGouKeoKeHuCommonItemLayoutView).tap()
        val never = (nextScreen(main) as CongWeiGouKeSiJiaoKeHuActivity).rowList()
        awaitListed(never, setOf("郑柒"))
        assertEquals(false, never.row(never.rowOf("郑柒")).shown(R.id.removeBtnTextView))

        tab.findViewById<View>(R.id.siJiaoFenPeiTextView).tap()
        val coaches = nextScreen(main) as CoachDistributeActivity
        val coachList = coaches.rowList()
        assertTrue(awaitUntil { coachList.items().any { (it as Workman).name == "吴教练" } })
        coachList.tapRow("吴教练")
        val students = nextScreen(coaches) as CoachStudentsActivity
        // The students screen's remove button is gone too.
        assertEquals(View.GONE, students.findViewById<View>(R.id.yichu_textView).visibility)
    }
}
