/*
 * Wraps the day_of_week_view layout in a relative layout: both constructors call the base class's
 * init(), and initViews() inflates the layout into this view.
 */
package com.gym.calendar.one

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout

class DayOfWeekView : BaseKotlinRelativeLayout{
    constructor(context: Context) : super(context){
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.day_of_week_view,this)
    }
}
