/*
 * Shows a filter screen for a member list and returns the chosen criteria to the caller. Nine
 * criteria arrive as intent extras in getIntentData and are pushed into the filter child views in
 * initViews. They are read back from those views only when the bottom bar fires onSure. onSure
 * returns them under the same keys with result code 100, then closes the screen.
 */
package com.gym.newMember.genJingZhonSiJiaoHuiYuan

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_gen_jin_zhong_si_jiao_hui_yuan_filter.*

class GenJinZhongSiJiaoHuiYuanFilterActivity : BaseKotlinActivity() {

    // getIntentData overwrites all nine fields, so these initial values matter only before it
    // runs.
    private var start_time = 0L
    private var end_time = 0L
    private var lessDay = 0
    private var moreDay = 0
    private var coach_id = 0
    private var get_method = -1
    private var level = 0
    private var pl_status = 0
    private var card_status = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gen_jin_zhong_si_jiao_hui_yuan_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        start_time = intent.getLongExtra("start_time", 0L)
        end_time = intent.getLongExtra("end_time", 0L)
        lessDay = intent.getIntExtra("lessDay", 0)
        moreDay = intent.getIntExtra("moreDay", 0)
        // A missing coach_id falls back to the id stored by PrefUtil, not 0.
        coach_id = intent.getIntExtra("coach_id", PrefUtil.getCoachId())
        get_method = intent.getIntExtra("get_method", -1)
        // A missing level becomes -1, not the field's initial 0.
        level = intent.getIntExtra("level", -1)
        card_status = intent.getIntExtra("card_status", 1)
        pl_status = intent.getIntExtra("pl_status", 0)
    }

    // The left button shows a close icon and leaves through onBackPressed. Only onSure calls
    // setResult here.
    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }
        }
    }

    override fun initViews() {
        // Uses the fields filled by getIntentData, so that must have run first; each view starts
        // on the caller's current criteria.
        commonDayRangeFilterLayoutView.setParams(start_time, end_time, lessDay, moreDay)
        commonCoachFilterLayoutView.setParams(coach_id)
        commonMemberGetMethodFilterLayoutView.setParams(get_method)
        commonKeHuLevelFilterLayoutView.setParams(level)

        commonGouKeQingKuangFilterLayoutView.setParams(pl_status)
        commonBanKaStatusFilterLayoutView.setParams(card_status)

        commonCoachFilterLayoutView.setTitle("跟进教练")
        // When the stored career is coach, the coach picker and the divider line are hidden.
        // onSure still reads coach_id from the hidden view, which keeps what setParams gave it.
        val career = PrefUtil.getCareer()
        lastLineImageView.visibility = if(career==Career.COACH.career) View.GONE else View.VISIBLE
        commonCoachFilterLayoutView.visibility = if (career == Career.COACH.career) View.GONE else View.VISIBLE
    }


    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            // Resets only the views, not the fields. Nothing is returned until onSure, so closing
            // after a reset leaves the caller's criteria unchanged.
            override fun onReset() {
                commonDayRangeFilterLayoutView.reset()
                commonGouKeQingKuangFilterLayoutView.reset()
                commonBanKaStatusFilterLayoutView.reset()
                commonCoachFilterLayoutView.reset()

                commonMemberGetMethodFilterLayoutView.reset()
                commonKeHuLevelFilterLayoutView.reset()
            }

            override fun onSure() {
                start_time = commonDayRangeFilterLayoutView.startTime
                end_time = commonDayRangeFilterLayoutView.endTime

                lessDay = commonDayRangeFilterLayoutView.lessDay
                moreDay = commonDayRangeFilterLayoutView.moreDay

                coach_id = commonCoachFilterLayoutView.coach_id
                get_method = commonMemberGetMethodFilterLayoutView.memberGetMethod
                level = commonKeHuLevelFilterLayoutView.level

                pl_status = commonGouKeQingKuangFilterLayoutView.pl_status
                card_status = commonBanKaStatusFilterLayoutView.card_status
                // Result code 100 and the extra keys match those read in getIntentData, so the
                // returned extras can be passed back in when this screen is opened again.
                setResult(100, Intent(context, GenJinZhongSiJiaoHuiYuanActivity::class.java)
                        .putExtra("start_time",start_time)
                        .putExtra("end_time",end_time)
                        .putExtra("lessDay",lessDay)
                        .putExtra("moreDay",moreDay)
                        .putExtra("coach_id",coach_id)
                        .putExtra("get_method",get_method)
                        .putExtra("level",level)
                        .putExtra("pl_status",pl_status)
                        .putExtra("card_status",card_status))
                finish()
            }

        }
    }
}
