/*
 * Checks that push messages sent by the BackendServer arrive as one notification and that each
 * message in the message centre opens the screen its sys_type calls for, with the ids the message
 * carries. Each test gets a new server, cleared app singletons and a new PushServices, which
 * tearDown stops. messageCentre logs in, waits for the push subscription, has the server send the
 * messages and follows the notification. openMessage then taps a category row and a message row in
 * that order and returns the screen they start.
 */
package com.gym.msg

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.action.review.ActionReviewForCoachActivity
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.member.detail.MemberDetailInfoActivity
import com.gym.nextScreen
import com.gym.open
import com.gym.tapRow
import com.gym.push.PushServices
import com.gym.push.sendMsg
import com.gym.xiaoKe.tuanke.TuanKeDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class MsgRoutingJobTest {

    private lateinit var server: BackendServer
    private lateinit var push: PushServices

    @Before
    fun setUp() {
        // Each test gets a new server, and forgetAppSingletons runs before the PushServices is
        // made, so no state is carried over from an earlier test.
        server = BackendServer.start()
        forgetAppSingletons()
        push = PushServices()
    }

    /**
     * Stops the PushServices made in setUp so that no subscription lasts past the test.
     */
    @After
    fun tearDown() = push.stop()

    /** Logs in, receives [count] messages that the server sends, and opens the message centre from the notification. */
    private fun messageCentre(uid: Int, vararg messages: Array<Pair<String, Any>>): MsgActivity {
        logIn(uid, "123456")
        // The subscription is awaited before anything is sent, so the messages go to a listening
        // client.
        push.awaitSubscribed()
        // Each message is an array of key/value pairs sent after the target uid under "tid"; two
        // arrays give two sendMsg calls.
        for (m in messages) server.sendMsg("tid" to uid, *m)
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Both checks must hold together: the unReadCount summed over the stored messages equals
        // the number sent (2 in the first test), while every message shares a single notification.
        assertTrue(awaitUntil { MsgDbHelper.getMsgs().sumOf { it.unReadCount } == messages.size && notifications.size() == 1 })
        // The notification's content intent is opened, and the screen it starts must be the
        // message centre, or the cast fails.
        return nextScreen(open(shadowOf(notifications.allNotifications[0].contentIntent).savedIntent)) as MsgActivity
    }

    /** Taps the category titled [title], then its message [content], and opens the screen that this starts. */
    private fun openMessage(centre: MsgActivity, title: String, content: String): Activity {
        // Both list levels use the listView id from com.smartfuns.gym.R, not com.gym.R, and their
        // rows are found by the text they show.
        centre.findViewById<ListView>(com.smartfuns.gym.R.id.listView).tapRow(title)
        val messages = nextScreen(centre)
        messages.findViewById<ListView>(com.smartfuns.gym.R.id.listView).tapRow(content)
        return nextScreen(messages)
    }

    @Test
    fun coachOpensTheMemberOfASignInAndTheGroupClassOfAReservation() {
        // User 10006 gets a signIn message and a reserveGL message. Only the second has extdata, a
        // JSON string whose gls_id 600 names the group class to open.
        val centre = messageCentre(10006,
            arrayOf("sys_type" to "signIn", "title" to "会员签到", "content" to "王芳已签到", "member_id" to 2),
            arrayOf("sys_type" to "reserveGL", "title" to "团课预约", "content" to "张伟预约了动感单车", "member_id" to 1,
                "extdata" to "{\"home_title\":\"张伟预约了动感单车\",\"gls_id\":600}"))

        // signIn messages are listed under 签到 and open the member given by member_id: 2 arrives as
        // memberId.
        val member = openMessage(centre, "签到", "王芳已签到")
        assertEquals(MemberDetailInfoActivity::class.java, member.javaClass)
        assertEquals(2, member.intent.getIntExtra("memberId", 0))
        val header = member.findViewById<View>(R.id.memberDetailInfoHeaderView)
        // The member's name is filled in after the screen opens, so the test waits for it.
        assertTrue(awaitUntil { header.findViewById<TextView>(R.id.nameTextView).text == "王芳" })

        // reserveGL is listed under 课程 and is routed by extdata's gls_id: 600 arrives as
        // keyChengId.
        val groupClass = openMessage(centre, "课程", "张伟预约了动感单车")
        assertEquals(TuanKeDetailActivity::class.java, groupClass.javaClass)
        assertEquals(600, groupClass.intent.getIntExtra("keyChengId", 0))
        assertTrue(awaitUntil { groupClass.findViewById<TextView>(R.id.keChengNameTextView).text == "动感单车" })
        assertEquals("教练: 吴教练", groupClass.findViewById<TextView>(R.id.coachNameTextView).text.toString())
    }

    @Test
    fun coachManagerOpensThePlanToReviewOfAnApprovalMessage() {
        // Manager 10005 gets a newApproval message whose operate_id 600 is the plan to review.
        val centre = messageCentre(10005,
            arrayOf("sys_type" to "newApproval", "title" to "计划审核", "content" to "吴教练提交了张伟的训练计划", "member_id" to 1, "operate_id" to 600))
        val review = openMessage(centre, "审核", "吴教练提交了张伟的训练计划")
        assertEquals(ActionReviewForCoachActivity::class.java, review.javaClass)
        // operate_id becomes plan_id on the review screen.
        assertEquals(600, review.intent.getIntExtra("plan_id", 0))
        assertTrue(awaitUntil { review.findViewById<TextView>(R.id.planNameTextView).text == "减脂计划" })
        assertEquals("张伟", review.findViewById<TextView>(R.id.memberNameTextView).text.toString())
        assertEquals(View.VISIBLE, review.findViewById<View>(R.id.reviewBottomActionView).visibility)
    }

    @Test
    fun aCourseMessageWithoutReadableExtdataOpensNothing() {
        // Here extdata is a key=value string, not JSON, so no gls_id can be read from it.
        val centre = messageCentre(10006, arrayOf("sys_type" to "reserveGL", "title" to "团课预约", "content" to "张伟预约了团课", "extdata" to "gls_id=600"))
        val categories = centre.findViewById<ListView>(com.smartfuns.gym.R.id.listView)
        categories.tapRow("课程")
        val messages = nextScreen(centre)
        messages.findViewById<ListView>(com.smartfuns.gym.R.id.listView).tapRow("张伟预约了团课")
        // Instead of routing, the app shows the 数据异常 toast and starts no screen.
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(messages).peekNextStartedActivity())
    }
}
