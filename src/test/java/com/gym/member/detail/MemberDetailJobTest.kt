/*
 * Checks the member detail header and the actions that log follow-ups. The follows helper reads
 * the server's follow-up rows for a member in stored order, so last() is the newest. Dialing or
 * texting as a sales user should add a row of type 2 or type 3, while a manager's dial adds none.
 * The coach test sets an emergency contact through the form dialog, then waits for the reload so
 * the same button offers call and copy instead. Web rows start CommonWebActivity with a per-member
 * URL extra.
 */
package com.gym.member.detail

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gym.R
import com.gym.tap
import com.gym.awaitUntil
import com.gym.dialog.CommonItemDialog
import com.gym.forgetAppSingletons
import com.gym.member.CommonWebActivity
import com.gym.member.detail.sms.SmsEditDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer
import java.time.Duration
import java.time.LocalDate
import java.time.Period

@RunWith(RobolectricTestRunner::class)
class MemberDetailJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * Keeps only rows whose member_id matches and preserves the table order, which the tests treat
     * as insertion order.
     */
    private fun follows(memberId: Int) = server.store.table("follows").map { it as com.alibaba.fastjson.JSONObject }
        .filter { it.getIntValue("member_id") == memberId }

    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun salesSeesHeaderCountsAndLatestRecordsAndADialOrSmsIsLogged() {
        val detail = openMemberDetail(10004, "李娜")
        // The phone number is masked in the header and followed by the customer grade.
        assertTrue(text(detail, R.id.telInfoTextView).startsWith("137****1000 | B级客户"))
        assertEquals("会籍: 李会籍 | 教练: 吴教练", text(detail, R.id.salesAndCoachInfoTextView))
        assertEquals("2", text(detail, R.id.totalCardTextView))
        assertEquals("9", text(detail, R.id.totalLeftClassTextView))
        assertEquals("预约了周五私教", text(detail, R.id.lastFollowContentTextView))
        assertEquals("燃脂训练营: 旗舰店", text(detail, R.id.attendanceInfoTextView))
        // no max heart rate stored: 206 - 0.88 * age for a woman, resting 60
        val age = Period.between(LocalDate.parse("1990-06-15"), LocalDate.now()).years
        // The age comes from Period.between in whole years. For age 30: 206 − 0.88 × 30 = 179.6,
        // and toInt truncates it to 179, so the range reads 60 ~ 179.
        assertTrue(detail.findViewById<View>(R.id.hrRangeLayout).texts().contains("60 ~ ${(206.0 - 0.88 * age).toInt()}"))

        // 呼叫 in the phone dialog calls the member and logs a phone follow-up (type 2)
        val before = follows(1000).size
        detail.findViewById<View>(R.id.telMemberTextView).tap()
        // item_1 of the phone dialog is the call action.
        latestDialog(CommonItemDialog::class.java).findViewById<View>(R.id.item_1_textView).tap()
        // nextStartedActivity removes the intent it returns, so each later check sees only newer
        // starts.
        assertEquals("tel:13710001000", shadowOf(detail).nextStartedActivity.data.toString())
        // The follow-up is posted asynchronously after the call starts, so the new row is awaited.
        assertTrue(awaitUntil { follows(1000).size == before + 1 })
        assertEquals(2, follows(1000).last().getIntValue("type"))
        // cuid records the logged-in staff uid, here the sales user who dialed.
        assertEquals(10004, follows(1000).last().getIntValue("cuid"))

        // a sent SMS is logged with its text (type 3) and shows as the latest follow-up
        detail.findViewById<View>(R.id.smsImgView).tap()
        val sms = latestDialog(SmsEditDialog::class.java)
        sms.findViewById<EditText>(R.id.editText).setText("周六见")
        sms.findViewById<View>(R.id.sureBtnTextView).tap()
        // Waits on the text of the newest follow-up, which also shows the SMS row was added.
        assertTrue(awaitUntil { follows(1000).last().getString("content") == "周六见" })
        assertEquals(3, follows(1000).last().getIntValue("type"))
        // the page reloads 300 ms after a follow-up is added
        assertTrue(awaitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); text(detail, R.id.lastFollowContentTextView) == "周六见" })
    }

    @Test
    fun managerMayNotFollowSoADialLogsNothing() {
        // Logs in as uid 10002 to view the same member.
        val detail = openMemberDetail(10002, "李娜")
        val before = follows(1000).size
        detail.findViewById<View>(R.id.telMemberTextView).tap()
        latestDialog(CommonItemDialog::class.java).findViewById<View>(R.id.item_1_textView).tap()
        // The call itself still starts for this user; only the follow-up log is withheld.
        assertEquals(Intent.ACTION_CALL, shadowOf(detail).nextStartedActivity.action)
        // The condition never holds, so this waits out the whole timeout, giving any follow-up
        // request time to arrive before the count is compared.
        awaitUntil(1000) { false }
        assertEquals(before, follows(1000).size)
    }

    @Test
    fun coachSetsTheEmergencyContactOnceThenCallsOrCopiesIt() {
        val detail = openMemberDetail(10006, "李娜")
        detail.findViewById<View>(R.id.emergencyContactImgView).tap()
        val dialog = latestDialog(EmergencyContactSetDialog::class.java)
        val sure = dialog.findViewById<View>(R.id.sureBtnTextView)
        dialog.findViewById<EditText>(R.id.nameEditText).setText("李母")
        dialog.findViewById<EditText>(R.id.telEditText).setText("1391000100")
        assertFalse(sure.isEnabled) // ten digits
        // With eleven digits the sure button becomes enabled, so the tap submits the form.
        dialog.findViewById<EditText>(R.id.telEditText).setText("13910001002")
        sure.tap()
        // The awaits below re-read this same row object, so they depend on the server updating the
        // stored row in place.
        val member = server.store.find("members", "member_id", 1000)
        assertTrue(awaitUntil { member.getString("emergency_contact") == "李母" })
        assertEquals("13910001002", member.getString("emergency_contact_phone"))

        // once set, the same button offers 呼叫 / 复制号码 instead of the form
        assertTrue(awaitUntil { detail.memberInfoDetailJsonResult?.memberInfo?.emergency_contact == "李母" })
        // The tap comes after the reload, because the button picks between the form and the menu
        // from the loaded member.
        detail.findViewById<View>(R.id.emergencyContactImgView).tap()
        // item_2 copies the stored phone number to the clipboard; item_1 below dials it.
        latestDialog(CommonItemDialog::class.java).findViewById<View>(R.id.item_2_textView).tap()
        val clipboard = detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("13910001002", clipboard.primaryClip!!.getItemAt(0).text.toString())
        detail.findViewById<View>(R.id.emergencyContactImgView).tap()
        latestDialog(CommonItemDialog::class.java).findViewById<View>(R.id.item_1_textView).tap()
        assertEquals("tel:13910001002", shadowOf(detail).nextStartedActivity.data.toString())
    }

    @Test
    fun h5RowsOpenTheAnswersUrls() {
        val detail = openMemberDetail(10004, "李娜")
        // Each web row starts CommonWebActivity with an mUrl extra that ends in the member's
        // member_id.
        detail.findViewById<View>(R.id.xinFeiNaiLiItem).tap()
        val web = shadowOf(detail).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, web.component!!.className)
        assertEquals("https://cdn.gymclub.example/h5/heartLungEndurance?member_id=1000", web.getStringExtra("mUrl"))
        detail.findViewById<View>(R.id.couponsItem).tap()
        assertEquals("https://cdn.gymclub.example/h5/coupons?member_id=1000", shadowOf(detail).nextStartedActivity.getStringExtra("mUrl"))
    }
}

/**
 * Collects the text of every TextView in pre-order, including subclasses such as EditText. This
 * lets a test look for a string without knowing which child view shows it.
 */
fun View.texts(): List<String> {
    val out = ArrayList<String>()
    if (this is TextView) out.add(text.toString())
    if (this is android.view.ViewGroup) for (i in 0 until childCount) out.addAll(getChildAt(i).texts())
    return out
}
