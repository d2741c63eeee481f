/*
 * Checks the lite main screen that a club with svc set to "lite" receives. The setting is written
 * into the BackendServer's store before login, so logIn returns a LiteSvcMainActivity. One test
 * walks all three pager pages in tab order: members, courses, profile. On each page it finds the
 * page view in the window and waits for server data to fill it.
 */
package com.gym.main.lite

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.awaitUntil
import com.gym.courseMgr.lite.ClassMainViewLite
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.member.GymMember
import com.gym.member.lite.MemberMainViewLite
import com.gym.tap
import com.gym.user.lite.UserMainViewLite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.gym.member.detail.first
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class LiteShellJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
        // The svc change must come before logIn, because the login response decides which main
        // activity opens.
        server.store.find("clubs", "club_id", 1)["svc"] = "lite"
    }

    @Test
    fun threePagesShowMembersCoursesAndProfile() {
        val main = logIn(10004, "123456") as LiteSvcMainActivity
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(3, pager.adapter!!.count)
        // The pager holds three pages and the report tab is hidden. Tab 3 therefore maps to page
        // index 1 and tab 4 to index 2.
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_item_1_textView).visibility)
        assertEquals("上课", main.findViewById<TextView>(R.id.main_item_3_textView).text.toString())

        // members page: the members of this sales
        val members = main.window.decorView.first(MemberMainViewLite::class.java)!!
        val list = members.first(ListView::class.java)!!
        // Only GymMember items are read, so header rows are skipped. Two named members must be
        // present and "刘洋" must be absent.
        assertTrue(awaitUntil {
            (0 until list.adapter.count).mapNotNull { list.adapter.getItem(it) as? GymMember }.map { it.name }.let { it.containsAll(listOf("张伟", "王芳")) && "刘洋" !in it }
        })

        // courses page: the club's own courses add the second course tab
        main.findViewById<View>(R.id.main_item_3_textView).tap()
        assertEquals(1, pager.currentItem)
        val classes = main.window.decorView.first(ClassMainViewLite::class.java)!!
        // The inner course pager must grow to two tabs once the club's own courses are loaded.
        assertTrue(awaitUntil { classes.first(ViewPager::class.java)?.adapter?.count == 2 })

        // profile page
        main.findViewById<View>(R.id.main_item_4_textView).tap()
        assertEquals(2, pager.currentItem)
        val user = main.window.decorView.first(UserMainViewLite::class.java)!!
        assertTrue(awaitUntil { user.findViewById<TextView>(R.id.nameTextView).text == "李会籍" })
        assertEquals("会籍 (ID 10004 )", user.findViewById<TextView>(R.id.idTextView).text.toString())
    }
}
