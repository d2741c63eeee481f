/*
 * Checks each detail report against the stub server's own rows. A test opens a report from its
 * tile with this month picked, computes the expected count or sum over the server's orders or
 * attendance rows for branch 1 and the same period, then waits for the shown page to agree.
 * Helpers read the date pager's current page through its adapter's private list field and find the
 * sticky list inside it. They also step a report to last month and back, and run a filter screen
 * whose result is handed back to the report. Values are polled because the report loads
 * asynchronously. holds also waits until requests have settled.
 */
package com.gym.report

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.gym.R
import com.gym.attendance.MemberAttendanceActivity
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.pullUp
import com.gym.report.common.BasePagerAdapter
import com.gym.rowShowing
import com.gym.salesreport.coach.CommonCoachFilterLayoutView
import com.gym.settled
import com.gym.tap
import com.gym.util.CommonUtil
import com.handmark.stickylistheaders.StickyListHeadersListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer
import java.time.LocalDate

/** Each detail report from its tile on the report tab (this month picked): header totals, list, filter (result 100). */
@RunWith(RobolectricTestRunner::class)
class DetailReportsJobTest {

    private lateinit var server: BackendServer
    /**
     * Same bounds as the period openReport picks, so server sums cover what the report shows.
     */
    private val month = thisMonth()
    private val last = LocalDate.now().withDayOfMonth(1).minusMonths(1)
    /**
     * One month after last's first day, minus one day, is last month's final day, whatever its
     * length.
     */
    private val lastEnd = last.plusMonths(1).minusDays(1)
    /**
     * Last month from its first second to its last, in the form orders and attendance take.
     */
    private val before = dayStart(last) to dayEnd(lastEnd)

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /** The page of the report's date pager that is shown. */
    private fun page(report: Activity): View {
        val pager = report.findViewById<ViewPager>(R.id.viewPager)
        // The pager exposes no way to get its shown view, so the adapter's private list is read by
        // reflection and indexed with currentItem.
        val pages = BasePagerAdapter::class.java.getDeclaredField("list").apply { isAccessible = true }.get(pager.adapter) as List<*>
        return pages[pager.currentItem] as View
    }

    /**
     * Gives null when the page has no view with [id], so a missing view fails a comparison instead
     * of throwing here.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)?.text?.toString()

    /** Waits until the shown page's [id] reads [expected]. */
    private fun shows(report: Activity, id: Int, expected: String) =
        assertTrue("${text(page(report), id)} != $expected", awaitUntil { text(page(report), id) == expected })

    private fun list(view: View): StickyListHeadersListView {
        if (view is StickyListHeadersListView) return view
        // Tries each child in turn. runCatching swallows the throw from a branch without a match
        // and moves on. Because runCatching is inline, return inside it leaves list with the first
        // match.
        if (view is ViewGroup) for (i in 0 until view.childCount) runCatching { return list(view.getChildAt(i)) }
        // Reached when neither this view nor any descendant is the sticky list. Callers one level
        // up catch it while searching.
        throw NoSuchElementException()
    }

    /**
     * Counts 0 while the list has no adapter yet, so waits keep polling instead of crashing.
     */
    private fun listed(report: Activity) = list(page(report)).adapter?.count ?: 0
    /**
     * Defaults to this month and no extra condition. rowsIn also keeps to branch 1.
     */
    private fun orders(kind: String, period: Pair<Long, Long> = month, match: (JSONObject) -> Boolean = { true }) = server.orders(kind, period.first, period.second, match)
    private fun attendance(kind: String, period: Pair<Long, Long> = month, match: (JSONObject) -> Boolean = { true }) =
        server.rowsIn("attendance", period.first, period.second) { it.getString("kind") == kind && match(it) }

    /** Waits until the report's requests have ended and its list holds [rows]. */
    private fun holds(report: Activity, rows: Int) = assertTrue("${listed(report)} != $rows", awaitUntil { listed(report) == rows && settled() })

