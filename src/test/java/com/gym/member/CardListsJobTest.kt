/*
 * Checks the member card lists on the member tab of uid 10004 against the memberCards table in the
 * BackendServer's store. For each list tile it opens the list screen and compares the shown card
 * ids with the ids that a predicate selects from the store. It also checks the count the tile
 * displays. Side checks run on chosen lists while their screens are open: the all-cards list opens
 * a card detail and filters by card type, and the expired list filters by date. cards and cardIds
 * both return sorted ids, so the comparisons ignore row order.
 */
package com.gym.member

import com.gym.rowShowing
import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.dialog.DateWheelViewDialog
import com.gym.member.detail.all
import com.gym.tapRow
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneId
import com.alibaba.fastjson.JSONObject
import com.gym.R
import com.gym.tap
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.main.MainGymActivity
import com.gym.newMember.huiYuanKa.jiJianGuoQi.JiJiangGuoQiHuiYuanKaActivity
import com.gym.nextScreen
import com.handmark.pulltorefresh.library.PullToRefreshListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class CardListsJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // Each test starts with its own server and fresh app state.
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun allNotActivatedExpiredAndExpiringCardsOpenTheCardDetail() {
        val tab = memberTab(10004)
        val panel = tab.findViewById<View>(R.id.memberCardMgrLayoutView)
        // Epoch seconds taken once, so every expired check in the loop compares against the same
        // instant.
        val now = System.currentTimeMillis() / 1000
        val lists = listOf(R.id.suoYouHuiYuanKaCommonItemLayoutView to R.id.suoYouHuiYuanKaDataView,
            R.id.weiJiHuoHuiYuanKaCommonItemLayoutView to R.id.weiJiHuoHuiYuanKaDataView,
            R.id.yiGuoQiHuiYuanKaCommonItemLayoutView to R.id.yiGuoQiHuiYuanKaDataView)
        // The predicates line up by index with lists: all cards, status 0, and status 1 with
        // end_time before now.
        val expected = listOf<(JSONObject) -> Boolean>({ true }, { it.getIntValue("status") == 0 },
            { it.getIntValue("status") == 1 && it.getLongValue("end_time") < now })
        for ((i, tile) in lists.withIndex()) {
            panel.findViewById<View>(tile.first).tap()
            val screen = nextScreen(tab.context as MainGymActivity)
            val rows = screen.findViewById<View>(tile.second).findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
            val own = cards { expected[i](it) }
            assertTrue(own.isNotEmpty())
            // Waits until the loaded rows match the store's selection exactly, with neither extra
            // nor missing cards.
            assertTrue(awaitUntil { cardIds(rows) == own })
            // the tile counts the cards its list holds
            assertEquals(own.size.toString(), panel.findViewById<View>(tile.first).findViewById<android.widget.TextView>(R.id.value_TextView).text.toString())
            // Detail and card-type checks run on the all-cards list. The date filter runs on the
            // expired list at index 2.
            if (i == 0) opensDetail(rows, screen)
            if (i == 0) picksACardType(screen, rows)
            if (i == 2) filtersByDate(screen, rows)
        }

        // 即将过期 -> 期限卡: the salesperson's term cards ending within 30 days
        panel.findViewById<View>(R.id.jiJiangGuoQiHuiYuanKaCommonItemLayoutView).tap()
        val expiring = nextScreen(tab.context as MainGymActivity) as JiJiangGuoQiHuiYuanKaActivity
        expiring.findViewById<View>(R.id.qiXianKaLayoutView).tap()
        val item = nextScreen(expiring)
        val rows = item.findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).refreshableView
        // Term cards are card_type 2 and still active, with end_time in [now, now + 2592000),
        // which is the next 30 days.
        val own = cards { it.getIntValue("status") == 1 && it.getIntValue("card_type") == 2 && it.getLongValue("end_time") in now until now + 30 * 86400 }
        assertTrue(own.isNotEmpty())
        assertTrue(awaitUntil { cardIds(rows) == own })
    }

    private fun opensDetail(rows: ListView, screen: Activity) {
        // The first data row sits right after the headers, at index headerViewsCount.
        val card = rows.adapter.getItem(rows.headerViewsCount) as com.gym.member.GymMemberCard
        rows.rowShowing(card.name).findViewById<View>(R.id.topLayout).tap()
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(GymMemberCardDetailActivity::class.java.name, detail.component!!.className)
        // getIntExtra returns 0 when card_id is missing, so a missing extra fails the comparison.
        assertEquals(card.card_id, detail.getIntExtra("card_id", 0))
        // the detail shows the card with the branches it is valid in
        val shown = com.gym.open(detail)
        assertTrue(awaitUntil { shown.findViewById<android.widget.TextView>(R.id.branchSNameTextView).text.toString() == "旗舰店" })
    }

    /** 全部卡种类 -> 次卡类型 -> 十次卡: the list holds the ten-visit cards only */
    private fun picksACardType(screen: Activity, rows: ListView) {
        val header = screen.findViewById<TextView>(R.id.item2TextView)
        assertEquals("全部卡种类", header.text.toString())
        screen.findViewById<View>(R.id.item2Layout).tap()
        val dialog = ShadowDialog.getLatestDialog()
        val types = dialog.findViewById<PullToRefreshStickyListView>(R.id.sticky_list).refreshableView.wrappedList
        // isShown skips hidden TextViews that carry the same text, so the tap reaches the visible
        // category.
        dialog.window!!.decorView.all(TextView::class.java).first { it.isShown && it.text.toString() == "次卡类型" }.tap()
        types.rowShowing("十次卡").findViewById<ListView>(R.id.listView).tapRow("十次卡")
        assertEquals("十次卡", header.text.toString())
        // After the type is chosen, the list must hold exactly this seller's cards with ct_id 2.
        assertTrue(awaitUntil { cardIds(rows) == cards { it.getIntValue("ct_id") == 2 } })
    }

    /** 本月, then the start and end boxes: the expired cards that ended from 40 days ago to today */
    private fun filtersByDate(screen: Activity, rows: ListView) {
        screen.findViewById<View>(R.id.item3Layout).tap()
        val started = shadowOf(screen).nextStartedActivity
        val filter = com.gym.open(started)
        // The dayRange3 preset must set the start date to the first day of the current month
        // before the dates are edited.
        filter.findViewById<View>(R.id.dayRange3TextView).tap()
        val today = LocalDate.now()
        assertEquals(today.withDayOfMonth(1).toString(), filter.findViewById<TextView>(R.id.startDateTextView).text.toString())
        for ((box, day) in listOf(R.id.startDateTextView to today.minusDays(40), R.id.endDateTextView to today)) {
            filter.findViewById<View>(box).tap()
            (ShadowDialog.getLatestDialog() as DateWheelViewDialog).setDate(day.year, day.monthValue, day.dayOfMonth)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure_textView).tap()
            assertEquals(day.toString(), filter.findViewById<TextView>(box).text.toString())
        }
        filter.findViewById<View>(R.id.sureBtnTextView).tap()
        // Robolectric does not return activity results on its own, so the filter's result code and
        // intent are handed back to the list screen here.
        shadowOf(screen).receiveResult(started, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        // The lower bound is local midnight 40 days ago, in epoch seconds, so it matches the start
        // date picked in the dialog.
        val from = today.minusDays(40).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        val own = cards { it.getIntValue("status") == 1 && it.getLongValue("end_time") in from until System.currentTimeMillis() / 1000 }
        // The selection must be non-empty and smaller than the full expired set, which shows that
        // the filter really narrowed the list.
        assertTrue(own.isNotEmpty() && own.size < cards { it.getIntValue("status") == 1 && it.getLongValue("end_time") < System.currentTimeMillis() / 1000 }.size)
        assertTrue(awaitUntil { cardIds(rows) == own })
    }

    /**
     * Keeps branch 1 cards sold by 10004 that pass match, and returns their ids sorted.
     */
    private fun cards(match: (JSONObject) -> Boolean) = server.store.table("memberCards").map { it as JSONObject }
        .filter { it.getIntValue("branch_id") == 1 && it.getIntValue("sell_id") == 10004 && match(it) }.map { it.getIntValue("card_id") }.sorted()

    /**
     * Only GymMemberCard items count, so header rows are skipped, and the ids are sorted to match
     * cards.
     */
    private fun cardIds(list: ListView) = (0 until list.adapter.count).mapNotNull { list.adapter.getItem(it) as? com.gym.member.GymMemberCard }
        .map { it.card_id }.sorted()
}
