/*
 * Covers the follow-record screen of a member's detail: paging and pull-to-load of older records,
 * filtering by who wrote them, typed, photo and voice input, the common-phrase dialogs and the
 * calendar filter. openRecords reaches the screen from a member detail for a given staff uid.
 * records and contents read the list adapter, so assertions compare what is on screen with rows in
 * server.store. Several tests seed the store before opening the screen, so its first load already
 * sees the added phrases or records. pullDown sends a touch sequence to SmartRefreshLayout, and
 * latestDialog picks out the dialog each tap opens.
 */
package com.gym.member.detail

import com.gym.rowShowing
import com.gym.pickPhoto
import android.Manifest
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import com.gym.R
import com.gym.settleFrames
import com.gym.tap
import com.gym.tapRow
import com.gym.awaitUntil
import com.gym.calendar.one.ICalendarContentItem
import com.gym.base.CommonKotlinTitleView
import com.gym.dialog.CommonTitleDialog
import com.gym.forgetAppSingletons
import com.gym.member.detail.expression.CommonExpression
import com.gym.member.detail.expression.CommonExpressionEditDialog
import com.gym.member.detail.expression.CommonExpressionSelectDialog
import com.gym.member.detail.expression.CommonExpressionSetActivity
import com.gym.member.detail.followRecord.FollowRecord
import com.gym.member.detail.followRecord.FollowRecordActivity
import com.gym.nextScreen
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class FollowRecordJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * The uid is the staff account the screen runs as, and records added in these tests carry it
     * as cuid.
     */
    private fun openRecords(uid: Int): FollowRecordActivity {
        val detail = openMemberDetail(uid, "李娜")
        detail.findViewById<View>(R.id.followRecordItem).tap()
        return nextScreen(detail) as FollowRecordActivity
    }

    private fun records(screen: FollowRecordActivity): List<FollowRecord> {
        val list = screen.findViewById<ListView>(R.id.listView)
        // mapNotNull with a safe cast skips adapter items that are not FollowRecord, so the count
        // covers records only.
        return (0 until list.adapter.count).mapNotNull { list.adapter.getItem(it) as? FollowRecord }
    }

    private fun contents(screen: FollowRecordActivity) = records(screen).map { it.content }

    /** A finger's pull down on the records, once they are scrolled to the top. */
    private fun pullDown(screen: FollowRecordActivity) {
        // setSelection is applied at the next layout, hence settleFrames before any touch event is
        // dispatched.
        screen.findViewById<ListView>(R.id.listView).setSelection(0)
        settleFrames()
        val pull = screen.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        val x = pull.width / 2f
        // One step is 20 dp in pixels: at density 2 it is 40 px, so the drag runs from y 5 to y
        // 405 in ten steps.
        val step = 20 * screen.resources.displayMetrics.density
        // All four events share this down time, so the layout takes them as one gesture starting
        // at the horizontal centre.
        val down = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 5f + step,
                MotionEvent.ACTION_MOVE to 5f + 10 * step, MotionEvent.ACTION_UP to 5f + 10 * step)) {
            // Each event comes from MotionEvent's pool, so it is recycled right after dispatch.
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            pull.dispatchTouchEvent(event)
            event.recycle()
        }
        // Settling again lets the layout handle the release before the test starts waiting on the
        // list.
        settleFrames()
    }

    @Test
    fun tenAtATimeOlderOnPullTypeFilterAndATextRecordAdded() {
        val screen = openRecords(10004)
        // The first load shows ten records, with the newest at the end.
        assertTrue(awaitUntil { records(screen).size == 10 })
        assertEquals("预约了周五私教", contents(screen).last())
        // pulling down brings the two older records
        pullDown(screen)
        // Twelve after the pull means the two older records are put in front, so first() is now
        // the oldest.
        assertTrue(awaitUntil { records(screen).size == 12 })
        assertEquals("约了周六来店体验", contents(screen).first())

        // 会籍 shows only the sales staff's records, 私教 the coaches'; a second tap shows all again
        screen.findViewById<View>(R.id.salesItem).tap()
        assertTrue(awaitUntil { records(screen).size == 6 })
        assertTrue(records(screen).all { it.cuid == 10004 })
        screen.findViewById<View>(R.id.plItem).tap()
        // Tapping 私教 while 会籍 is active switches straight to the coaches' records with cuid 10006,
        // without clearing first.
        assertTrue(awaitUntil { records(screen).size == 6 && records(screen).all { it.cuid == 10006 } })
        screen.findViewById<View>(R.id.plItem).tap()
        // Ten, not twelve: clearing the filter loads the first page again and drops the older
        // records pulled in earlier.
        assertTrue(awaitUntil { records(screen).size == 10 })

        // a typed record is sent as type 1 and shows as the newest
        val input = screen.findViewById<EditText>(R.id.editText)
        input.setText("周日上午来店")
        screen.findViewById<View>(R.id.saveBtnTextView).tap()
        // The new record appears last, the newest place, and the edit box is emptied after saving.
        assertTrue(awaitUntil { contents(screen).lastOrNull() == "周日上午来店" })
        assertEquals("", input.text.toString())
        // The last row of the follows table is the one just added: member 1000, type 1, and the
        // screen's uid 10004 as cuid.
        val added = server.store.table("follows").map { it as com.alibaba.fastjson.JSONObject }.last()
        assertEquals(listOf(1000, 1, 10004), listOf(added.getIntValue("member_id"), added.getIntValue("type"), added.getIntValue("cuid")))
    }

    @Test
    fun aCommonPhraseIsPickedAndPhrasesAreAddedEditedAndDeleted() {
        val screen = openRecords(10006)
        val input = screen.findViewById<EditText>(R.id.editText)
        // Pre-filled text checks that a picked phrase is appended to what was typed and does not
        // replace it.
        input.setText("提醒: ")
        screen.findViewById<View>(R.id.commonExpressionTextView).tap()
        val select = latestDialog(CommonExpressionSelectDialog::class.java)
        val phrases = select.findViewById<ListView>(R.id.listView)
        assertTrue(awaitUntil { phrases.adapter.count == 2 })
        phrases.tapRow("本周六有免费体验课")
        assertEquals("提醒: 本周六有免费体验课", input.text.toString())

        // the phrase dialog's 设置 opens the phrase settings
        screen.findViewById<View>(R.id.commonExpressionTextView).tap()
        latestDialog(CommonExpressionSelectDialog::class.java).findViewById<View>(R.id.setBtnTextView).tap()
        val set = nextScreen(screen) as CommonExpressionSetActivity
        val list = set.findViewById<ListView>(R.id.listView)
        fun sentences() = (0 until list.adapter.count).mapNotNull { (list.adapter.getItem(it) as? CommonExpression)?.sentence }
        assertTrue(awaitUntil { sentences().size == 2 })

        // The title's right button adds a phrase, and a new one goes to the end of the list.
        set.findViewById<View>(R.id.rightBtnTextView).tap()
        val add = latestDialog(CommonExpressionEditDialog::class.java)
        add.findViewById<EditText>(R.id.editText).setText("记得带毛巾")
        add.findViewById<View>(R.id.sureBtnTextView).tap()
        assertTrue(awaitUntil { sentences() == listOf("您好，最近训练感觉如何？", "本周六有免费体验课", "记得带毛巾") })

        // rowShowing finds the visible row by its text, so that row's own edit button can be
        // tapped.
        list.rowShowing("您好，最近训练感觉如何？").findViewById<View>(R.id.editBtnTextView).tap()
        val edit = latestDialog(CommonExpressionEditDialog::class.java)
        edit.findViewById<EditText>(R.id.editText).setText("最近训练感觉如何？")
        edit.findViewById<View>(R.id.sureBtnTextView).tap()
        assertTrue(awaitUntil { sentences().firstOrNull() == "最近训练感觉如何？" })
        // The edit is saved on the server record with mfcl_id 1000, the phrase that was first in
        // the list.
        assertEquals("最近训练感觉如何？", server.store.find("followPhrases", "mfcl_id", 1000).getString("sentence"))

        list.rowShowing("本周六有免费体验课").findViewById<View>(R.id.delBtnTextView).tap()
        // In this confirm dialog the left button is the one that confirms the delete.
        latestDialog(CommonTitleDialog::class.java).findViewById<View>(R.id.left_btn_textView).tap()
        assertTrue(awaitUntil { sentences() == listOf("最近训练感觉如何？", "记得带毛巾") })
        // find gives null once the record with mfcl_id 1001, the deleted phrase, is gone from the
        // store.
        assertEquals(null, server.store.find("followPhrases", "mfcl_id", 1001))
    }

    @Test
    fun phrasesStopAtTwentyAndFortySixCharacters() {
        // phrases is the store's live table, so later size checks see the server's adds and
        // deletes.
        val phrases = server.store.table("followPhrases")
        // Eighteen added to the two phrases already there makes twenty, where the add button must
        // be hidden.
        for (i in 0 until 18) phrases.add(com.alibaba.fastjson.JSONObject().fluentPut("mfcl_id", 1010 + i)
            .fluentPut("club_id", 1).fluentPut("branch_id", 1).fluentPut("sentence", "常用语$i"))
        val screen = openRecords(10004)
        screen.findViewById<View>(R.id.commonExpressionTextView).tap()
        latestDialog(CommonExpressionSelectDialog::class.java).findViewById<View>(R.id.setBtnTextView).tap()
        val set = nextScreen(screen) as CommonExpressionSetActivity
        val title = set.findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView)
        assertTrue(awaitUntil { set.findViewById<ListView>(R.id.listView).adapter.count >= 20 })
        // The check is for INVISIBLE exactly, so a GONE button would fail it.
        assertEquals(View.INVISIBLE, title.findViewById<View>(R.id.rightBtnTextView).visibility)

        // with one deleted the add button is back, and a sentence keeps 46 characters at most
        val list = set.findViewById<ListView>(R.id.listView)
        list.rowShowing("常用语17").findViewById<View>(R.id.delBtnTextView).tap()
        latestDialog(CommonTitleDialog::class.java).findViewById<View>(R.id.left_btn_textView).tap()
        // Deleting one seeded phrase leaves 19 in the store, below twenty, so the add button shows
        // again.
        assertTrue(awaitUntil { phrases.size == 19 && title.findViewById<View>(R.id.rightBtnTextView).visibility == View.VISIBLE })
        title.findViewById<View>(R.id.rightBtnTextView).tap()
        val add = latestDialog(CommonExpressionEditDialog::class.java)
        add.findViewById<EditText>(R.id.editText).setText("练".repeat(50))
        // The edit text keeps 46 of the 50 characters typed, so the limit applies while typing,
        // before saving.
        assertEquals(46, add.findViewById<EditText>(R.id.editText).text.length)
        add.findViewById<View>(R.id.sureBtnTextView).tap()
        assertTrue(awaitUntil { phrases.size == 20 })
        assertEquals("练".repeat(46), (phrases.last() as com.alibaba.fastjson.JSONObject).getString("sentence"))
    }

    @Test
    fun aPickedPhotoIsUploadedAsAPictureRecord() {
        val screen = openRecords(10004)
        assertTrue(awaitUntil { records(screen).size == 10 })
        screen.findViewById<View>(R.id.photoImgView).tap()
        val picker = nextScreen(screen)
        // The picker is expected to ask the system for content with ACTION_GET_CONTENT, which
        // pickPhoto then answers with gym.png.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(picker).peekNextStartedActivityForResult().intent.action)
        pickPhoto(picker, "gym.png")
        // A picked photo becomes a type 4 record with one attachment, added last.
        assertTrue(awaitUntil { records(screen).lastOrNull()?.type == 4 })
        assertEquals(1, records(screen).last().attach_list!!.size)
        assertEquals(10004, server.store.find("follows", "follow_id", records(screen).last().follow_id).getIntValue("cuid"))
    }

    @Test
    fun voiceDictationThatHearsNothingLeavesTheTextAndSaysSo() {
        // Audio and storage permissions are granted up front, so the mic tap goes straight to
        // dictation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = openRecords(10004)
        val tts = screen.findViewById<View>(R.id.audioTtsView)
        // isShown is false while the voice view or any parent of it is hidden.
        assertFalse("the voice strip shows before the mic is tapped", tts.isShown)
        screen.findViewById<View>(R.id.audioIconView).tap()
        assertTrue(awaitUntil { tts.isShown && tts.findViewById<TextView>(R.id.tipTextView).text == "请说话..." })
        // nothing said: the session ends by itself once vad_bos (3 s) has passed
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2900))
        assertEquals("请说话...", tts.findViewById<TextView>(R.id.tipTextView).text.toString())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertEquals("您好像没有说话哦,点击说话", tts.findViewById<TextView>(R.id.tipTextView).text.toString())
        // 点击说话 starts a new session, and 清空 stops it before anything is said
        tts.tap()
        assertTrue(awaitUntil { tts.findViewById<TextView>(R.id.tipTextView).text == "请说话..." })
        // Clearing during a live session ends it with the same no-speech message and leaves the
        // edit text empty.
        screen.findViewById<View>(R.id.clearTextView).tap()
        assertTrue(awaitUntil { tts.findViewById<TextView>(R.id.tipTextView).text == "您好像没有说话哦,点击说话" })
        assertEquals("", screen.findViewById<EditText>(R.id.editText).text.toString())
    }

    @Test
    fun aCalendarDayWithRecordsShowsThatDaysRecords() {
        // Start of today in seconds, matching the ctime values used here; the seeded record sits
        // 60 s later, so it falls on today.
        val today = DateHelper.getDayStartTimestamp(System.currentTimeMillis() / 1000)
        server.store.table("follows").add(com.alibaba.fastjson.JSONObject().fluentPut("follow_id", 1090).fluentPut("member_id", 1000)
            .fluentPut("club_id", 1).fluentPut("branch_id", 1).fluentPut("cuid", 10004).fluentPut("type", 1)
            .fluentPut("content", "今天到店").fluentPut("ctime", today + 60))
        val screen = openRecords(10004)
        assertTrue(awaitUntil { records(screen).size == 10 })
        screen.findViewById<View>(R.id.dateItem).tap()
        // The calendar opens in a popup window, so its views come from Robolectric's latest popup
        // rather than from the activity.
        val calendar = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // Every cell of every month grid, as a pair of grid and adapter position.
        fun cells() = calendar.all(GridView::class.java).flatMap { grid -> (0 until grid.adapter.count).map { grid to it } }
        fun item(cell: Pair<GridView, Int>) = cell.first.adapter.getItem(cell.second) as ICalendarContentItem
        // once the month's records arrive only the days with records stay clickable
        assertTrue(awaitUntil { cells().any { item(it).show && !item(it).clickable } })
        val (grid, i) = cells().first { item(it).show && item(it).timeStamp == today && item(it).clickable }
        // getChildAt takes a child index, not an adapter position, so the grid's first visible
        // position is subtracted; for example, position 15 with 7 scrolled off is child 8.
        grid.getChildAt(i - grid.firstVisiblePosition).tap()
        // Choosing the day replaces the list with that day's single record.
        assertTrue(awaitUntil { contents(screen) == listOf("今天到店") })
    }
}