    /** The shown page's ‹ arrow: the page reads last month and its list holds last month's [rows]; then › brings this month's back. */
    private fun lastMonth(report: Activity, rows: (Pair<Long, Long>) -> Int) {
        holds(report, rows(month))
        // The left arrow turns the pager, so page() now returns the newly shown page.
        page(report).findViewById<View>(R.id.date_left_imageView).tap()
        // LocalDate prints as yyyy-MM-dd, so this checks the label against the exact first and
        // last day.
        assertEquals("$last 至 $lastEnd", text(page(report), R.id.date_textView))
        holds(report, rows(before))
        // The right arrow goes back, and this month's rows must load again.
        page(report).findViewById<View>(R.id.date_right_imageView).tap()
        holds(report, rows(month))
    }

    /**
     * Sums pay_amount and formats it with the app's own money formatter, so the text matches the
     * screen to the digit.
     */
    private fun money(rows: List<JSONObject>) = "¥" + CommonUtil.formatMoneyAndTrimLastZero(rows.map { it.getFloatValue("pay_amount") }.sum())

    /** Taps item [item] (0 = 不限) of the choice row [row] on a filter screen. */
    private fun choose(screen: Activity, row: Int, item: Int) {
        // [item] indexes this list, so it must lie in 0..5.
        val items = listOf(R.id.item1TextView, R.id.item2TextView, R.id.item3TextView, R.id.item4TextView, R.id.item5TextView, R.id.item6TextView)
        screen.findViewById<View>(row).findViewById<View>(items[item]).tap()
    }

    @Test
    fun cardSales() {
        val report = openReport(10002, R.id.huiyuanka_xiaoshou_layout)
        val all = orders("card")
        shows(report, R.id.totalCountTextView, all.size.toString())
        // The amount is checked without a ¥ sign, formatted from the same pay_amount sum.
        assertEquals(CommonUtil.formatMoneyAndTrimLastZero(all.map { it.getFloatValue("pay_amount") }.sum()), text(page(report), R.id.totalAmountTextView))
        // 明细 opens the list; a row opens the card's detail
        page(report).findViewById<View>(R.id.detailTextView).tap()
        assertTrue(awaitUntil { listed(report) == all.size })
        // The row is found by the first order's card_id in parentheses. Tapping it must start the
        // card detail with that card_id.
        list(page(report)).wrappedList.rowShowing("(${all[0].getIntValue("card_id")})").tap()
        val card = shadowOf(report).nextStartedActivity
        assertEquals("com.gym.member.GymMemberCardDetailActivity", card.component!!.className)
        assertEquals(all[0].getIntValue("card_id"), card.getIntExtra("card_id", 0))
        // lastMonth gets the expected row count for any period, here all card orders in it.
        lastMonth(report) { orders("card", it).size }

        // Choice 4 of the payment row matches server rows with payment 3.
        filter(report) { choose(it, R.id.commonPaymentFilterLayoutView, 4) } // 微信
        val wechat = orders("card") { it.getIntValue("payment") == 3 }
        // The seed must give some, but not all, card orders payment 3, so the filter visibly
        // changes the count.
        assertTrue(wechat.size in 1 until all.size)
        shows(report, R.id.totalCountTextView, wechat.size.toString())
    }

    @Test
    fun cardSalesComeAHundredAPage() {
        // 105 extra card orders, one minute apart from the month's start. The last one is at start
        // + 6240 s, so all fall inside this month.
        repeat(105) {
            server.store.table("orders").add(JSONObject().fluentPut("order_id", 11000 + it).fluentPut("branch_id", 1).fluentPut("kind", "card")
                .fluentPut("type", 1).fluentPut("payment", 0).fluentPut("amount", 100).fluentPut("pay_amount", 100).fluentPut("sell_id", 10004)
                .fluentPut("member_id", 1).fluentPut("card_type", 2).fluentPut("ctime", month.first + 60 * it))
        }
        val report = openReport(10002, R.id.huiyuanka_xiaoshou_layout)
        val all = orders("card")
        shows(report, R.id.totalCountTextView, all.size.toString())
        page(report).findViewById<View>(R.id.detailTextView).tap()
        // The first page stops at 100 rows even though more orders exist.
        assertTrue(awaitUntil { listed(report) == 100 })
        // a finger's pull up at the list's end asks for the next page
        page(report).findViewById<View>(R.id.pullToRefreshStickyListView).pullUp()
        // After the next page, every card order is listed, seeded ones and the 105 alike.
        assertTrue(awaitUntil { listed(report) == all.size })
    }

