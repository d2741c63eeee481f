/*
 * Covers the PT-customer pool from two roles: user 10006 claims customers for itself, and user
 * 10005 hands them to another coach. openList opens the member tab, checks the tile's
 * role-dependent label and opens the list. Each action is selecting a row, pressing the action
 * button, confirming the dialog and waiting for the toast. coachOf then reads the member's
 * coach_id from the server's store, so each result is checked against server data and not only the
 * screen. One test edits the store mid-flow to stage a member already taken by another coach.
 */
package com.gym.coachmember

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.gym.R
import com.gym.pullUp
import com.gym.tap
import com.gym.tapRow
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.newMember.daiFenPeiSijiaoHuiYuan.DaiFenPeiSiJiaoHuiYuanSearchDialog
import com.gym.followup.Workman
import com.gym.nextScreen
import com.gym.newMember.daiFenPeiSijiaoHuiYuan.DaiFenPeiSiJiaoHuiYuanActivity
import com.gym.undistributeStudents.DistributeStudents2CoachActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

/** PT customers to claim (a coach) or to assign (a coach manager). */
@RunWith(RobolectricTestRunner::class)
class AssignPtCustomersJobTest {

    /**
     * Kept so that tests can read and rewrite rows of the server's store between steps.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * The tile's label depends on who logs in (待领取私教客户 for 10006, 待分配私教客户 for 10005), so a wrong
     * role fails here before any tap.
     */
    private fun openList(uid: Int, tileText: String): DaiFenPeiSiJiaoHuiYuanActivity {
        val (main, tab) = memberTab(uid)
        val tile = tab.findViewById<TextView>(R.id.daiFenPeiSiJiaoHuiYuanTextView)
        assertEquals(tileText, tile.text.toString())
        tile.tap()
        return nextScreen(main) as DaiFenPeiSiJiaoHuiYuanActivity
    }

    /**
     * Reads straight from the server's members table, so the value reflects what the request
     * changed, whatever the screen shows.
     */
    private fun coachOf(memberId: Int) = server.store.find("members", "member_id", memberId).getIntValue("coach_id")

    @Test
    fun coachClaimsCustomersForSelf() {
        val screen = openList(10006, "待领取私教客户")
        val list = screen.rowList()
        awaitListed(list, setOf("赵伊", "李肆"))

        // Tapping selects the row; the action button then acts on the selection.
        list.tapRow("赵伊")
        screen.findViewById<View>(R.id.actionBtnTextView).tap()
        confirmDialog()
        awaitToast("领取成功")
        // Member 901 (赵伊) now follows the claiming user, 10006.
        assertEquals(10006, coachOf(901))
        awaitListed(list, setOf("李肆"), gone = setOf("赵伊"))

        // another coach took this one meanwhile: result 2, nothing changes
        server.store.find("members", "member_id", 904)["coach_id"] = 10005
        list.tapRow("李肆")
        screen.findViewById<View>(R.id.actionBtnTextView).tap()
        confirmDialog()
        awaitToast("已有跟进教练")
        // The rejected claim leaves the store's coach, 10005, in place.
        assertEquals(10005, coachOf(904))
    }

    @Test
    fun searchFindsCustomersAndPagesOn() {
        val screen = openList(10006, "待领取私教客户")
        screen.findViewById<View>(R.id.rightBtnTextView).tap()
        // This search is a Dialog, not a new activity, so it is taken from the latest shown
        // dialog.
        val dialog = ShadowDialog.getLatestDialog() as DaiFenPeiSiJiaoHuiYuanSearchDialog
        val box = dialog.findViewById<EditText>(R.id.searchEditText)
        box.setText("赵")
        // Sends the keyboard's search action, the same path as pressing search on the soft
        // keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = dialog.rowList()
        awaitListed(found, setOf("赵伊"), gone = setOf("李肆"))

        // by phone, one row a page: a pull-up brings the next customer
        dialog.rows = 1
        box.setText("1379000090")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The whole list is compared, not a subset: the first page must hold exactly 李肆.
        assertTrue(awaitUntil { found.names() == listOf("李肆") })
        found.pullUp()
        // The pull-up appends the second page, so the list is now 李肆 then 赵伊, in that order.
        assertTrue(awaitUntil { found.names() == listOf("李肆", "赵伊") })
    }

    @Test
    fun coachManagerAssignsToACoachAndTheListRefreshes() {
        val screen = openList(10005, "待分配私教客户")
        val list = screen.rowList()
        awaitListed(list, setOf("钱贰", "孙叁"))
        list.tapRow("钱贰")
        screen.findViewById<View>(R.id.actionBtnTextView).tap()

        // The action button here opens a coach picker instead of claiming, because this user
        // assigns.
        val pick = nextScreen(screen) as DistributeStudents2CoachActivity
        val coaches = pick.rowList()
        // (the list's footer, CommonFooterViewB, is empty and 0 px high: no finger reaches it)
        coaches.tapRow("钱教练")
        pick.findViewById<View>(R.id.rightBtnTextView).tap()
        confirmDialog()
        awaitToast("分配成功")
        // Member 902 (钱贰) now has coach 10014, the picked 钱教练.
        assertEquals(10014, coachOf(902))
        // LD_gym_memberDistributedToCoachSuccess reloads the list behind
        awaitListed(list, setOf("孙叁"), gone = setOf("钱贰"))
    }
}
