/*
 * Lets the user pick filters for the follow-up member list and returns those choices to the screen
 * that opened it. The current filter values arrive as intent extras and are used to seed each
 * filter view. On confirm, the values are read back from the views and returned as extras with
 * result code 100, and then the screen closes. Reset clears only the views, so nothing is returned
 * unless the user confirms. When the logged-in career is coach, the follow-up coach filter is
 * hidden.
 */
package com.gym.newMember.daiGenJiSiJiaoKeHu

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_dai_gen_jin_si_jiao_ke_hu_filter.*

/**
 * 待跟进私教会员筛选
 */
class DaiGenJinSiJiaoKeHuFilterActivity : BaseKotlinActivity() {

    // These fields hold the filter values between reading the intent and building the result, and
    // they are overwritten only in onSure.
    private var coach_id = 0

    private var start_time = 0L
    private var end_time = 0L
    //排序
    private var sort = 2
    //会员获取方式
    private var get_method = -1
    //等级
    private var level = -1
    //卡状态
    private var card_status = 1


    //购课情况
    private var pl_status = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dai_gen_jin_si_jiao_ke_hu_filter)
        initActivity(true)
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener(){

            override fun onLeftBtnClick() {

                onBackPressed()

            }
        }
    }

    override fun getIntentData() {


        // Any extra that is missing falls back to the default given here, for example card_status
        // 1 and get_method or level -1.
        this.coach_id = intent.getIntExtra("coach_id", 0)
        this.start_time = intent.getLongExtra("start_time", 0L)
        this.end_time = intent.getLongExtra("end_time", 0L)
        this.card_status = intent.getIntExtra("card_status", 1)
        this.get_method = intent.getIntExtra("get_method", -1)
        this.level = intent.getIntExtra("level", -1)
        this.pl_status = intent.getIntExtra("pl_status", -1)

    }

    override fun initViews() {

        commonDateSelectLayoutView.setParams(start_time,end_time)

        commonMemberGetMethodFilterLayoutView.setParams(get_method)

        commonKeHuLevelFilterLayoutView.setParams(level)


        commonBanKaStatusFilterLayoutView.setParams(card_status)

        commonGouKeQingKuangFilterLayoutView.setParams(pl_status)


        commonCoachFilterLayoutView.setParams(coach_id)
        commonCoachFilterLayoutView.setTitle("跟进教练")

        val career = PrefUtil.getCareer()

        // A coach sees neither the coach filter nor the divider above it, so the coach_id returned
        // is whatever value that hidden view still holds.
        lastLineImageView.visibility = if(career == Career.COACH.career) View.GONE else View.VISIBLE

        commonCoachFilterLayoutView.visibility = if(career == Career.COACH.career) View.GONE else View.VISIBLE


    }


    override fun initListener() {

        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener{
            // Reset only returns each view to its own defaults; the fields and the caller's
            // filters stay unchanged until onSure.
            override fun onReset() {

                commonCoachFilterLayoutView.reset()
                commonDateSelectLayoutView.reset()
                commonBanKaStatusFilterLayoutView.reset()

                commonMemberGetMethodFilterLayoutView.reset()


                commonKeHuLevelFilterLayoutView.reset()

                commonGouKeQingKuangFilterLayoutView.reset()

            }

            override fun onSure() {

                coach_id = commonCoachFilterLayoutView.coach_id


                start_time = commonDateSelectLayoutView.startDateTimestamp

                end_time = commonDateSelectLayoutView.endDateTimestamp

                card_status = commonBanKaStatusFilterLayoutView.card_status

                get_method = commonMemberGetMethodFilterLayoutView.memberGetMethod

                level = commonKeHuLevelFilterLayoutView.level

                pl_status = commonGouKeQingKuangFilterLayoutView.pl_status

                // The caller reads the chosen values from this Intent's extras; the Intent is only
                // handed back as the result and is not used to start DaiGenJinSiJiaoKeHuActivity.
                setResult(100, Intent(context,DaiGenJinSiJiaoKeHuActivity::class.java)
                    .putExtra("coach_id",coach_id)
                    .putExtra("start_time",start_time)
                    .putExtra("end_time",end_time)
                    .putExtra("card_status",card_status)
                    .putExtra("get_method",get_method)
                    .putExtra("level",level)
                    .putExtra("pl_status",pl_status))
                finish()

            }

        }


    }
}