    @Test
    fun privateLessonSales() {
        val report = openReport(10002, R.id.kecheng_xiaoshou_layout)
        val all = orders("privateLesson")
        shows(report, R.id.row4_column2_textView, money(all))
        // The lesson count is the sum of times over all orders, not the order count.
        assertEquals("${all.map { it.getIntValue("times") }.sum()}节", text(page(report), R.id.row4_column1_textView))
        assertTrue(awaitUntil { listed(report) == all.size })
        // Choice 1 of the payment row matches server rows with payment 0.
        filter(report) { choose(it, R.id.commonPaymentFilterLayoutView, 1) } // 现金
        val cash = orders("privateLesson") { it.getIntValue("payment") == 0 }
        shows(report, R.id.row4_column2_textView, money(cash))
        // The cash filter is still set, so last month's rows are counted with it too.
        lastMonth(report) { orders("privateLesson", it) { o -> o.getIntValue("payment") == 0 }.size }
    }

    @Test
    fun groupLessonSales() {
        val report = openReport(10002, R.id.tuanke_xiaoshou_layout)
        shows(report, R.id.row4_column1_textView, "${orders("groupLesson").size}笔")
        lastMonth(report) { orders("groupLesson", it).size }
        // Set after lastMonth, so only this month's payment 3 count is checked under the filter.
        filter(report) { choose(it, R.id.commonPaymentFilterLayoutView, 4) }
        shows(report, R.id.row4_column1_textView, "${orders("groupLesson") { it.getIntValue("payment") == 3 }.size}笔")
    }

    @Test
    fun campSales() {
        val camp = openReport(10002, R.id.xunlianying_xiaoshou_layout)
        shows(camp, R.id.row4_column1_textView, "${orders("trainingCamp").size}笔")
        assertTrue(awaitUntil { listed(camp) == orders("trainingCamp").size })
        filter(camp) { choose(it, R.id.commonPaymentFilterLayoutView, 1) }
        shows(camp, R.id.row4_column1_textView, "${orders("trainingCamp") { it.getIntValue("payment") == 0 }.size}笔")
        // The filter stays set through the month change, so the counts keep to payment 0.
        lastMonth(camp) { orders("trainingCamp", it) { o -> o.getIntValue("payment") == 0 }.size }
    }

    @Test
    fun goodsSales() {
        val report = openReport(10002, R.id.shangpin_xiaoshou_layout)
        shows(report, R.id.row4_column1_textView, "${orders("goods").size}笔")
        lastMonth(report) { orders("goods", it).size }
        filter(report) { choose(it, R.id.commonPayTypeFilterLayoutView, 1) } // 现金, one sale and one refund
        // Goods filter on pay_type rather than payment. Choice 1 matches pay_type 1.
        shows(report, R.id.row4_column1_textView, "${orders("goods") { it.getIntValue("pay_type") == 1 }.size}笔")
    }

    @Test
    fun deposits() {
        val deposits = openReport(10002, R.id.dingJinItemLayoutView)
        // The deposit total is the pay_amount sum of bargainMoney orders.
        shows(deposits, R.id.row4_column2_textView, money(orders("bargainMoney")))
        filter(deposits) { choose(it, R.id.commonDepositStatusFilterView, 1) } // 未结清
        // Choice 1 of the status row matches server rows with status 1.
        val open = orders("bargainMoney") { it.getIntValue("status") == 1 }
        shows(deposits, R.id.row4_column1_textView, "${open.size}笔")
        assertTrue(awaitUntil { listed(deposits) == open.size })
    }

