/*
 * Shows a calendar inside a popup and closes it when a new-timestamp broadcast arrives. The
 * broadcast receiver's listener is set while the views are built. The receiver is registered when
 * the view is attached to a window and unregistered when it is detached, so it only listens while
 * the popup is on screen. The owning window sets popupWindow, which the empty-area tap uses to
 * close the popup.
 */
package com.gym.calendar.one.pop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import com.gym.R
import com.gym.calendar.one.ICalendarNewTimestampBroadcastReceiver
import com.gym.calendar.one.ICalendarView
import com.gym.calendar.one.OnICalendarNewTimestampBroadcastReceiverListener
import com.gym.popupwindow.BasePopupWindowLayoutView
import kotlinx.android.synthetic.main.icalendar_pop_view.view.*

class ICalendarPopView : BasePopupWindowLayoutView {

    // Created with the view, but it only receives broadcasts between the attach and detach
    // callbacks below.
    private val iCalendarNewTimestampBroadcastReceiver = ICalendarNewTimestampBroadcastReceiver()

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        // The synthetic view lookups used in initListener and setNewTimeStamp only find the views
        // once this layout has been inflated into this view.
        View.inflate(context, R.layout.icalendar_pop_view, this)

        iCalendarNewTimestampBroadcastReceiver.onICalendarNewTimestampBroadcastReceiverListener = object : OnICalendarNewTimestampBroadcastReceiverListener() {
            override fun onNewTimestamp(newTimeStamp: Long) {
                dismiss()
            }
        }
    }

    override fun initListener() {
        emptyClickImgView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // popupWindow is null until the owning window assigns it, so a tap before then
                // does nothing.
                popupWindow?.dismiss()
            }
        })

    }

    fun setNewTimeStamp(newTimestamp: Long) {
        // Safe-call: if the calendar view is not present yet, the timestamp is silently dropped.
        iCalendarView?.setNewTimeStamp(newTimestamp)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        iCalendarNewTimestampBroadcastReceiver.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Pairs with the register call on attach, so every attach is balanced by one unregister.
        iCalendarNewTimestampBroadcastReceiver.unRegister()
    }


}
