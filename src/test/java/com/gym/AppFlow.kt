package com.gym

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.gym.start.LoginNActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

internal val opened = mutableListOf<org.robolectric.android.controller.ActivityController<out Activity>>()

/** Opens [intent]'s activity the way the system would, through its whole start-up. */
fun open(intent: Intent): Activity {
    @Suppress("UNCHECKED_CAST")
    val screen = Class.forName(intent.component!!.className) as Class<out Activity>
    return Robolectric.buildActivity(screen, intent).setup().also { opened += it }.get()
}

/** Destroys the screens a test opened, so that their timers stop writing to the database before the next test. */
fun closeScreens() {
    opened.asReversed().forEach { runCatching { it.destroy() } }
    opened.clear()
}

/** The program's start: the launcher opens the start screen, which opens the login screen after one second. */
fun startApp(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val start = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    return open(shadowOf(start).nextStartedActivity)
}

/** Waits until [activity] starts another screen (and [ready] holds), then opens it. */
fun nextScreen(activity: Activity, timeoutMs: Long = 15_000, ready: () -> Boolean = { true }): Activity {
    assertTrue("no screen started by ${activity.javaClass.simpleName}",
        awaitUntil(timeoutMs) { shadowOf(activity).peekNextStartedActivity() != null && ready() })
    return open(shadowOf(activity).nextStartedActivity)
}

/** Types an ID and a password into a login form (ids of LoginNActivity) and taps the login button. */
fun typeLogin(login: Activity, uid: String, pwd: String) {
    login.findViewById<EditText>(R.id.idEditText).setText(uid)
    login.findViewById<EditText>(R.id.pwdEditText).setText(pwd)
    login.findViewById<android.view.View>(R.id.LoginBtnTextView).tap()
}

/** From the program's start to the screen that a successful log-in opens (once [ready] holds). */
fun logIn(uid: Int, pwd: String, ready: () -> Boolean = { true }): Activity {
    val login = startApp()
    assertEquals(LoginNActivity::class.java, login.javaClass)
    typeLogin(login, uid.toString(), pwd)
    return nextScreen(login, ready = ready)
}

private fun View.imageBackground() = background != null && background.current.let { it !is android.graphics.drawable.ColorDrawable && it !is android.graphics.drawable.GradientDrawable }

/** Whether this view shows a word or an image, its own or inside it (a custom view draws its own). */
fun View.showsSomething(): Boolean = imageBackground() || when (this) {
    is android.widget.CompoundButton -> text.isNotBlank() || buttonDrawable != null
    is android.widget.TextView -> text.isNotBlank() || !hint.isNullOrBlank() || compoundDrawables.any { it != null }
    is android.widget.ImageView -> drawable != null
    is android.view.ViewGroup -> (0 until childCount).any { getChildAt(it).isShown && getChildAt(it).showsSomething() }
    else -> !javaClass.name.startsWith("android.")
}

/** Lets the windows lay themselves out, as the next frames would. */
fun settleFrames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

/** This view and its parents with their sizes, for a failure's message. */
fun View.path(): String = generateSequence(this) { it.parent as? View }.joinToString(" < ") {
    "${it.javaClass.simpleName}${if (it.id == View.NO_ID) "" else "#" + runCatching { it.resources.getResourceEntryName(it.id) }.getOrDefault("")} ${it.width}x${it.height}${if (it.visibility != View.VISIBLE) " hidden" else ""}"
}

private fun View.assertOnWindow(name: String) {
    assertTrue("$name is not shown: ${path()}", isShown)
    val visible = android.graphics.Rect()
    assertTrue("$name has no visible rectangle on the window: ${path()}", getGlobalVisibleRect(visible) && !visible.isEmpty)
    assertTrue("$name shows no word or image: ${path()}", showsSomething())
}

/**
 * A finger's tap: scrolls the scroll views and lists that hold this view until it shows, then asserts that it is
 * shown, has a visible rectangle in its window and shows a word or an image, and clicks it.
 */
