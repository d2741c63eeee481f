/*
 * Custom layout that compares one action's achieved results against its plan. setActionInfo writes
 * the plan summary and five achieved values, and colours each value by comparing it with its
 * planned counterpart. The three colours are parsed in initViews and hold 0 until that has run.
 * setCompareItemVisibility toggles only the plan summary line and leaves the achieved values
 * shown.
 */
package com.gym.action.history

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.action.ActionInfo
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.util.CommonUtil

class ActionResultCompareView : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context){
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    private var color0 = 0      //计划的颜色&持平的颜色
    private var color1 = 0      //低于计划
    private var color2 = 0      //超过计划

    override fun initViews() {
        View.inflate(context, R.layout.action_result_compare_view, this)

        color0 = Color.parseColor("#999999")
        color1 = Color.parseColor("#007AFF")
        color2 = Color.parseColor("#FF44BE23")
    }

    /**
     * Every value follows the same three-way rule: equal to plan uses color0, above plan uses
     * color2 and below plan uses color1. For example, a plan of 10 with a target of 12 gives
     * color2, and a target of 8 gives color1.
     */
    fun setActionInfo(actionInfo: ActionInfo){
        //设置计划
        val planInfo = ActionInfo.getPlanInfo(actionInfo)
        findViewById<CustomFontTextView>(R.id.infoTextView).text = planInfo


        val target_group_count      = actionInfo.target_group_count
        val plan_group_count        = actionInfo.plan_group_count

        val plan_group_duration     = actionInfo.plan_group_duration
        val target_group_duration   = actionInfo.target_group_duration

        val plan_count              = actionInfo.plan_count
        val target_count            = actionInfo.target_count

        val plan_duration           = actionInfo.plan_duration
        val duration                = actionInfo.duration

        val plan_quantity           = actionInfo.plan_quantity
        val target_quantity         = actionInfo.target_quantity

        val plan_rest_time          = actionInfo.plan_rest_time
        val target_rest_time        = actionInfo.target_rest_time

        // Mode 1 fills the first slot with the achieved count and compares it with plan_count. Any
        // other mode shows target_group_duration against plan_group_duration in the same view.
        if(1 == actionInfo.mode){
            findViewById<CustomFontTextView>(R.id.targetGroupCountTextView).text = target_count.toString()
            findViewById<CustomFontTextView>(R.id.targetGroupCountTextView).setTextColor(if(target_count == plan_count) color0 else if(target_count > plan_count) color2 else color1)

        }else{
            findViewById<CustomFontTextView>(R.id.targetGroupCountTextView).text = target_group_duration.toString()
            findViewById<CustomFontTextView>(R.id.targetGroupCountTextView).setTextColor(if(target_group_duration == plan_group_duration) color0 else if(target_group_duration > plan_group_duration) color2 else color1)
        }

        findViewById<CustomFontTextView>(R.id.targetWeightTextView).text = CommonUtil.trimLastZero(target_quantity.toString())
        findViewById<CustomFontTextView>(R.id.targetCountTextView).text = target_group_count.toString()
        findViewById<CustomFontTextView>(R.id.targetResetDurationTextView).text = target_rest_time.toString()
        // The colour set below compares the unscaled duration with plan_duration, not the divided
        // value shown here, so the two can disagree when the displayed minutes match.
        findViewById<CustomFontTextView>(R.id.targetDurationTextView).text = (duration / 60).toString()

        // Weight is coloured from the raw values, while its text goes through
        // CommonUtil.trimLastZero, so the colour reflects the exact number rather than the trimmed
        // string.
        findViewById<CustomFontTextView>(R.id.targetWeightTextView).setTextColor(if(target_quantity == plan_quantity) color0 else if(target_quantity > plan_quantity) color2 else color1)
        findViewById<CustomFontTextView>(R.id.targetCountTextView).setTextColor(if(target_group_count == plan_group_count) color0 else if(target_group_count > plan_group_count) color2 else color1)
        findViewById<CustomFontTextView>(R.id.targetResetDurationTextView).setTextColor(if(target_rest_time == plan_rest_time) color0 else if(target_rest_time > plan_rest_time) color2 else color1)
        findViewById<CustomFontTextView>(R.id.targetDurationTextView).setTextColor(if(duration == plan_duration) color0 else if(duration > plan_duration) color2 else color1)
    }

    /**
     * 设置计划对比信息是否显示
     */
    fun setCompareItemVisibility(visibility: Int){
        //显示计划的信息
        findViewById<CustomFontTextView>(R.id.infoTextView).visibility = visibility
    }


}
