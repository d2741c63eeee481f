/*
 * Shared steps for the body-test tests. One logs in as manager 10002 and reaches the member list.
 * The other picks a member and an entry mode from the list's dialog to reach the profile check.
 * chooseEntryMode takes an index into entryModes, so callers pass 1 for INBODY or 3 for 汇泰科.
 */
package com.gym.bodytest

import com.gym.rowShowing
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ListView
import com.gym.R
import com.gym.awaitUntil
import com.gym.init.PhysiqueItems
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.nextScreen
import com.gym.tap
import com.gym.tapRow
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog

/** A manager logs in, waits for the physique items, taps 会员 and its 体测: the body-test member list. */
fun openBodyTestList(): BodyTestActivity {
    val main = logIn(10002, "123456") as MainGymActivity
    // The wait ends once physique item 56 is mapped, which the log-in loads in the background.
    assertTrue(awaitUntil { PhysiqueItems.getPhysiqueItemsMapping().get(56) != null })
    main.findViewById<View>(R.id.main_item_2_textView).tap()
    // viewList[1] is the page the 会员 tab shows, and its 体测 entry opens the list.
    main.viewList[1].findViewById<View>(R.id.tiCetextView).tap()
    return nextScreen(main) as BodyTestActivity
}

/** Picks [item] in the bottom list dialog that is showing (选择录入方式). */
fun pickInListDialog(item: String) {
    val dialog: Dialog = ShadowDialog.getLatestDialog()
    dialog.findViewById<ListView>(R.id.listView).tapRow(item)
}

/** The entry modes of the body-test list's dialog, in the order the code numbers them. */
val entryModes = listOf("手动录入", "INBODY体脂秤(H20)", "云康宝", "汇泰科")

/** From the body-test list: taps [name]'s row and picks entry mode [mode]; returns the profile check it opens. */
fun chooseEntryMode(list: Activity, listView: ListView, name: String, mode: Int): Activity {
    // Rows load asynchronously, so the member's name must first appear among the adapter's
    // GymMember items. Items of other types are ignored.
    assertTrue(awaitUntil { (0 until listView.adapter.count).any { (listView.adapter.getItem(it) as? com.gym.member.GymMember)?.name == name } })
    listView.rowShowing(name).findViewById<View>(R.id.dataLayout).tap()
    // mode indexes entryModes; for example, 3 picks 汇泰科.
    pickInListDialog(entryModes[mode])
    return nextScreen(list)
}
