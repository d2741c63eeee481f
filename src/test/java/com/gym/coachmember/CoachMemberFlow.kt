package com.gym.coachmember

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.awaitUntil
import com.gym.init.InitDataNetHelper
import com.gym.logIn
import com.gym.path
import com.gym.settleFrames
import com.gym.tap
import com.gym.main.MainGymActivity
import com.gym.member.MemberMainPageNewView
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Background threads send broadcasts while this counts: a count that a send interrupts is taken again. */
private fun configsFetched(): Int = try {
    shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.count { it.action == "LD_gym_freshMainTabMemberPage" }
} catch (e: ConcurrentModificationException) { configsFetched() }

/**
 * Logs [uid] in, taps the member tab and gives the main screen and that tab, once the club's flags have refreshed the tab.
 * The tab takes the first flags broadcast it receives; the local stand-in may answer before the tab is attached,
 * so the update that every screen start runs is run once more.
 */
fun memberTab(uid: Int): Pair<MainGymActivity, MemberMainPageNewView> {
    val main = logIn(uid, "123456") as MainGymActivity
    val before = configsFetched()
    InitDataNetHelper.updateInfo()
    assertTrue(awaitUntil { configsFetched() > before })
    shadowOf(Looper.getMainLooper()).idle()
    // the member tab shown, as a user opens it: it asks for its counts
    main.findViewById<View>(R.id.main_item_2_textView).tap()
    return main to main.viewList[1] as MemberMainPageNewView
}

fun allViews(v: View): List<View> =
    if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf(v)

/** The screen's list of rows (the first list with an adapter). */
fun Activity.rowList(): ListView = allViews(window.decorView).filterIsInstance<ListView>().first { it.adapter != null }

fun Dialog.rowList(): ListView = allViews(window!!.decorView).filterIsInstance<ListView>().first { it.adapter != null }

private fun ListView.data() = (adapter as? HeaderViewListAdapter)?.wrappedAdapter ?: adapter

fun ListView.items(): List<Any?> = (0 until data().count).map { data().getItem(it) }

fun ListView.names(): List<String> = items().map { it!!.javaClass.getMethod("getName").invoke(it) as String }

/** The view the list shows for row [i]. */
fun ListView.row(i: Int): View = data().getView(i, null, this)

fun ListView.rowOf(name: String): Int = names().indexOf(name).also { assertTrue("$name not listed in ${names()}", it >= 0) }

private fun View.showsText(text: String): Boolean = isShown &&
    ((this is TextView && this.text.toString().contains(text)) ||
        (this is ViewGroup && (0 until childCount).any { getChildAt(it).showsText(text) }))

/** The row that shows [text] as the list lays it out on the window (scrolling to it), for a tap on one of its buttons. */
fun AbsListView.rowShowing(text: String): View {
    settleFrames()
    repeat(200) {
        val row = (0 until childCount).map { getChildAt(it) }.firstOrNull { it.showsText(text) }
        if (row != null) {
            // the list may lay its rows out anew (new row views) in the next frames: the row is taken once it stays
            settleFrames()
            if ((0 until childCount).any { getChildAt(it) === row }) return row
            return@repeat
        }
        val atEnd = lastVisiblePosition >= adapter.count - 1 && (childCount == 0 || getChildAt(childCount - 1).bottom <= height)
        assertTrue("no row shows '$text' in the list: ${path()} beside ${(parent as? ViewGroup)?.let { p -> (0 until p.childCount).map { p.getChildAt(it).let { c -> "${c.javaClass.simpleName} ${c.width}x${c.height} ${c.visibility}" } } }}", !atEnd && height > 0)
        scrollListBy((height / 2).coerceAtLeast(1))
        settleFrames()
    }
    throw AssertionError("row '$text' can't be scrolled onto the window")
}

/** A finger's swipe from right to left across this row, which opens its swipe menu (the buttons laid beside the row). */
fun View.swipeLeft() {
    settleFrames()
    val shown = android.graphics.Rect()
    assertTrue("the row is not on the window: ${path()}", isShown && getGlobalVisibleRect(shown) && !shown.isEmpty)
    val start = android.os.SystemClock.uptimeMillis()
    fun send(action: Int, x: Float) = rootView.dispatchTouchEvent(
        android.view.MotionEvent.obtain(start, android.os.SystemClock.uptimeMillis(), action, x, shown.exactCenterY(), 0))
    send(android.view.MotionEvent.ACTION_DOWN, shown.right - 5f)
    for (step in 1..10) send(android.view.MotionEvent.ACTION_MOVE, shown.right - 5f - step * (shown.width() - 10f) / 10)
    send(android.view.MotionEvent.ACTION_UP, shown.left + 5f)
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
}

/** Waits until the list shows each of [shown] and none of [gone] (other areas' rows may be listed too). */
fun awaitListed(list: ListView, shown: Set<String>, gone: Set<String> = emptySet()) =
    assertTrue("listed ${list.names()}, wanted $shown without $gone",
        awaitUntil { list.names().containsAll(shown) && list.names().none { it in gone } })

/** Taps the right-hand (confirm) button of the latest CommonDialog. */
fun confirmDialog() {
    shadowOf(Looper.getMainLooper()).idle()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_btn_textView).tap()
    shadowOf(Looper.getMainLooper()).idle()
}

fun awaitToast(text: String) = assertTrue("toast ${ShadowToast.getTextOfLatestToast()}", awaitUntil { ShadowToast.getTextOfLatestToast() == text })

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The member tab's [tile] shows the row count of [list], the list it opened. */
fun countsItsList(tab: View, tile: Int, list: ListView) = assertTrue("tile ${tab.findViewById<View>(tile).text(R.id.value_TextView)}, list ${list.items().size}",
    awaitUntil { tab.findViewById<View>(tile).text(R.id.value_TextView) == list.items().size.toString() })
