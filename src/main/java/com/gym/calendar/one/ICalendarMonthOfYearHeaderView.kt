/*
 * Shows the year and month of a given timestamp between two arrow images, and forwards arrow taps
 * to whatever OnICalendarPageHeaderClickListener is assigned; ICalendarView assigns one that moves
 * its pager.
 */
package com.gym.calendar.one

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.icalendar_month_of_year_header_view.view.*

/**
 * 日历上方月份显示控件
 */
class ICalendarMonthOfYearHeaderView : BaseRelativeLayout {

    // A main-thread handler so setNewTimestamp can be called from any thread; the text change is
    // posted, so it runs after current main-thread work, not at once.
    private val mHandler = Handler(Looper.getMainLooper())

    /** 页面点击事件监听器 */
    var onICalendarPageHeaderClickListener: OnICalendarPageHeaderClickListener? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.icalendar_month_of_year_header_view, this)
    }

    override fun initListener() {

        upPageImgView.setOnClickListener { onICalendarPageHeaderClickListener?.onPrevious() }
        nextPageImgView.setOnClickListener { onICalendarPageHeaderClickListener?.onNext() }
    }

    /**
     * 更新新时间戳控件显示值
     */
    fun setNewTimestamp(newTimeStamp: Long) {
        mHandler.post {
            monthOfYearTextView.text = DateHelper.timestampFormat(newTimeStamp, "yyyy年MM月")
        }
    }
}
