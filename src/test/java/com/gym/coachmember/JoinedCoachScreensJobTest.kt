/*
 * Exercises the coach screens opened from the member tab's coach part: potential PT customers, PT
 * courses almost used up, and coach distribution. Each list screen is checked first and then
 * through its search dialog, reached by the right title button and driven by the search helper.
 * Swipe actions on search results alter or remove the coach, and a row tap opens the member's
 * detail. Removals are checked in the server's store. Dialogs are dismissed before the next screen
 * so that getLatestDialog finds the right one.
 */
package com.gym.coachmember

import com.gym.swipeLeft
import com.gym.rowShowing
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.gym.R
import com.gym.tap
import com.gym.tapRow
import com.gym.coach.CoachDistributeActivity
import com.gym.coach.CoachStudentsActivity
import com.gym.followup.Workman
import com.gym.forgetAppSingletons
import com.gym.member.detail.MemberDetailInfoActivity
import com.gym.newMember.jiJiangGuoQiSiJiao.JiJiangGuoQiSiJiaoKeChengActivity
import com.gym.newMember.jiJiangGuoQiSiJiao.JiJiangGuoQiSiJiaoKeChengSearchDialog
import com.gym.tap
import com.gym.member.detail.TempDataConfig
import com.gym.newMember.qianZaiSiJiaoHuiYuan.CoachMemberCountListActivity
import com.gym.newMember.qianZaiSiJiaoHuiYuan.QianZaiSiJiaoHuiYuanActivity
import com.gym.newMember.qianZaiSiJiaoHuiYuan.QianZaiSiJiaoHuiYuanSearchDialog
import com.gym.awaitUntil
import com.gym.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

/** Potential PT customers, PT courses almost used up, and coach distribution, joined to the member tab's coach part. */
@RunWith(RobolectricTestRunner::class)
class JoinedCoachScreensJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun potentialCustomersAndCoursesAlmostUsedUp() {
        val (main, tab) = memberTab(10006)
        tab.findViewById<View>(R.id.qianZaiSiJiaoHuiYuanTextView).tap()
        val potential = nextScreen(main) as QianZaiSiJiaoHuiYuanActivity
        awaitListed(potential.rowList(), setOf("郑柒", "冯玖"), gone = setOf("周伍", "王捌", "褚十一"))
        potential.findViewById<View>(R.id.rightBtnTextView).tap()
        // The number prefix matches both of this coach's potential customers but not 褚十一.
        awaitListed(search(ShadowDialog.getLatestDialog() as QianZaiSiJiaoHuiYuanSearchDialog, "137900009"), setOf("郑柒", "冯玖"), gone = setOf("褚十一"))
        // Dismissed so that the next getLatestDialog finds the next screen's search dialog.
        ShadowDialog.getLatestDialog().dismiss()

        tab.findViewById<View>(R.id.jiJiangGuoQiSiJiaoTextView).tap()
        val expiring = nextScreen(main) as JiJiangGuoQiSiJiaoKeChengActivity
        val list = expiring.rowList()
        awaitListed(list, setOf("吴陆"), gone = setOf("周伍", "陈拾"))
        expiring.findViewById<View>(R.id.rightBtnTextView).tap()
        awaitListed(search(ShadowDialog.getLatestDialog() as JiJiangGuoQiSiJiaoKeChengSearchDialog, "137900009"), setOf("吴陆"), gone = setOf("陈拾"))
        ShadowDialog.getLatestDialog().dismiss()
        // 吴陆's count cell reads 2.
        assertEquals("2", list.row(list.rowOf("吴陆")).text(com.smartfuns.gym.R.id.countTextView))
        list.tapRow("吴陆")
        val detail = shadowOf(expiring).nextStartedActivity
        assertEquals(MemberDetailInfoActivity::class.java.name, detail.component!!.className)
        // The detail screen gets 912, 吴陆's member id.
        assertEquals(912, detail.getIntExtra("memberId", 0))
    }

    @Test
    fun potentialCustomersSearchedChangeCoachOrGoBack() {
        val (main, tab) = memberTab(10005)
        tab.findViewById<View>(R.id.qianZaiSiJiaoHuiYuanTextView).tap()
        val potential = nextScreen(main) as QianZaiSiJiaoHuiYuanActivity
        potential.findViewById<View>(R.id.rightBtnTextView).tap()
        val dialog = ShadowDialog.getLatestDialog() as QianZaiSiJiaoHuiYuanSearchDialog
        val box = dialog.findViewById<EditText>(R.id.searchEditText)
        box.setText("褚")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = dialog.rowList()
        awaitListed(found, setOf("褚十一"), gone = setOf("郑柒"))

        found.rowShowing("褚十一").apply { swipeLeft() }.findViewById<View>(R.id.alterBtnTextView).tap()
        // The alter button starts the coach picker from the potential-customers screen, the
        // activity under the dialog.
        assertEquals(CoachMemberCountListActivity::class.java.name, shadowOf(potential).nextStartedActivity.component!!.className)
        // The chosen member is kept in TempDataConfig.distributeMember, which holds 922 before the
        // picker reads it.
        assertEquals(922, TempDataConfig.distributeMember.member_id)

        // The picker was only recorded and not launched, so the search dialog and its row are
        // still there for the next swipe.
        found.rowShowing("褚十一").apply { swipeLeft() }.findViewById<View>(R.id.removeBtnTextView).tap()
        confirmDialog()
        awaitToast("移除成功")
        assertEquals(0, server.store.find("members", "member_id", 922).getIntValue("coach_id"))
        // The removed member was the only match, so the search list ends up empty.
        assertTrue(awaitUntil { found.names().isEmpty() })
    }

    @Test
    fun coachDistributionListsAndReleasesStudents() {
        val (main, tab) = memberTab(10005)
        tab.findViewById<View>(R.id.siJiaoFenPeiTextView).tap()
        val coaches = nextScreen(main) as CoachDistributeActivity
        val coachList = coaches.rowList()
        assertTrue(awaitUntil { coachList.items().any { (it as Workman).name == "钱教练" } })
        val qian = coachList.items().first { (it as Workman).name == "钱教练" } as Workman
        // 钱教练's count is 2, matching the two students listed below.
        assertEquals(2, qian.count)
        coachList.tapRow("钱教练")

        val students = nextScreen(coaches) as CoachStudentsActivity
        val list = students.rowList()
        awaitListed(list, setOf("蒋十三", "沈十四"))
        list.tapRow("沈十四")
        students.findViewById<View>(R.id.yichu_textView).tap()
        confirmDialog()
        awaitToast("移除成功")
        // Only the selected student, 932, loses the coach.
        assertEquals(0, server.store.find("members", "member_id", 932).getIntValue("coach_id"))
        awaitListed(list, setOf("蒋十三"), gone = setOf("沈十四"))
    }

    /** Types [keyword] into a search dialog's box and searches: the dialog's list. */
    private fun search(dialog: android.app.Dialog, keyword: String) = dialog.rowList().also {
        // The list is taken before searching; the search then fills that same list, which the
        // callers wait on.
        dialog.findViewById<EditText>(R.id.searchEditText).apply { setText(keyword) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }
}
