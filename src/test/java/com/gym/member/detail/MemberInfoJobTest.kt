/*
 * Checks the member info screen opened from the detail's user-info row. openInfo waits until the
 * name item shows the member, then hands the screen back. The first test changes sex and clears
 * the remark, then saves. It confirms that the saved row changes only those fields, and that the
 * recommender's row opens that member's own detail. The second test opens the other member, whose
 * emergency contact is already set, and shows that tapping it brings up no form.
 */
package com.gym.member.detail

import android.view.View
import android.widget.EditText
import com.gym.R
import com.gym.tap
import com.gym.awaitUntil
import com.gym.base.CommonTextItemViewA
import com.gym.dialog.CommonItemDialog
import com.gym.forgetAppSingletons
import com.gym.member.BigTextInputDialog
import com.gym.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class MemberInfoJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /**
     * Reads the value part of a CommonTextItemViewA row rather than its label.
     */
    private fun value(screen: MemberInfoActivity, id: Int) = screen.findViewById<CommonTextItemViewA>(id).value

    private fun openInfo(uid: Int, name: String): MemberInfoActivity {
        val detail = openMemberDetail(uid, name)
        detail.findViewById<View>(R.id.userInfoLayout).tap()
        val info = nextScreen(detail) as MemberInfoActivity
        assertTrue(awaitUntil { value(info, R.id.nameItemView) == name })
        return info
    }

    @Test
    fun editedSexAndClearedRemarkAreSavedAndStaffAndRecommenderShown() {
        val info = openInfo(10004, "李娜")
        assertEquals("李会籍", value(info, R.id.salesItemView))
        assertEquals("吴教练", value(info, R.id.coachItemView))
        assertEquals("想减脂", value(info, R.id.markItemView))

        info.findViewById<View>(R.id.sexItemView).tap()
        // item_1 is the first choice of the sex dialog; it is saved as 1.
        latestDialog(CommonItemDialog::class.java).findViewById<View>(R.id.item_1_textView).tap()
        assertEquals("男", value(info, R.id.sexItemView))
        info.findViewById<View>(R.id.markItemView).tap()
        val remark = latestDialog(BigTextInputDialog::class.java)
        // An empty remark is confirmed and should be saved as an empty string, not skipped.
        remark.findViewById<EditText>(R.id.input_editText).setText("")
        remark.findViewById<View>(R.id.rightBtnTextView).tap()

        // The title bar's right button saves; the screen finishes only after the save, so the
        // store is checked after that.
        info.findViewById<View>(R.id.rightBtnTextView).tap()
        val member = server.store.find("members", "member_id", 1000)
        assertTrue(awaitUntil { info.isFinishing })
        assertEquals(1, member.getIntValue("sex"))
        assertEquals("", member.getString("description"))
        // Fields the test did not touch must survive the save unchanged.
        assertEquals("1990-06-15", member.getString("birthday"))
        assertEquals(165, member.getIntValue("height"))

        // the recommender's row opens the recommender's own detail
        val again = openInfo(10004, "李娜")
        assertEquals("赵强", value(again, R.id.introduceItemView))
        again.findViewById<View>(R.id.introduceItemView).tap()
        val recommender = nextScreen(again)
        // The recommender's detail is chosen by the memberId extra, which must be 1001.
        assertEquals(1001, recommender.intent.getIntExtra("memberId", 0))
        assertTrue(awaitUntil { (recommender as MemberDetailInfoActivity).memberInfoDetailJsonResult?.memberInfo?.name == "赵强" })
    }

    @Test
    fun anEmergencyContactIsSetOnlyOnce() {
        // Uses the same staff login but opens the member who already has an emergency contact.
        val info = openInfo(10004, "赵强")
        assertEquals("赵父: 13910001001", value(info, R.id.emergencyNameItemView))
        info.findViewById<View>(R.id.emergencyNameItemView).tap()
        // With a contact stored, the tap must not bring up the setting form; the check also passes
        // when no dialog was shown.
        assertFalse(ShadowDialog.getLatestDialog() is EmergencyContactSetDialog)

    }
}
