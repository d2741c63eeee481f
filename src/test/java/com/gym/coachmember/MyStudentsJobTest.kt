/*
 * Signs in as coach 10006, opens the students screen from the member tab, checks which members it
 * lists against the seeded server data, and removes one through the row's swipe menu. setUp starts
 * a fresh BackendServer before clearing the app's singletons, so each test reads the seeded data
 * and nothing cached by an earlier test. Rows load asynchronously, so awaitListed polls until the
 * listed and the gone names both match.
 */
package com.gym.coachmember

import android.view.View
import com.gym.R
import com.gym.rowShowing
import com.gym.swipeLeft
import com.gym.tap
import com.gym.forgetAppSingletons
import com.gym.newMember.woDeXueYuan.WoDeXueYuanActivity
import com.gym.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.BackendServer

/** A plain coach's students: every member with active lessons taught by the coach, whoever follows them. */
@RunWith(RobolectricTestRunner::class)
class MyStudentsJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun coachSeesTheMembersTheyTeach() {
        val (main, tab) = memberTab(10006)
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.memberOfCoachLayout).visibility)
        tab.findViewById<View>(R.id.memberOfCoachLayout).tap()
        val screen = nextScreen(main) as WoDeXueYuanActivity
        awaitListed(screen.rowList(), setOf("周伍", "吴陆", "卫十二"), gone = setOf("陈拾", "王捌", "郑柒"))
        // The tab's count for the layout must agree with the number of rows the opened screen
        // lists.
        countsItsList(tab, R.id.memberOfCoachLayout, screen.rowList())

        // 移除 in a row's swipe menu: the coach no longer follows the member, whose row leaves the list
        screen.rowList().rowShowing("周伍").apply { swipeLeft() }.findViewById<View>(R.id.removeBtnTextView).tap()
        confirmDialog()
        awaitToast("移除成功")
        // The removal must reach the server's store as well: member 911's coach_id drops to 0, and
        // the list is then expected to lose the 周伍 row.
        assertEquals(0, server.store.find("members", "member_id", 911).getIntValue("coach_id"))
        awaitListed(screen.rowList(), setOf("吴陆", "卫十二"), gone = setOf("周伍"))
    }
}
