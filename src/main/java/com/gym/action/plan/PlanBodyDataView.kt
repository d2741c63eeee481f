/*
 * Compound view that inflates plan_body_data_view and shows the max and average heart rate, the
 * intensity and the calories. forShareView hides the calorie part.
 */
package com.gym.action.plan

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.util.CommonUtil
import kotlinx.android.synthetic.main.plan_body_data_view.view.*

class PlanBodyDataView : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        // Both constructors call init, and the layout is inflated in the initViews override.
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.plan_body_data_view, this)
    }

    fun setParams(maxHeartRate : Int, avgHeartRate : Int, intensity : Int, calorie : Float){
        maxHeartRateTextView.text = maxHeartRate.toString()
        avgHeartRateTextView.text = avgHeartRate.toString()
        intensityTextView.text = intensity.toString()
        // A calorie value of exactly 0.0 shows as "0". Any other value is formatted with
        // CommonUtil.formatValue1.
        calorieTextView.text = if (0.0f == calorie) "0" else CommonUtil.formatValue1(calorie)
    }

    fun forShareView(){
        calorieDataLayout.visibility = View.GONE
        calorieNameTextView.visibility = View.GONE
    }

}
