/*
 * Robolectric tests drive the report tab of the main screen and check each figure against totals
 * computed from BackendServer's store for the same window. Each test logs in as one user id
 * (manager, sales, coach, sales leader or super manager) and waits until the branch list has
 * loaded and the app is settled. It then taps the period popup, staff filter or branch wheel and
 * compares the tiles again. Replies arrive asynchronously, so most comparisons poll through
 * awaitUntil. setUp must run before every test: it starts a fresh server, forgets app singletons
 * and clears the kept period popup.
 */
package com.gym.report

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.AbsListView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.gym.R
import com.gym.awaitUntil
import com.gym.dialog.DateWheelViewDialog
import com.gym.dialog.TextWheelViewDialog
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.startApp
import com.gym.typeLogin
import com.gym.util.PrefHelper
import org.robolectric.Robolectric
import com.gym.main.MainGymActivity
import com.gym.popupwindow.PopupWindowHelper
import com.gym.tap
import com.gym.tapRow
import com.gym.util.CommonUtil
import com.gym.wheelview.HorizontalWheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ReportHomeJobTest {

    /**
     * A new BackendServer for every test; its store feeds the app and also yields the expected
     * sums, so a test may add rows and recompute.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
        // the period picker is kept for the process with the first screen's context
        PopupWindowHelper::class.java.getDeclaredField("multiTimePeriodPopWindow").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Logs [uid] in and waits for the "LD_gym_branchDataLoaded" broadcast plus a settled app, so
     * any later change on a tile comes from a pick and not from the first reload. It returns
     * element 0 of viewList, cast to the report page.
     */
    private fun home(uid: Int): ReportMainNewPageView {
        val main = logIn(uid, "123456") as MainGymActivity
        // the branch list's first load reloads the figures: that reply lands before any pick
        assertTrue(awaitUntil { shadowOf(main.application).broadcastIntents.any { it.action == "LD_gym_branchDataLoaded" } && com.gym.settled() })
        return main.viewList[0] as ReportMainNewPageView
    }

    /**
     * Reads the value_TextView nested inside the tile [id]; the tile layouts share that inner id.
     */
    private fun value(page: View, id: Int) = page.findViewById<View>(id).findViewById<TextView>(R.id.value_TextView).text.toString()
    private fun money(amount: Float) = CommonUtil.formatValue(amount)
    /**
     * Polls until the tile's text equals the amount formatted by formatValue; on timeout the
     * message shows both strings.
     */
    private fun shows(page: View, id: Int, amount: Float) = assertTrue("${value(page, id)} != ${money(amount)}", awaitUntil { value(page, id) == money(amount) })

    /**
     * The period popup is opened from item_2_layout. The wait for isShowing lets the item tap
     * reach the popup now on screen; the wait's result is not asserted.
     */
    private fun pickPeriod(page: View, item: Int) {
        page.findViewById<View>(R.id.item_2_layout).tap()
        awaitUntil { latestPopup().isShowing }
        latestPopup().contentView.findViewById<View>(item).tap()
    }

    /**
     * Opens the DateWheelViewDialog from [field], sets year, 1-based month and day of [day], and
     * confirms with sure_textView.
     */
    private fun pickDate(field: View, day: LocalDate) {
        field.tap()
        val dialog = ShadowDialog.getLatestDialog() as DateWheelViewDialog
        dialog.setDate(day.year, day.monthValue, day.dayOfMonth)
        dialog.findViewById<View>(R.id.sure_textView).tap()
    }

    @Test
    fun managerSeesTheFiguresOfThePeriodPickedAndANewOrder() {
        val page = home(10002)
        val today = LocalDate.now()
        // The default period is today: from the start of today to its end, both taken from
        // dayStart and dayEnd.
        val (from, to) = dayStart(today) to dayEnd(today)
        shows(page, R.id.huiyuanka_xiaoshou_layout, server.sum("card", from, to))
        shows(page, R.id.kecheng_xiaoshou_layout, server.sum("privateLesson", from, to))
        // Sign-ins are a plain count of "sign" attendance rows, so no money formatting; it is read
        // once, relying on the wait inside home.
        assertEquals(server.rowsIn("attendance", from, to) { it.getString("kind") == "sign" }.size.toString(), value(page, R.id.huiyuan_qiandao_layout))
        // the income card sums every kind of sale
        val all = listOf("card", "privateLesson", "groupLesson", "trainingCamp", "goods", "bargainMoney").map { server.sum(it, from, to) }.sum()
        // The income card uses formatMoney, while the tiles use formatValue.
        assertEquals(CommonUtil.formatMoney(all), page.findViewById<TextView>(R.id.amount_textView).text.toString())

        // an order added to the store shows when the report tab is shown again
        server.store.table("orders").add(JSONObject().fluentPut("order_id", 1199).fluentPut("branch_id", 1).fluentPut("kind", "card")
            .fluentPut("amount", 999).fluentPut("sell_id", 10004).fluentPut("ctime", System.currentTimeMillis() / 1000 - 60))
        (page.context as Activity).findViewById<View>(R.id.main_item_2_textView).tap()
        (page.context as Activity).findViewById<View>(R.id.main_item_1_textView).tap()
        // The expected sum is computed again after the insert, so it now includes the 999 of order
        // 1199 that was placed 60 seconds ago. Switching to tab 2 and back to tab 1 is what makes
        // the page ask again.
        shows(page, R.id.huiyuanka_xiaoshou_layout, server.sum("card", from, to))

        // this month: from its first day to its last
        pickPeriod(page, R.id.monthItemView)
        // For a 30-day month, first is day 1 and first.plusMonths(1).minusDays(1) is day 30, so
        // the window runs from the start of day 1 to the end of day 30.
        val first = today.withDayOfMonth(1)
        shows(page, R.id.huiyuanka_xiaoshou_layout, server.sum("card", dayStart(first), dayEnd(first.plusMonths(1).minusDays(1))))
        assertEquals("本月", page.findViewById<TextView>(R.id.item_2_textView).text.toString())

        // a custom period: from the first day picked to the end of the last
        page.findViewById<View>(R.id.item_2_layout).tap()
        // The popup's content is kept in a variable because the date dialogs open on top of it and
        // its buttons are still tapped afterwards.
        val popup = latestPopup().contentView
        popup.findViewById<View>(R.id.customItemView).tap()
        // Start 12 days back and end 2 days back: an 11-day window counted inclusively, from the
        // start of the first day to the end of the last.
        pickDate(popup.findViewById(R.id.startDateTextView), today.minusDays(12))
        pickDate(popup.findViewById(R.id.endDateTextView), today.minusDays(2))
        popup.findViewById<View>(R.id.sureTextView).tap()
        shows(page, R.id.huiyuanka_xiaoshou_layout, server.sum("card", dayStart(today.minusDays(12)), dayEnd(today.minusDays(2))))
        shows(page, R.id.tuanke_xiaoshou_layout, server.sum("groupLesson", dayStart(today.minusDays(12)), dayEnd(today.minusDays(2))))
        // 团课上课 and 训练营上课 count the classes taught (coach and start), as the reports they open do
        val classes = { kind: String -> server.rowsIn("attendance", dayStart(today.minusDays(12)), dayEnd(today.minusDays(2))) { it.getString("kind") == kind }
            .map { "${it["coach_id"]}@${it["start_time"]}" }.distinct().size.toString() }
        // Attendance rows with the same coach_id and start_time collapse into one key, so two
        // students in one class count 1. The first figure is awaited; the training-camp one is
        // then read directly.
        assertTrue(awaitUntil { value(page, R.id.tuanke_Shangke_layout) == classes("groupLesson") })
        assertEquals(classes("trainingCamp"), value(page, R.id.xunlianying_Shangke_layout))
    }

    @Test
    fun branchListAnsweredBeforeTheMainScreenShowsNamesTheBranch() {
        // the branch list's first answer lands after the report page is built and before it is attached to the window
        @Suppress("UNCHECKED_CAST")
        val handlers = BackendServer::class.java.getDeclaredField("handlers").apply { isAccessible = true }.get(server)
            as MutableMap<String, java.util.function.BiFunction<stub.server.Store, JSONObject, Any>>
        // The original handler is kept so the held one can delegate to it and be put back in
        // finally.
        val branches = handlers.getValue("/v3/club/getBranchList")
        val held = java.util.concurrent.CountDownLatch(1)
        // The replacement blocks its reply on the latch for up to 20 seconds, then answers as the
        // original did; this is how the reply is held back until countDown.
        handlers["/v3/club/getBranchList"] = java.util.function.BiFunction { s, r -> held.await(20, java.util.concurrent.TimeUnit.SECONDS); branches.apply(s, r) }
        try {
            val login = startApp()
            typeLogin(login, "10002", "123456")
            // Login is done when it has started the next activity, allowed up to 15 seconds here.
            assertTrue(awaitUntil(15_000) { shadowOf(login).peekNextStartedActivity() != null })
            // Only create runs, so the main screen and its report page exist but are not yet
            // started or attached.
            val controller = Robolectric.buildActivity(MainGymActivity::class.java, shadowOf(login).nextStartedActivity).create()
            // Releasing the latch lets the held branch list reply land at this point in the
            // lifecycle.
            held.countDown()
            assertTrue(awaitUntil { shadowOf(login.application).broadcastIntents.any { it.action == "LD_gym_branchDataLoaded" } && com.gym.settled() })
            // The rest of the lifecycle runs only after the reply has been handled, giving the
            // order the test is about.
            val main = controller.start().postCreate(null).resume().visible().get()
            assertTrue(awaitUntil { com.gym.settled() })
            // Branch 1's name must reach the report page's title even though the reply came before
            // the page was shown.
            assertEquals("旗舰店", main.viewList[0].findViewById<TextView>(R.id.center_textView).text.toString())
            // the branch's opening hours bound a booking's free slots
            assertEquals(server.store.find("branches", "branch_id", 1).getLongValue("open_time"), PrefHelper.openTime)
            // The controller is torn down here because the activity was built by hand and not
            // through logIn.
            controller.pause().stop().destroy()
        } finally {
            // The original route is restored even when an assertion above fails.
            handlers["/v3/club/getBranchList"] = branches
        }
    }

    @Test
    fun todayAndYearStartAtTheirFirstDay() {
        val page = home(10002)
        val today = LocalDate.now()
        pickPeriod(page, R.id.yearItemView)
        // The year window ends at the current second, not at the end of the day, so expected sums
        // use now as their upper bound.
        val now = System.currentTimeMillis() / 1000
        shows(page, R.id.huiyuanka_xiaoshou_layout, server.sum("card", dayStart(today.withDayOfYear(1)), now))
        assertEquals("今年", page.findViewById<TextView>(R.id.item_2_textView).text.toString())
        // Going back to today must narrow the window to today's start and end again.
        pickPeriod(page, R.id.todayItemView)
        shows(page, R.id.huiyuanka_xiaoshou_layout, server.sum("card", dayStart(today), dayEnd(today)))
    }

    @Test
    fun salesSeesCardSalesAndHisOwnFigures() {
        val sales = home(10004)
        val today = LocalDate.now()
        val (from, to) = dayStart(today) to dayEnd(today)
        // Sales staff get no staff filter; only the card tile stays among the sales sections.
        assertEquals(View.GONE, sales.findViewById<View>(R.id.item_1_layout).visibility)
        assertEquals(View.VISIBLE, sales.findViewById<View>(R.id.huiyuanka_xiaoshou_layout).visibility)
        listOf(R.id.kecheng_xiaoshou_layout, R.id.tuanke_xiaoshou_layout, R.id.shangpin_xiaoshou_layout, R.id.jiaolian_all_shangke_layout,
            R.id.jiaolian_items_layout).forEach { assertEquals(View.GONE, sales.findViewById<View>(it).visibility) }
        assertEquals("会员卡销售(元)", sales.findViewById<TextView>(R.id.income_title_textView).text.toString())
        // a salesperson's figures are his own sales
        val own = server.sum("card", from, to) { it.getIntValue("sell_id") == 10004 }
        shows(sales, R.id.huiyuanka_xiaoshou_layout, own)
        // The income card for sales adds his own bargainMoney rows to his own card rows; other
        // kinds of sale are left out.
        assertEquals(CommonUtil.formatMoney(own + server.sum("bargainMoney", from, to) { it.getIntValue("sell_id") == 10004 }),
            sales.findViewById<TextView>(R.id.amount_textView).text.toString())
    }

    @Test
    fun coachSeesCourseSalesAndHisOwnFigures() {
        val today = LocalDate.now()
        val (from, to) = dayStart(today) to dayEnd(today)
        val coach = home(10006)
        assertEquals(View.GONE, coach.findViewById<View>(R.id.huiyuanka_xiaoshou_layout).visibility)
        assertEquals(View.VISIBLE, coach.findViewById<View>(R.id.kecheng_xiaoshou_layout).visibility)
        assertEquals(View.VISIBLE, coach.findViewById<View>(R.id.jiaolian_all_shangke_layout).visibility)
        assertEquals("课程销售(元)", coach.findViewById<TextView>(R.id.income_title_textView).text.toString())
        // A coach's course figure counts only privateLesson rows whose coach_id is 10006.
        shows(coach, R.id.kecheng_xiaoshou_layout, server.sum("privateLesson", from, to) { it.getIntValue("coach_id") == 10006 })
    }

    @Test
    fun managerFiltersByStaff() {
        val page = home(10002)
        val today = LocalDate.now()
        val (from, to) = dayStart(today) to dayEnd(today)
        // 教练 → 选择全部教练: only coaches' rows, and the coach sections
        page.findViewById<View>(R.id.item_1_layout).tap()
        // The staff filter is a popup with a left list of roles and a right list of people.
        val filter = latestPopup().contentView
        val left = filter.findViewById<AbsListView>(R.id.leftItemExpandListview)
        left.tapRow("教练")
        val right = filter.findViewById<AbsListView>(R.id.rightItemExpandListview)
        right.tapRow("全部教练")
        assertEquals("全部教练", page.findViewById<TextView>(R.id.item_1_textView).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.huiyuanka_xiaoshou_layout).visibility)
        // Only sign rows with a positive coach_id count once all coaches are chosen.
        val coachSigns = server.rowsIn("attendance", from, to) { it.getString("kind") == "sign" && it.getIntValue("coach_id") > 0 }.size
        assertTrue(awaitUntil { value(page, R.id.huiyuan_qiandao_layout) == coachSigns.toString() })
    }

    @Test
    fun superManagerSwitchesBranch() {
        val today = LocalDate.now()
        val (from, to) = dayStart(today) to dayEnd(today)
        val top = home(10001)
        top.findViewById<View>(R.id.center_textView).tap()
        val wheel = ShadowDialog.getLatestDialog() as TextWheelViewDialog
        // Pending main-looper work gets 100 ms to run before the wheel is turned, so the dialog is
        // filled in first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // the wheel turned to the second branch, then 确定
        wheel.findViewById<HorizontalWheelView>(com.smartfuns.gym.R.id.wheelView).currentItem = 1
        wheel.findViewById<View>(R.id.sure_textView).tap()
        assertEquals("东城店", top.findViewById<TextView>(R.id.center_textView).text.toString())
        // The expected total is taken from branch 2's rows only.
        shows(top, R.id.huiyuanka_xiaoshou_layout, server.sum("card", from, to, branch = 2))
    }
}
