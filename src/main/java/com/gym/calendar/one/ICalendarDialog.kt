/*
 * Shows an ICalendarView full screen width in a dialog. The view is created in onCreate,
 * setNewTimestamp seeds the shared selection and the view's month, and dismiss resets the shared
 * calendar state.
 */
package com.gym.calendar.one

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.gym.base.BaseUpglideDialog
import com.utils.lib.ss.common.DateHelper
import com.utils.lib.ss.info.DeviceInfo

class ICalendarDialog : BaseUpglideDialog {

    private var iCalendarView: ICalendarView? = null

    constructor(context: Context) : super(context){

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        iCalendarView = ICalendarView(context)

        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.width = DeviceInfo.getScreenWith(context)
        iCalendarView?.layoutParams = layoutParams
        setContentView(iCalendarView)
    }

    fun setNewTimestamp(newTimestamp: Long) {
        //这里是日期最开始的数据
        ICalendarTempValue.selectTimestamp = DateHelper.getDayStartTimestamp(newTimestamp)
        // Before onCreate has run, the view is null and only the stored selection changes.
        iCalendarView?.setNewTimeStamp(newTimestamp)
    }

    override fun dismiss() {
        super.dismiss()
        // Resetting after dismiss keeps the next calendar from starting with this one's selection.
        ICalendarTempValue.init()
    }
}
