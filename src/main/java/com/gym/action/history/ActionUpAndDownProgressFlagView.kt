/*
 * Small badge view that labels an action by its progression type. A type of 2 shows the step-up
 * label on one background, 3 shows the step-down label on another, and 1 or any other value hides
 * the badge.
 */
package com.gym.action.history

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView

/**
 * Description 升阶标志
 */
class ActionUpAndDownProgressFlagView : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context){
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.action_up_and_down_progress_flag_view, this)
    }

    /**
     * 设置动作类型
     */
    fun setActionType(type: Int){
        // The hidden cases use INVISIBLE rather than GONE, so the badge keeps its space and the
        // surrounding layout does not shift.
        when(type){
            1 ->{
                findViewById<CustomFontTextView>(R.id.actionProgressTextView).visibility = View.INVISIBLE
            }
            2 ->{
                //升阶
                findViewById<CustomFontTextView>(R.id.actionProgressTextView).text = "升阶"
                // Visibility is set again here because an earlier call on the same view may have
                // hidden it.
                findViewById<CustomFontTextView>(R.id.actionProgressTextView).visibility = View.VISIBLE
                findViewById<CustomFontTextView>(R.id.actionProgressTextView).setBackgroundResource(R.drawable.btn_bg_pattern_c)
            }
            3 ->{
                //降阶
                findViewById<CustomFontTextView>(R.id.actionProgressTextView).text = "退阶"
                findViewById<CustomFontTextView>(R.id.actionProgressTextView).visibility = View.VISIBLE
                findViewById<CustomFontTextView>(R.id.actionProgressTextView).setBackgroundResource(R.drawable.btn_bg_pattern_b)
            }
            else ->{
                findViewById<CustomFontTextView>(R.id.actionProgressTextView).visibility = View.INVISIBLE
            }
        }
    }
}
