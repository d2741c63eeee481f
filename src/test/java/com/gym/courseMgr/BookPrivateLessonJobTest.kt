/*
 * Walks a private-lesson booking through the UI: the course tab's "+" opens the member chooser, a
 * member opens the booking form, and the form's time item opens the time screen of free slots.
 * openForm, assertSlots and pickTime chain those screens, each started one being taken from the
 * shadow application's queue of started intents. The tests then check the form's counts, the
 * schedule row the server stores, the chooser's tabs and search, how busy lessons, group classes
 * and opening hours cut the free slots, and one toast per reason the server refuses a booking.
 */
package com.gym.courseMgr

import com.gym.rowShowing
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.tap
import com.gym.awaitUntil
import com.gym.base.CommonTextItemLayoutView
import com.gym.courseMgr.timepiece.TimePieceSelectorDialog
import com.gym.dialog.CommonDialog
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.open
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.utils.lib.ss.common.DateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stub.server.BackendServer
import java.time.Duration

/** Booking a private lesson: member, form, free slots, the server's answer. */
@RunWith(RobolectricTestRunner::class)
class BookPrivateLessonJobTest {

    private lateinit var server: BackendServer
    /**
     * Each read of nextStartedActivity on this shadow takes the latest started intent off
     * Robolectric's queue, so every screen is opened right after the tap that starts it.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * Recomputed on each read, in seconds: the start of today plus one day. If today starts at T,
     * a 06:00 booking tomorrow starts at T + 86400 + 21600.
     */
    private val tomorrow get() = DateHelper.getDayStartTimestamp(System.currentTimeMillis() / 1000) + 86400

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * The text a CommonTextItemLayoutView row shows as its value, such as the member, course,
     * coach or chosen time.
     */
    private fun value(screen: Activity, id: Int) = screen.findViewById<CommonTextItemLayoutView>(id).value

    private fun memberRows(page: View): ListView {
        // The pull-to-refresh widget wraps a plain ListView, and the member rows live in the
        // adapter of that inner refreshableView.
        return page.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
    }

    /** From the course tab's "+" to the form of the member named [name] on the choose screen's first tab. */
    private fun openForm(uid: Int, name: String): Activity {
        val course = DayScheduleJobTest.openCourseTab(uid)
        course.findViewById<View>(R.id.addImageView).tap()
        val choose = open(app.nextStartedActivity)
        val list = memberRows(choose.window.decorView)
        // Waits until the list has loaded the member. Adapter items that are not GymMember are
        // skipped by the safe cast rather than failing.
        assertTrue(awaitUntil { (0 until list.adapter.count).any { (list.adapter.getItem(it) as? com.gym.member.GymMember)?.name == name } })
        list.rowShowing(name).tap()
        return open(app.nextStartedActivity)
    }

    /** Picks the day of shortcut [item] (0 today .. 3) on the time screen and awaits its free slots. */
    private fun assertSlots(time: Activity, item: Int, expected: List<String>) {
        // the screen first loads today's slots; a day is picked once they are in
        awaitUntil(3_000) { time.findViewById<ListView>(R.id.itemExpandListview).adapter.count > 0 }
        // The shortcut index selects one of four day views, so an item outside 0..3 throws before
        // anything is tapped.
        time.findViewById<View>(listOf(R.id.item0LayoutView, R.id.item1LayoutView, R.id.item2LayoutView, R.id.item3LayoutView)[item]).tap()
        val list = time.findViewById<ListView>(R.id.itemExpandListview)
        // Each row is built afresh from the adapter with no convertView, so the text is read even
        // for rows the ListView has not laid out.
        fun slots() = (0 until list.adapter.count).map { list.adapter.getView(it, null, list).findViewById<TextView>(com.smartfuns.gym.R.id.timeTextView).text.toString() }
        // Polls for up to five seconds, then asserts, so a mismatch reports the list actually
        // shown.
        awaitUntil(5_000) { slots() == expected }
        assertEquals(expected, slots())
    }

