/*
 * Exercises the member detail screen of the lite service: rows that open web pages, the heart-rate
 * screen, phone call and SMS, and the save on the basic-info editor. setUp marks club 1 as lite
 * before any login, so logIn leads to the lite main view, and openLiteDetail picks a member row
 * from its list. The save test changes store fields behind the open screen to show that only the
 * fields the user edited are sent.
 */
package com.gym.member.detail

import com.gym.rowShowing
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.tap
import com.gym.awaitUntil
import com.gym.dialog.CommonDialog
import com.gym.dialog.CommonItemDialog
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.member.BigTextInputDialog
import com.gym.member.CommonWebActivity
import com.gym.member.GymMember
import com.gym.member.MemberBasicInfoActivity
import com.gym.member.hr.HrRangeActivity
import com.gym.member.lite.MemberDetailLiteActivity
import com.gym.member.lite.MemberMainViewLite
import com.gym.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class LiteMemberDetailJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
        // Set before logIn, because openLiteDetail looks up the lite main view right after logging
        // in.
        server.store.find("clubs", "club_id", 1)["svc"] = "lite"
    }

    private fun openLiteDetail(name: String): MemberDetailLiteActivity {
        val main = logIn(10004, "123456")
        // The lite main view is found in the window's view tree, and its first ListView is the
        // member list; the !! fails the test at once if either is missing.
        val list = main.window.decorView.first(MemberMainViewLite::class.java)!!.first(ListView::class.java)!!
        // The member must be in the adapter before rowShowing can find its row.
        assertTrue(awaitUntil { (0 until list.adapter.count).any { (list.adapter.getItem(it) as? GymMember)?.name == name } })
        list.rowShowing(name).findViewById<View>(R.id.itemDataLayout).tap()
        val detail = nextScreen(main) as MemberDetailLiteActivity
        // A matching name text means the detail has loaded its member.
        assertTrue(awaitUntil { detail.findViewById<TextView>(R.id.nameTextView).text.toString() == name })
        return detail
    }

    @Test
    fun h5RowsSafeHeartRateCallAndSms() {
        val detail = openLiteDetail("赵强")
        detail.findViewById<View>(R.id.bodyTestLayout).tap()
        // The body-test row starts CommonWebActivity and passes the page address in the mUrl
        // extra, for member 1001.
        val body = shadowOf(detail).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, body.component!!.className)
        assertEquals("https://cdn.gymclub.example/h5/physicalTest?member_id=1001", body.getStringExtra("mUrl"))
        detail.findViewById<View>(R.id.sportRecordLayout).tap()
        assertEquals("https://cdn.gymclub.example/h5/sports?member_id=1001", shadowOf(detail).nextStartedActivity.getStringExtra("mUrl"))

        detail.findViewById<View>(R.id.hrRangeLayout).tap()
        val range = nextScreen(detail) as HrRangeActivity
        // Same first band as in the full-service heart-rate test, so the lite detail reaches the
        // same range screen and data.
        assertEquals("65 ~ 124 次/分钟", range.findViewById<TextView>(R.id.hrLevel0ValueTextView).text.toString())

        detail.findViewById<View>(R.id.telLayout).tap()
        // Calling goes through a confirm dialog, and its right button starts the dial intent with
        // a tel: number.
        latestDialog(CommonDialog::class.java).findViewById<View>(R.id.right_btn_textView).tap()
        assertEquals("tel:13710001001", shadowOf(detail).nextStartedActivity.data.toString())
        // The message row opens SMS directly with ACTION_SENDTO, with no dialog.
        detail.findViewById<View>(R.id.msgLayout).tap()
        val sms = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:13710001001", sms.data.toString())
    }

    @Test
    fun onlyChangedFieldsAreSentAndAClearedRemarkAsEmptyNull() {
        val detail = openLiteDetail("李娜")
        detail.findViewById<View>(R.id.basicInfoLayout).tap()
        val info = nextScreen(detail) as MemberBasicInfoActivity
        val save = info.findViewById<View>(R.id.rightBtnTextView)
        assertEquals("想减脂", info.findViewById<TextView>(R.id.remarks_textView).text.toString())
        // Save stays disabled until something on the screen changes.
        assertTrue(!save.isEnabled)

        info.findViewById<View>(R.id.sex_textView).tap()
        // item_1 is expected to set sex 1, which is checked after saving.
        latestDialog(CommonItemDialog::class.java).findViewById<View>(R.id.item_1_textView).tap()
        info.findViewById<View>(R.id.remarks_textView).tap()
        val remark = latestDialog(BigTextInputDialog::class.java)
        remark.findViewById<EditText>(R.id.input_editText).setText("")
        remark.findViewById<View>(R.id.rightBtnTextView).tap()
        // The two edits, sex and the cleared remark, are what enable saving.
        assertTrue(save.isEnabled)

        // a field the screen did not change is not sent, so a newer value on the server stays
        val member = server.store.find("members", "member_id", 1000)
        // These are changed on the server after the screen loaded, and the screen never touched
        // them, so they must survive the save.
        member["height"] = 166
        member["source"] = "活动"
        save.tap()
        assertTrue(awaitUntil { member.getIntValue("sex") == 1 })
        // The cleared remark is stored as an empty string.
        assertEquals("", member.getString("description"))
        assertEquals(166, member.getIntValue("height"))
        assertEquals("活动", member.getString("source"))
        // Level was not edited and stays 2.
        assertEquals(2, member.getIntValue("level"))
    }
}
