/*
 * Exercises the saved-accounts screen reached from the profile tab: adding a second account
 * through the footer's login form, switching between saved accounts, and removing them. The
 * helpers read rows by asking the ListView's adapter to bind each position, so the last position
 * is always the footer. PrefUtil.getUid tells which account is current after each step, and
 * UserAccountDbHelper tells which accounts are saved. The test moves from user 10004 to 10002 and
 * back, then removes both accounts.
 */
package com.gym.user

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.nextScreen
import com.gym.open
import com.gym.rowShowing
import com.gym.swipeLeft
import com.gym.start.StartNActivity
import com.gym.tap
import com.gym.util.PrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class UserAccountsJobTest {

    @Before
    fun setUp() {
        // The server is not kept: this test checks the app's own storage rather than the server's
        // tables.
        BackendServer.start()
        forgetAppSingletons()
    }

    private fun openAccounts(main: MainGymActivity): UserAccountsActivity {
        main.findViewById<View>(R.id.main_item_4_textView).tap()
        // viewList[3] is the profile page shown by the fourth tab.
        main.viewList[3].findViewById<View>(R.id.userAccountChooseTextView).tap()
        return open(shadowOf(main).nextStartedActivity) as UserAccountsActivity
    }

    /** Rows of the accounts list as the adapter binds them (the footer is the last row). */
    private fun rows(screen: Activity): List<View> {
        val list = screen.findViewById<ListView>(R.id.listView)
        // getView with no convertView binds a fresh row for every position, so the result does not
        // depend on which rows are on screen.
        return (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
    }

    private fun accountRows(screen: Activity): List<View> {
        // More than one row means at least one account besides the footer, so this waits until the
        // list has loaded.
        assertTrue(awaitUntil { rows(screen).size > 1 })
        // dropLast drops the footer row.
        return rows(screen).dropLast(1)
    }

    /**
     * infoTextView holds role and ID as one string; it is used both to compare rows and to find
     * the live row on screen.
     */
    private fun View.info() = findViewById<TextView>(R.id.infoTextView).text.toString()

    @Test
    fun addSwitchAndRemoveSavedAccounts() {
        // add one through the login form of the footer
        var accounts = openAccounts(logIn(10004, "123456") as MainGymActivity)
        accounts.findViewById<ListView>(R.id.listView).rowShowing("添加帐号").findViewById<View>(R.id.addAccountTextView).tap()
        val add = open(shadowOf(accounts).nextStartedActivity)
        // an ID that is not a number is refused by the server like a wrong one
        add.findViewById<TextView>(R.id.id_edittext).text = "abcde"
        add.findViewById<TextView>(R.id.pwd_edittext).text = "123456"
        add.findViewById<View>(R.id.loginTextView).tap()
        // A non-numeric ID gets the same error toast as a wrong one, and the current uid stays
        // 10004.
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "ID号或密码错误" })
        assertEquals(10004, PrefUtil.getUid())
        add.findViewById<TextView>(R.id.id_edittext).text = "10002"
        add.findViewById<TextView>(R.id.pwd_edittext).text = "123456"
        add.findViewById<View>(R.id.loginTextView).tap()
        var main = nextScreen(add) as MainGymActivity
        // A successful add also switches the session, so the new account is now current.
        assertEquals(10002, PrefUtil.getUid())

        // the current account comes first; a tap on the other switches to it
        accounts = openAccounts(main)
        var rows = accountRows(accounts)
        // The current account comes first, then the other; note the two spaces on each side of the
        // ID label.
        assertEquals(listOf("店长  (ID  10002)", "会籍  (ID  10004)"), rows.map { it.info() })
        // The rows from getView are detached copies, so the tap goes to the row the ListView shows
        // with the same text.
        accounts.findViewById<ListView>(R.id.listView).rowShowing(rows[1].info()).findViewById<View>(R.id.dataLayout).tap()
        main = nextScreen(accounts) as MainGymActivity
        assertEquals(10004, PrefUtil.getUid())
        // The user info is reloaded for the account switched to.
        assertEquals("李会籍", UserInfo.getUserInfo().name)

        // removing another account keeps the session; removing the current one goes back to the start
        accounts = openAccounts(main)
        rows = accountRows(accounts)
        // The swipe reveals the remove button. rows[1] is now 10002, which is no longer current
        // after the switch, so 10004 stays signed in.
        accounts.findViewById<ListView>(R.id.listView).rowShowing(rows[1].info()).let { it.swipeLeft(); it.findViewById<View>(R.id.removeBtnTextView).tap() }
        assertEquals(listOf(10004), UserAccountDbHelper.getUserAccounts().map { it.uid })
        // Removing the current and last account finishes the screen, starts StartNActivity and
        // leaves no saved account.
        accounts.findViewById<ListView>(R.id.listView).rowShowing(rows[0].info()).let { it.swipeLeft(); it.findViewById<View>(R.id.removeBtnTextView).tap() }
        assertTrue(accounts.isFinishing)
        assertEquals(StartNActivity::class.java.name, shadowOf(accounts).nextStartedActivity.component!!.className)
        assertTrue(UserAccountDbHelper.getUserAccounts().isEmpty())
    }
}
