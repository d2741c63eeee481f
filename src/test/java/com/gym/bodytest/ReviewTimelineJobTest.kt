/*
 * Saves a manual body test and follows it to the member's timeline and to an older test.
 * saveManualTest goes from the body test list through the profile check to the entry form. There
 * it accepts the offered weight and BMI, and the fat rate when asked, then saves and returns the
 * review screen. The first test checks the review, the timeline's latest figures and a past test
 * opened from the timeline. The second checks that a test without a fat rate leaves the body type
 * blank.
 */
package com.gym.bodytest

import android.app.Activity
import android.view.View
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.gym.tap
import com.gym.tapRow
import com.gym.R
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.member.BodyTestTimelineActivity
import com.gym.nextScreen
import com.handmark.pulltorefresh.library.PullToRefreshListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class ReviewTimelineJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * The view's current text is read as a String so it compares equal to a literal.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** Manual entry for [name] with the pickers' offered weight (55.0) and BMI (22), and the fat rate (20) when [withFat]. */
    private fun saveManualTest(name: String, withFat: Boolean): ReViewBodyTestDataActivity {
        val bodyTest = openBodyTestList()
        val listView = bodyTest.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
        val check = chooseEntryMode(bodyTest, listView, name, 0)
        check.findViewById<View>(R.id.rightBtnTextView).tap()
        val form = nextScreen(check)
        // The fat rate is added only on request, so a test can be saved without the value that the
        // body type depends on.
        val rows = listOf(R.id.weightCommonTextItemView, R.id.bmiCommonTextItemView) + if (withFat) listOf(R.id.tiZhiLvCommonTextItemView) else listOf()
        for (row in rows) {
            form.findViewById<View>(row).tap()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure_textView).tap()
        }
        form.findViewById<View>(R.id.saveTextView).tap()
        return nextScreen(form) as ReViewBodyTestDataActivity
    }

    @Test
    fun theTimelineListsPastTestsAndOpensOne() {
        val review = saveManualTest("体测甲", true)
        assertEquals("BMI: 22.00", text(review, R.id.bmi_textView))
        review.findViewById<View>(R.id.rightBtnTextView).tap()
        val timeline = nextScreen(review) as BodyTestTimelineActivity
        val list = timeline.findViewById<ListView>(R.id.listView)
        // The timeline loads asynchronously, so its row count is polled until it reaches four: the
        // new test plus earlier ones for this member.
        assertTrue(awaitUntil { list.adapter.count == 4 })
        assertEquals("最近体重: 55.00 kg", text(timeline, R.id.weight_textView))
        assertEquals("正常体型", text(timeline, R.id.tixing_textView))

        // the test of 30 days ago: male, BMI 26.0, fat rate 22.0
        list.tapRow("79.5")
        val history = nextScreen(timeline) as ReViewHistoryBodyTestDataActivity
        // The history screen loads its own data, so the body type is polled before the other
        // fields are read at once.
        assertTrue(awaitUntil { text(history, R.id.tixing_textView) == "过度肥胖型" })
        assertEquals("BMI: 26.00", text(history, R.id.bmi_textView))
        assertEquals("1650.00", text(history, R.id.jiChuDaiXie_textView))
        assertEquals(1, history.findViewById<GridView>(R.id.gridView).adapter.count)
    }

    @Test
    fun withoutAFatRateTheTimelineNamesNoBodyType() {
        val review = saveManualTest("体测丙", false)
        review.findViewById<View>(R.id.rightBtnTextView).tap()
        val timeline = nextScreen(review) as BodyTestTimelineActivity
        // For this member only the new test exists. Both the list and its BMI are polled, and the
        // body type text stays empty.
        assertTrue(awaitUntil { timeline.findViewById<ListView>(R.id.listView).adapter.count == 1 })
        assertTrue(awaitUntil { text(timeline, R.id.bmi_textView) == "BMI: 22.00" })
        assertEquals("", text(timeline, R.id.tixing_textView))
    }
}
