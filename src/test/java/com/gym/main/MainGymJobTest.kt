/*
 * Checks the main gym screen after login: the four-page tab pager, club config flags, the periodic
 * staff refresh, and the reduced layout for uid 10011. Data is edited in the BackendServer's store
 * either before logIn or before the action that should reload it. A changed value showing up on
 * screen or in the local helpers then proves that a request was made. Main-looper time is advanced
 * by hand wherever the app relies on posted or delayed work.
 */
package com.gym.main

import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.gym.R
import com.gym.awaitUntil
import com.gym.courseMgr.MainCourseMgrView
import com.gym.forgetAppSingletons
import com.gym.init.SellerAndCoachDbHelper
import com.gym.logIn
import com.gym.tap
import com.gym.member.MemberMainPageNewView
import com.gym.report.ReportMainNewPageView
import com.gym.user.Career
import com.gym.user.UserMainView
import com.gym.util.PrefHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainGymJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // Each test starts with its own server and fresh app state, so store edits stay within
        // that test.
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * The selected tab's text color is the c22 resource. Tab highlight checks compare against this
     * color.
     */
    private fun selectedColor(main: MainGymActivity) = main.resources.getColor(R.color.c22)

    @Test
    fun fourTabPagesSwitchAndRefreshOnTapAndSwipe() {
        val main = logIn(10002, "123456") as MainGymActivity
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        // The pages must come in this order: report, member, course management, user. Tab indexes
        // 0 to 3 follow this order.
        assertEquals(listOf(ReportMainNewPageView::class.java, MemberMainPageNewView::class.java, MainCourseMgrView::class.java, UserMainView::class.java),
            main.viewList.map { it.javaClass })
        assertEquals(0, pager.currentItem)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.mainTabLayoutView).visibility)

        // a tap on the profile tab shows that page and refreshes it from the server
        val userPage = main.viewList[3]
        // The name is changed in the store only after login. Seeing the new name therefore proves
        // the tab tap made a fresh request.
        server.store.find("users", "uid", 10002)["name"] = "王大店长"
        main.findViewById<View>(R.id.main_item_4_textView).tap()
        assertEquals(3, pager.currentItem)
        assertTrue(awaitUntil { userPage.findViewById<TextView>(R.id.nameTextView).text == "王大店长" })
        assertEquals(selectedColor(main), main.findViewById<TextView>(R.id.main_item_4_textView).currentTextColor)

        // a swipe to the member page moves the tab highlight with it
        pager.currentItem = 1
        // Setting currentItem directly stands in for a swipe. Idling the looper runs the
        // page-change work that moves the highlight to tab 2 and off tab 4.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(selectedColor(main), main.findViewById<TextView>(R.id.main_item_2_textView).currentTextColor)
        assertFalse(selectedColor(main) == main.findViewById<TextView>(R.id.main_item_4_textView).currentTextColor)
    }

    /** getClubConfigs asks the member tab to reload once it has stored every flag of the club. */
    private fun awaitClubConfigs() = assertTrue(awaitUntil {
        // Waits for the member-page refresh broadcast and also for com.gym.settled() to hold.
        shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == "LD_gym_freshMainTabMemberPage" } && com.gym.settled()
    })

    @Test
    fun clubConfigsSetTheFeatureFlags() {
        logIn(10004, "123456")
        awaitClubConfigs()
        assertTrue(PrefHelper.isJustManagerCustomAction())
        assertTrue(PrefHelper.isAllowCoachGetAndReleaseMember())
        assertFalse(PrefHelper.isAllowSellGetAndReleaseMember())
        assertFalse(PrefHelper.isPLTrainPlanManagerApproval())
        // The flags are read from PrefHelper after the configs arrive, with expected values that
        // follow the store's config rows for this club.
        assertTrue(PrefHelper.isPlReserveModeAvailable)
        // a sales login is held to its flag, other careers are not
        assertFalse(com.gym.init.SysConfigHelper.isAllowSellGetAndReleaseMember())
    }

    @Test
    fun plReserveMode1Or3TurnsReservingOff() {
        // The config row is changed before login, so the first config fetch already sees 3.
        server.store.find("configs", "name", "plReserveMode")["value"] = 3
        logIn(10006, "123456")
        awaitClubConfigs()
        assertFalse(PrefHelper.isPlReserveModeAvailable)
    }

    @Test
    fun staffListIsRefreshedEverySixSeconds() {
        val main = logIn(10002, "123456")
        // Two coaches must be in the local helper before the store changes.
        assertTrue(awaitUntil { SellerAndCoachDbHelper.getAllMan(Career.COACH.career).size == 2 })
        // toMutableMap builds a new map, so changing uid and name on the copy leaves user 10006's
        // row unchanged.
        val newCoach = com.alibaba.fastjson.JSONObject(server.store.find("users", "uid", 10006).innerMap.toMutableMap())
        newCoach["uid"] = 10020
        newCoach["name"] = "新教练"
        server.store.table("users").add(newCoach)

        // Advancing the main looper by six seconds lets the periodic staff refresh come due once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(awaitUntil { SellerAndCoachDbHelper.getAllMan(Career.COACH.career).any { it.name == "新教练" } })
        assertFalse(main.isFinishing)
    }

    @Test
    fun receptionist10011SeesOnlyTheUserPage() {
        val main = logIn(10011, "123456") as MainGymActivity
        assertEquals(View.GONE, main.findViewById<View>(R.id.mainTabLayoutView).visibility)
        // With the tab bar GONE, the pager starts on the user page at index 3.
        assertEquals(3, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertTrue(awaitUntil { main.viewList[3].findViewById<TextView>(R.id.idTextView).text.toString() == "前台 (ID 10011 )" })
    }
}
