/*
 * Edits the three report filters (tc_id, payment, coach_id) and returns them to the report screen.
 * The current values arrive as extras and are given to three filter views. On confirm the values
 * are read back from those views and returned with result code 100 under the same extra keys.
 * Reset clears only the views and returns nothing. For the coach career, the coach filter and its
 * divider line are hidden.
 */
package com.gym.report.sale.xunlianying

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.CustomFontTextView
import com.gym.base.OnCommonTitleClickListener
import com.gym.report.common.CommonPaymentFilterLayoutView
import com.gym.salesreport.coach.CommonCoachFilterLayoutView
import com.gym.user.Career
import com.gym.util.PrefUtil

class XunLianyingFilterActivity : BaseKotlinActivity() {

    private var tc_id = 0
    /**
     * -1 is the default payment when the extra is absent.
     */
    private var payment = -1
    private var coach_id = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xun_lianying_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        coach_id =  getIntent().getIntExtra("coach_id", 0)
        tc_id = getIntent().getIntExtra("tc_id", 0)
        payment = getIntent().getIntExtra("payment", -1)
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setLeftBtnIcon(R.drawable.nav_close_n_icon)
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).onCommonTitleClickListener = 
                object : OnCommonTitleClickListener() {
                    override fun onLeftBtnClick() {
                        finish()
                    }
                }
    }

    override fun initViews() {
        // The filter views are seeded with the incoming values, so reset and confirm start from
        // the current filters.
        findViewById<CommonXlyingLessonFilterLayoutView>(R.id.commonXlyingLessonFilterLayoutView)!!.setParams(tc_id)
        findViewById<CommonPaymentFilterLayoutView>(R.id.commonPaymentFilterLayoutView).setParams(payment)
        findViewById<CommonCoachFilterLayoutView>(R.id.commonCoachFilterLayoutView)!!.setParams(coach_id)

        // Only the coach filter and its divider line are hidden; confirm still reads coach_id from
        // the hidden view.
        val career = PrefUtil.getCareer()
        findViewById<ImageView>(R.id.lastLineImageView)!!.visibility =
                if (career == Career.COACH.career) View.GONE
                else View.VISIBLE
        findViewById<CommonCoachFilterLayoutView>(R.id.commonCoachFilterLayoutView).visibility =
                if (career == Career.COACH.career) View.GONE
                else View.VISIBLE
    }

    /**
     * The clicked view is compared with the buttons looked up by id; any other view does nothing.
     */
    fun onBtnClick(v: View) {
        when (v) {
            findViewById<CustomFontTextView>(R.id.resetBtnTextView) -> {
                // Only the views are cleared; the fields and the report keep their old values
                // until sure is pressed.
                findViewById<CommonXlyingLessonFilterLayoutView>(R.id.commonXlyingLessonFilterLayoutView).reset()
                findViewById<CommonPaymentFilterLayoutView>(R.id.commonPaymentFilterLayoutView).reset()
                findViewById<CommonCoachFilterLayoutView>(R.id.commonCoachFilterLayoutView).reset()
            }
            findViewById<CustomFontTextView>(R.id.sureBtnTextView) -> {
                // The fields are overwritten here, so the values sent back are the ones the views
                // hold at confirm time.
                this.tc_id = findViewById<CommonXlyingLessonFilterLayoutView>(R.id.commonXlyingLessonFilterLayoutView).tc_id

                this.payment = findViewById<CommonPaymentFilterLayoutView>(R.id.commonPaymentFilterLayoutView).payment

                this.coach_id =  findViewById<CommonCoachFilterLayoutView>(R.id.commonCoachFilterLayoutView).coach_id

                // Result code 100 and these three extra keys must match what
                // XunLianYingXiaoShouReportActivity checks in onActivityResult and reads in
                // parseIntent2; the component class set on this Intent is not used by that path.
                setResult(100, Intent(context,XunLianYingXiaoShouReportActivity::class.java)
                        .putExtra("tc_id",tc_id)
                        .putExtra("coach_id",coach_id)
                        .putExtra("payment",payment)
                )
                finish()
            }
        }
    }

}
