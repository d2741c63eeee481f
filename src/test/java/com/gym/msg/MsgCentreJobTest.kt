/*
 * Tests how a push message turns into a notification and then into the message centre, and how the
 * category list, the per-category list and MsgDbHelper's table stay in step. Each test starts a
 * stub server, drops app singletons and creates a PushServices, which is stopped after the test.
 * Messages are sent only after the push client subscribes. The test then walks notification →
 * NotiActivity → MsgActivity → SubTypeMsgActivity and checks reading, a live update, swipe-delete,
 * mark-all-read and clear-all against both the screens and the database.
 */
package com.gym.msg

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.gym.tap
import com.gym.tapRow
import com.gym.rowShowing
import com.gym.swipeLeft
import com.gym.R
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.nextScreen
import com.gym.noti.NotiActivity
import com.gym.open
import com.gym.push.PushServices
import com.gym.push.sendMsg
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class MsgCentreJobTest {

    private lateinit var server: BackendServer
    /**
     * Created after the server in setUp and stopped in tearDown, so no subscription outlives its
     * test.
     */
    private lateinit var push: PushServices

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
        push = PushServices()
    }

    @After
    fun tearDown() = push.stop()

    /**
     * Builds every row through getView with no recycled view, so rows that are off screen are read
     * too.
     */
    private fun rows(list: ListView, id: Int) = (0 until list.adapter.count).map {
        list.adapter.getView(it, null, list).findViewById<TextView>(id).text.toString()
    }

    private fun unread(msgs: List<Msg>) = msgs.map { it.unReadCount }

    @Test
    fun notificationOpensTheMessageCentreWhoseListsAndTableChangeTogether() {
        logIn(10002, "123456")
        // Sending before the subscription is live could lose the messages, so the test waits for
        // it first.
        push.awaitSubscribed()
        server.sendMsg("tid" to 10002, "sys_type" to "newCard", "title" to "新办卡", "content" to "张伟办了年卡", "stime" to 1700000000)
        server.sendMsg("tid" to 10002, "sys_type" to "rechargeCard", "title" to "充值", "content" to "王芳充值500元", "stime" to 1700000100)
        server.sendMsg("tid" to 10002, "sys_type" to "newCard", "title" to "新办卡", "content" to "李四办了次卡", "stime" to 1700000200)
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Three messages leave a single notification, which shows the newest text.
        assertTrue(awaitUntil { notifications.allNotifications.singleOrNull()?.extras?.getCharSequence("android.text") == "李四办了次卡" })

        // a tap on the notification: NotiActivity, then the message centre, one row a category, newest first
        val noti = open(shadowOf(notifications.allNotifications[0].contentIntent).savedIntent)
        assertEquals(NotiActivity::class.java, noti.javaClass)
        val centre = nextScreen(noti) as MsgActivity
        val categories = centre.findViewById<ListView>(com.smartfuns.gym.R.id.listView)
        // One row per category, with the category holding the newest message first; counts are
        // unread messages, 2 and 1.
        assertEquals(listOf("办卡", "充值"), rows(categories, R.id.title_textView))
        assertEquals(listOf("李四办了次卡", "王芳充值500元"), rows(categories, R.id.content_textView))
        assertEquals(listOf("2", "1"), rows(categories, R.id.count_textView))

        // a category opens its messages; the tapped row's newest message is read
        categories.tapRow("办卡")
        // Tapping the category opens its own message list, newest first.
        val cards = nextScreen(centre) as SubTypeMsgActivity
        val cardList = cards.findViewById<ListView>(com.smartfuns.gym.R.id.listView)
        assertEquals(listOf("李四办了次卡", "张伟办了年卡"), rows(cardList, R.id.content_textView))
        // Only the newest message in the opened category is marked read (0); the older one stays
        // unread (1).
        assertEquals(listOf(0, 1), unread(MsgDbHelper.getMsgs(BigMsgType.BANKA)))

        // a new message refreshes the waiting screens
        server.sendMsg("tid" to 10002, "sys_type" to "newCard", "title" to "新办卡", "content" to "赵六办了月卡")
        // Both open screens must show the new message first without being reopened.
        assertTrue(awaitUntil { rows(cardList, R.id.content_textView).firstOrNull() == "赵六办了月卡" })
        assertTrue(awaitUntil { rows(categories, R.id.content_textView).firstOrNull() == "赵六办了月卡" })

        // swipe-delete of a message: the row is swiped to the left, which shows its delete button
        val row = cardList.rowShowing("李四办了次卡") as ViewGroup
        // The swipe reveals the row's second child, the delete button.
        row.swipeLeft()
        row.getChildAt(1).tap()
        assertTrue(awaitUntil { rows(cardList, R.id.content_textView) == listOf("赵六办了月卡", "张伟办了年卡") })
        // The delete also removes the message from the database.
        assertEquals(listOf("赵六办了月卡", "张伟办了年卡"), MsgDbHelper.getMsgs(BigMsgType.BANKA).map { it.content })

        // 全部标记为已读, then 全部清空
        centre.findViewById<View>(R.id.rightBtnTextView).tap()
        // item_1 of the title-bar menu marks every message read, in the table and in every
        // category count.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_1_textView).tap()
        assertEquals(listOf(0, 0), unread(MsgDbHelper.getMsgs()))
        assertTrue(rows(categories, R.id.count_textView).all { it == "0" })
        centre.findViewById<View>(R.id.rightBtnTextView).tap()
        // item_2 is clear-all; it asks for confirmation, which the dialog's right button gives.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_2_textView).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rightBtnTextView).tap()
        // After clearing, the category list and the table are both empty.
        assertEquals(0, categories.adapter.count)
        assertTrue(MsgDbHelper.getMsgs().isEmpty())
    }
}