    /** Picks the slot [slot]'s first start time on the time screen and confirms it. */
    private fun pickTime(form: Activity, item: Int, slot: String) {
        form.findViewById<View>(R.id.timeItemLayoutView).tap()
        val time = open(app.nextStartedActivity)
        // pickTime only suits a day whose whole opening window is free, because it asserts the
        // single slot 06:00 - 21:00.
        assertSlots(time, item, listOf("06:00 - 21:00"))
        val list = time.findViewById<ListView>(R.id.itemExpandListview)
        list.rowShowing(slot).tap()
        val dialog = ShadowDialog.getLatestDialog() as TimePieceSelectorDialog
        // Advances the main looper's clock 300 ms so work the selector dialog posted with a delay
        // runs before its sure button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        dialog.findViewById<View>(R.id.sureBtnTextView).tap()
        (ShadowDialog.getLatestDialog() as CommonDialog).findViewById<View>(R.id.right_btn_textView).tap()
        // Accepting finishes the time screen. Idling the main looper then lets the form receive
        // the chosen time.
        assertTrue(time.isFinishing)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun bookingAPrivateLessonShowsTheCountsAndTheScheduleListsIt() {
        val form = openForm(10006, "张伟")
        // Before booking, the order of 张伟 has 7 of its 10 lessons left to book, and the reserve
        // button stays disabled until a time is chosen.
        assertTrue(awaitUntil { form.findViewById<TextView>(R.id.courseInfoTextView).text.toString() == "可预约 7 节，共 10 节" })
        assertEquals(listOf("张伟", "减脂私教课", "吴教练"), listOf(R.id.memberItemLayoutView, R.id.courseItemLayoutView, R.id.coachItemLayoutView).map { value(form, it) })
        assertFalse(form.findViewById<View>(R.id.reservationBtnTextView).isEnabled)

        pickTime(form, 1, "06:00 - 21:00")
        // The form shows tomorrow's date plus the slot's first start time, 06:00.
        assertEquals(DateHelper.timestampFormat(tomorrow, "yyyy-MM-dd") + " 06:00", value(form, R.id.timeItemLayoutView))
        assertTrue(form.findViewById<View>(R.id.reservationBtnTextView).isEnabled)
        form.findViewById<TextView>(R.id.markup_editText).text = "带护腕"
        form.findViewById<View>(R.id.reservationBtnTextView).tap()

        assertTrue(awaitUntil { ShadowDialog.getShownDialogs().any { it is ReservationSuccessDialog } })
        val success = ShadowDialog.getShownDialogs().last { it is ReservationSuccessDialog }
        // The success dialog's count is loaded after it shows, so it is awaited: one booking takes
        // the bookable lessons from 7 to 6, out of a total of 10.
        assertTrue(awaitUntil { success.findViewById<CommonTextItemLayoutView>(R.id.availableCountItemView).value == "6 节" })
        assertEquals("10 节", success.findViewById<CommonTextItemLayoutView>(R.id.totalCountItemView).value)
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast())
        // The new schedule row is found by its start, tomorrow + 6 * 3600, which is 06:00. It must
        // carry member 1, order 1200, coach 10006 and the remark typed in the form.
        val booked = server.store.find("schedules", "start_time", tomorrow + 6 * 3600)
        assertEquals(listOf(1, 1200, 10006, "带护腕"), listOf(booked["member_id"], booked["order_id"], booked["coach_id"], booked["remark"]))

        // 继续预约 resets the form for the next booking
        success.findViewById<View>(R.id.continueReserveBtnTextView).tap()
        ShadowLooper.idleMainLooper()
        assertEquals("", value(form, R.id.timeItemLayoutView))
        // The reset form reloads its counts, now 6 of 10, and waits again for a time.
        assertTrue(awaitUntil { form.findViewById<TextView>(R.id.courseInfoTextView).text.toString() == "可预约 6 节，共 10 节" })
        assertFalse(form.findViewById<View>(R.id.reservationBtnTextView).isEnabled)
    }

    @Test
    fun coachManagerTabsListOwnAndOtherCoachesMembersAndSearchFindsOne() {
        val course = DayScheduleJobTest.openCourseTab(10005)
        course.findViewById<View>(R.id.addImageView).tap()
        val choose = open(app.nextStartedActivity)
        // The choose screen's pager holds one member list per tab, read here by pager child index.
        val pager = choose.findViewById<android.support.v4.view.ViewPager>(R.id.viewPager)
        // members seeded for other screens may be listed too: only these are compared
        val ours = setOf("张伟", "王芳", "刘洋")
        fun names(page: Int): List<String?> {
            val list = memberRows(pager.getChildAt(page))
            // Adapter order is kept, so the comparisons below also check the order of names.
            return (0 until list.adapter.count).mapNotNull { (list.adapter.getItem(it) as? com.gym.member.GymMember)?.name }.filter { it in ours }
        }
        assertTrue(awaitUntil { names(0) == listOf("刘洋") })
        choose.findViewById<View>(R.id.item1LayoutView).tap()
        // Tab 1 only lists its members once item1LayoutView has been tapped.
        assertTrue(awaitUntil { names(1) == listOf("张伟", "王芳") })

        choose.findViewById<View>(R.id.rightBtnTextView).tap()
        val search = open(app.nextStartedActivity)
        // The text is set, then the search action is sent as the keyboard's search key would send
        // it.
        search.findViewById<android.widget.EditText>(R.id.searchEditText).apply { setText("王") }.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        val found = memberRows(search.window.decorView)
        assertTrue(awaitUntil { (0 until found.adapter.count).mapNotNull { (found.adapter.getItem(it) as? com.gym.member.GymMember)?.name }.filter { it in ours } == listOf("王芳") })
    }

