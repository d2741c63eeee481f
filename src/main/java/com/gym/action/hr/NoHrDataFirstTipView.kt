/*
 * A tip view that only inflates its layout and has no logic of its own; both constructors go
 * through the inherited init.
 */
package com.gym.action.hr

import android.content.Context
import android.util.AttributeSet
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout

class NoHrDataFirstTipView : BaseKotlinRelativeLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.no_hr_data_first_tip_view, this)
    }
}
