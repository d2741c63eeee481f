/*
 * A footer view with no behaviour of its own: initViews only inflates common_footer_view_b, and
 * there are no listeners or setters.
 */
package com.gym.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout

class CommonFooterViewB : BaseKotlinRelativeLayout {


    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }


    override fun initViews() {
        View.inflate(context, R.layout.common_footer_view_b, this)
    }

}