    @Test
    fun freeSlotsLeaveOutTheMembersAndTheCoachsLessonsInsideOpeningHours() {
        val form = openForm(10006, "王芳")
        // an order without an end date (end_time 0) can still be booked
        assertTrue(awaitUntil { form.findViewById<TextView>(R.id.courseInfoTextView).text.toString() == "可预约 1 节，共 3 节" })
        form.findViewById<View>(R.id.timeItemLayoutView).tap()
        val time = open(app.nextStartedActivity)
        // tomorrow the member has 10:00-11:00 (a substitute teaches it, so it does not hold the coach); the day after: nothing
        assertSlots(time, 1, listOf("06:00 - 09:00", "11:00 - 21:00"))
        // Each call taps a day shortcut and reloads that day's slots from the server.
        assertSlots(time, 2, listOf("06:00 - 21:00"))
        // the coach's own group class and lessons are left out too
        server.store.table("schedules").add(com.alibaba.fastjson.JSONObject(mapOf("kind" to "groupLesson", "gls_id" to 1290, "gl_id" to 1,
            "coach_id" to 10006, "branch_id" to 1, "start_time" to tomorrow + 86400 + 12 * 3600, "end_time" to tomorrow + 86400 + 13 * 3600 + 1800, "status" to 1)))
        // As the expected lists show, each range holds start times and ends one hour before a busy
        // block: the 10:00-11:00 lesson gives 06:00 - 09:00 and 11:00 onward, and this 12:00-13:30
        // class gives 06:00 - 11:00 and 13:30 onward.
        assertSlots(time, 2, listOf("06:00 - 11:00", "13:30 - 21:00"))
        // an opening window shorter than the lesson leaves no slot on an empty day
        com.gym.util.PrefHelper.closeTime = com.gym.util.PrefHelper.openTime + 1800
        assertSlots(time, 3, emptyList())
    }

    @Test
    fun eachRefusalOfTheServerShowsItsToast() {
        val form = openForm(10006, "张伟")
        assertTrue(awaitUntil { form.findViewById<TextView>(R.id.courseInfoTextView).text.isNotEmpty() })
        pickTime(form, 1, "06:00 - 21:00")
        val start = tomorrow + 6 * 3600
        // A function rather than a value, so each refusal changes the order row as it stands after
        // that round's reset.
        val order = { server.store.find("plOrders", "order_id", 1200) }
        // A private lesson of member 1 with coach 10005, from 06:30 to 07:30, which overlaps the
        // picked 06:00 start. The coach variant copies it for member 2 with coach 10006.
        val lesson = com.alibaba.fastjson.JSONObject(mapOf("kind" to "privateLesson", "reserve_id" to 1291, "order_id" to 0, "member_id" to 1,
            "coach_id" to 10005, "subs_coach_id" to 0, "branch_id" to 1, "start_time" to start + 1800, "end_time" to start + 5400, "status" to 1))
        // Each change makes the same booking invalid in one way: the order ended, too few lessons
        // left, member busy, coach busy, the member on leave from 05:00 to 06:10, or the order
        // expiring at 06:30, before the lesson ends.
        val refusals = listOf<Pair<String, () -> Unit>>(
            "订单已结束, 预约失败" to { order()["status"] = 2 },
            "预约数不足, 预约失败" to { order()["lesson_count"] = 3 },
            "该会员已被预约，请选择其他时间" to { server.store.table("schedules").add(lesson) },
            "该教练已被预约，请选择其他时间" to { server.store.table("schedules").add(com.alibaba.fastjson.JSONObject(lesson).fluentPut("member_id", 2).fluentPut("coach_id", 10006)) },
            "该会员请假，无法预约" to { server.store.table("memberLeaves").add(com.alibaba.fastjson.JSONObject(mapOf("member_id" to 1, "start_time" to start - 3600, "end_time" to start + 600))) },
            "预约时间不能超出有效期，无法预约" to { order()["end_time"] = start + 1800 })
        for ((toast, refuse) in refusals) {
            // Resetting the store before each change means only that round's change applies. The
            // form keeps its chosen time, so the same booking is sent again.
            server.store.reset()
            refuse()
            form.findViewById<View>(R.id.reservationBtnTextView).tap()
            assertTrue(toast, awaitUntil { ShadowToast.getTextOfLatestToast() == toast })
            // Clearing the toasts keeps the next round's wait from matching the toast of this one.
            ShadowToast.reset()
        }
        // No refused booking may leave a schedule row starting at 06:00.
        assertEquals(null, server.store.find("schedules", "start_time", start))
    }
}
