/*
 * A RelativeLayout that inflates sub_coach_header_view into itself when constructed;
 * SubCoachSelectDialog adds it as the first row of its coach list.
 */
package com.gym.courseMgr

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout

class SubCoachHeaderView : BaseKotlinRelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.sub_coach_header_view, this)
    }
}
