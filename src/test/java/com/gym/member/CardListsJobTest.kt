package com.gym.member

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.gym.R
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.main.MainGymActivity
import com.gym.newMember.huiYuanKa.all.SuoYouHuiYuanKaActivity
import com.gym.newMember.huiYuanKa.all.SuoYouHuiYuanKaDataView
import com.gym.newMember.huiYuanKa.jiJianGuoQi.JiJiangGuoQiHuiYuanKaActivity
import com.gym.newMember.huiYuanKa.jiJianGuoQi.JiJiangGuoQiHuiYuanKaItemActivity
import com.gym.newMember.huiYuanKa.weiJiHuo.WeiJiHuoHuiYuanKaActivity
import com.gym.newMember.huiYuanKa.weiJiHuo.WeiJiHuoHuiYuanKaDataView
import com.gym.newMember.huiYuanKa.yiGuoQi.YiGuoQiHuiYuanKaActivity
import com.gym.newMember.huiYuanKa.yiGuoQi.YiGuoQiHuiYuanKaDataView
import com.gym.newMember.huiYuanKa.yiGuoQi.YiGuoQiHuiYuanKaFilterActivity
import com.gym.nextScreen
import com.gym.open
import com.handmark.pulltorefresh.library.PullToRefreshListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class CardListsJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun salesCardListsShowTheirCardsAndARowOpensTheCardDetail() {
        val tab = memberTab(10004)
        val main = tab.context as MainGymActivity
        val cards = tab.findViewById<View>(R.id.memberCardMgrLayoutView)
        val now = System.currentTimeMillis() / 1000
        val own = server.store.table("memberCards").map { it as JSONObject }.filter { it.getIntValue("sell_id") == 10004 }
        fun ids(match: (JSONObject) -> Boolean) = own.filter(match).map { it.getIntValue("card_id") }.sorted()

        cards.findViewById<View>(R.id.suoYouHuiYuanKaCommonItemLayoutView).performClick()
        val all = (nextScreen(main) as SuoYouHuiYuanKaActivity).findViewById<SuoYouHuiYuanKaDataView>(R.id.suoYouHuiYuanKaDataView)
        assertTrue(awaitUntil { all.dataList().map { it.card_id }.sorted() == ids { true } })
        assertEquals(server.store.find("members", "member_id", 800).getString("name"), all.dataList().first { it.card_id == 800 }.name)

        cards.findViewById<View>(R.id.weiJiHuoHuiYuanKaCommonItemLayoutView).performClick()
        val notActive = (nextScreen(main) as WeiJiHuoHuiYuanKaActivity).findViewById<WeiJiHuoHuiYuanKaDataView>(R.id.weiJiHuoHuiYuanKaDataView)
        val inactive = ids { it.getIntValue("status") == 0 }
        assertTrue(inactive.size > 1)
        assertTrue(awaitUntil { notActive.dataList().map { it.card_id }.sorted() == inactive })

        // 已过期, then the filter's 本月 preset
        cards.findViewById<View>(R.id.yiGuoQiHuiYuanKaCommonItemLayoutView).performClick()
        val expiredScreen = nextScreen(main) as YiGuoQiHuiYuanKaActivity
        val expired = expiredScreen.findViewById<YiGuoQiHuiYuanKaDataView>(R.id.yiGuoQiHuiYuanKaDataView)
        val past = { from: Long -> ids { it.getIntValue("status") == 1 && it.getLongValue("end_time") in from until now } }
        assertTrue(past(0).size > 1)
        assertTrue(awaitUntil { expired.dataList().map { it.card_id }.sorted() == past(0) })
        expiredScreen.findViewById<View>(R.id.item3Layout).performClick()
        val started = shadowOf(expiredScreen).nextStartedActivity
        val filter = open(started) as YiGuoQiHuiYuanKaFilterActivity
        filter.findViewById<View>(R.id.dayRange3TextView).performClick()
        filter.findViewById<View>(R.id.commonFilterBottomLayoutView).findViewById<View>(R.id.sureBtnTextView).performClick()
        shadowOf(expiredScreen).receiveResult(started, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        val monthStart = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        assertTrue(awaitUntil { expired.dataList().map { it.card_id }.sorted() == past(monthStart) })

        // 即将到期 -> 期限卡 -> a row opens the card's detail
        cards.findViewById<View>(R.id.jiJiangGuoQiHuiYuanKaCommonItemLayoutView).performClick()
        val expiring = nextScreen(main) as JiJiangGuoQiHuiYuanKaActivity
        expiring.findViewById<View>(R.id.qiXianKaLayoutView).performClick()
        val item = nextScreen(expiring) as JiJiangGuoQiHuiYuanKaItemActivity
        val rows = item.findViewById<PullToRefreshListView>(R.id.pull_fresh_listview).refreshableView
        val soon = own.filter { it.getIntValue("status") == 1 && it.getIntValue("card_type") == 2 && it.getLongValue("end_time") in now until now + 30 * 86400L }
            .sortedBy { it.getLongValue("end_time") }.map { it.getIntValue("card_id") }
        assertTrue(soon.size > 1)
        val shown = { (0 until rows.adapter.count).mapNotNull { (rows.adapter.getItem(it) as? GymMemberCard)?.card_id } }
        assertTrue(awaitUntil { shown() == soon })
        rows.adapter.getView((0 until rows.adapter.count).first { (rows.adapter.getItem(it) as? GymMemberCard)?.card_id == soon[0] }, null, rows).findViewById<View>(com.smartfuns.gym.R.id.topLayout).performClick()
        val detail = shadowOf(item).nextStartedActivity
        assertEquals(GymMemberCardDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(soon[0], detail.getIntExtra("card_id", 0))
    }
}
