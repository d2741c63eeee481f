/*
 * Covers the profile page, the main screen's fourth tab. It checks the name, role and version the
 * page shows, the basic-info and QR screens it opens, the version check, and the logout dialog
 * with both of its buttons. Each test logs in as 10002 and gets the page from viewList[3]. Edits
 * to the server store made before or during a test change what the app shows next. Dialog text is
 * read from the latest dialog's content_textView.
 */
package com.gym.user

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gym.R
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.open
import com.gym.start.StartNActivity
import com.gym.tap
import com.gym.util.PrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
class UserProfileJobTest {

    /**
     * Kept so a test can edit the user and settings rows the page reads.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    private fun profilePage(): Pair<MainGymActivity, View> {
        val main = logIn(10002, "123456") as MainGymActivity
        main.findViewById<View>(R.id.main_item_4_textView).tap()
        // Returns the activity, which is what starts the next screens, together with the page
        // inside it.
        return main to main.viewList[3]
    }

    /**
     * Gives null when no dialog has shown yet or the latest has no content view, so a polling
     * condition can call it early.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.content_textView)?.text?.toString()

    @Test
    fun profileShowsUserOpensOwnScreensChecksVersionAndLogsOut() {
        val (main, page) = profilePage()
        assertEquals("王店长", page.findViewById<TextView>(R.id.nameTextView).text.toString())
        assertEquals("店长 (ID 10002 )", page.findViewById<TextView>(R.id.idTextView).text.toString())
        // The server's version starts no newer than this, which is why the first check below gets
        // the up-to-date toast.
        assertEquals("V 1.0.0", page.findViewById<TextView>(R.id.versionTextView).text.toString())

        page.findViewById<View>(R.id.basicInfoLayout).tap()
        // Each tap only starts an Intent; open turns it into a live activity whose fields can be
        // read.
        val info = open(shadowOf(main).nextStartedActivity)
        assertEquals(UserInfoActivity::class.java, info.javaClass)
        assertEquals("王店长", info.findViewById<TextView>(R.id.user_name_textView).text.toString())
        assertEquals("男", info.findViewById<TextView>(R.id.sex_textView).text.toString())
        assertEquals("10002", info.findViewById<TextView>(R.id.login_id_textView).text.toString())

        page.findViewById<View>(R.id.qrTextView).tap()
        val qr = open(shadowOf(main).nextStartedActivity)
        assertEquals(UserQrActivity::class.java, qr.javaClass)
        // The QR screen fills its text after a server reply, so the test waits for it.
        assertTrue(awaitUntil { qr.findViewById<TextView>(R.id.welcomeTextView).text.toString() == "微信扫一扫，加入活力健身俱乐部" })
        assertNotNull(qr.findViewById<ImageView>(R.id.qr_imageView).drawable)

        // version check against the server's newest version
        page.findViewById<View>(R.id.versionLayout).tap()
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "已是最新版本" })
        // Raising the version in the server's app settings to 1.2.0 makes the next check show an
        // update dialog instead of a toast.
        server.store.settings().getJSONObject("app")["version"] = "1.2.0"
        page.findViewById<View>(R.id.versionLayout).tap()
        assertTrue(awaitUntil { dialogText()?.startsWith("发现新版本 V1.2.0") == true })
        // Dismissed so that the logout dialog is the latest one read next.
        ShadowDialog.getLatestDialog().dismiss()

        page.findViewById<View>(R.id.logoutTextView).tap()
        assertEquals("确定退出登录", dialogText())
        // The left button confirms logout: uid becomes 0, the main screen finishes and the start
        // screen opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.left_btn_textView).tap()
        assertEquals(0, PrefUtil.getUid())
        assertTrue(main.isFinishing)
        assertEquals(StartNActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun qrScreenWithoutAServerCodeSaysSo() {
        // An empty qrcode on the user row is set before login, so the QR screen gets no code from
        // the server.
        server.store.find("users", "uid", 10002)["qrcode"] = ""
        val (main, page) = profilePage()
        page.findViewById<View>(R.id.qrTextView).tap()
        open(shadowOf(main).nextStartedActivity)
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "获取二维码失败" })
    }

    @Test
    fun logoutCancelledStaysLoggedIn() {
        val (main, page) = profilePage()
        page.findViewById<View>(R.id.logoutTextView).tap()
        // The right button cancels, so the uid and the main screen stay as they were.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_btn_textView).tap()
        assertEquals(10002, PrefUtil.getUid())
        assertTrue(!main.isFinishing)
    }
}
