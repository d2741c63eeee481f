/*
 * Holds the shared steps and checks for the coach-member tests. memberTab logs a user in and makes
 * sure the club flags broadcast has reached the member tab before the tab is opened. The list
 * helpers find a screen's row list by walking its views, then read the rows through the adapter
 * beneath any header or footer wrapper. Names are read by reflection. The waits (awaitListed,
 * awaitToast, countsItsList) poll through awaitUntil and assert, so a test fails with the state it
 * last saw.
 */
package com.gym.coachmember

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.awaitUntil
import com.gym.init.InitDataNetHelper
import com.gym.logIn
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
    // Counts every LD_gym_freshMainTabMemberPage broadcast sent so far; a rise over an earlier
    // count means a flags fetch has finished. The recursion retries until one count runs through
    // uninterrupted.
    shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.count { it.action == "LD_gym_freshMainTabMemberPage" }
} catch (e: ConcurrentModificationException) { configsFetched() }

/**
 * Logs [uid] in, taps the member tab and gives the main screen and that tab, once the club's flags have refreshed the tab.
 * The tab takes the first flags broadcast it receives; the local stand-in may answer before the tab is attached,
 * so the update that every screen start runs is run once more.
 */
fun memberTab(uid: Int): Pair<MainGymActivity, MemberMainPageNewView> {
    // Every test logs in with this same password; only the user id changes.
    val main = logIn(uid, "123456") as MainGymActivity
    // Taken before the update starts, so the wait below only passes on a broadcast that this
    // update sends.
    val before = configsFetched()
    InitDataNetHelper.updateInfo()
    assertTrue(awaitUntil { configsFetched() > before })
    // Delivers the broadcast on the main looper, so the tab has taken the flags before it is
    // tapped.
    shadowOf(Looper.getMainLooper()).idle()
    // the member tab shown, as a user opens it: it asks for its counts
    main.findViewById<View>(R.id.main_item_2_textView).tap()
    // The member tab is the second page of the main screen's view list.
    return main to main.viewList[1] as MemberMainPageNewView
}

/**
 * Depth first, each group before its children; a view that is not a group gives a list of itself
 * alone.
 */
fun allViews(v: View): List<View> =
    if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf(v)

/** The screen's list of rows (the first list with an adapter). */
fun Activity.rowList(): ListView = allViews(window.decorView).filterIsInstance<ListView>().first { it.adapter != null }

/**
 * Same lookup for a dialog; window!! fails at once if the dialog has no window.
 */
fun Dialog.rowList(): ListView = allViews(window!!.decorView).filterIsInstance<ListView>().first { it.adapter != null }

/**
 * Header and footer views are left out: with one footer the outer adapter counts 4 while this
 * gives 3, so positions match the data.
 */
private fun ListView.data() = (adapter as? HeaderViewListAdapter)?.wrappedAdapter ?: adapter

/**
 * Items are taken through data(), so a footer row is never among them.
 */
fun ListView.items(): List<Any?> = (0 until data().count).map { data().getItem(it) }

/**
 * Every item must have a getName method and none may be null, or this throws rather than skipping
 * the row.
 */
fun ListView.names(): List<String> = items().map { it!!.javaClass.getMethod("getName").invoke(it) as String }

/** The view the list shows for row [i]. */
fun ListView.row(i: Int): View = data().getView(i, null, this)

/**
 * Fails with the listed names if the name is absent; otherwise gives the first index holding it.
 */
fun ListView.rowOf(name: String): Int = names().indexOf(name).also { assertTrue("$name not listed in ${names()}", it >= 0) }

/**
 * Waits until the list shows each of [shown] and none of [gone] (rows seeded for other screens may be listed too), and the app's
 * loads have ended (a later answer would lay the rows out anew under a finger's tap).
 */
fun awaitListed(list: ListView, shown: Set<String>, gone: Set<String> = emptySet()) =
    assertTrue("listed ${list.names()}, wanted $shown without $gone",
        awaitUntil { list.names().containsAll(shown) && list.names().none { it in gone } && com.gym.settled() })

/** Taps the right-hand (confirm) button of the latest CommonDialog. */
fun confirmDialog() {
    // Idling first lets the dialog show; idling after runs the work the confirm tap posted.
    shadowOf(Looper.getMainLooper()).idle()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_btn_textView).tap()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Only the latest toast is compared, so a matching toast that a later one replaced does not count.
 */
fun awaitToast(text: String) = assertTrue("toast ${ShadowToast.getTextOfLatestToast()}", awaitUntil { ShadowToast.getTextOfLatestToast() == text })

/**
 * Reads the text of the child view with that id, searched under this view.
 */
fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The member tab's [tile] shows the row count of [list], the list it opened. */
fun countsItsList(tab: View, tile: Int, list: ListView) = assertTrue("tile ${tab.findViewById<View>(tile).text(R.id.value_TextView)}, list ${list.items().size}",
    awaitUntil { tab.findViewById<View>(tile).text(R.id.value_TextView) == list.items().size.toString() })
