/*
 * Helpers shared by the report tests. They give epoch-second bounds of days and of this month in
 * the system time zone, filter the stub server's tables by branch, period and kind, and handle the
 * navigation that opens a report and runs its filter screen. Tests compute expected values with
 * rowsIn, orders and sum over the same period the app shows, so both sides count the same rows.
 */
package com.gym.report

import android.app.Activity
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.gym.R
import com.gym.awaitUntil
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.nextScreen
import com.gym.open
import com.gym.tap
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer
import java.time.LocalDate
import java.time.ZoneId

/** Seconds at the start of [day] and at its last second. */
fun dayStart(day: LocalDate) = day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
/**
 * One second before the next day's start, so ranges are inclusive. A day of 23 or 25 hours still
 * ends at its real last second.
 */
fun dayEnd(day: LocalDate) = dayStart(day.plusDays(1)) - 1

/** This month, as the period picker's 本月 sends it. */
fun thisMonth() = LocalDate.now().withDayOfMonth(1).let { dayStart(it) to dayEnd(it.plusMonths(1).minusDays(1)) }

/** The rows of [table] in branch [branch] whose ctime lies in [from]..[to] and that [match]. */
fun BackendServer.rowsIn(table: String, from: Long, to: Long, branch: Int = 1, match: (JSONObject) -> Boolean = { true }) =
    store.table(table).map { it as JSONObject }
        .filter { it.getIntValue("branch_id") == branch && it.getLongValue("ctime") in from..to && match(it) }

/**
 * Keeps to branch 1, the rowsIn default. [kind] selects the order type.
 */
fun BackendServer.orders(kind: String, from: Long, to: Long, match: (JSONObject) -> Boolean = { true }) =
    rowsIn("orders", from, to) { it.getString("kind") == kind && match(it) }

/**
 * Sums amount, not pay_amount, and passes [branch] through to rowsIn.
 */
fun BackendServer.sum(kind: String, from: Long, to: Long, branch: Int = 1, match: (JSONObject) -> Boolean = { true }) =
    rowsIn("orders", from, to, branch) { it.getString("kind") == kind && match(it) }.map { it.getFloatValue("amount") }.sum()

/** The popup window shown last (the period picker, the staff filter). */
fun latestPopup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!

/** [uid]'s report tab with this month picked, then a tap on [tile]: the report it opens. */
fun openReport(uid: Int, tile: Int): Activity {
    val main = logIn(uid, "123456") as MainGymActivity
    val page = main.viewList[0]
    // This tile opens the period popup. The wait lets it show before its month item is tapped.
    page.findViewById<View>(R.id.item_2_layout).tap()
    awaitUntil { latestPopup().isShowing }
    // monthItemView picks this month, matching thisMonth's bounds.
    latestPopup().contentView.findViewById<View>(R.id.monthItemView).tap()
    page.findViewById<View>(tile).tap()
    return nextScreen(main)
}

/** The report's filter button, [choose] on the filter screen, its confirm button, and its result handed back. */
fun filter(report: Activity, choose: (Activity) -> Unit) {
    report.findViewById<View>(R.id.rightBtnTextView).tap()
    // The filter screen is started for a result. Its record gives the intent that builds the
    // screen and that is matched when the result goes back.
    val started = shadowOf(report).nextStartedActivityForResult
    // The same start also sits in the plain started queue. Popping it here means later
    // nextStartedActivity calls see only newer starts.
    shadowOf(report).nextStartedActivity
    val screen = open(started.intent)
    choose(screen)
    screen.findViewById<View>(R.id.sureBtnTextView).tap()
    // Hands the filter screen's result code and intent to the report's onActivityResult, as the
    // system would when the screen finishes.
    shadowOf(report).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
}