    @Test
    fun memberSignIns() {
        val report = openReport(10002, R.id.huiyuan_qiandao_layout)
        val all = attendance("sign")
        // Every sign row counts, so one member signing in twice counts twice.
        shows(report, R.id.total_count_textView, "${all.size}人次")
        assertTrue(awaitUntil { listed(report) == all.size })
        filter(report) { choose(it, R.id.commonSignStatusLayoutView, 2) } // 签出
        // The 签出 choice matches rows with status 2.
        val out = attendance("sign") { it.getIntValue("status") == 2 }
        shows(report, R.id.total_count_textView, "${out.size}人次")
        assertTrue(awaitUntil { listed(report) == out.size })
        // a row opens the member's detail
        val member = out[0].getIntValue("member_id")
        // The row is found by the member's name from the server's members table. The tap must pass
        // that memberId on.
        list(page(report)).wrappedList.rowShowing(server.store.find("members", "member_id", member).getString("name")).tap()
        assertEquals(member, shadowOf(report).nextStartedActivity.getIntExtra("memberId", 0))
        lastMonth(report) { attendance("sign", it) { a -> a.getIntValue("status") == 2 }.size }
    }

    @Test
    fun privateLessonsTaught() {
        val pl = openReport(10002, R.id.jiaolianShangke_layout)
        shows(pl, R.id.row4_column1_textView, "${attendance("privateLesson").size}节")
        assertTrue(awaitUntil { listed(pl) == attendance("privateLesson").size })
        var coach = 0
        // The first coach in the filter is chosen. Its id is read back from the filter view, so
        // the expectation needs no fixed coach id.
        filter(pl) { choose(it, R.id.commonCoachFilterLayoutView, 1); coach = it.findViewById<CommonCoachFilterLayoutView>(R.id.commonCoachFilterLayoutView).coach_id }
        shows(pl, R.id.row4_column1_textView, "${attendance("privateLesson") { it.getIntValue("coach_id") == coach }.size}节")
    }

    @Test
    fun groupClassesTaught() {
        val group = openReport(10002, R.id.tuanke_Shangke_layout)
        val bookings = attendance("groupLesson")
        shows(group, R.id.row4_column2_textView, "${bookings.size}人")
        // Classes count distinct start_time values, so three bookings at two start times show 2节
        // and 3人. The third column counts bookings with status 1.
        assertEquals("${bookings.map { it.getLongValue("start_time") }.distinct().size}节", text(page(group), R.id.row4_column1_textView))
        assertEquals("${bookings.count { it.getIntValue("status") == 1 }}人", text(page(group), R.id.row4_column3_textView))
        lastMonth(group) { attendance("groupLesson", it).size }
    }

    @Test
    fun campClassesTaught() {
        val camp = openReport(10002, R.id.xunlianying_Shangke_layout)
        shows(camp, R.id.row4_column2_textView, "${attendance("trainingCamp").size}人")
        assertTrue(awaitUntil { listed(camp) == attendance("trainingCamp").size })
        // a member booked who did not sign in is marked so
        val rows = list(page(camp)).let { l -> (0 until l.adapter.count).map { l.adapter.getView(it, null, l).findViewById<TextView>(R.id.remarks_textView).text.toString() } }
        // The count of rows showing the remark must equal the number of status 3 bookings.
        assertEquals(attendance("trainingCamp") { it.getIntValue("status") == 3 }.size, rows.count { it == "(未签到)" })
        lastMonth(camp) { attendance("trainingCamp", it).size }
    }

    @Test
    fun ptAttendanceRanking() {
        val report = openReport(10002, R.id.huiyuan_chuqing_layout) as MemberAttendanceActivity
        // All sign rows of branch 1, with no period limit. The header counts distinct members
        // among them.
        val members = server.store.table("attendance").map { it as JSONObject }
            .filter { it.getString("kind") == "sign" && it.getIntValue("branch_id") == 1 }.map { it.getIntValue("member_id") }
        // Read from the whole window, since this screen has no date pager.
        assertTrue(awaitUntil { text(report.window.decorView, R.id.count_textView) == "出勤会员共${members.distinct().size}人" })
    }
}
