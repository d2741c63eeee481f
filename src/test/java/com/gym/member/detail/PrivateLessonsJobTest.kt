/*
 * Covers the private-lesson order screens reached from a member's detail. openOrders waits for the
 * member's two course orders, and openOrder opens one by name and waits for its remark line. The
 * first test cancels an upcoming reservation with a reason and checks the client and the store,
 * then follows the reserve and order-detail buttons. The second test changes the reserve-mode
 * config and removes schedules before opening, to check when the reserve button and its inner text
 * hide.
 */
package com.gym.member.detail

import com.gym.rowShowing
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.tap
import com.gym.tapRow
import com.gym.awaitUntil
import com.gym.courseSubscribe.Course
import com.gym.dialog.CommonListItemsDialog
import com.gym.forgetAppSingletons
import com.gym.member.detail.pl.PLessonDetail
import com.gym.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class PrivateLessonsJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * Keeps only non-null adapter items of type cls, in adapter order.
     */
    private fun <T> items(list: ListView, cls: Class<T>): List<T> =
        (0 until list.adapter.count).mapNotNull { list.adapter.getItem(it) }.filter { cls.isInstance(it) }.map { cls.cast(it) }

    private fun openOrders(uid: Int): LeftPrivateLessonActivity {
        val detail = openMemberDetail(uid, "李娜")
        detail.findViewById<View>(R.id.leftPrivateLessonLayout).tap()
        val orders = nextScreen(detail) as LeftPrivateLessonActivity
        val list = orders.findViewById<ListView>(R.id.listView)
        // Orders load asynchronously; the two expected courses are awaited before their order is
        // asserted.
        assertTrue(awaitUntil { items(list, Course::class.java).size == 2 })
        assertEquals(listOf("减脂私教课", "增肌私教课"), items(list, Course::class.java).map { it.name })
        return orders
    }

    /** Opens the order of the course called [name]. */
    private fun openOrder(orders: LeftPrivateLessonActivity, name: String): PrivateLessonDetailActivity {
        orders.findViewById<ListView>(R.id.listView).rowShowing(name).tap()
        val screen = nextScreen(orders) as PrivateLessonDetailActivity
        // The remark line starting with its label marks the order detail as loaded.
        assertTrue(awaitUntil { screen.findViewById<TextView>(R.id.lessonRemarkTextView).text.startsWith("课程备注") })
        return screen
    }

    @Test
    fun aReservationIsCancelledAndTheOrderDetailAndBookingFormOpen() {
        val screen = openOrder(openOrders(10004), "减脂私教课")
        val lessons = screen.findViewById<ListView>(R.id.listView)
        assertTrue(awaitUntil { items(lessons, PLessonDetail::class.java).size == 2 })
        assertEquals("课程备注: 周末上课", screen.findViewById<TextView>(R.id.lessonRemarkTextView).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.lessonOrderBtnView).visibility)

        // Remembers the adapter position of reservation 1000 so the same position can be re-read
        // after the cancel; this assumes the rows keep their positions.
        val upcoming = (0 until lessons.adapter.count).first { (lessons.adapter.getItem(it) as? PLessonDetail)?.reserve_id == 1000 }
        // the reservation in two days, as its row shows its date
        lessons.rowShowing(LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("MM-dd"))).findViewById<View>(R.id.cancelOrderTextView).tap()
        val reasons = latestDialog(CommonListItemsDialog::class.java)
        // Picking a reason in the list dialog sends the cancel.
        reasons.findViewById<ListView>(R.id.listView).tapRow("临时改变计划")
        // A cancelled reservation has status 4, both in the client row and in the server's
        // schedule.
        assertTrue(awaitUntil { (lessons.adapter.getItem(upcoming) as PLessonDetail).status == 4 })
        assertEquals(4, server.store.find("schedules", "reserve_id", 1000).getIntValue("status"))
        // After the cancel, the order's reserve_count reads 1.
        assertEquals(1, server.store.find("plOrders", "order_id", 1000).getIntValue("reserve_count"))

        // the reserve button opens the booking form for this order
        screen.findViewById<View>(R.id.orderTextView).tap()
        // The booking form is checked by class-name string and receives the order's order_id.
        val form = shadowOf(screen).nextStartedActivity
        assertEquals("com.gym.courseMgr.CourseReservationFormActivity", form.component!!.className)
        assertEquals(1000, form.getIntExtra("order_id", 0))

        // 订单详情 shows the order with its operations
        screen.findViewById<View>(R.id.rightBtnTextView).tap()
        // The title bar's right button opens the order detail.
        val order = nextScreen(screen) as LessonOrderDetailActivity
        assertTrue(awaitUntil { order.findViewById<View>(R.id.plOrderDetailOperateRecordView).visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, order.findViewById<View>(R.id.plOrderDetailCourseView).visibility)
    }

    @Test
    fun theReserveButtonHidesWhenNoLessonsRemainOrReservingIsOff() {
        // Changes the stored config row before anything loads, so the order screens read mode 3.
        server.store.find("configs", "name", "plReserveMode")["value"] = 3
        // an order whose lessons left no reservation rows opens with the counts the order list shows
        server.store.table("schedules").removeIf { (it as com.alibaba.fastjson.JSONObject).getIntValue("order_id") == 1001 }
        // Logs in as coach uid 10006.
        val orders = openOrders(10006)
        val used = openOrder(orders, "增肌私教课")
        // Order 1001 lost its schedule rows, yet it shows 5 lessons with 0 left, the same counts
        // as the order list.
        assertEquals("共 5 节, 剩余 0 节", used.findViewById<TextView>(R.id.totalLessonCountTextView).text.toString())
        // With no lessons left, the whole reserve button area is hidden.
        assertEquals(View.GONE, used.findViewById<View>(R.id.lessonOrderBtnView).visibility)
        val off = openOrder(orders, "减脂私教课")
        // Under mode 3 the area stays visible, but its reserve text is hidden.
        assertEquals(View.VISIBLE, off.findViewById<View>(R.id.lessonOrderBtnView).visibility)
        assertEquals(View.GONE, off.findViewById<View>(R.id.orderTextView).visibility)
    }
}
