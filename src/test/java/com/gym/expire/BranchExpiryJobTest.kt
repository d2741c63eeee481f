/*
 * Checks the branch service-fee warning and logout against branch end dates that each test writes
 * into the BackendServer's store before logging in. Every test follows the same order: set the
 * branch dates first, then log in once the branch list has synced, then watch which
 * BranchExpireDialog instances appear. reopenReport makes the app check the branch again on the
 * same main screen, so a test can change a date mid-run and see the new result. Dialogs are
 * counted across the whole test, which is why the helpers wait for a count rather than for a
 * single dialog.
 */
package com.gym.expire

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.gym.R
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.init.Branch
import com.gym.logIn
import com.gym.start.StartNActivity
import com.gym.tap
import com.gym.util.PrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

/** The service-fee check, against branch dates that only each test's own data changes. */
@RunWith(RobolectricTestRunner::class)
class BranchExpiryJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // A new server is started for each test, so date edits made in one test never reach
        // another.
        server = BackendServer.start()
        forgetAppSingletons()
    }

    private fun branchEndsIn(branchId: Int, seconds: Long) {
        // expired_time is stored in epoch seconds, counted from the current clock. For example, 15
        // * 86400 = 1296000 puts the end 15 days ahead, and -60 puts it one minute in the past.
        server.store.find("branches", "branch_id", branchId)["expired_time"] = System.currentTimeMillis() / 1000 + seconds
    }

    /** Logs in once the branch list has been synced, as it is on a device before the main screen shows. */
    private fun logInSynced(uid: Int, branches: Int = 1) = logIn(uid, "123456") { Branch.getBranchList().size == branches }

    /**
     * Robolectric keeps every dialog shown during a test in this list, including dismissed ones,
     * so the list only grows.
     */
    private fun expiryDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<BranchExpireDialog>()

    private fun awaitExpiryDialog(count: Int): BranchExpireDialog {
        // Waits until at least count dialogs have been shown and returns the newest. A second
        // warning therefore needs count 2, because the first dialog still sits in the list.
        assertTrue(awaitUntil { expiryDialogs().size >= count })
        return expiryDialogs().last()
    }

    /** Leaves the report page and comes back to it, which checks the branch again. */
    private fun reopenReport(main: Activity) {
        // Tapping another tab and then the report tab again is what triggers the fresh branch
        // check.
        main.findViewById<View>(R.id.main_item_2_textView).tap()
        main.findViewById<View>(R.id.main_item_1_textView).tap()
    }

    private fun BranchExpireDialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun serviceEndingIn15DaysWarnsOnce() {
        branchEndsIn(1, 15 * 86400L)
        val main = logInSynced(10002)
        val dialog = awaitExpiryDialog(1)
        assertEquals("俱乐部服务费即将到期", dialog.text(R.id.titleTextView))
        assertEquals("15", dialog.text(R.id.leftDaysTextView))
        dialog.findViewById<View>(R.id.btnTextView).tap()
        assertFalse(dialog.isShowing)

        reopenReport(main)
        // False means no second dialog appeared within 2 s after the return to the report page.
        // This is the proof that the 15-day warning shows only once.
        assertFalse(awaitUntil(2_000) { expiryDialogs().size > 1 })
        assertFalse(main.isFinishing)
    }

    @Test
    fun onlyThe3rd15thAnd30thDayBeforeTheEndWarn() {
        branchEndsIn(1, 20 * 86400L)
        val main = logInSynced(10002)
        // At 20 days no dialog may appear within 3 s. Only the listed day counts warn.
        assertFalse(awaitUntil(3_000) { expiryDialogs().isNotEmpty() })
        branchEndsIn(1, 30 * 86400L)
        reopenReport(main)
        assertEquals("30", awaitExpiryDialog(1).text(R.id.leftDaysTextView))
        branchEndsIn(1, 3 * 86400L)
        reopenReport(main)
        // The expected count is 2 because the 30-day dialog is still in the shown list.
        assertEquals("3", awaitExpiryDialog(2).text(R.id.leftDaysTextView))
    }

    @Test
    fun expiredBranchShowsNoticeAndLogsOut() {
        branchEndsIn(1, -60)
        val main = logInSynced(10002)
        val dialog = awaitExpiryDialog(1)
        assertEquals("俱乐部服务费已经到期", dialog.text(R.id.titleTextView))
        assertEquals("退出", dialog.text(R.id.btnTextView))
        dialog.findViewById<View>(R.id.btnTextView).tap()
        assertTrue(main.isFinishing)
        assertEquals(0, PrefUtil.getUid())
        // The exit button must finish the main screen, clear the stored uid to 0 and start
        // StartNActivity as the next activity.
        assertEquals(StartNActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun superManagerOfAnExpiredBranchGoesOnInAValidOne() {
        branchEndsIn(1, -60)
        // uid 10001's synced list must hold two branches before the main screen is used.
        val main = logInSynced(10001, 2)
        // With branch 1 expired, the stored branch id has to move to branch 2 while the user stays
        // logged in.
        assertTrue(awaitUntil { PrefUtil.getBranchId() == 2 })
        assertEquals(10001, PrefUtil.getUid())
        assertFalse(main.isFinishing)
        // Warning dialogs are allowed here, but none may carry the "退出" button.
        assertTrue(expiryDialogs().none { it.text(R.id.btnTextView) == "退出" })
    }

    @Test
    fun superManagerWithEveryBranchExpiredIsLoggedOut() {
        // Both branches end a minute ago, so no valid branch is left to switch to.
        branchEndsIn(1, -60)
        branchEndsIn(2, -60)
        val main = logInSynced(10001, 2)
        val dialog = awaitExpiryDialog(1)
        assertEquals("退出", dialog.text(R.id.btnTextView))
        dialog.findViewById<View>(R.id.btnTextView).tap()
        assertTrue(main.isFinishing)
        assertEquals(0, PrefUtil.getUid())
    }
}
