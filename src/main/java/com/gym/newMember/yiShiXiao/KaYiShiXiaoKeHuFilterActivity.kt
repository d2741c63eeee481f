/*
 * Lets the user pick filter values for the lapsed-customer list and returns them to the caller.
 * Incoming extras seed the private fields in getIntentData, and initViews pushes those fields into
 * the filter views. When the user confirms, onSure reads the views back into the fields and
 * returns them as extras with result code 100. The reset button only clears the views; the fields
 * change only in onSure, and closing through the title button sets no result from this code.
 */
package com.gym.newMember.yiShiXiao

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_ka_yi_shi_xiao_ke_hu_filter.*

/**
 * 失效客户筛选
 */
class KaYiShiXiaoKeHuFilterActivity: BaseKotlinActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ka_yi_shi_xiao_ke_hu_filter)
        // The layout must be set before initActivity, because the synthetic view references used
        // by the init methods resolve against it.
        initActivity(true)
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }
        }
    }

    private var start_time = 0L
    private var end_time = 0L
    private var source:String? = null
    private var keyword = ""
    private var get_method = -1
    private var level = -1
    private var intention = -1
    private var sell_id = -2
    private var group_id = 0
    private var manager_id = 0

    override fun getIntentData() {
        // Each extra falls back to the same default as its field, so a caller that sends no extras
        // leaves every filter in its initial state.
        sell_id = intent.getIntExtra("sell_id",-2)
        group_id = intent.getIntExtra("group_id",0)
        manager_id = intent.getIntExtra("manager_id",0)
        start_time = intent.getLongExtra("start_time",0)
        end_time = intent.getLongExtra("end_time",0)
        get_method = intent.getIntExtra("get_method",-1)
        level = intent.getIntExtra("level",-1)
        intention = intent.getIntExtra("intention",-1)
    }

    override fun initViews() {
        commonDateSelectLayoutView.setTitle("过期/失效日期")
        // These views show the values read in getIntentData, so getIntentData has to run before
        // initViews or the views open with the field defaults.
        commonDateSelectLayoutView.setParams(start_time,end_time)
        commonMemberGetMethodFilterLayoutView.setParams(get_method)
        commonGouKaIntentionFilterLayoutView.setParams(intention)
        commonKeHuLevelFilterLayoutView.setParams(level)
        commonSales2FilterLayoutView.setParams(manager_id,group_id,sell_id)
        val career = PrefUtil.getCareer()
        // For a SALES career the sales filter and lastLineImageView are both hidden; for any other
        // career both are shown.
        commonSales2FilterLayoutView.visibility = if (career == Career.SALES.career)View.GONE else View.VISIBLE
        lastLineImageView.visibility = if (career != Career.SALES.career)View.VISIBLE else View.GONE
    }

    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            override fun onReset() {
                // Only the views are reset here; the fields keep their old values until onSure
                // copies the views back into them.
                commonDateSelectLayoutView.reset()
                commonMemberGetMethodFilterLayoutView.reset()
                commonGouKaIntentionFilterLayoutView.reset()
                commonKeHuLevelFilterLayoutView.reset()
                commonSales2FilterLayoutView.reset()
            }

            override fun onSure() {
                sell_id = commonSales2FilterLayoutView.sell_id
                group_id = commonSales2FilterLayoutView.group_id
                manager_id = commonSales2FilterLayoutView.manager_id
                start_time = commonDateSelectLayoutView.startDateTimestamp
                end_time = commonDateSelectLayoutView.endDateTimestamp
                get_method = commonMemberGetMethodFilterLayoutView.memberGetMethod
                level = commonKeHuLevelFilterLayoutView.level
                intention = commonGouKaIntentionFilterLayoutView.intention
                // The caller recognises this result by code 100. Every filter field is sent,
                // including ones left at their defaults, so the caller can replace all of its
                // values at once.
                setResult(100,
                    Intent(
                        context,
                        KaYiShiXiaoKeHuActivity::class.java
                    )
                        .putExtra("sell_id",sell_id)
                        .putExtra("group_id",group_id)
                        .putExtra("manager_id",manager_id)
                        .putExtra("start_time",start_time)
                        .putExtra("end_time",end_time)
                        .putExtra("get_method",get_method)
                        .putExtra("level",level)
                        .putExtra("intention",intention)
                )
                // setResult is called before finish so that the result is delivered when this
                // activity closes.
                finish()
            }

        }
    }

}
