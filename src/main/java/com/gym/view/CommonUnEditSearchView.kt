/*
 * Shows the search bar layout only, with no listeners or state of its own.
 */
package com.gym.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout

class CommonUnEditSearchView : BaseKotlinRelativeLayout {



    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_unedit_search_view, this)
    }
}
