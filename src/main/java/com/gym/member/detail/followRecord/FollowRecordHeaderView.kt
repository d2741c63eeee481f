/*
 * Header above the follow record list that shows the chosen month and toggles a telephone or
 * message filter. It reports filter and date changes through onFollowRecordHeaderClickListener.
 * Tapping the date item opens a calendar popup, and the picked date comes back through the
 * calendar broadcast receiver. That receiver is registered while the view is attached to a window.
 * A date change resets the filter to all without reporting a type change, and then reports the day
 * range.
 */
package com.gym.member.detail.followRecord

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.calendar.one.ICalendarNewTimestampBroadcastReceiver
import com.gym.calendar.one.OnICalendarNewTimestampBroadcastReceiverListener
import com.gym.popupwindow.PopupWindowHelper
import com.utils.lib.ss.common.DateHelper

class FollowRecordHeaderView : BaseKotlinRelativeLayout {
    // Record type filter: 1 all, 2 telephone, 3 message
    private var type = 1
    private val iCalendarNewTimestampBroadcastReceiver = ICalendarNewTimestampBroadcastReceiver()
    var onFollowRecordHeaderClickListener: OnFollowRecordHeaderClickListener? = null
    /**
     * Holds the last date delivered by the calendar receiver.
     */
    private var timeStamp: Long = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }


    override fun initViews() {
        View.inflate(context, R.layout.follow_record_header_view, this)
        val dateTextView = findViewById(R.id.dateTextView) as CustomFontTextView
        // Timestamps here are in seconds, hence the division of currentTimeMillis by 1000; the
        // label shows only year and month.
        dateTextView.text = DateHelper.timestampFormat(System.currentTimeMillis() / 1000, "yyyy年MM月")
    }

    override fun initListener() {
        findViewById<View>(R.id.dateItem).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                PopupWindowHelper.showCalendarPopView(context, findViewById(R.id.dateItem), System.currentTimeMillis()/1000L)
            }
        })
        // plItem toggles the message filter (3), and salesItem toggles the telephone filter (2).
        findViewById<View>(R.id.plItem).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onItemViewChange(3, false)
            }
        })
        findViewById<View>(R.id.salesItem).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onItemViewChange(2, false)
            }
        })
        iCalendarNewTimestampBroadcastReceiver?.onICalendarNewTimestampBroadcastReceiverListener = (object : OnICalendarNewTimestampBroadcastReceiverListener(){
            override fun onNewTimestamp(newTimeStamp: Long) {
                timeStamp = newTimeStamp
                // Passing 1 resets the filter to all whatever the current type is.
                onItemViewChange(1, true)
                val dateTextView = findViewById(R.id.dateTextView) as CustomFontTextView
                dateTextView.text = DateHelper.timestampFormat(newTimeStamp, "yyyy年MM月")
                // Although the label shows a month, the listener receives the start and end of the
                // picked day.
                onFollowRecordHeaderClickListener?.onTimestampChange(DateHelper.getDayStartTimestamp(newTimeStamp), DateHelper.getDayEndTimestamp(newTimeStamp))
            }

            override fun onMonthPeriodTimestampChange(monthStartTimestamp: Long, monthEndTimestamp: Long) {
                onFollowRecordHeaderClickListener?.onMonthPeriodTimestampChange(monthStartTimestamp, monthEndTimestamp)
            }

        })

    }

    private fun onItemViewChange(selectType: Int, isDateChange: Boolean) {
        // Selecting the active type again returns to all: with type 2, tapping salesItem gives 1,
        // while tapping plItem gives 3.
        type = if (type == selectType) 1 else selectType
        // Both items are restyled on every call: the active one gets bg_pattern_c and colour c1,
        // and inactive ones get bg_pattern_b and c13.
        findViewById<View>(R.id.plItem).setBackgroundResource(if (type == 3) {R.drawable.bg_pattern_c} else {R.drawable.bg_pattern_b})
        (findViewById(R.id.plItem)  as CustomFontTextView).setTextColor(if (type == 3){ContextCompat.getColor(context, R.color.c1 )}else{ContextCompat.getColor(context, R.color.c13)})
        findViewById<View>(R.id.salesItem).setBackgroundResource(if (type == 2) {R.drawable.bg_pattern_c} else {R.drawable.bg_pattern_b})
        (findViewById(R.id.salesItem)  as CustomFontTextView).setTextColor(if (type == 2){ContextCompat.getColor(context, R.color.c1 )}else{ContextCompat.getColor(context, R.color.c13)})
        // Date changes skip the type callback, so for them the listener only sees
        // onTimestampChange.
        if (1 == type && isDateChange) {
            return
        }
        onFollowRecordHeaderClickListener?.onRecordTypeChange(type)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows window attachment, so the receiver is unregistered once the header
        // is detached.
        iCalendarNewTimestampBroadcastReceiver.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        iCalendarNewTimestampBroadcastReceiver.unRegister()
    }

}
