/*
 * Screen that combines the group lesson, payment and coach filters. It reads the current values
 * from the launching intent and pre-fills the three filter views. On confirm, it returns the
 * chosen values with result code 100 and finishes. Reset only clears the views, and nothing is
 * returned until confirm is pressed.
 */
package com.gym.report.sale.tuanke

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_group_lessons_filter.*

class GroupLessonsFilterActivity : BaseKotlinActivity() {
    private var coach_id : Int = 0
    private var gl_id : Int = 0
    // When the intent carries no payment, it defaults to -1, unlike the two ids, which default to
    // 0.
    private var payment: Int = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_lessons_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        coach_id = intent.getIntExtra("coach_id",0)
        gl_id = intent.getIntExtra("gl_id",0)
        payment = intent.getIntExtra("payment",-1)
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        }

    }

    override fun initViews() {
        commonGroupLessonsFilterLayoutView.setParams(gl_id)
        commonPaymentFilterLayoutView.setParams(payment)
        commonCoachFilterLayoutView.setParams(coach_id)
        val career = PrefUtil.getCareer()
        // For coaches the coach filter is hidden, but its coach_id is still read and returned on
        // confirm.
        lastLineImageView.visibility = if(career==Career.COACH.career) View.GONE else View.VISIBLE
        commonCoachFilterLayoutView.visibility = if(career==Career.COACH.career) View.GONE else View.VISIBLE
    }

    // Handles both the reset and confirm buttons, telling them apart by view identity.
    fun onBtnClick(v: View) {
        if (v == resetBtnTextView){
            commonGroupLessonsFilterLayoutView.reset()
            commonPaymentFilterLayoutView.reset()
            commonCoachFilterLayoutView.reset()
        }else if (v == sureBtnTextView){
            gl_id = commonGroupLessonsFilterLayoutView.gl_id
            payment = commonPaymentFilterLayoutView.payment
            coach_id = commonCoachFilterLayoutView.coach_id
            // setResult uses only the extras. The component named in the Intent plays no part in
            // delivering the result.
            setResult(100,Intent(context,TuanKeXiaoShouReportActivity::class.java).putExtra("coach_id",coach_id).putExtra("gl_id",gl_id).putExtra("payment",payment))
            finish()
        }
    }
}