fun View.tap() {
    settleFrames()
    requestRectangleOnScreen(android.graphics.Rect(0, 0, width, height), true)
    settleFrames()
    assertOnWindow(if (id == View.NO_ID) javaClass.simpleName else runCatching { resources.getResourceEntryName(id) }.getOrDefault(javaClass.simpleName))
    performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Whether this view, or one inside it, is shown and shows a text that contains [text]. */
fun View.showsText(text: String): Boolean = isShown &&
    ((this is android.widget.TextView && this.text.toString().contains(text)) ||
        (this is android.view.ViewGroup && (0 until childCount).any { getChildAt(it).showsText(text) }))

/** A finger's tap on the row that shows [text], as the list lays it out on the window (scrolling to it). */
fun android.widget.AbsListView.tapRow(text: String) = tapItem(rowShowing(text))

/** A finger's tap on [row], a row or cell of this list (or a view inside it) as laid out on the window. */
fun android.widget.AbsListView.tapItem(row: View) {
    val child = generateSequence(row) { it.parent as? View }.first { it.parent === this }
    settleFrames()
    child.requestRectangleOnScreen(android.graphics.Rect(0, 0, child.width, child.height), true)
    settleFrames()
    child.assertOnWindow("row ${child.path()}")
    val position = getPositionForView(child)
    performItemClick(child, position, adapter.getItemId(position))
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The row of this list that shows [text], as the list lays it out on the window, scrolled onto it: for a finger's tap
 * on the row or on a control inside it. A finger swipes back to the top of the list first, then down to the row. In a
 * sticky-header list the row is the item under its header. The row is taken once it stays after the next frames (a
 * list may lay its rows out anew) and shows over half of min(its height, the list's height); a list laid out in full
 * inside a scroll view gets the row brought onto the window by the scroll view.
 */
fun android.widget.AbsListView.rowShowing(text: String): View {
    fun View.item() = (this as? se.emilsjolander.stickylistheaders.WrapperView)?.item ?: this
    settleFrames()
    assertTrue("the list of '$text' is ${width}x$height: ${path()}", isShown && width > 0 && height > 0)
    var up = 0
    while (up++ < 200 && !(firstVisiblePosition == 0 && (childCount == 0 || getChildAt(0).top >= 0))) {
        scrollListBy(-(height / 2).coerceAtLeast(1))
        settleFrames()
    }
    var row: View? = null
    val visible = android.graphics.Rect()
    fun View.visibleEnough() = getGlobalVisibleRect(visible) && visible.height() * 2 >= minOf(height, this@rowShowing.height)
    repeat(200) {
        row = (0 until childCount).map { getChildAt(it) }.firstOrNull { it.item().showsText(text) }
        row?.takeUnless { it.visibleEnough() }?.let {
            // a list laid out in full inside a scroll view: the scroll view brings the row onto the window
            it.requestRectangleOnScreen(android.graphics.Rect(0, 0, it.width, it.height), true)
            settleFrames()
        }
        if (row != null && row!!.visibleEnough()) {
            settleFrames()
            if (row!!.parent === this && row!!.item().showsText(text) && row!!.visibleEnough()) return row!!.item()
            return@repeat // the list laid its rows out anew: look again
        }
        val atEnd = lastVisiblePosition >= adapter.count - 1 && (childCount == 0 || getChildAt(childCount - 1).bottom <= height)
        assertTrue("no row shows '$text' in the list: ${path()}", row != null || !atEnd)
        scrollListBy(row?.top?.takeIf { it != 0 } ?: (height / 2).coerceAtLeast(1))
        settleFrames()
    }
    throw AssertionError("row '$text' can't be scrolled onto the window: ${row?.path()}")
}

/** A finger's swipe from right to left across this row as the window receives it, e.g. to open the row's swipe menu. */
fun View.swipeLeft() {
    settleFrames()
    val shown = android.graphics.Rect()
    assertTrue("the row is not on the window: ${path()}", isShown && getGlobalVisibleRect(shown) && !shown.isEmpty)
    // from a tenth in from its right edge to a tenth in from its left (a pager's edge is its parent pager's to drag)
    fingerMove(shown.right - shown.width() / 10f, shown.exactCenterY(), shown.left + shown.width() / 10f, shown.exactCenterY())
    drawFrames(600)
}

/**
 * The window's next [ms] of frames, each drawn as the screen draws it: what scrolls on by itself after a finger has
 * let go (a pager settling on its page, a row's menu opening) runs to its end, as it is drawn frame by frame.
 */
fun View.drawFrames(ms: Long) {
    val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(rootView.width, rootView.height, android.graphics.Bitmap.Config.ARGB_8888))
    repeat((ms / 16).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        rootView.draw(canvas)
    }
}

/** A finger's swipe to this pager's next page, once the page shown has loaded (every request answered), as a person waits. */
fun android.support.v4.view.ViewPager.swipeToNextPage() {
    assertTrue(awaitUntil { settled() })
    val page = currentItem
    swipeLeft()
    assertEquals(page + 1, currentItem)
}

/**
 * A finger on this view's window, as the window receives it: down at ([fromX], [fromY]), held for [holdMs], moved in
 * ten steps [stepMs] apart to ([toX], [toY]) and lifted there.
 */
fun View.fingerMove(fromX: Float, fromY: Float, toX: Float, toY: Float, holdMs: Long = 0, stepMs: Long = 0) {
    val start = android.os.SystemClock.uptimeMillis()
    fun send(action: Int, x: Float, y: Float) = android.view.MotionEvent.obtain(start, android.os.SystemClock.uptimeMillis(), action, x, y, 0)
        .also { rootView.dispatchTouchEvent(it) }.recycle()
    send(android.view.MotionEvent.ACTION_DOWN, fromX, fromY)
    if (holdMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs))
    for (step in 1..10) {
        if (stepMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        send(android.view.MotionEvent.ACTION_MOVE, fromX + step * (toX - fromX) / 10, fromY + step * (toY - fromY) / 10)
    }
    send(android.view.MotionEvent.ACTION_UP, toX, toY)
}

/** Answers the album that [picker] asked for with a small PNG named [name], as a user's pick would. */
fun pickPhoto(picker: Activity, name: String) {
    val photo = java.io.File(picker.cacheDir, name)
    java.io.FileOutputStream(photo).use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
}

/** A finger's drag up across this view, from near its bottom to near its top, as the window receives it. */
fun View.dragUp() = drag(up = true)

/** A finger's drag down across this view, from near its top to near its bottom, as the window receives it. */
fun View.dragDown() = drag(up = false)

private fun View.drag(up: Boolean) {
    settleFrames()
    val shown = android.graphics.Rect()
    assertTrue("the view is not on the window: ${path()}", isShown && getGlobalVisibleRect(shown) && !shown.isEmpty)
    val (from, to) = if (up) shown.bottom - 5f to shown.top + 5f else shown.top + 5f to shown.bottom - 5f
    fingerMove(shown.exactCenterX(), from, shown.exactCenterX(), to, stepMs = 16)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
}

/** This view if it is a list, else the first list inside it. */
private fun View.list(): android.widget.AbsListView? = this as? android.widget.AbsListView
    ?: (this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).list() } }

/**
 * A finger's pull up at the end of this pull-to-refresh list (or of the list inside it): drags up until the list
 * shows its last row, then once more, which a pull-to-refresh list takes as a pull for the next page. A drag that
 * reaches the end may pull already: as a finger is slower than the answer, each drag waits for the app's loads.
 */
fun View.pullUp() = pull(up = true)

/** A finger's pull down at the top of this pull-to-refresh list (or of the list inside it), as [pullUp] at its end: a refresh. */
fun View.pullDown() = pull(up = false)

private fun View.pull(up: Boolean) {
    val list = list()!!
    var drags = 0
    while (true) {
        awaitUntil { settled() }
        if (!list.canScrollVertically(if (up) 1 else -1) || drags++ >= 100) break
        drag(up)
    }
    drag(up)
}
