package com.gym.bodytest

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
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog

/** A manager logs in, waits for the physique items, taps 体测 on the member tab: the body-test member list. */
fun openBodyTestList(): BodyTestActivity {
    val main = logIn(10002, "123456") as MainGymActivity
    assertTrue(awaitUntil { PhysiqueItems.getPhysiqueItemsMapping().get(56) != null })
    main.viewList[1].findViewById<View>(R.id.tiCetextView).performClick()
    return nextScreen(main) as BodyTestActivity
}

/** The row view the list's adapter makes for [position] (what the user sees and taps). */
fun row(list: ListView, position: Int): View = list.adapter.getView(position, null, list)

/** Picks [position] in the bottom list dialog that is showing (选择录入方式). */
fun pickInListDialog(position: Int) {
    val dialog: Dialog = ShadowDialog.getLatestDialog()
    val list = dialog.findViewById<ListView>(R.id.listView)
    list.performItemClick(row(list, position), position, position.toLong())
}

/** From the body-test list: taps [name]'s row and picks entry mode [mode]; returns the profile check it opens. */
fun chooseEntryMode(list: Activity, listView: ListView, name: String, mode: Int): Activity {
    assertTrue(awaitUntil { (0 until listView.adapter.count).any { (listView.adapter.getItem(it) as? com.gym.member.GymMember)?.name == name } })
    val position = (0 until listView.adapter.count).first { (listView.adapter.getItem(it) as? com.gym.member.GymMember)?.name == name }
    row(listView, position).findViewById<View>(R.id.dataLayout).performClick()
    pickInListDialog(mode)
    return nextScreen(list)
}
