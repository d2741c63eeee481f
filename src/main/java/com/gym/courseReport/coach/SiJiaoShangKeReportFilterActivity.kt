/*
 * Filter screen for the private coaching class report. It takes the lesson, coach and member
 * filters from the launching Intent, fills the three filter views with them and sends the edited
 * values back. Reset only clears the views. Nothing is returned until the confirm button, which
 * sets result code 100, while the title's close button finishes without setting a result.
 */
package com.gym.courseReport.coach

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.report.teach.TeachReportDetailActivity
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_si_jiao_shang_ke_report_filter.*

/**
 * 私教上课报表筛选
 */
class SiJiaoShangKeReportFilterActivity : BaseKotlinActivity() {
    private var coach_id: Int = 0
    private var pl_id: Int = 0
    private var member_ids: String? = null
    private var memberNames: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_si_jiao_shang_ke_report_filter)
        initActivity(true)
    }

    // Missing extras become 0 for the two ids and null for the member strings.
    override fun getIntentData() {
        coach_id = intent.getIntExtra("coach_id", 0)
        pl_id = intent.getIntExtra("pl_id", 0)
        member_ids = intent.getStringExtra("member_ids")
        memberNames = intent.getStringExtra("memberNames")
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
        commonLessonsFilterLayoutView.setParams(pl_id)
        commonCoachFilterLayoutView.setParams(coach_id)
        commonMemberFilterLayoutView.setParams(member_ids, memberNames)
        //教练角色只有自己，不能筛选
        val career = PrefUtil.getCareer()
        // For the coach career the coach filter and its divider are hidden, but confirm still
        // reads coach_id from the hidden view, so its value comes from setParams or reset.
        lastLineImageView.visibility = if(Career.COACH.career==career)View.GONE else View.VISIBLE//教练角色只有自己，不能筛选
        commonCoachFilterLayoutView.visibility = if(Career.COACH.career==career)View.GONE else View.VISIBLE//教练角色只有自己，不能筛选
    }

    // Only the reset and confirm buttons are handled; any other view does nothing.
    fun onBtnClick(view: View) {
        if (view === resetBtnTextView) {
            commonLessonsFilterLayoutView.reset()
            commonCoachFilterLayoutView.reset()
            commonMemberFilterLayoutView.reset()
        } else if (view === sureBtnTextView) {
            // The values are read back from the views, so the caller receives what is shown,
            // including cleared values after a reset. The result Intent only carries extras to the
            // caller, and its target class is not started.
            pl_id = commonLessonsFilterLayoutView.pl_id
            coach_id = commonCoachFilterLayoutView.coach_id
            member_ids = commonMemberFilterLayoutView.member_ids
            memberNames = commonMemberFilterLayoutView.member_names
            //传回给上一个页面
            setResult(
                100,
                Intent(context, TeachReportDetailActivity::class.java).putExtra("coach_id", coach_id)
                    .putExtra("pl_id", pl_id).putExtra("member_ids", member_ids)
                    .putExtra("memberNames", memberNames)
            )
            finish()
        }
    }
}
