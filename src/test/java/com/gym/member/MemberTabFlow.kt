/*
 * Shared helpers for the member tests. memberTab logs in and returns the member tab once the
 * club's flags and the staff list are loaded. footer reads the count text of a list's last row.
 * members collects the GymMember items of a list's adapter and skips other rows, such as that
 * footer.
 */
package com.gym.member

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.tap
import com.gym.awaitUntil
import com.gym.followup.Workman
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.open
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The member tab once the club's flags and the staff list are stored: the tab reads both when it is built,
 * and the first start can build it before they arrive, so the main screen is opened again.
 */
fun memberTab(uid: Int): MemberMainPageNewView {
    logIn(uid, "123456")
    // Allows up to 30 seconds for both the tab-refresh broadcast and the staff entry for uid.
    assertTrue(awaitUntil(30_000) {
        // a background thread may send a broadcast while the list is read: read it again on the next round
        runCatching { shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == "LD_gym_freshMainTabMemberPage" } }.getOrDefault(false)
                && Workman.getAllManMapping()[uid] != null
    })
    val main = open(Intent(RuntimeEnvironment.getApplication(), MainGymActivity::class.java)) as MainGymActivity
    main.findViewById<View>(R.id.main_item_2_textView).tap()
    // The member page is the view behind the second bottom item, at index 1 of viewList.
    return main.viewList[1] as MemberMainPageNewView
}

/**
 * Renders the adapter's last position, the footer row, and returns its count text, for example
 * 共150人.
 */
fun footer(list: ListView) =
    list.adapter.getView(list.adapter.count - 1, null, list).findViewById<TextView>(R.id.count_textView).text.toString()

fun members(list: ListView) = (0 until list.adapter.count).mapNotNull { list.adapter.getItem(it) as? GymMember }

