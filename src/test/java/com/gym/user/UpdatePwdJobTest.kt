/*
 * Drives the change-password screen end to end under Robolectric. Each test logs in as user 10002,
 * goes from the main screen's fourth tab to UpdatePwdActivity, fills both fields and taps confirm.
 * It then checks the toast, whether the screen finishes, and the password column of that user's
 * row in the server store. The first test also restarts the app to show the old password is
 * refused and the new one works. The second changes the row's status and app_access between taps
 * to reach each server refusal in turn.
 */
package com.gym.user

import android.view.View
import android.widget.TextView
import com.gym.R
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.nextScreen
import com.gym.open
import com.gym.startApp
import com.gym.tap
import com.gym.typeLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class UpdatePwdJobTest {

    /**
     * Kept so a test can read and edit the users table the app talks to; replaced before every
     * test.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // A new server per test, then the app's singletons are cleared, so no login or cached user
        // carries over from an earlier test.
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /** From the program's start to the change-password screen of the profile page. */
    private fun openUpdatePwd(): UpdatePwdActivity {
        // 123456 is also the password the second test expects to be unchanged at its end.
        val main = logIn(10002, "123456") as MainGymActivity
        // The fourth tab shows the profile page, which is viewList[3] counting from zero; the
        // change-password row lives on it.
        main.findViewById<View>(R.id.main_item_4_textView).tap()
        main.viewList[3].findViewById<View>(R.id.updatePwdLayout).tap()
        // The tap only starts an Intent; open brings that activity up, and the cast fails if the
        // tap opened any other screen.
        return open(shadowOf(main).nextStartedActivity) as UpdatePwdActivity
    }

    /**
     * Sets both fields and returns the confirm button, so a caller can check isEnabled for that
     * input or tap it; each call overwrites the previous input.
     */
    private fun UpdatePwdActivity.type(old: String, new: String): View {
        findViewById<TextView>(R.id.oldPwdTextView).text = old
        findViewById<TextView>(R.id.newPwdTextView).text = new
        return findViewById(R.id.rightBtnTextView)
    }

    @Test
    fun changedPasswordIsTheOneTheNextLogInUses() {
        val screen = openUpdatePwd()
        // A five-character new password keeps confirm disabled and six characters enable it, so
        // the length limit sits between 5 and 6.
        assertFalse(screen.type("123456", "abcde").isEnabled)
        val confirm = screen.type("123456", "abcdef")
        assertTrue(confirm.isEnabled)
        confirm.tap()
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" })
        // Checked right after the success toast: on success the screen closes itself.
        assertTrue(screen.isFinishing)
        assertEquals("abcdef", server.store.find("users", "uid", 10002).getString("password"))

        // next start: the stored old password no longer logs in, the new one does
        val login = startApp()
        // Nothing is typed before this toast, so the failed attempt uses what the app kept from
        // the earlier session, which is now the old password.
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "ID号或密码错误" })
        // peekNextStartedActivity leaves the started-activity queue as it is, unlike
        // nextStartedActivity.
        assertNull(shadowOf(login).peekNextStartedActivity())
        typeLogin(login, "10002", "abcdef")
        assertEquals(MainGymActivity::class.java, nextScreen(login).javaClass)
    }

    @Test
    fun eachRefusalOfTheServerIsShownAndNothingChanges() {
        val screen = openUpdatePwd()
        // A five-character old password also keeps confirm disabled, so the old field has a length
        // rule of its own.
        assertFalse(screen.type("12345", "abcdef").isEnabled)
        // The right length but the wrong old password reaches the server and is refused there.
        screen.type("654321", "abcdef").tap()
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "ID或密码不正确" })
        // status 2 on the user row gives its own refusal; it is set back to 1 below so that only
        // app_access 0 causes the third refusal.
        server.store.find("users", "uid", 10002)["status"] = 2
        screen.type("123456", "abcdef").tap()
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "账号被冻结" })
        server.store.find("users", "uid", 10002)["status"] = 1
        server.store.find("users", "uid", 10002)["app_access"] = 0
        screen.type("123456", "abcdef").tap()
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "没有权限" })
        // After three refusals the screen is still open and the stored password is untouched.
        assertFalse(screen.isFinishing)
        assertEquals("123456", server.store.find("users", "uid", 10002).getString("password"))
    }
}
