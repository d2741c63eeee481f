/*
 * Coach 10006 opens the plans hub from the class detail. The test checks the formal and public
 * lists in order, turns the pages with the title's two tabs, and opens the drafts. It then opens a
 * formal plan's actions, with their numbering and total duration, and backs out of the hub.
 */
package com.gym.plan

import com.gym.rowShowing
import com.gym.tap
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.action.plan.DraftPlanActivity
import com.gym.action.plan.PlanActionsActivity
import com.gym.action.plan.PlansActivity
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
class PlansHubJobTest {

    @Before
    fun setUp() {
        // No handle is kept: this test checks only what the screens show.
        BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun theHubListsFormalPublicAndDraftPlansAndARowOpensItsActions() {
        val detail = openClassDetail()
        detail.findViewById<View>(R.id.start2ClassTextView).tap()
        val hub = nextScreen(detail) as PlansActivity
        // The pager's first list is the formal page and the second is the public page.
        val (formal, public) = listViews(hub.findViewById(R.id.viewPager))
        assertTrue(awaitUntil { rowTexts(formal, R.id.planNameTextView) == listOf("下肢稳定", "上肢力量") })
        assertTrue(awaitUntil { rowTexts(public, R.id.planNameTextView) == listOf("公共热身", "公共拉伸") })
        // the title's two tabs turn the pages
        val title = hub.findViewById<View>(R.id.commonKotlinTitleViewC)
        title.findViewById<View>(R.id.centerRightBtnTextView).tap()
        assertEquals(1, hub.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // The public row is looked up by its text now that page 1 shows.
        public.rowShowing("公共拉伸")
        title.findViewById<View>(R.id.centerLeftBtnTextView).tap()
        assertEquals(0, hub.findViewById<ViewPager>(R.id.viewPager).currentItem)

        hub.findViewById<View>(R.id.rightBtnTextView).tap()
        val drafts = nextScreen(hub) as DraftPlanActivity
        assertTrue(awaitUntil { rowTexts(drafts.findViewById(R.id.listView), R.id.planNameTextView) == listOf("核心草稿") })

        // The hub's formal list is still used after the drafts screen opened, and the screen that
        // opens is taken as the hub's next one.
        formal.rowShowing("上肢力量").findViewById<View>(R.id.itemLayout).tap()
        val actions = nextScreen(hub) as PlanActionsActivity
        val list = actions.findViewById<ListView>(R.id.listView)
        assertTrue(awaitUntil { rowTexts(list, R.id.actionNameTextView) == listOf("1、哑铃卧推", "2、徒手深蹲", "3、平板支撑") })
        // The actions screen shows the plan's total duration as "13".
        assertEquals("13", actions.findViewById<TextView>(R.id.durationTextView).text.toString())
        // title is the hub's own title view, so its back button finishes the hub even though the
        // actions screen opened later.
        title.findViewById<View>(R.id.leftBtnTextView).tap()
        assertTrue(hub.isFinishing)
    }
}
