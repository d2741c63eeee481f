/*
 * Custom relative layout that inflates the total-duration layout into itself and shows a minute
 * count as plain text in its text view.
 */
package com.gym.action.plan

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView

class PlanTotalDurationView: BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.plan_total_duration_view, this)
    }

    /**
     * The text view is looked up on every call and the number is written unformatted, so 45 shows
     * "45" and 0 shows "0".
     */
    fun setTotalDuration(totalDurationMin: Int) {
        val totalDurationTextView = findViewById<CustomFontTextView>(R.id.totalDurationTextView)
        totalDurationTextView.text = totalDurationMin.toString()
    }
}
