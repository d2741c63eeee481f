/*
 * Checks rules that need no backend or log-in. These are how a plan's status and approval status
 * map to the screen's state, the heart-rate reserve formulas for zones, intensity and kcal, and
 * the length limits on a refusal reason. Each case gives fixed inputs with the expected value
 * written out.
 */
package com.gym.plan

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.gym.R
import com.gym.action.plan.PlanStateHelper
import com.gym.dialog.DialogHelper
import com.gym.member.hr.HrDataHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PlanRulesTest {

    @Test
    fun planStatesMapToTheScreensStates() {
        // formal, disabled, deleted; in approval: passed, not submitted, pending, refused; draft; unknown
        val pairs = listOf(1 to 0, 2 to 0, 3 to 0, 4 to 0, 4 to 1, 4 to 2, 4 to 3, 4 to 4, 4 to 9, 5 to 0, 6 to 0)
        // Each pair is (status, approval status). For example, (4, 1) gives 1, the same as a
        // formal plan, while (4, 9) and (6, 0) both fall to 100.
        assertEquals(listOf(1, 2, 3, 1, 1, 5, 6, 4, 100, 7, 100), pairs.map { PlanStateHelper.getRealState(it.first, it.second) })
    }

    @Test
    fun heartRateZonesIntensityAndKcalFollowTheReserveFormulas() {
        // max 190, resting 60: a reserve of 130 split at 50/60/70/80/90 %
        assertEquals(listOf(60 to 124, 125 to 137, 138 to 150, 151 to 163, 164 to 176),
            (0..4).map { HrDataHelper.getHrRangeLevelValue(190, 60, it).let { r -> r[0] to r[1] } })
        assertEquals(53, HrDataHelper.getHrIntensity(190, 60, 130))
        // A rate below resting gives 0, not a negative intensity.
        assertEquals(0, HrDataHelper.getHrIntensity(190, 60, 50))
        // When max equals resting the reserve is zero, and the result is 0.
        assertEquals(0, HrDataHelper.getHrIntensity(60, 60, 130))
        // a minute at 130 bpm, man of 36 and 70 kg: (36*0.2017 + 70*0.1988 + 130*0.6309 - 55.0969) / 4.184 * 0.85
        assertEquals(9.77f, HrDataHelper.getCalorie(1, 36, 70f, 130, 60), 0.001f)
        // a woman at 100 bpm blends in the low formula: 4.35
        assertEquals(4.35f, HrDataHelper.getCalorie(2, 31, 52f, 100, 60), 0.001f)
        // below 60 bpm: one kcal a minute
        assertEquals(1f, HrDataHelper.getCalorie(1, 36, 70f, 50, 60), 0.001f)
    }

    @Test
    fun aRefusalReasonTakesFourToFiftyCharacters() {
        // A plain activity hosts the dialog, so only the dialog's own rules are tested.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The two numbers set the limits probed below: at most 50 characters and at least 4.
        DialogHelper.showFeedbackDialog(screen, "填写拒绝原因", "填写拒绝原因", "", "取消", "拒绝通过", 50, 4, null)
        val dialog = ShadowDialog.getLatestDialog()
        val reason = dialog.findViewById<EditText>(R.id.feedbackEditText)
        val refuse = dialog.findViewById<View>(R.id.rightBtnTextView)
        assertFalse(refuse.isEnabled)
        reason.setText("太多了")
        // Idling the main looper runs what the text change posted before the button is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Three characters stay below the minimum of four.
        assertFalse(refuse.isEnabled)
        reason.setText("组数太多")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(refuse.isEnabled)
        reason.setText("很".repeat(60))
        // A 60-character input is cut to 50 as it goes in.
        assertEquals(50, reason.text.length)
    }
}
