/*
 * Coach 10006 opens the member's training history from the class detail; rows come newest first,
 * and a row opens that class's report.
 */
package com.gym.plan

import com.gym.rowShowing
import com.gym.tap
import android.view.View
import com.gym.R
import com.gym.action.history.MembersTrainRecordActivity
import com.gym.action.plan.MemberPlanHistoryDetailActivity
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class TrainHistoryJobTest {

    @Before
    fun setUp() {
        BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun theMembersClassesAreListedNewestFirstAndOneOpensItsReport() {
        val detail = openClassDetail()
        // The detail's right title button opens the history screen.
        detail.findViewById<View>(R.id.rightBtnTextView).tap()
        val history = nextScreen(detail) as MembersTrainRecordActivity
        val list = history.findViewById<android.widget.ListView>(R.id.listView)
        assertTrue(awaitUntil { rowTexts(list, R.id.planNameTextView) == listOf("下肢稳定", "上肢力量") })

        list.rowShowing("上肢力量").findViewById<View>(R.id.itemLayout).tap()
        val report = nextScreen(history) as MemberPlanHistoryDetailActivity
        // The report is started with mplp_id 1300, the same id as the plan in PlanClassJobTest.
        assertEquals(1300, report.intent.getIntExtra("mplp_id", 0))
    }
}
