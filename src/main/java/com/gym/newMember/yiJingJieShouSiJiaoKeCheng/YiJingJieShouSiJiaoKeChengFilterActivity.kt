/*
 * Lets the user narrow the accepted private-lesson member list by expiry date range, card status,
 * customer level, acquisition method, follow-up coach and source tag, then hands the choices back
 * to the calling screen. Current values arrive as intent extras and are kept in the fields, which
 * then fill the filter sub-views. Confirming copies every sub-view back into the fields and
 * returns them as result extras.
 */
package com.gym.newMember.yiJingJieShouSiJiaoKeCheng

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_yi_jing_jie_shou_ke_cheng_filter.*

class YiJingJieShouSiJiaoKeChengFilterActivity : BaseKotlinActivity() {
    // Each default here matches the one used in getIntentData when an extra is missing, so a
    // missing extra gives the same filter as a fresh screen.
    private var start_time : Long = 0                //失效日期--开始
    private var end_time : Long = 0                  //失效日期--结束
    private var coach_id : Int = -2                     //跟进教练ID
    private var level : Int = -1                        //客户等级
    private var get_method : Int = -1                   //获客方式
    private var source : String? = null                 //来源标签
    private var card_status : Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yi_jing_jie_shou_ke_cheng_filter)

        initActivity(true)
    }

    override fun getIntentData() {
        start_time = intent.getLongExtra("start_time", 0)
        end_time = intent.getLongExtra("end_time", 0)
        coach_id = intent.getIntExtra("coach_id", -2)
        level = intent.getIntExtra("level", -1)
        get_method = intent.getIntExtra("get_method", -1)
        card_status = intent.getIntExtra("card_status", 1)

        // A missing source extra becomes an empty string rather than null.
        source = intent.getStringExtra("source") ?: ""
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                onBackPressed()
            }
        }
    }

    // Reads the fields, so it only shows the caller's filter if getIntentData has already run;
    // otherwise the sub-views get the defaults.
    override fun initViews() {
        commonDateSelectLayoutView.setTitle("失效日期/过期")
        commonDateSelectLayoutView.setParams(start_time, end_time)
        commonBanKaStatusFilterLayoutView.setParams(card_status)
        commonKeHuLevelFilterLayoutView.setParams(level)

        commonMemberGetMethodFilterLayoutView.setParams(get_method)
        commonMemberSourceFilterLayoutView.setParams(source ?: "")

        val career = PrefUtil.getCareer()
        commonFollowCoachFilterLayoutView.setTitle("跟进教练")
        commonFollowCoachFilterLayoutView.setParams(coach_id)
        // For coach users, lastLineImageView and the follow-up coach filter are hidden together;
        // the hidden filter still supplies its coach id when the user confirms.
        lastLineImageView.visibility = if(career == Career.COACH.career) View.GONE else View.VISIBLE
        commonFollowCoachFilterLayoutView.visibility = if(career == Career.COACH.career) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener{
            // Only the sub-views are reset; the fields keep their old values until onSure copies
            // the sub-views back.
            override fun onReset() {
                commonDateSelectLayoutView.reset()
                commonBanKaStatusFilterLayoutView.reset()
                commonKeHuLevelFilterLayoutView.reset()
                commonMemberGetMethodFilterLayoutView.reset()
                commonFollowCoachFilterLayoutView.reset()
                commonMemberSourceFilterLayoutView.reset()
            }

            override fun onSure() {
                start_time = commonDateSelectLayoutView.startDateTimestamp
                end_time = commonDateSelectLayoutView.endDateTimestamp
                card_status = commonBanKaStatusFilterLayoutView.card_status
                level = commonKeHuLevelFilterLayoutView.level
                get_method = commonMemberGetMethodFilterLayoutView.memberGetMethod
                coach_id = commonFollowCoachFilterLayoutView.follow_coach_id
                source = commonMemberSourceFilterLayoutView.source
                // The "全部" selection is sent as an empty string; any other value, including null,
                // is passed through unchanged.
                val s = if(source.equals("全部", false)) "" else source

                // The result code is 100 rather than RESULT_OK, so the caller must check for 100;
                // the Intent only carries the extras back and its target class is never started.
                setResult(100, Intent(context, YiJingJieShouSiJiaoKeChengActivity::class.java).putExtra("start_time", start_time).putExtra("end_time", end_time).putExtra("card_status", card_status).putExtra("level", level).putExtra("get_method", get_method).putExtra("coach_id", coach_id).putExtra("source", s))
                finish()
            }
        }
    }
}
