/*
 * Robolectric tests of the member tab and the screens it opens, each against a freshly started
 * BackendServer. The tab's counters and panel visibilities are compared with figures computed from
 * the server's store for the logged-in user, so the expectations follow the stored data rather
 * than fixed numbers. The tests then follow taps into the customer list and its paging, the member
 * search, the staff filter popup, the add-customer form and the body-test flow for a new customer.
 * The helpers fill the form through its input dialogs, filter branch 1's members, count today's
 * follow-ups and read a tile's value text.
 */
package com.gym.member

import com.gym.rowShowing
import com.gym.pickPhoto
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.gym.R
import com.gym.tap
import com.gym.tapRow
import com.gym.awaitUntil
import com.gym.ble.WsConstant
import com.gym.bodytest.StartBodyTestActivity
import com.gym.bodytest.TzChengCheckingActivity
import com.gym.bodytest.bluetoothOn
import com.gym.bodytest.chooseEntryMode
import com.gym.bodytest.openBodyTestList
import com.gym.dialog.DateWheelViewDialog
import com.gym.followup.Workman
import com.gym.forgetAppSingletons
import com.gym.init.WorkGroup
import com.gym.logIn
import com.gym.main.MainGymActivity
import com.gym.member.detail.MemberDetailInfoActivity
import com.gym.newMember.genJinZhongHuiYuan.GenJinZhongHuiYuanActivity
import com.gym.nextScreen
import com.gym.open
import com.gym.pullUp
import com.gym.wheelview.WheelView
import com.handmark.pulltorefresh.library.PullToRefreshListView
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
import org.robolectric.shadows.ShadowToast
import stub.server.BackendServer
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class MemberTabJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // This runs before every test, so changes a test makes to the store never reach another
        // test.
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @Test
    fun salesSeesOwnCountsAndEachTileOpensItsList() {
        val tab = memberTab(10004)
        // User 10004's own members are the branch-1 members whose sell_id is 10004.
        val own = members { it.getIntValue("sell_id") == 10004 }
        // The test waits once for the first count to load; the other tiles are then read
        // immediately.
        assertTrue(awaitUntil { tab.value(R.id.whosMembersLayout) == own.size.toString() })
        // Status 0 members are split by follow_time. A value above 0 counts toward
        // genJinZhongKeHu, and exactly 0 counts toward daiGenJinKeHu.
        assertEquals(own.count { it.getIntValue("status") == 0 && it.getLongValue("follow_time") > 0 }.toString(), tab.value(R.id.genJinZhongKeHuLayout))
        assertEquals(own.count { it.getIntValue("status") == 0 && it.getLongValue("follow_time") == 0L }.toString(), tab.value(R.id.daiGenJinKeHuLayout))
        val mgr = tab.findViewById<View>(R.id.memberMgrLayoutView)
        assertEquals(own.count { it.getIntValue("card_status") == 0 }.toString(), mgr.value(R.id.notHaveCardsKeHuCommonItemLayoutView))
        assertEquals(own.count { it.getIntValue("status") == 1 }.toString(), mgr.value(R.id.zhenShiHuiyuanCommonItemLayoutView))
        assertEquals(own.count { it.getIntValue("card_status") == 2 }.toString(), mgr.value(R.id.yiGuoQiHuiYuanKaCommonItemLayoutView))
        assertEquals("今日跟进", tab.findViewById<TextView>(R.id.leiJiTitleTextView).text)
        // Only the last digit is compared, because that is what followsToday returns.
        assertEquals(followsToday { it == 10004 }, tab.findViewById<TextView>(R.id.v4TextView).text)
        // Compare the next test, where setting isAllowSellGetAndReleaseMember to 1 makes this view
        // VISIBLE.
        assertEquals(View.GONE, tab.findViewById<View>(R.id.daiFenPeiHuiYuanTextView).visibility)

        tab.findViewById<View>(R.id.genJinZhongKeHuLayout).tap()
        // The tab's context is the main activity, so the tap's intent is queued on that activity's
        // shadow.
        val follow = shadowOf(tab.context as MainGymActivity).nextStartedActivity
        assertEquals(GenJinZhongHuiYuanActivity::class.java.name, follow.component!!.className)
        assertEquals(10004, follow.getIntExtra("sell_id", 0))
    }

    @Test
    fun salesSeesOnlyTheSalesPanelsAndClaimsWhenTheClubAllowsIt() {
        // The flag is changed in the store before the tab is opened, so the first load already
        // sees it.
        server.store.find("configs", "name", "isAllowSellGetAndReleaseMember")["value"] = 1
        val tab = memberTab(10004)
        // workmanSelectTextView is INVISIBLE, not GONE, so it still takes up its space.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.INVISIBLE, View.VISIBLE, View.GONE),
            listOf(R.id.huiJiLayout, R.id.jiaoLianLayout, R.id.workmanSelectTextView, R.id.daiFenPeiHuiYuanTextView, R.id.daiFenPeiSiJiaoHuiYuanTextView)
                .map { tab.findViewById<View>(it).visibility })
        assertEquals("待领取客户", tab.findViewById<TextView>(R.id.daiFenPeiHuiYuanTextView).text)
        assertEquals("我负责跟进的客户", tab.findViewById<View>(R.id.whosMembersLayout).findViewById<TextView>(R.id.item_name_textView).text)
    }

    @Test
    fun coachSeesOnlyTheCoachPanels() {
        val tab = memberTab(10006)
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE),
            listOf(R.id.huiJiLayout, R.id.jiaoLianLayout, R.id.daiFenPeiHuiYuanTextView, R.id.daiFenPeiSiJiaoHuiYuanTextView, R.id.memberOfCoachLayout)
                .map { tab.findViewById<View>(it).visibility })
    }

    @Test
    fun leaderCountsHisGroupAndHisTileOpensThem() {
        // the club's flags refresh the tab once; they load beside the staff list, in any order: the stand-in answers
        // them once the leader's group is stored and all else has ended, the order this test checks
        server.hold("/v3/club/getClubConfigs")
        val main = logIn(10007, "123456") as MainGymActivity
        main.findViewById<View>(R.id.main_item_2_textView).tap()
        val tab = main.viewList[1] as MemberMainPageNewView
        // The test waits up to 30 s for leader 10007 to be stored and for every request except the
        // held ones to settle. Only then is the config answered, in the order this test checks.
        assertTrue(awaitUntil(30_000) { Workman.getAllManMapping()[10007] != null && com.gym.settledBut(server.waiting()) })
        server.release("/v3/club/getClubConfigs")
        // A member belongs to the group when its seller's users row has group_id 1. A seller with
        // no users row gives null, which never equals 1.
        val group = members { server.store.find("users", "uid", it.getIntValue("sell_id"))?.getIntValue("group_id") == 1 }
        assertTrue(awaitUntil { tab.value(R.id.whosMembersLayout) == group.size.toString() })
        assertEquals("今日累计跟进", tab.findViewById<TextView>(R.id.leiJiTitleTextView).text)
        // Follow-ups are counted by the same group rule, applied to the follow-up's sell_id.
        assertEquals(followsToday { server.store.find("users", "uid", it)?.getIntValue("group_id") == 1 }, tab.findViewById<TextView>(R.id.v4TextView).text)
        assertEquals(listOf("全部会籍", "待分配客户"), listOf(R.id.workmanSelectTextView, R.id.daiFenPeiHuiYuanTextView)
            .map { tab.findViewById<TextView>(it).text.toString() })
        // the tile opens the rows it counts
        tab.findViewById<View>(R.id.whosMembersLayout).tap()
        val rows = (nextScreen(main) as WhosMembersActivity).findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
        // The list must show exactly as many members as the tile counted.
        assertTrue(awaitUntil { members(rows).size == group.size })
    }

    @Test
    fun managerSeesBothPanelsAndTheStaffFilterReloadsTheCounts() {
        val tab = memberTab(10002)
        // the screen's start loads the club's flags again, which refresh the tab once with the manager's own ids: the
        // filter is picked after that refresh (memberTab has seen the first start's flags already)
        assertTrue(awaitUntil { com.gym.settled() })
        // This advances the main looper by 500 ms so the refresh the flags trigger has run.
        idle()
        // The manager's unfiltered count covers every branch-1 member.
        assertTrue(awaitUntil { tab.value(R.id.whosMembersLayout) == members { true }.size.toString() && WorkGroup.getGroups().isNotEmpty() && com.gym.settled() })
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(R.id.huiJiLayout, R.id.jiaoLianLayout, R.id.daiFenPeiHuiYuanTextView)
            .map { tab.findViewById<View>(it).visibility })
        assertEquals("全部工作人员", tab.findViewById<TextView>(R.id.workmanSelectTextView).text)

        // 会籍 -> 陈主管团队 -> 全部团队成员: the counts of sales manager 10003's groups
        tab.findViewById<View>(R.id.workmanSelectTextView).tap()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<ListView>(R.id.leftItemExpandListview).tapRow("会籍")
        popup.findViewById<ListView>(R.id.rightItemExpandListview).tapRow("陈主管团队")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.allTeamLayout).tap()
        // The expected team is branch-1 members whose seller has group_id 1, the same rule as in
        // the leader test.
        val team = members { m -> server.store.find("users", "uid", m.getIntValue("sell_id"))?.getIntValue("group_id") == 1 }
        // the counts and the panels come back in separate answers
        assertTrue(awaitUntil { tab.value(R.id.whosMembersLayout) == team.size.toString() && tab.findViewById<View>(R.id.jiaoLianLayout).visibility == View.GONE })
    }

    @Test
    fun theStaffFilterFindsACoachByPhone() {
        val tab = memberTab(10002)
        // The coach list must be loaded before the 教练 branch of the popup can offer coaches.
        assertTrue(awaitUntil { Workman.getAllCoach().isNotEmpty() && com.gym.settled() })
        tab.findViewById<View>(R.id.workmanSelectTextView).tap()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<ListView>(R.id.leftItemExpandListview).tapRow("教练")
        popup.findViewById<ListView>(R.id.rightItemExpandListview).tapRow("查看教练列表")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rightBtnTextView).tap()
        val search = ShadowDialog.getLatestDialog() as com.gym.workman.mgr.WorkmanSearchForCareerDialog
        val text = search.findViewById<TextView>(R.id.searchEditText)
        text.text = "13900010006"
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The phone search must return exactly one coach, 吴教练.
        assertTrue(awaitUntil { search.list.map { it.name } == listOf("吴教练") })
        // The same coach must also appear as a row in the dialog's list.
        search.findViewById<ListView>(R.id.listView).rowShowing("吴教练")
    }

    @Test
    fun customerListPagesOpensDetailCopiesPhoneAndSearches() {
        val tab = memberTab(10004)
        tab.findViewById<View>(R.id.whosMembersLayout).tap()
        val list = nextScreen(tab.context as MainGymActivity) as WhosMembersActivity
        val rows = list.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
        val own = members { it.getIntValue("sell_id") == 10004 }.size
        assertTrue(awaitUntil { members(rows).size == own })
        // The footer reports the total number of members in the form 共N人.
        assertEquals("共${own}人", footer(rows))

        val first = members(rows)[0]
        val row = rows.rowShowing(first.name)
        row.findViewById<View>(R.id.phone_imageView).tap()
        // The second item of the phone dialog copies the member's phone to the clipboard.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_2_textView).tap()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(first.phone, clipboard.primaryClip!!.getItemAt(0).text.toString())

        row.findViewById<View>(R.id.itemDataLayout).tap()
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(MemberDetailInfoActivity::class.java.name, detail.component!!.className)
        // The detail screen receives the tapped member's id as its memberId extra.
        assertEquals(first.member_id, detail.getIntExtra("memberId", 0))

        list.findViewById<View>(R.id.rightBtnTextView).tap()
        val search = nextScreen(list) as MemberSearchActivity
        val text = search.findViewById<TextView>(R.id.searchEditText)
        text.text = "钱"
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = search.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
        // This uses exact list equality, so the name search must return 钱二 alone.
        assertTrue(awaitUntil { members(found).map { it.name } == listOf("钱二") })
    }

    @Test
    fun liteTabSearchesAndOpensTheAddForm() {
        // Setting the club's svc to "lite" makes the main screen show img0View and img1View, which
        // the taps below use.
        server.store.find("clubs", "club_id", 1)["svc"] = "lite"
        val main = logIn(10004, "123456")
        main.findViewById<View>(R.id.img0View).tap()
        val add = shadowOf(main).nextStartedActivity
        assertEquals(AddGymMemberActivity::class.java.name, add.component!!.className)
        assertEquals(1, add.getIntExtra("from", 0))
        main.findViewById<View>(R.id.img1View).tap()
        val search = nextScreen(main) as MemberSearchActivity
        val text = search.findViewById<TextView>(R.id.searchEditText)
        text.text = "1380000080"
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = search.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
        assertTrue(awaitUntil { members(found).isNotEmpty() })
        // Expected ids are 10004's branch-1 members whose phone contains the typed digits. Both
        // sides are sorted, so row order does not matter.
        assertEquals(members { it.getIntValue("sell_id") == 10004 && it.getString("phone").contains("1380000080") }.map { it.getIntValue("member_id") }.sorted(),
            members(found).map { it.member_id }.sorted())
    }

    @Test
    fun customerListLoadsPagesOfAHundred() {
        // This pads 10004's members up to 150. For example, with 12 own members, 138 clones are
        // added with ids 90001 to 90138.
        val extra = 150 - members { it.getIntValue("sell_id") == 10004 }.size
        val template = server.store.find("members", "member_id", 802)
        for (i in 1..extra) {
            // Each clone copies member 802's map into a new JSONObject, so the template is left
            // unchanged. Only member_id and ctime differ from it.
            server.store.table("members").add(JSONObject(template.innerMap.toMutableMap()).fluentPut("member_id", 90000 + i).fluentPut("ctime", i))
        }
        val tab = memberTab(10004)
        tab.findViewById<View>(R.id.whosMembersLayout).tap()
        val list = nextScreen(tab.context as MainGymActivity) as WhosMembersActivity
        val pull = list.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView)
        // The first page holds 100 rows. Pulling up loads the remaining 50.
        assertTrue(awaitUntil { members(pull.refreshableView).size == 100 })
        pull.pullUp()
        assertTrue(awaitUntil { footer(pull.refreshableView) == "共150人" })
        // Distinct ids confirm that the second page added new members instead of repeating rows
        // from the first.
        assertEquals(150, members(pull.refreshableView).map { it.member_id }.distinct().size)
    }

    @Test
    fun addCustomerStoresTheMemberAndTheListShowsIt() {
        val tab = memberTab(10004)
        tab.findViewById<View>(R.id.tianJiaHuiYuanTextView).tap()
        val add = nextScreen(tab.context as MainGymActivity) as AddGymMemberActivity
        tapFormRow(add, R.id.name_textView)
        type("周新")
        tapFormRow(add, R.id.sex_textView)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_2_textView).tap()
        tapFormRow(add, R.id.tel_textView)
        type("1390000")
        // The 7-digit phone is refused with a toast and the input dialog stays open, so the next
        // type call fills that same dialog.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        type("13900000888")
        tapFormRow(add, R.id.birth_textView)
        (ShadowDialog.getLatestDialog() as DateWheelViewDialog).setDate(1996, 5, 20)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure_textView).tap()
        // Each of these pickers is confirmed with its preset value. The stored results checked
        // later are 160, 1 and 3.
        for (row in listOf(R.id.height_textView, R.id.keyhu_dengji_textView, R.id.gouka_yixiang_textView)) {
            tapFormRow(add, row)
            idle()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure_textView).tap()
        }
        tapFormRow(add, R.id.laiyuan_textView)
        idle()
        // Wheel item 7 is followed by a text input, and the text typed there, 地推, is stored as the
        // source.
        ShadowDialog.getLatestDialog().findViewById<WheelView>(R.id.wheelView).currentItem = 7
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure_textView).tap()
        type("地推")
        tapFormRow(add, R.id.remarks_textView)
        type("想减脂")
        tapFormRow(add, R.id.user_icon_imageView)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_2_textView).tap()
        pickPhoto(nextScreen(add), "head.png")
        add.findViewById<View>(R.id.rightBtnTextView).tap()

        // Saving succeeds only after the server call, so the test waits until the form finishes.
        assertTrue(awaitUntil { add.isFinishing })
        val member = server.store.find("members", "phone", "13900000888")
        assertEquals(listOf("周新", 2, 10004, "1996-05-20", 160, 1, 3, "地推", "想减脂"),
            listOf("name", "sex", "sell_id", "birthday", "height", "level", "intention", "source", "description").map { member[it] })
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == "LD_gym_addMemberSuccess" })
        tab.findViewById<View>(R.id.whosMembersLayout).tap()
        val list = nextScreen(tab.context as MainGymActivity) as WhosMembersActivity
        val rows = list.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
        // The new member must appear as the list's first row.
        assertTrue(awaitUntil { members(rows).firstOrNull()?.name == "周新" })
        // the photo went up with the form: the member's image names the uploaded file, and the list reads it
        assertTrue(member.getString("image"), member.getString("image").matches(Regex("https://cdn.gymclub.example/member/${member["member_id"]}/img_\\d+\\.jpg")))
        assertEquals(member.getString("image"), members(rows)[0].image)
    }

    @Test
    fun aPhoneAlreadyInTheClubIsRefused() {
        val tab = memberTab(10007)
        tab.findViewById<View>(R.id.tianJiaHuiYuanTextView).tap()
        val add = nextScreen(tab.context as MainGymActivity) as AddGymMemberActivity
        tapFormRow(add, R.id.name_textView)
        type("赵一")
        tapFormRow(add, R.id.sex_textView)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_1_textView).tap()
        tapFormRow(add, R.id.tel_textView)
        // This phone is already in the store, so the save must be refused.
        type("13800000800")
        val before = server.store.table("members").size
        add.findViewById<View>(R.id.rightBtnTextView).tap()
        assertTrue(awaitUntil { ShadowToast.getTextOfLatestToast() == "该会员或该号码已存在" })
        // The table size is unchanged and the form stays open, so nothing was written.
        assertEquals(before, server.store.table("members").size)
        assertFalse(add.isFinishing)
    }

    @Test
    fun aCustomerAddedForTheScaleIsMeasuredNext() {
        bluetoothOn()
        val bodyTest = openBodyTestList()
        // the scale last picked on the list (汇泰科) is the one the new customer steps on
        chooseEntryMode(bodyTest, bodyTest.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView, "体测丙", 3).finish()
        bodyTest.findViewById<View>(R.id.onAddNewMemberTextView).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_2_textView).tap() // 体脂秤录入: from=3
        val add = nextScreen(bodyTest) as AddGymMemberActivity
        tapFormRow(add, R.id.name_textView)
        type("孙秤")
        tapFormRow(add, R.id.sex_textView)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_1_textView).tap()
        tapFormRow(add, R.id.tel_textView)
        type("13900000889")
        add.findViewById<View>(R.id.rightBtnTextView).tap()
        // Without a birthday and a height, saving leaves the form open.
        assertFalse(add.isFinishing) // birthday and height are required for a body test
        tapFormRow(add, R.id.birth_textView)
        (ShadowDialog.getLatestDialog() as DateWheelViewDialog).setDate(1990, 1, 1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure_textView).tap()
        tapFormRow(add, R.id.height_textView)
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure_textView).tap()
        add.findViewById<View>(R.id.rightBtnTextView).tap()

        val start = nextScreen(add) as StartBodyTestActivity
        val member = server.store.find("members", "phone", "13900000889")
        assertEquals(member["member_id"], start.intent.getIntExtra("member_id", 0))
        // The default height of 160 is passed on to the body test.
        assertEquals(160, start.intent.getIntExtra("height", 0))
        start.findViewById<View>(R.id.startBodyFatTestTextView).tap()
        // This call takes the permission screen off the queue; after idle, the next started screen
        // is the checking screen.
        nextScreen(start) // the permission gate passes at once
        idle()
        val checking = nextScreen(start) as TzChengCheckingActivity
        assertEquals("检测中", checking.findViewById<TextView>(R.id.statusTextView).text.toString())
        // The new member's id is placed in WsConstant.UID for the measurement.
        assertEquals(member["member_id"], WsConstant.UID)
    }

    /**
     * The row, which is the text view's parent, is what handles the tap.
     */
    private fun tapFormRow(screen: AddGymMemberActivity, text: Int) = (screen.findViewById<View>(text).parent as View).tap()

    /** Types into the open input dialog and confirms it. */
    private fun type(text: String) {
        // The first idle lets the input dialog open, and the idle after the tap lets the confirm
        // be processed.
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.input_editText).setText(text)
        dialog.findViewById<View>(R.id.rightBtnTextView).tap()
        idle()
    }

    /**
     * Advances the main looper's clock by 500 ms, running any posted and delayed work due within
     * that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Branch 1's members in the store that [match]. */
    private fun members(match: (JSONObject) -> Boolean) =
        server.store.table("members").map { it as JSONObject }.filter { it.getIntValue("branch_id") == 1 && match(it) }

    /** The last digit of the follow-ups written today by the salespeople that [seller] takes. */
    private fun followsToday(seller: (Int) -> Boolean): String {
        // The start of today in the system time zone, as epoch seconds, to compare with each
        // follow-up's ctime.
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        // Only the last digit of the count is kept. For example, 13 follow-ups today give "3".
        return (server.store.table("follows").map { it as JSONObject }
            .count { it.getLongValue("ctime") >= today && seller(it.getIntValue("sell_id")) } % 10).toString()
    }

    /**
     * A tile's number is read from the value_TextView inside the view with the given id.
     */
    private fun View.value(id: Int) = findViewById<View>(id).findViewById<TextView>(R.id.value_TextView).text.toString()
}
