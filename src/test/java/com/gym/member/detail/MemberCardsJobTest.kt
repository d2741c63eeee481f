/*
 * Drives the member-card screens end to end against a stub backend. Each test reaches a member's
 * detail through openMemberDetail, opens the card list and then a card's detail or its
 * sub-screens, and checks what the views show. The server store is the only source of data, and
 * some tests edit it before or after a screen opens to change what the client receives. Loads are
 * asynchronous, so the first read of any loaded view waits with awaitUntil. Later reads on the
 * same screen rely on that one answer having filled the rest.
 */
package com.gym.member.detail

import android.content.ContextWrapper
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.tap
import com.gym.tapRow
import com.gym.awaitUntil
import com.gym.card.BindMemberActivity
import com.gym.dialog.ProgressDialog
import com.gym.forgetAppSingletons
import com.gym.member.CardTypePeriodActivity
import com.gym.member.GymMember
import com.gym.member.GymMemberCard
import com.gym.member.GymMemberCardDetailActivity
import com.gym.member.MembersCardActivity
import com.gym.member.RechargeRecordActivity
import com.gym.nextScreen
import com.gym.tapRow
import com.gym.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MemberCardsJobTest {

    /**
     * A new server is started for every test in setUp; its store holds the rows the tests change
     * and read back.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        // A fresh server and dropped app singletons keep one test's log-in and cached data from
        // reaching the next test.
        forgetAppSingletons()
    }

    /**
     * Fails with an exception when the screen has no view with this id, instead of returning an
     * empty string.
     */
    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Keeps only non-null adapter items of type cls, in adapter order, so an index in the result
     * need not equal the adapter position.
     */
    private fun <T> items(screen: android.app.Activity, cls: Class<T>): List<T> {
        val list = screen.findViewById<ListView>(R.id.listView)
        return (0 until list.adapter.count).mapNotNull { list.adapter.getItem(it) }.filter { cls.isInstance(it) }.map { cls.cast(it) }
    }

    @Test
    fun aCardsDetailShowsBalanceRuleHoldersBranchesPeriodsAndRecharges() {
        val detail = openMemberDetail(10004, "李娜")
        detail.findViewById<View>(R.id.memberCardLayout).tap()
        val cards = nextScreen(detail) as MembersCardActivity
        // The card list fills asynchronously; once the count label reads two cards, the adapter is
        // taken as loaded for the next assertion.
        assertTrue(awaitUntil { text(cards, R.id.card_count_textView) == "2张会员卡" })
        assertEquals(listOf("家庭年卡", "二十次卡"), items(cards, GymMemberCard::class.java).map { it.name })

        val list = cards.findViewById<ListView>(R.id.listView)
        list.tapRow("二十次卡")
        val card = nextScreen(cards) as GymMemberCardDetailActivity
        // Waits for the holder name as the sign that the detail has loaded; the balance and the
        // sign-in rule come from the same answer and are read directly.
        assertTrue(awaitUntil { text(card, R.id.membersNameTextView) == "李娜" })
        assertEquals("剩余：12 次", text(card, R.id.leftAmountTextView))
        assertTrue(text(card, R.id.signRegularTextView).startsWith("每次签到扣除 1 次次卡余额"))
        // Closes this detail so the card list is back in front before the next row is tapped.
        card.finish()

        list.tapRow("家庭年卡")
        val year = nextScreen(cards) as GymMemberCardDetailActivity
        // The year card has two holders, and the detail joins their names with a comma and no
        // space.
        assertTrue(awaitUntil { text(year, R.id.membersNameTextView) == "李娜,赵强" })
        assertEquals("剩余：200 天", text(year, R.id.leftAmountTextView))
        assertEquals("可在有效期内签到,不限进场次数和时间", text(year, R.id.signRegularTextView))
        assertEquals("旗舰店,东城店", text(year, R.id.branchSNameTextView))
        assertTrue(text(year, R.id.rechargeRecordTextView).endsWith("实收 600 元"))
        assertEquals("累计实收金额：3600  元", text(year, R.id.totalReceiveTextView))
        assertEquals("累计充值：365  天", text(year, R.id.totalRechargeTextView))
        // The usable-period text is awaited separately because it is not filled by the same answer
        // as the fields above.
        assertTrue(awaitUntil { text(year, R.id.availablePeriodTextView).contains("周六") })

        // Each of the three rows below starts its own screen from the year card's detail; the
        // holders list is read straight away, while the periods list is awaited.
        year.findViewById<View>(R.id.bindMemberLayout).tap()
        val holders = nextScreen(year) as BindMemberActivity
        assertEquals(listOf("李娜", "赵强"), items(holders, GymMember::class.java).map { it.name })
        year.findViewById<View>(R.id.availablePeriodLayout).tap()
        val periods = nextScreen(year) as CardTypePeriodActivity
        assertTrue(awaitUntil { periods.findViewById<ListView>(R.id.listView).adapter.count >= 2 })
        year.findViewById<View>(R.id.rechargeRecordLayout).tap()
        val recharges = nextScreen(year) as RechargeRecordActivity
        assertEquals(2, recharges.findViewById<ListView>(R.id.listView).adapter.count)
    }

    @Test
    fun aStoredValueCardsRowShowsTheBalanceItsDetailShows() {
        // Clones card 1001's row through toMutableMap, so fluentPut changes only the copy, and
        // adds it as stored-value card 1002 (type 0). With amount 5000 and spend_amount 1240, the
        // balance shown should be 5000 − 1240 = 3760.
        server.store.table("memberCards").add(com.alibaba.fastjson.JSONObject(server.store.find("memberCards", "card_id", 1001).innerMap.toMutableMap())
            .fluentPut("card_id", 1002).fluentPut("name", "储值卡").fluentPut("card_type", 0).fluentPut("amount", 5000).fluentPut("spend_amount", 1240))
        val detail = openMemberDetail(10004, "李娜")
        detail.findViewById<View>(R.id.memberCardLayout).tap()
        val cards = nextScreen(detail) as MembersCardActivity
        assertTrue(awaitUntil { text(cards, R.id.card_count_textView) == "3张会员卡" })
        val list = cards.findViewById<ListView>(R.id.listView)
        // Turns the card's index among the card items into an adapter position by adding the
        // header count; for example, index 2 with one header gives position 3.
        val row = items(cards, GymMemberCard::class.java).indexOfFirst { it.card_id == 1002 } + list.headerViewsCount
        // Builds the row view directly from the adapter. The list row prints the balance with no
        // space before 元, while the detail screen adds one.
        assertEquals("剩余：3760元", list.adapter.getView(row, null, list).findViewById<TextView>(R.id.count_textView).text.toString())
        list.tapRow("储值卡")
        val card = nextScreen(cards) as GymMemberCardDetailActivity
        assertTrue(awaitUntil { text(card, R.id.leftAmountTextView) == "剩余：3760 元" })
    }

    @Test
    fun aCardTheServerNoLongerHasClosesTheSpinner() {
        val detail = openMemberDetail(10004, "李娜")
        detail.findViewById<View>(R.id.memberCardLayout).tap()
        val cards = nextScreen(detail) as MembersCardActivity
        assertTrue(awaitUntil { text(cards, R.id.card_count_textView) == "2张会员卡" })
        // Deletes card 1001 only after the list has shown it, so the row is still tappable but the
        // detail request finds nothing on the server.
        server.store.table("memberCards").remove(server.store.find("memberCards", "card_id", 1001))
        cards.findViewById<ListView>(R.id.listView).tapRow("二十次卡")
        val card = nextScreen(cards) as GymMemberCardDetailActivity
        // the progress dialog closes at the earliest 500 ms after it shows
        fun spinning() = ShadowDialog.getShownDialogs().any { it is ProgressDialog && it.isShowing && (it.context as ContextWrapper).baseContext === card }
        // The spinner must be up right after the detail opens, before any looper time has passed.
        assertTrue(spinning())
        // Every poll moves the main looper forward 500 ms, so the delayed dismissal gets a chance
        // to run between checks.
        assertTrue(awaitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); !spinning() })
        // No answer reached the detail, so the holder name field stays empty.
        assertEquals("", text(card, R.id.membersNameTextView))
    }
}
