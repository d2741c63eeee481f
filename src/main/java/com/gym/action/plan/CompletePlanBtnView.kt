/*
 * Shows a row of three text buttons inflated from a layout and reports each tap to an optional
 * listener as an index: 0, 1 or 2, in button order. Only one of the second and third buttons is
 * visible, chosen by a stored preference, and both start disabled until the owner calls
 * setApprovalBtnEnabled(true).
 */
package com.gym.action.plan

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.member.OnNewItemClickListener
import com.gym.util.PrefHelper

class CompletePlanBtnView : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.complete_plan_btn_view, this)
        // Runs after inflation because it looks up btn2TextView and btn3TextView, which are only
        // children of this view once the layout has been added.
        setApprovalBtnEnabled(false)
        // True shows the second button (index 1) and hides the third; false does the reverse, so a
        // listener gets either 1 or 2 from this pair but never both.
        val PLTrainPlanManagerApproval = PrefHelper.isPLTrainPlanManagerApproval()
        findViewById<CustomFontTextView>(R.id.btn2TextView).visibility = if (PLTrainPlanManagerApproval) View.VISIBLE else View.GONE
        findViewById<CustomFontTextView>(R.id.btn3TextView).visibility = if (PLTrainPlanManagerApproval) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        findViewById<CustomFontTextView>(R.id.btn1TextView).setOnClickListener {
            onNewItemClickListener?.onItemClick(0)
        }
        findViewById<CustomFontTextView>(R.id.btn2TextView).setOnClickListener {
            onNewItemClickListener?.onItemClick(1)
        }
        findViewById<CustomFontTextView>(R.id.btn3TextView).setOnClickListener {
            onNewItemClickListener?.onItemClick(2)
        }
    }

    /**
     * Applies to the second and third buttons together, including whichever one is hidden; the
     * first button is left as it is.
     */
    fun setApprovalBtnEnabled(isEnabled: Boolean) {
        findViewById<CustomFontTextView>(R.id.btn2TextView).isClickable = isEnabled
        findViewById<CustomFontTextView>(R.id.btn2TextView).isEnabled = isEnabled
        findViewById<CustomFontTextView>(R.id.btn2TextView).setBackgroundResource(if (isEnabled) R.drawable.btn_bg_pattern_b else R.drawable.approval_btn_disabled_bg)

        findViewById<CustomFontTextView>(R.id.btn3TextView).isClickable = isEnabled
        findViewById<CustomFontTextView>(R.id.btn3TextView).isEnabled = isEnabled
        findViewById<CustomFontTextView>(R.id.btn3TextView).setBackgroundResource(if (isEnabled) R.drawable.btn_bg_pattern_b else R.drawable.approval_btn_disabled_bg)
    }

    /**
     * Null by default, in which case taps are ignored through the safe calls above.
     */
    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

}
