/*
 * Checks the three member-status lists from the member tab. Coach 10006 opens the never-bought
 * list, the PT member list and the PT-ended list in turn. Each list must hold its own members,
 * leave out the others and match its tile's count, and one removal is checked in the store and the
 * list. Coach manager 10005 sees the full PT member list and narrows it by lessons left and then
 * by several filter intents. Those intents are built in the test and handed to the list screen as
 * results of the filter request.
 */
package com.gym.coachmember

import android.view.View
import com.gym.R
import com.gym.rowShowing
import com.gym.swipeLeft
import com.gym.tap
import com.gym.forgetAppSingletons
import com.gym.newMember.congWeiGouKe.CongWeiGouKeSiJiaoKeHuActivity
import com.gym.newMember.siJiaoHuiYuan.SiJiaoHuiYuanActivity
import com.gym.newMember.siJiaoHuiYuan.SiJiaoHuiYuanFilterActivity
import com.gym.newMember.yiJingJieShouSiJiaoKeCheng.YiJingJieShouSiJiaoKeChengActivity
import com.gym.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer

/** The coach member-status lists: never bought PT, PT members, PT ended. */
@RunWith(RobolectricTestRunner::class)
class CoachMemberStatusListsJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun aCoachsThreeStatusLists() {
        val (main, tab) = memberTab(10006)
        tab.findViewById<View>(R.id.congWeiGouKeoKeHuCommonItemLayoutView).tap()
        val never = nextScreen(main) as CongWeiGouKeSiJiaoKeHuActivity
        // Coach 10006's members who never bought PT; those with live or ended PT stay out.
        awaitListed(never.rowList(), setOf("郑柒", "冯玖"), gone = setOf("周伍", "王捌", "褚十一"))
        countsItsList(tab, R.id.congWeiGouKeoKeHuCommonItemLayoutView, never.rowList())

        tab.findViewById<View>(R.id.siJiaoHuiYuanCommonItemLayoutViewt).tap()
        val members = nextScreen(main) as SiJiaoHuiYuanActivity
        val list = members.rowList()
        awaitListed(list, setOf("周伍", "吴陆"), gone = setOf("卫十二", "王捌"))
        countsItsList(tab, R.id.siJiaoHuiYuanCommonItemLayoutViewt, list)
        val row = list.row(list.rowOf("周伍"))
        // The count cell reads 8 for 周伍.
        assertEquals("8", row.text(com.smartfuns.gym.R.id.countTextView))
        // The course cell holds padding around the name, hence the trim.
        assertEquals("减脂私教课", row.text(R.id.keChengTextView).trim())
        // 移除 in a row's swipe menu: the member goes back to be assigned and leaves the coach's list
        list.rowShowing("吴陆").apply { swipeLeft() }.findViewById<View>(R.id.removeBtnTextView).tap()
        confirmDialog()
        awaitToast("移除成功")
        // Removal sets the member's coach_id to 0 in the store.
        assertEquals(0, server.store.find("members", "member_id", 912).getIntValue("coach_id"))
        awaitListed(list, setOf("周伍"), gone = setOf("吴陆"))

        tab.findViewById<View>(R.id.yiShiXiaoOrYiGuoQiKeHuCommonItemLayoutView).tap()
        val ended = nextScreen(main) as YiJingJieShouSiJiaoKeChengActivity
        awaitListed(ended.rowList(), setOf("王捌"), gone = setOf("周伍", "郑柒"))
        countsItsList(tab, R.id.yiShiXiaoOrYiGuoQiKeHuCommonItemLayoutView, ended.rowList())
    }

    @Test
    fun ptMemberFiltersOfACoachManager() {
        val (main, tab) = memberTab(10005)
        tab.findViewById<View>(R.id.siJiaoHuiYuanCommonItemLayoutViewt).tap()
        val screen = nextScreen(main) as SiJiaoHuiYuanActivity
        val list = screen.rowList()
        awaitListed(list, setOf("周伍", "吴陆", "陈拾", "卫十二"))
        countsItsList(tab, R.id.siJiaoHuiYuanCommonItemLayoutViewt, list)

        // three lessons or fewer left, through the filter screen (result 100)
        screen.findViewById<View>(R.id.item2Layout).tap()
        val filter = nextScreen(screen) as SiJiaoHuiYuanFilterActivity
        // item2 of the lessons-left filter is the three-or-fewer choice named above.
        filter.findViewById<View>(R.id.commonPrivateLessonLeftCountFilterView).findViewById<View>(R.id.item2TextView).tap()
        filter.findViewById<View>(R.id.sureBtnTextView).tap()
        // Kept to hand the later, test-built results to the list screen against the same request.
        val request = shadowOf(screen).nextStartedActivityForResult.intent
        shadowOf(screen).receiveResult(request, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        awaitListed(list, setOf("吴陆", "陈拾"), gone = setOf("周伍", "卫十二"))

        // the lesson coach and the follow coach are different filters: 卫十二 has lessons with 吴教练, follows 周教练主管
        val byLessonCoach = android.content.Intent().putExtra("class_coach_id", 10006).putExtra("follow_coach_id", -2)
        shadowOf(screen).receiveResult(request, 100, byLessonCoach)
        awaitListed(list, setOf("周伍", "吴陆", "卫十二"), gone = setOf("陈拾"))
        // With only the follow coach set to 10005, the list holds 陈拾 and 卫十二.
        shadowOf(screen).receiveResult(request, 100, android.content.Intent().putExtra("follow_coach_id", 10005))
        awaitListed(list, setOf("陈拾", "卫十二"), gone = setOf("周伍", "吴陆"))
        // Adding pl_id 2 narrows the list down to 陈拾 alone.
        shadowOf(screen).receiveResult(request, 100, android.content.Intent().putExtra("pl_id", 2).putExtra("follow_coach_id", -2))
        awaitListed(list, setOf("陈拾"), gone = setOf("周伍", "吴陆", "卫十二"))
    }
}
