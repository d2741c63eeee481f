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
        row?.takeUnless { it.getGlobalVisibleRect(visible) && visible.height() * 2 >= it.height }?.let {
            // a list laid out in full inside a scroll view: the scroll view brings the row onto the window
            it.requestRectangleOnScreen(android.graphics.Rect(0, 0, it.width, it.height), true)
            settleFrames()
        }
        if (row != null && row!!.getGlobalVisibleRect(visible) && visible.height() * 2 >= row!!.height) {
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
