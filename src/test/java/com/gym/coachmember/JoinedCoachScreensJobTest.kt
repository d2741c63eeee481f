package com.gym.coachmember

import android.view.View
import com.gym.R
import com.gym.coach.CoachDistributeActivity
import com.gym.coach.CoachStudentsActivity
import com.gym.followup.Workman
import com.gym.forgetAppSingletons
import com.gym.member.detail.MemberDetailInfoActivity
import com.gym.newMember.jiJiangGuoQiSiJiao.JiJiangGuoQiSiJiaoKeChengActivity
import com.gym.newMember.qianZaiSiJiaoHuiYuan.QianZaiSiJiaoHuiYuanActivity
import com.gym.awaitUntil
import com.gym.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer

/** Job 6: potential PT customers, PT courses almost used up, and coach distribution, joined to the member tab's coach part. */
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
        tab.findViewById<View>(R.id.qianZaiSiJiaoHuiYuanTextView).performClick()
        val potential = nextScreen(main) as QianZaiSiJiaoHuiYuanActivity
        awaitListed(potential.rowList(), setOf("郑七", "冯九"), gone = setOf("周五", "王八", "褚十一"))

        tab.findViewById<View>(R.id.jiJiangGuoQiSiJiaoTextView).performClick()
        val expiring = nextScreen(main) as JiJiangGuoQiSiJiaoKeChengActivity
        val list = expiring.rowList()
        awaitListed(list, setOf("吴六"), gone = setOf("周五", "陈十"))
        assertEquals("2", list.row(list.rowOf("吴六")).text(com.smartfuns.gym.R.id.countTextView))
        list.tap(list.rowOf("吴六"))
        val detail = shadowOf(expiring).nextStartedActivity
        assertEquals(MemberDetailInfoActivity::class.java.name, detail.component!!.className)
        assertEquals(912, detail.getIntExtra("memberId", 0))
    }

    @Test
    fun coachDistributionListsAndReleasesStudents() {
        val (main, tab) = memberTab(10005)
        tab.findViewById<View>(R.id.siJiaoFenPeiTextView).performClick()
        val coaches = nextScreen(main) as CoachDistributeActivity
        val coachList = coaches.rowList()
        assertTrue(awaitUntil { coachList.items().any { (it as Workman).name == "钱教练" } })
        val qian = coachList.items().first { (it as Workman).name == "钱教练" } as Workman
        assertEquals(2, qian.count)
        coachList.tap(coachList.items().indexOf(qian))

        val students = nextScreen(coaches) as CoachStudentsActivity
        val list = students.rowList()
        awaitListed(list, setOf("蒋十三", "沈十四"))
        list.tap(list.rowOf("沈十四"))
        students.findViewById<View>(R.id.yichu_textView).performClick()
        confirmDialog()
        awaitToast("移除成功")
        assertEquals(0, server.store.find("members", "member_id", 932).getIntValue("coach_id"))
        awaitListed(list, setOf("蒋十三"), gone = setOf("沈十四"))
    }
}
