/*
 * Shows three body readings for a class in text views inflated from one layout: heart rate,
 * intensity and calories. Each setter looks up its view by id on every call, so the setters can
 * run in any order after construction. A calorie value of exactly zero shows "0" instead of going
 * through CommonUtil.formatValue1.
 */
package com.gym.action.toclass

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontNumTextView
import com.gym.util.CommonUtil

class ToClassBodyDataResultView : BaseKotlinRelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }
    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        // Passing this as the root adds the layout's views as children, and the setters'
        // findViewById calls look there.
        View.inflate(context, R.layout.to_class_body_data_result_view, this)
    }

    /**
     * 设置心率
     */
    fun setHeartRate(heartRate: Int) {
        (findViewById<CustomFontNumTextView>(R.id.heartRateTextView)).text = if (heartRate == 0) "0" else "$heartRate"
    }

    /**
     * 设置运动强度
     */
    fun setIntensity(intensity: Int) {
        (findViewById<CustomFontNumTextView>(R.id.intensityTextView)).text = if (intensity == 0) "0" else "$intensity"
    }

    /**
     * 设置消耗卡路里
     */
    fun setCalorie(calorie: Float) {
        (findViewById<CustomFontNumTextView>(R.id.calorieTextView)).text = if (0.0f == calorie) "0" else CommonUtil.formatValue1(calorie)
    }
}
