package com.gym.plan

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
import com.gym.settleFrames
import com.gym.tap
import com.gym.path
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

private fun View.showsText(text: String): Boolean = isShown &&
    ((this is TextView && this.text.toString().contains(text)) ||
        (this is ViewGroup && (0 until childCount).any { getChildAt(it).showsText(text) }))

/** The row of this list that shows [text] as laid out on the window, scrolled onto it: a finger taps a control in it. */
fun android.widget.AbsListView.shownRow(text: String): View {
    settleFrames()
    assertTrue("the list of '$text' is ${width}x$height", isShown && width > 0 && height > 0)
    // from the top of the list, down
    repeat(200) {
        if (firstVisiblePosition == 0 && (childCount == 0 || getChildAt(0).top >= 0)) return@repeat
        scrollListBy(-(height / 2).coerceAtLeast(1))
        settleFrames()
    }
    var row: View? = null
    repeat(200) {
        row = (0 until childCount).map { getChildAt(it) }.firstOrNull { it.showsText(text) }
        val visible = android.graphics.Rect()
        row?.takeUnless { it.getGlobalVisibleRect(visible) && visible.height() * 2 >= minOf(it.height, height) }?.let {
            // a list laid out in full inside a scroll view: the scroll view brings the row onto the window
            it.requestRectangleOnScreen(android.graphics.Rect(0, 0, it.width, it.height), true)
            settleFrames()
        }
        if (row != null && row!!.getGlobalVisibleRect(visible) && visible.height() * 2 >= minOf(row!!.height, height)) {
            settleFrames()
            if (row!!.parent === this && row!!.showsText(text)) return row!!
            return@repeat // the list laid its rows out anew: look again
        }
        val atEnd = lastVisiblePosition >= adapter.count - 1 && (childCount == 0 || getChildAt(childCount - 1).bottom <= height)
        assertTrue("no row shows '$text'", row != null || !atEnd)
        scrollListBy(row?.top?.takeIf { it != 0 } ?: (height / 2).coerceAtLeast(1))
        settleFrames()
    }
    throw AssertionError("row '$text' can't be scrolled onto the window: ${row?.path()}")
}

/** The texts of a list's rows, read from the view with [textId] in each row. */
fun rowTexts(list: ListView, textId: Int): List<String> =
    (0 until list.adapter.count).mapNotNull { row(list, it).findViewById<TextView>(textId)?.text?.toString() }

/**
 * Coach 10006 logs in, opens the course tab and taps today's private lesson of 计划甲 (reserve 1300):
 * the class detail, once its 开始上课 button is enabled.
 */
fun openClassDetail(): ClassDetailActivity {
    ActionTempConfig.userMaxHr = 0 // an earlier test's member may be left here: wait for this member's figures below
    val main = logIn(10006, "123456") as MainGymActivity
    main.findViewById<View>(R.id.main_item_3_textView).tap()
    var lessons: ListView? = null
    assertTrue("no private lesson listed", awaitUntil {
        lessons = listViews(main.viewList[2]).firstOrNull { list ->
            list.adapter is CoursePageAdapter && (0 until list.count).any { (list.adapter.getItem(it) as? AllKeChengBean)?.siJiaoBean?.reserve_id == 1300 }
        }
        lessons != null
    })
    assertTrue(awaitUntil { com.gym.settled() })
    lessons!!.shownRow("会员: 计划甲").tap()
    val detail = nextScreen(main) as ClassDetailActivity
    assertTrue(awaitUntil { detail.findViewById<TextView>(R.id.start2ClassTextView).text == "开始上课" && ActionTempConfig.userMaxHr > 0 })
    return detail
}

/** From the class detail: 开始上课, then the formal plan [name]: its actions screen once they are listed. */
fun openPlanActions(name: String): PlanActionsActivity {
    val detail = openClassDetail()
    detail.findViewById<View>(R.id.start2ClassTextView).tap()
    val hub = nextScreen(detail) as PlansActivity
    val formal = listViews(hub.findViewById(R.id.viewPager))[0]
    assertTrue(awaitUntil { rowTexts(formal, R.id.planNameTextView).contains(name) })
    formal.shownRow(name).findViewById<View>(R.id.itemLayout).tap()
    val actions = nextScreen(hub) as PlanActionsActivity
    assertTrue(awaitUntil { rowTexts(actions.findViewById(R.id.listView), R.id.actionNameTextView).isNotEmpty() })
    return actions
}

/** A finger's swipe from right to left across this row, as it opens the row's swipe menu. */
fun View.swipeLeft() {
    settleFrames()
    val at = IntArray(2).also { getLocationInWindow(it) }
    val y = at[1] + height / 2f
    val from = at[0] + width - 1f
    val t = android.os.SystemClock.uptimeMillis()
    fun send(action: Int, x: Float) = rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), action, x, y, 0))
    send(android.view.MotionEvent.ACTION_DOWN, from)
    (1..10).forEach { send(android.view.MotionEvent.ACTION_MOVE, from - (width - 2f) * it / 10) }
    send(android.view.MotionEvent.ACTION_UP, at[0] + 1f)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
}

/** Plan 上肢力量's class screen, started (开始): the timers and the heart-rate polling run. */
fun startClass(): ToPlanClassActivity {
    val actions = openPlanActions("上肢力量")
    actions.findViewById<View>(R.id.usePlanBtnTextView).tap()
    val lesson = nextScreen(actions) as ToPlanClassActivity
    lesson.findViewById<View>(R.id.startActionBtnTextView).tap()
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
    val id = if (right) R.id.rightBtnTextView else R.id.leftBtnTextView
    var button: View? = null
    assertTrue("no dialog with two buttons", awaitUntil {
        button = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById(id)
        button != null
    })
    button!!.tap()
}

/** Like awaitUntil, but lets the main looper's clock run on, for steps the app posts with a delay. */
fun awaitDelayed(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean = awaitUntil(timeoutMs) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    condition()
}
