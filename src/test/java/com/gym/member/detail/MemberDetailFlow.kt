/*
 * Holds the shared navigation and view-search helpers used by the member-detail tests.
 * openMemberList logs in and walks from the main screen's second tab to the member list. tapMember
 * picks a row by member name, and openMemberDetail chains the two, then waits until the detail
 * shows that name and the app has settled. first and all search a view tree depth-first, and
 * latestDialog finds the newest showing dialog of a given type.
 */
package com.gym.member.detail

import com.gym.rowShowing
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.awaitUntil
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.member.GymMember
import com.gym.nextScreen
import com.gym.open
import com.gym.tap
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The member tab's 全部客户 / 我负责跟进的客户 list of the staff member [uid], opened from the program's start. */
fun openMemberList(uid: Int): Activity {
    // Every staff account logs in with the same password; the cast fails if the log-in lands on a
    // screen other than the main one.
    val main = logIn(uid, "123456") as MainGymActivity
    // Selects the second tab, whose page is viewList[1]; the index must follow the tab order.
    main.findViewById<View>(R.id.main_item_2_textView).tap()
    main.viewList[1].findViewById<View>(R.id.whosMembersLayout).tap()
    // Launches the activity that the tap asked the main screen to start.
    return open(shadowOf(main).nextStartedActivity)
}

/** Taps the row of the member called [name] in the first list of [screen] and opens what it starts. */
fun tapMember(screen: Activity, name: String): Activity {
    // Uses the first ListView found depth-first; the !! fails the test if the screen has none.
    val list = screen.window.decorView.first(ListView::class.java)!!
    // Waits until the adapter holds a member of that name, because the list loads asynchronously.
    assertTrue("no $name in the list", awaitUntil {
        (0 until list.adapter.count).any { (list.adapter.getItem(it) as? GymMember)?.name == name }
    })
    // The tap goes to the row's itemDataLayout, not the row itself.
    list.rowShowing(name).findViewById<View>(R.id.itemDataLayout).tap()
    return nextScreen(screen)
}

/**
 * A member's detail, reached from the list row as [uid], once the server's answer is shown and the log-in's lists are
 * stored (a record screen reads the names of lessons and coaches once, as it opens).
 */
fun openMemberDetail(uid: Int, name: String): MemberDetailInfoActivity {
    val detail = tapMember(openMemberList(uid), name) as MemberDetailInfoActivity
    // Both conditions must hold together: the name shown and com.gym.settled(). A record screen
    // opened earlier would miss the lesson and coach names it reads once on opening.
    assertTrue(awaitUntil { detail.findViewById<TextView>(R.id.nameTextView).text.toString() == name && com.gym.settled() })
    return detail
}

/**
 * Checks this view first, then its children in order, returning the first match in pre-order;
 * returns null if nothing matches.
 */
fun <T : View> View.first(cls: Class<T>): T? {
    if (cls.isInstance(this)) return cls.cast(this)
    if (this is android.view.ViewGroup) for (i in 0 until childCount) getChildAt(i).first(cls)?.let { return it }
    return null
}

/**
 * Collects every match in pre-order, including this view itself when it matches.
 */
fun <T : View> View.all(cls: Class<T>): List<T> {
    val out = ArrayList<T>()
    if (cls.isInstance(this)) out.add(cls.cast(this))
    if (this is android.view.ViewGroup) for (i in 0 until childCount) out.addAll(getChildAt(i).all(cls))
    return out
}

/** The dialog of type [cls] shown last (a progress dialog may have been shown after it). */
fun <T : Dialog> latestDialog(cls: Class<T>): T {
    // Re-evaluated after the wait, so the dialog returned is the newest showing one at that
    // moment.
    fun last() = ShadowDialog.getShownDialogs().lastOrNull { cls.isInstance(it) && it.isShowing }
    assertTrue("no ${cls.simpleName} shown", awaitUntil { last() != null })
    return cls.cast(last())
}
