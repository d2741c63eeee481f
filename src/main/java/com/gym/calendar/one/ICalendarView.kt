/*
 * Month calendar built from a ViewPager that cycles three ICalendarContentView pages over 1000
 * positions, with a header showing the month. Swipes and header arrow taps change the pager
 * position. onPageSelected then turns the offset into a month and calls setNewTimeStamp, which
 * refreshes the visible page and the header. timeStamp, monthOfYear and startIndex anchor the
 * month arithmetic to the last selected position.
 */
package com.gym.calendar.one

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.IonPageChangeListener
import com.gym.util.ILog
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.icalendar_view.view.*

/**
 * 日历控件
 */
class ICalendarView : BaseKotlinRelativeLayout {

    /** 存储日历内容页面 */
    private val list = ArrayList<ICalendarContentView>()
    private var adapter: ICalendarViewPagerAdapter<ICalendarContentView>? = null
    private var timeStamp: Long = 0
    private var monthOfYear: Int = 0
    // The pager position at which monthOfYear was last recorded; setNewTimeStamp resets it to the
    // current item.
    private var startIndex: Int = 500

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {

        View.inflate(context, R.layout.icalendar_view, this)

        list.add(ICalendarContentView(context))
        list.add(ICalendarContentView(context))
        list.add(ICalendarContentView(context))
        adapter = ICalendarViewPagerAdapter(context, list)
        viewPager.adapter = adapter

        // Starts in the middle (1000 / 2 = 500, matching startIndex), so about 500 months can be
        // paged in either direction.
        viewPager.currentItem = adapter!!.count / 2
        viewPager.setOffscreenPageLimit(1)
        viewPager.addOnPageChangeListener(object : IonPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The month is the offset from the anchor: for example, with the anchor at 500 and
                // month 3, selecting position 501 gives month 4.
                val newMonthOfYear = monthOfYear + (position - startIndex)
                val firstDayOfMonth = DateHelper.getFirstDayOfMonth(DateHelper.getYear(timeStamp), newMonthOfYear)
                ILog.e("=======日期变化===========: $firstDayOfMonth")
                val newTimestamp = DateHelper.dateFormatString2Timestamp(firstDayOfMonth, "yyyy-MM-dd")
                setNewTimeStamp(newTimestamp)
            }
        })
        iCalendarMonthOfYearHeaderView.onICalendarPageHeaderClickListener = object : OnICalendarPageHeaderClickListener() {
            override fun onNext() {
                viewPager.currentItem += 1
            }

            override fun onPrevious() {
                viewPager.currentItem -= 1
            }
        }
    }

    /**
     * 设置新日历
     *
     * @param newTimestamp 新的时间戳, 传递进来后会根据参数显示的当月数据
     */
    fun setNewTimeStamp(newTimestamp: Long) {

        // A value of 0 means no date was given, so the current time is used.
        this.timeStamp = if (0L == newTimestamp) System.currentTimeMillis() else newTimestamp
        monthOfYear = DateHelper.getMonthOfYear(timeStamp)
        startIndex = viewPager.currentItem
        // Only the page at the current position is refreshed; for example, position 501 maps to
        // list[0].
        list[viewPager.currentItem % 3].setTimestamp(timeStamp)
        iCalendarMonthOfYearHeaderView.setNewTimestamp(timeStamp)
    }
}
