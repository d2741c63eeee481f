/*
 * Lets the user pick a coach and a group lesson, starting from the ids the report passed in, and
 * returns them with result code 100. The coach picker and its divider are hidden when the stored
 * career is coach. Reset clears both pickers and stays on screen; confirm reads the chosen ids,
 * sets the result and finishes.
 */
package com.gym.report.shangke.tuanke

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_tuanke_shangke_filter.*

class TuankeShangkeFilterActivity : BaseKotlinActivity() {

    private var coach_id: Int = 0
    private var gl_id: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tuanke_shangke_filter)

        initActivity(true)
    }

    override fun getIntentData() {

        // Defaults to 0 here, while the report defaults a missing coach id to the stored one.
        coach_id = intent.getIntExtra("coach_id", 0)
        gl_id = intent.getIntExtra("gl_id", 0)
    }

    override fun initViews() {
        commonGroupLessonsFilterLayoutView.setParams(gl_id)
        commonCoachFilterLayoutView.setParams(coach_id)

        //教练身份不显示教练筛选
        if (PrefUtil.getCareer() == Career.COACH.career){
            commonCoachFilterLayoutView.setVisibility(View.GONE);
            lastLineImageView.setVisibility(View.GONE);
        }else{
            commonCoachFilterLayoutView.setVisibility(View.VISIBLE);
            lastLineImageView.setVisibility(View.VISIBLE);
        }
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                // Closing sets no result, so the report receives no 100 and keeps its current
                // filters.
                finish()
            }
        }
    }

    fun onBtnClick(view: View) {
        // Buttons are matched by identity; any other view does nothing.
        if (view == resetBtnTextView) {
            commonGroupLessonsFilterLayoutView.reset()
            commonCoachFilterLayoutView.reset()
        } else if (view == sureBtnTextView) {
            coach_id = commonCoachFilterLayoutView.coach_id
            gl_id = commonGroupLessonsFilterLayoutView.gl_id
            // The report acts only on result code 100; only the extras matter to it, not the class
            // named in this intent.
            setResult(100, Intent(context, TuanKeShangKeReportActivity::class.java)
                    .putExtra("coach_id", coach_id)
                    .putExtra("gl_id", gl_id))
            finish()

        }
    }
}
