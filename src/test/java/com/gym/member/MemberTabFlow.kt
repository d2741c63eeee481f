package com.gym.member

import android.content.Intent
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.tap
import com.gym.awaitUntil
import com.gym.followup.Workman
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.open
import com.gym.settleFrames
import com.gym.swipe.SwipeMenuLayoutA
import se.emilsjolander.stickylistheaders.WrapperView
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The member tab once the club's flags and the staff list are stored: the tab reads both when it is built,
 * and the first start can build it before they arrive, so the main screen is opened again.
 */
fun memberTab(uid: Int): MemberMainPageNewView {
    logIn(uid, "123456")
    assertTrue(awaitUntil(30_000) {
        // a background thread may send a broadcast while the list is read: read it again on the next round
        runCatching { shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == "LD_gym_freshMainTabMemberPage" } }.getOrDefault(false)
                && Workman.getAllManMapping()[uid] != null
    })
    val main = open(Intent(RuntimeEnvironment.getApplication(), MainGymActivity::class.java)) as MainGymActivity
    main.findViewById<View>(R.id.main_item_2_textView).tap()
    return main.viewList[1] as MemberMainPageNewView
}

fun footer(list: ListView) =
    list.adapter.getView(list.adapter.count - 1, null, list).findViewById<TextView>(R.id.count_textView).text.toString()

fun members(list: ListView) = (0 until list.adapter.count).mapNotNull { list.adapter.getItem(it) as? GymMember }

private fun View.showsText(text: String): Boolean = isShown &&
    ((this is TextView && this.text.toString().contains(text)) ||
        (this is android.view.ViewGroup && (0 until childCount).any { getChildAt(it).showsText(text) }))

/**
 * The row of this list that shows [text], as the list lays it out on the window, scrolled onto it (in a sticky-header
 * list: the row's item, under its header), for a tap on the row or on a control inside it.
 */
fun AbsListView.rowShowing(text: String): View {
    settleFrames()
    assertTrue("the list of '$text' is ${width}x$height", isShown && width > 0 && height > 0)
    repeat(200) {
        val row = (0 until childCount).map { getChildAt(it) }.firstOrNull { ((it as? WrapperView)?.item ?: it).showsText(text) }
        val visible = Rect()
        if (row != null && row.getGlobalVisibleRect(visible) && visible.height() * 2 >= row.height) return (row as? WrapperView)?.item ?: row
        val atEnd = lastVisiblePosition >= adapter.count - 1 && (childCount == 0 || getChildAt(childCount - 1).bottom <= height)
        assertTrue("no row shows '$text'", row != null || !atEnd)
        scrollListBy(row?.top?.takeIf { it != 0 } ?: (height / 2).coerceAtLeast(1))
        settleFrames()
    }
    throw AssertionError("row '$text' can't be scrolled onto the window")
}

/** A finger's swipe from right to left across this row's swipe layout, which slides its buttons in. */
fun View.swipeOpen() {
    fun find(view: View): SwipeMenuLayoutA? = view as? SwipeMenuLayoutA
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
    val swipe = find(this)!!
    val y = swipe.height / 2f
    val time = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN to swipe.width - 2f, MotionEvent.ACTION_MOVE to swipe.width - 40f,
        MotionEvent.ACTION_MOVE to swipe.width / 2f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f).forEachIndexed { i, (action, x) ->
        val event = MotionEvent.obtain(time, time + i * 16L, action, x, y, 0)
        swipe.dispatchTouchEvent(event)
        event.recycle()
    }
    settleFrames()
}
