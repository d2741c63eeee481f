/*
 * Robolectric tests open the chart and overview screens reached from the report tab's tiles. Each
 * test checks them against BackendServer's store for the same window. openFromHome logs in, taps a
 * tile and returns the next screen. The helpers read the chart's point list by reflection and sum
 * its amounts or counts. awaitPoints waits until a chart has one point per day and a given total.
 * Windows come from lastDays, which starts at the first of the last N days and ends at the end of
 * today. The overview tests also narrow the figures through the staff pickers and wait for the
 * counts to change.
 */
package com.gym.report.chart

import android.app.Activity
import android.view.View
import android.widget.AbsListView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.gym.R
import com.gym.awaitUntil
import com.gym.charView.BaseChartView
import com.gym.charView.ChartPoint
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.nextScreen
import com.gym.tap
import com.gym.tapRow
import com.gym.report.dayEnd
import com.gym.report.dayStart
import com.gym.report.latestPopup
import com.gym.report.rowsIn
import com.gym.report.sum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ReportChartsJobTest {

    /**
     * A new BackendServer per test; its store is both the data served and the source of expected
     * figures.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /** From the report tab of [uid]'s main screen, a tap on [tile] and the screen it opens. */
    private fun openFromHome(uid: Int, tile: Int): Activity {
        val main = logIn(uid, "123456") as MainGymActivity
        main.viewList[0].findViewById<View>(tile).tap()
        return nextScreen(main)
    }

    /**
     * The private "pointlist" field is read by reflection and copied before null entries are
     * dropped.
     */
    @Suppress("UNCHECKED_CAST")
    /** A copy of the chart's points: the screen refills its lists in an AsyncTask, so the list may change while it is read. */
    private fun points(screen: Activity, chart: Int) = ArrayList(BaseChartView::class.java.getDeclaredField("pointlist")
        .apply { isAccessible = true }.get(screen.findViewById<BaseChartView>(chart)) as List<ChartPoint?>).filterNotNull()

    /**
     * Adds up the points' amounts, to compare with a sum over the same days.
     */
    private fun amounts(screen: Activity, chart: Int) = points(screen, chart).map { it.amount }.sum()
    /**
     * Adds up the points' counts, as used for sign-ins and lessons.
     */
    private fun counts(screen: Activity, chart: Int) = points(screen, chart).map { it.count }.sum()
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** The conversion funnel's last step (会员/学员 N人). */
    private fun funnel(screen: Activity) = screen.findViewById<View>(R.id.member_conversion_layout_view)
        .findViewById<TextView>(com.smartfuns.gym.R.id.member_count_textView).text.toString()

    /** The last [days] days up to the end of today, as the charts ask. */
    private fun lastDays(days: Long) = dayStart(LocalDate.now().minusDays(days - 1)) to dayEnd(LocalDate.now())

    /**
     * Waits until the chart holds exactly [days] points and [ready] is true; for 7 days that is
     * seven points. On timeout the message lists each point as date:amount/count.
     */
    private fun awaitPoints(screen: Activity, chart: Int, days: Int, ready: () -> Boolean = { true }) =
        assertTrue(points(screen, chart).map { "${it.date}:${it.amount}/${it.count}" }.toString(), awaitUntil { points(screen, chart).size == days && ready() })

    /**
     * Counts "sign" attendance rows in the window that also pass [match].
     */
    private fun signs(from: Long, to: Long, match: (JSONObject) -> Boolean = { true }) =
        server.rowsIn("attendance", from, to) { it.getString("kind") == "sign" && match(it) }.size

    @Test
    fun salesTrendCharts() {
        // lastDays(7) begins at the start of today minus 6 days, so today counts as one of the
        // seven.
        val (from, to) = lastDays(7)
        // The right button of the report tab opens the trend charts.
        val sales = openFromHome(10004, R.id.right_btn_imageView)
        assertEquals(listOf("会员卡销售", "会员签到", "新增注册"), listOf(R.id.chart_tab_1_textView, R.id.chart_tab_2_textView, R.id.chart_tab_3_textView).map { text(sales, it) })
        // Sales staff get three charts; the fourth layout is hidden.
        assertEquals(View.GONE, sales.findViewById<View>(R.id.chart_4_layoutView).visibility)
        val own = server.sum("card", from, to) { it.getIntValue("sell_id") == 10004 }
        // Chart 1 is ready once its seven amounts add up to his own card sales. Chart 2 is read
        // right after, without waiting.
        awaitPoints(sales, R.id.chart_1_chartView, 7) { amounts(sales, R.id.chart_1_chartView) == own }
        // Chart 2 counts sign-ins linked to this salesperson by sell_id.
        assertEquals(signs(from, to) { it.getIntValue("sell_id") == 10004 }, counts(sales, R.id.chart_2_chartView))
    }

    @Test
    fun coachTrendCharts() {
        val (from, to) = lastDays(7)
        val coach = openFromHome(10006, R.id.right_btn_imageView)
        // A coach's third chart is private lessons taught.
        assertEquals("私教上课", text(coach, R.id.chart_tab_3_textView))
        val lessons = server.sum("privateLesson", from, to) { it.getIntValue("coach_id") == 10006 }
        awaitPoints(coach, R.id.chart_1_chartView, 7) { amounts(coach, R.id.chart_1_chartView) == lessons }
        // Chart 3 counts his privateLesson attendance rows; chart 1 above sums his privateLesson
        // sales.
        assertEquals(server.rowsIn("attendance", from, to) { it.getString("kind") == "privateLesson" && it.getIntValue("coach_id") == 10006 }.size,
            counts(coach, R.id.chart_3_chartView))

    }

    /** A manager sees six charts; the last 30 days from the date popup. */
    @Test
    fun managerTrendCharts() {
        val (from, to) = lastDays(7)
        val mgr = openFromHome(10002, R.id.right_btn_imageView)
        // A manager's screen shows a sixth chart.
        assertEquals(View.VISIBLE, mgr.findViewById<View>(R.id.chart_6_layoutView).visibility)
        assertEquals("商品销售报表", text(mgr, R.id.chart_tab_3_textView))
        // For a manager, the third chart is goods sales.
        awaitPoints(mgr, R.id.chart_3_chartView, 7) { amounts(mgr, R.id.chart_3_chartView) == server.sum("goods", from, to) }
        mgr.findViewById<View>(R.id.date_textView).tap()
        // Choosing the last 30 days in the date popup must refill every chart with 30 points.
        latestPopup().contentView.findViewById<View>(R.id.lastest_30_day_textView).tap()
        val (from30, to30) = lastDays(30)
        awaitPoints(mgr, R.id.chart_1_chartView, 30) { amounts(mgr, R.id.chart_1_chartView) == server.sum("card", from30, to30) }
        awaitPoints(mgr, R.id.chart_3_chartView, 30) { amounts(mgr, R.id.chart_3_chartView) == server.sum("goods", from30, to30) }
        // Chart 4 counts every sign-in in the branch, with no staff filter.
        assertEquals(signs(from30, to30), counts(mgr, R.id.chart_4_chartView))
        assertEquals("最近30天", text(mgr, R.id.date_textView))
    }

    @Test
    fun salesLeaderGetsTheSalesCharts() {
        val (from, to) = lastDays(7)
        // Sales leader 10007 gets the same chart tabs as sales staff.
        val leader = openFromHome(10007, R.id.right_btn_imageView)
        assertEquals("会员卡销售", text(leader, R.id.chart_tab_1_textView))
        // his group's sales
        awaitPoints(leader, R.id.chart_1_chartView, 7) { amounts(leader, R.id.chart_1_chartView) == server.sum("card", from, to) }
    }

    /**
     * Members of branch 1 whose [field] time lies in from..to, both ends inclusive, and who pass
     * [match].
     */
    private fun members(field: String, from: Long, to: Long, match: (JSONObject) -> Boolean = { true }) =
        server.store.table("members").map { it as JSONObject }.filter { it.getIntValue("branch_id") == 1 && it.getLongValue(field) in from..to && match(it) }

    @Test
    fun memberOverviewWithItsFunnelAndStaffPicker() {
        val (from, to) = lastDays(7)
        // The sales items tile opens the member overview.
        val screen = openFromHome(10002, R.id.xiaoshou_items_layou)
        val registered = members("ctime", from, to)
        assertTrue(awaitUntil { text(screen, R.id.register_count_textView) == registered.size.toString() })
        assertEquals(members("follow_time", from, to).size.toString(), text(screen, R.id.follow_count_textView))
        // The member count is keyed on card_time, not on the registration time.
        assertEquals(members("card_time", from, to).size.toString(), text(screen, com.smartfuns.gym.R.id.member_count_textView))
        // the funnel's 会员: the registered who got a card, followed first or not
        assertTrue(awaitUntil { funnel(screen) == "会员${registered.count { it.getLongValue("card_time") > 0 }}人" })

        // 陈主管团队 → 全部: the members of the sales manager's groups
        screen.findViewById<View>(R.id.all_saller_layout).tap()
        // The picker is a dialog; a group is picked in its right list and then allTeamLayout
        // chooses everyone in it.
        ShadowDialog.getLatestDialog().findViewById<AbsListView>(R.id.rightItemExpandListview).tapRow("陈主管团队")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.allTeamLayout).tap()
        // The group's members are those sold by ids 10003, 10004, 10007 and 10013.
        val group = registered.filter { it.getIntValue("sell_id") in listOf(10003, 10004, 10007, 10013) }
        // The group has to be smaller than the whole, so the awaited count proves the filter was
        // applied.
        assertTrue(group.size < registered.size)
        assertTrue(awaitUntil { text(screen, R.id.register_count_textView) == group.size.toString() })
        assertEquals("陈主管团队", text(screen, R.id.saller_name_textView))
    }

    @Test
    fun studentOverviewForOneCoach() {
        val (from, to) = lastDays(7)
        // The coach items tile opens the student overview for user 10005.
        val screen = openFromHome(10005, R.id.jiaolian_items_layout)
        assertTrue(awaitUntil { text(screen, R.id.register_count_textView) == members("pl_potential_time", from, to).size.toString() })
        // The funnel's last step counts students potential in the window who already have a
        // pl_member_time.
        assertTrue(awaitUntil { funnel(screen) == "学员${members("pl_potential_time", from, to).count { it.getLongValue("pl_member_time") > 0 }}人" })

        screen.findViewById<View>(R.id.all_coach_layout).tap()
        val dialog = ShadowDialog.getLatestDialog()
        // Coaches are listed in the picker's sticky list; rows are tapped in its wrapped list.
        val coaches = dialog.findViewById<PullToRefreshStickyListView>(com.smartfuns.gym.R.id.sticky_list).refreshableView.wrappedList
        coaches.tapRow("吴教练")
        val own = members("pl_potential_time", from, to) { it.getIntValue("coach_id") == 10006 }
        // After picking 吴教练, only members whose coach_id is 10006 count.
        assertTrue(awaitUntil { text(screen, R.id.register_count_textView) == own.size.toString() })
        assertEquals("吴教练", text(screen, R.id.coach_name_textView))
        assertEquals(members("pl_member_time", from, to) { it.getIntValue("coach_id") == 10006 }.size.toString(),
            text(screen, com.smartfuns.gym.R.id.member_count_textView))
    }
}
