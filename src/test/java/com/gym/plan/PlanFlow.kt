/*
 * Holds the shared steps of the plan tests. The entry steps chain openClassDetail →
 * openPlanActions → startClass: each opens the next screen from the one before, and it returns
 * only after that screen's data is shown, so callers get a loaded screen. The list helpers read
 * rows from adapters, not from what is laid out. The other helpers tap the newest dialog, wait
 * while moving the main looper's clock, and send a long-press drag. stopClassTimers undoes what
 * startClass leaves running.
 */
package com.gym.plan

import com.gym.rowShowing
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.action.ActionTempConfig
import com.gym.action.plan.PlanActionsActivity
import com.gym.action.plan.PlansActivity
import com.gym.action.toclass.ToPlanClassActivity
import com.gym.awaitUntil
import com.gym.courseMgr.CoursePageAdapter
import com.gym.courseSubscribe.AllKeChengBean
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.nextScreen
import com.gym.fingerMove
import com.gym.path
import com.gym.tap
import com.gym.xiaoKe.siJiao.ClassDetailActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Every ListView under [view]. */
fun listViews(view: View): List<ListView> = when (view) {
    is ListView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { listViews(view.getChildAt(it)) }
    else -> emptyList()
}

/** The row view a list's adapter makes for [position] (to read what a row holds, not to tap). */
fun row(list: ListView, position: Int): View = list.adapter.getView(position, null, list)

/** The texts of a list's rows, read from the view with [textId] in each row. */
fun rowTexts(list: ListView, textId: Int): List<String> =
    (0 until list.adapter.count).mapNotNull { row(list, it).findViewById<TextView>(textId)?.text?.toString() }

/**
 * Coach 10006 logs in, opens the course tab and taps today's private lesson of 计划甲 (reserve 1300):
 * the class detail, once its 开始上课 button is enabled.
 */
fun openClassDetail(): ClassDetailActivity {
    ActionTempConfig.userMaxHr = 0 // an earlier test's member may be left here: wait for this member's figures below
    // Coach 10006 logs in; the course tab is the third bottom item, and its page is viewList[2].
    val main = logIn(10006, "123456") as MainGymActivity
    main.findViewById<View>(R.id.main_item_3_textView).tap()
    var lessons: ListView? = null
    assertTrue("no private lesson listed", awaitUntil {
        // The search runs again on every poll, because the page's lists fill in later. The as?
        // check skips adapter items that are not course beans.
        lessons = listViews(main.viewList[2]).firstOrNull { list ->
            list.adapter is CoursePageAdapter && (0 until list.count).any { (list.adapter.getItem(it) as? AllKeChengBean)?.siJiaoBean?.reserve_id == 1300 }
        }
        lessons != null
    })
    // Waiting for the app to settle lets the matched row be laid out before it is tapped.
    assertTrue(awaitUntil { com.gym.settled() })
    lessons!!.rowShowing("会员: 计划甲").tap()
    val detail = nextScreen(main) as ClassDetailActivity
    // Both the enabled button text and a userMaxHr above the zero set earlier must hold, so the
    // member's heart-rate figures are already loaded.
    assertTrue(awaitUntil { detail.findViewById<TextView>(R.id.start2ClassTextView).text == "开始上课" && ActionTempConfig.userMaxHr > 0 })
    return detail
}

/** From the class detail: 开始上课, then the formal plan [name]: its actions screen once they are listed. */
fun openPlanActions(name: String): PlanActionsActivity {
    val detail = openClassDetail()
    detail.findViewById<View>(R.id.start2ClassTextView).tap()
    val hub = nextScreen(detail) as PlansActivity
    // The first list in the hub's pager is the formal page; the public page comes second.
    val formal = listViews(hub.findViewById(R.id.viewPager))[0]
    assertTrue(awaitUntil { rowTexts(formal, R.id.planNameTextView).contains(name) })
    formal.rowShowing(name).findViewById<View>(R.id.itemLayout).tap()
    val actions = nextScreen(hub) as PlanActionsActivity
    // The actions screen loads its list after opening; callers get it once it has rows.
    assertTrue(awaitUntil { rowTexts(actions.findViewById(R.id.listView), R.id.actionNameTextView).isNotEmpty() })
    return actions
}

/** Plan 上肢力量's class screen, started (开始): the timers and the heart-rate polling run. */
fun startClass(): ToPlanClassActivity {
    val actions = openPlanActions("上肢力量")
    actions.findViewById<View>(R.id.usePlanBtnTextView).tap()
    val lesson = nextScreen(actions) as ToPlanClassActivity
    lesson.findViewById<View>(R.id.startActionBtnTextView).tap()
    // This is asserted without waiting, so the start tap sets the flag at once.
    assertTrue(ActionTempConfig.lessonStarted)
    return lesson
}

/** Ends what a started class leaves running: the lesson's action timers and the screens' heart-rate ticks. */
fun stopClassTimers() {
    com.gym.action.data.hel.ToClassHelper.stop()
    com.gym.closeScreens()
}

/** Taps the left or right button of the newest two-button dialog that is showing. */
fun tapDialogButton(right: Boolean) {
    // Both buttons share these ids in every two-button dialog, so only the side is passed in.
    val id = if (right) R.id.rightBtnTextView else R.id.leftBtnTextView
    var button: View? = null
    assertTrue("no dialog with two buttons", awaitUntil {
        // Dialogs that are no longer showing are skipped, and the last match is the newest dialog,
        // so a button of a closed dialog is never tapped.
        button = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById(id)
        button != null
    })
    button!!.tap()
}

/** Like awaitUntil, but lets the main looper's clock run on, for steps the app posts with a delay. */
fun awaitDelayed(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean = awaitUntil(timeoutMs) {
    // Every check first moves the main looper's clock 100 ms forward, so delayed posts fall due
    // while the wait runs.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    condition()
}

/**
 * A finger's long press on [row] of this list, held past the long-press timeout, then a drag to [target] (another
 * row) and a lift, as the window receives them: the list's drag to reorder.
 */
fun ListView.longPressAndDrag(row: View, target: View) {
    // The frames settle first, so the rows have their final places before their rectangles are
    // read.
    com.gym.settleFrames()
    val from = android.graphics.Rect()
    val to = android.graphics.Rect()
    // getGlobalVisibleRect is false for a row that is not visible on the window, and the gesture
    // coordinates would then be meaningless.
    assertTrue("the rows are not on the window: ${row.path()}", row.isShown && row.getGlobalVisibleRect(from) && target.getGlobalVisibleRect(to))
    // The finger keeps the source's x and moves from the source row's centre to the target row's
    // centre in 16 ms steps. It first holds for the long-press timeout plus 100 ms, so the press
    // counts as long.
    fingerMove(from.exactCenterX(), from.exactCenterY(), from.exactCenterX(), to.exactCenterY(),
        holdMs = android.view.ViewConfiguration.getLongPressTimeout() + 100L, stepMs = 16)
    // Idling runs what the lift posted, such as the list's reorder, before the caller checks.
    shadowOf(Looper.getMainLooper()).idle()
}
