/*
 * Robolectric tests cover logging in from the start screen against BackendServer. A good id and
 * password lead to MainGymActivity, or to LiteSvcMainActivity for a lite club. They store the
 * account in PrefUtil and UserAccountDbHelper and sync branch 1's basic data into local helpers.
 * Wrong, short, frozen or unpermitted logins show a toast or dialog and store nothing. A later
 * startApp logs the stored account in again without typing.
 */
package com.gym.start

import android.view.View
import android.widget.TextView
import com.gym.R
import com.gym.awaitUntil
import com.gym.card.CardListType
import com.gym.forgetAppSingletons
import com.gym.init.Branch
import com.gym.init.BranchArea
import com.gym.init.CourseListDbHelper
import com.gym.init.GkKechengLabel
import com.gym.init.GroupsDbHelper
import com.gym.init.PhysiqueItemsDbHelper
import com.gym.init.SellerAndCoachDbHelper
import com.gym.init.TuanKeLesson
import com.gym.init.XunLianYingLesson
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.main.lite.LiteSvcMainActivity
import com.gym.msg.MsgDbHelper
import com.gym.nextScreen
import com.gym.startApp
import com.gym.typeLogin
import com.gym.user.Career
import com.gym.user.UserAccountDbHelper
import com.gym.user.UserInfo
import com.gym.util.PrefHelper
import com.gym.util.PrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class LoginJobTest {

    /**
     * A new BackendServer per test; its store decides which logins pass and what data is synced.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun logInFromStartStoresUserSyncsBasicDataOpensMainAndLogsInAgainAtNextStart() {
        val login = startApp()
        typeLogin(login, "10004", "000000")
        // A wrong password shows a toast and starts no screen.
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "ID号或密码错误" })
        assertNull(shadowOf(login).peekNextStartedActivity())

        typeLogin(login, "10004", "123456")
        val main = nextScreen(login)
        assertEquals(MainGymActivity::class.java, main.javaClass)
        // Opening the main screen finishes the login screen.
        assertTrue(login.isFinishing)

        // The login reply fills the prefs: uid, career, sell id, branch and password.
        assertEquals(10004, PrefUtil.getUid())
        assertEquals(Career.SALES.career, PrefUtil.getCareer())
        assertEquals(10004, PrefUtil.getSellId())
        assertEquals(1, PrefUtil.getBranchId())
        assertEquals("123456", PrefUtil.getPwd())
        assertEquals("李会籍", UserInfo.getUserInfo().name)
        assertEquals(listOf(10004), UserAccountDbHelper.getUserAccounts().map { it.uid })

        // basic data of branch 1, as the stand-in's store holds it
        assertTrue(awaitUntil { MsgDbHelper.getLatestMcId() == 1 })
        assertEquals(listOf("旗舰店"), Branch.getBranchList().map { it.name })
        assertEquals(2, BranchArea.getAllBranchAreas().size)
        assertEquals(listOf("吴教练", "钱教练"), SellerAndCoachDbHelper.getAllMan(Career.COACH.career).map { it.name }.sorted())
        assertEquals(2, GroupsDbHelper.getGroups().size)
        assertEquals(3, CardListType.getAllCardListType().size)
        // Physique items are compared with the store's table size rather than a fixed number.
        assertEquals(server.store.table("physiqueItems").size, PhysiqueItemsDbHelper.getPhysiqueItemsMapping().size())
        assertEquals(2, CourseListDbHelper.getAllCourses().size)
        assertEquals(2, TuanKeLesson.getAllTuanKeLessons().size)
        assertEquals(1, XunLianYingLesson.getXunLianYingKeLessons().size)
        assertTrue(GkKechengLabel.getAllGkKechengLabels().map { it.name }.containsAll(listOf("减脂", "增肌")))
        // the offline message was marked read on the server
        assertTrue(awaitUntil { server.store.find("messages", "mc_id", 1).getIntValue("read") == 1 })

        // next start: the stored account logs in by itself
        val again = startApp()
        // The id field is prefilled from the stored account.
        assertEquals("10004", again.findViewById<TextView>(R.id.idEditText).text.toString())
        assertEquals(MainGymActivity::class.java, nextScreen(again).javaClass)
    }

    @Test
    fun idUnderFiveOrPasswordUnderSixCharactersIsRefusedOnTheScreen() {
        val login = startApp()
        val button = login.findViewById<View>(R.id.LoginBtnTextView)
        // A 4-character id and then a 5-character password; each is one below its limit.
        for ((id, pwd) in listOf("1000" to "123456", "10004" to "12345")) {
            typeLogin(login, id, pwd)
            assertFalse("$id/$pwd", button.isEnabled)
            // the tap is ignored: no request goes out, so no answer comes back
            assertFalse(awaitUntil(1_500) { ShadowToast.getTextOfLatestToast() != null })
        }
        // Setting both fields directly is enough to enable the button.
        login.findViewById<TextView>(R.id.idEditText).text = "10004"
        login.findViewById<TextView>(R.id.pwdEditText).text = "123456"
        assertTrue(button.isEnabled)
        // 0 means no uid was stored.
        assertEquals(0, PrefUtil.getUid())
    }

    @Test
    fun refusedAccountsShowTheServersAnswerAndStoreNothing() {
        val login = startApp()
        typeLogin(login, "10013", "123456")
        // Frozen and unpermitted accounts show the server's text as a toast.
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "账号被冻结" })
        typeLogin(login, "10014", "123456")
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "没有权限" })
        // a receptionist other than 10011 may not log in
        typeLogin(login, "10012", "123456")
        // The dialog may not exist yet, hence the safe calls while polling.
        assertTrue(awaitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.content_textView)?.text == "您暂时没有登录权限" })
        // A refused login leaves no uid and opens no screen.
        assertEquals(0, PrefUtil.getUid())
        assertNull(shadowOf(login).peekNextStartedActivity())
    }

    @Test
    fun liteClubOpensLiteShell() {
        // The club's svc flag is changed in the store before logging in.
        server.store.find("clubs", "club_id", 1)["svc"] = "lite"
        val main = logIn(10002, "123456")
        assertEquals(LiteSvcMainActivity::class.java, main.javaClass)
        assertEquals("lite", PrefHelper.systemSvc)
    }
}
