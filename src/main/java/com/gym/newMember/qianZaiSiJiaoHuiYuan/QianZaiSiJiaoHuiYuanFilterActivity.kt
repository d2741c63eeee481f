/*
 * Lets the user choose filters for the potential private-training member list and returns them as
 * an activity result. Incoming extras are read into fields and pushed into the date, coach, level,
 * acquisition-method and source filter views. On confirm, the views' current values are read back
 * and returned with result code 100, and the screen finishes. Inside this screen the source uses
 * the "全部" placeholder, but the returned extra uses an empty string, and the value is converted in
 * both directions. Users whose career is coach do not see the coach filter.
 */
package com.gym.newMember.qianZaiSiJiaoHuiYuan

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_qian_zai_si_jiao_hui_yuan_filter.*

class QianZaiSiJiaoHuiYuanFilterActivity : BaseKotlinActivity() {
    var start_time = 0L
    var end_time = 0L
    var coach_id = 0
    private var level = 0
    private var source = "全部"
    private var get_method=-1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qian_zai_si_jiao_hui_yuan_filter)
        initActivity(true)
    }

    // Fills the fields that initViews later pushes into the filter views, so it has to run first.
    // Each missing extra falls back to a default; the coach id falls back to the one stored in
    // PrefUtil.
    override fun getIntentData() {
        coach_id = intent.getIntExtra("coach_id", PrefUtil.getCoachId())
        start_time = intent.getLongExtra("start_time", 0)
        end_time = intent.getLongExtra("end_time", 0)
        level = intent.getIntExtra("level", 0)
        val intentSource = intent.getStringExtra("source")
        // A null or empty source both become "全部". This mirrors onSure, which turns "全部" back into
        // an empty string, so the caller only ever receives an empty string when no source is
        // chosen.
        source = intentSource?.takeIf { it.isNotEmpty() } ?: "全部"
        get_method = intent.getIntExtra("get_method",-1)//获客方式
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }

        }
    }

    override fun initViews() {
        //购卡日期
        commonDateSelectLayoutView.setTitle("购卡日期")
        commonDateSelectLayoutView.setParams(start_time,end_time)
        commonCoachFilterLayoutView.setParams(coach_id)
        commonKeHuLevelFilterLayoutView.setParams(level)
        commonMemberGetMethodFilterLayoutView.setParams(get_method)
        commonMemberSourceFilterLayoutView.setParams(source)

        val career = PrefUtil.getCareer()
        // The divider and the coach filter are toggled together: a coach sees neither, and any
        // other career sees both.
        lastLineImageView.visibility = if (career == Career.COACH.career) View.GONE else View.VISIBLE
        commonCoachFilterLayoutView.visibility = if (career != Career.COACH.career) View.VISIBLE else View.GONE
    }

    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener{
            // Reset only clears the filter views. The fields and the returned result stay
            // unchanged until onSure reads the views again.
            override fun onReset() {
                commonDateSelectLayoutView.reset()
                commonCoachFilterLayoutView.reset()
                commonKeHuLevelFilterLayoutView.reset()
                commonMemberGetMethodFilterLayoutView.reset()
                commonMemberSourceFilterLayoutView.reset()
            }

            override fun onSure() {
                start_time = commonDateSelectLayoutView.startDateTimestamp
                end_time = commonDateSelectLayoutView.endDateTimestamp
                coach_id = commonCoachFilterLayoutView.coach_id
                level = commonKeHuLevelFilterLayoutView.level
                get_method = commonMemberGetMethodFilterLayoutView.memberGetMethod
                source = commonMemberSourceFilterLayoutView.source
                // Result code 100 is what the caller receives. For example, picking source 全部
                // sends source "", while level, get_method and the timestamps pass through exactly
                // as read from the views.
                setResult(100,Intent(context,QianZaiSiJiaoHuiYuanActivity::class.java)
                        .putExtra("start_time",start_time)
                        .putExtra("end_time",end_time)
                        .putExtra("coach_id",coach_id)
                        .putExtra("level",level)
                        .putExtra("get_method",get_method)
                        .putExtra("source",if(source.contentEquals("全部")) "" else source))
                finish()
            }
        }
    }

}
