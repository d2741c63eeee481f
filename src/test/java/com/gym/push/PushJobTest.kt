/*
 * Checks push delivery end to end against the stub backend. Each test starts a fresh backend,
 * clears the app singletons and builds a PushServices, which also makes sure the broker runs.
 * Messages are created with sendMsg and arrive through the service. Each one is then checked in
 * three places: the notification manager, the local message database and the server's read flag.
 * The first test depends on order: the service must be subscribed before the sends, and after
 * logout handOn must run so the stop request destroys the service before the late message goes
 * out.
 */
package com.gym.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.view.View
import com.gym.tap
import com.gym.R
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.msg.BigMsgType
import com.gym.msg.MsgDbHelper
import com.gym.startApp
import com.gym.typeLogin
import com.gym.util.PrefUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class PushJobTest {

    private lateinit var server: BackendServer
    private lateinit var push: PushServices

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
        push = PushServices()
    }

    /**
     * Destroys any service still running so its connection does not carry into the next test.
     */
    @After
    fun tearDown() = push.stop()

    private fun notifications() = shadowOf(RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun title(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    /**
     * Looks up the server row by mc_id. It counts as read only when the read field is exactly 1.
     */
    private fun isRead(mcId: Int) = server.store.find("messages", "mc_id", mcId).getIntValue("read") == 1

    @Test
    fun messageForTheUserIsStoredMarkedReadAndNotifiedUntilLogout() {
        val main = logIn(10002, "123456") as MainGymActivity
        push.awaitSubscribed()
        // the keep-alive publishes on the device's own topic and ignores its echo
        push.keepAlive()!!.operation!!.send()
        // Passes on any service request that firing the alarm produced.
        push.handOn()

        // sendMsg returns the rows it created. A branch message yields one row per tid, which is
        // why the next send keeps the whole list.
        val rtHr = server.sendMsg("tid" to 10002, "sys_type" to "rtHr", "title" to "心率", "content" to "张伟 150")[0]
        val branch = server.sendMsg("branch_id" to 1, "sys_type" to "newCard", "title" to "新办卡", "content" to "张伟办了年卡", "member_id" to 1)
        val own = server.sendMsg("tid" to 10002, "sys_type" to "signIn", "title" to "会员签到", "content" to "张伟已签到", "member_id" to 1)[0]
        // Only the last send's notification is awaited. The checks below assume the two earlier
        // messages have been handled by then.
        assertTrue(awaitUntil { notifications().any { title(it) == "会员签到" } })

        // single() fails if the rtHr or branch message also raised a notification.
        val notification = notifications().single()
        assertEquals("Assistant", notification.channelId)
        assertEquals("张伟已签到", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // stored and marked read: the branch row of this uid and its own message; not the rtHr one, nor other uids' rows
        assertEquals(listOf("张伟已签到"), MsgDbHelper.getMsgs(BigMsgType.QIANDAO).map { it.content })
        // Only the branch row for tid 10002 is expected to be stored locally.
        val mine = branch.first { it.getIntValue("tid") == 10002 }.getIntValue("mc_id")
        assertEquals(listOf(mine), MsgDbHelper.getMsgs(BigMsgType.BANKA).map { it.mc_id })
        assertTrue(MsgDbHelper.getMsgs(0).isEmpty())
        // The server's read flags are set asynchronously, so they are polled.
        assertTrue(awaitUntil { isRead(own.getIntValue("mc_id")) && isRead(mine) })
        assertFalse(isRead(rtHr.getIntValue("mc_id")))
        // The row for tid 10004 belongs to another user and must stay unread.
        assertFalse(isRead(branch.first { it.getIntValue("tid") == 10004 }.getIntValue("mc_id")))

        // logout stops the service: a message sent afterwards is neither shown nor marked read
        main.findViewById<View>(R.id.main_item_4_textView).tap()
        main.viewList[3].findViewById<View>(R.id.logoutTextView).tap()
        // left_btn_textView is the button that confirms the logout here.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.left_btn_textView).tap()
        // Logout leaves a stop request. handOn turns it into destroy, after which the keep-alive
        // alarm must be gone.
        push.handOn()
        assertNull(push.keepAlive())
        val late = server.sendMsg("tid" to 10002, "sys_type" to "signIn", "title" to "再次签到", "content" to "李四已签到")[0]
        // This wait is meant to run out. A false result after the 1500 limit shows no service took
        // the message.
        assertFalse(awaitUntil(1500) { isRead(late.getIntValue("mc_id")) })
        // The earlier notification is still there and no new one was added.
        assertEquals(listOf("会员签到"), notifications().map { title(it) })
    }

    @Test
    fun aMessageSentWhileLoggedOutArrivesAtTheNextLogIn() {
        // Sent before any log-in, while no service runs. The test expects delivery once log-in
        // starts the service.
        val sent = server.sendMsg("tid" to 10002, "sys_type" to "signIn", "title" to "会员签到", "content" to "王芳已签到", "member_id" to 2)[0]
        logIn(10002, "123456")
        assertTrue(awaitUntil { notifications().any { title(it) == "会员签到" } })
        // Only this message is stored under its type, and not a second time.
        assertEquals(listOf(sent.getIntValue("mc_id")), MsgDbHelper.getMsgs(BigMsgType.QIANDAO).map { it.mc_id })
        assertTrue(awaitUntil { isRead(sent.getIntValue("mc_id")) })
    }

    @Test
    fun anIdPastIntRangeIsRefusedLikeAWrongId() {
        val login = startApp()
        // 9999999999 is beyond Int's maximum of 2147483647. The app must answer with the same
        // wrong-credentials toast as for a bad id.
        typeLogin(login, "9999999999", "123456")
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "ID号或密码错误" })
        // No uid is saved, so reading it back gives 0.
        assertEquals(0, PrefUtil.getUid())
    }
}
