/*
 * Lets the user pick a training-camp lesson and a coach as report filters and returns the picks to
 * the screen that opened it. The starting ids come in as extras and are pushed into the two filter
 * layout views during setup. On confirm, the chosen ids are read back from those views and
 * returned with result code 100, and the screen closes. Reset only clears the views and keeps the
 * screen open.
 */
package com.gym.report.shangke.xunlianying

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_xly_shangke_filter.*

class XlyShangkeFilterActivity : BaseKotlinActivity() {
    // Both ids are 0 when the caller passes no extra.
    private var coach_id: Int = 0
    private var tc_id: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xly_shangke_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        coach_id = intent.getIntExtra("coach_id", 0)
        tc_id = intent.getIntExtra("tc_id", 0)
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
        commonXlyingLessonFilterLayoutView.setParams(tc_id)
        commonCoachFilterLayoutView.setParams(coach_id)
        val career = PrefUtil.getCareer()
        // Users whose career is COACH get neither the coach filter nor its separator image; every
        // other career sees both.
        lastLineImageView.visibility = if (career == Career.COACH.career) View.GONE else View.VISIBLE
        commonCoachFilterLayoutView.visibility = if (career == Career.COACH.career) View.GONE else View.VISIBLE

    }

    fun onBtnClick(v: View) {
        if (v == resetBtnTextView) {
            commonXlyingLessonFilterLayoutView.reset()
            commonCoachFilterLayoutView.reset()
        } else if (v == sureBtnTextView) {
            // The picks are read from the views rather than kept in sync live, so untouched views
            // return whatever setParams or reset left in them.
            tc_id = commonXlyingLessonFilterLayoutView.tc_id
            coach_id = commonCoachFilterLayoutView.coach_id
            // The report screen checks only for result code 100 and then reads just these two
            // extras from the intent.
            setResult(100, Intent(context, XunLianYingShangKeReportActivity::class.java)
                    .putExtra("tc_id", tc_id)
                    .putExtra("coach_id", coach_id)
            )
            finish()
        }
    }

}
