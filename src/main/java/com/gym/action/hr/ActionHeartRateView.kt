/*
 * Lays out a heart-rate chart for one planned session: it labels the time axis with the plan's
 * midpoint and full length and passes the samples to the embedded chart view.
 */
package com.gym.action.hr

import android.content.Context
import android.util.AttributeSet
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.util.DateUtil
import kotlinx.android.synthetic.main.action_heart_rate_view.view.*

class ActionHeartRateView : BaseKotlinRelativeLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.action_heart_rate_view, this)
    }

    fun setHeartRateInfo(planStartTime: Long, planEndTime: Long, hrInFos: List<HeartRateInfo>) {
        if (hrInFos.isEmpty()) {
            return
        }

        // End minus start, treated as seconds and narrowed to Int; e.g. 1000 to 4601 gives 3601,
        // so the middle label gets 1800 after integer division and the total label 3601.
        val totalPlanSeconds=(planEndTime - planStartTime).toInt()
        centerTimePointTextView.text=DateUtil.secondsFormatHours2(totalPlanSeconds/2)
        totalDurationTextView.text=DateUtil.secondsFormatHours2(totalPlanSeconds)

        actionHeartRateChartView.setParams(hrInFos)
    }

    fun setUsedForShare() {
        actionHeartRateChartView.setUsedForShare()
    }
}
