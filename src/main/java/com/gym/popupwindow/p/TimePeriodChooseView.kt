/*
 * Shows a list of time-period presets (today, this week, this month, this year, custom) and
 * reports the one the user taps. Each tap first highlights the chosen row through onItemViewClick,
 * then builds a start and end timestamp from DateHelper and passes the index (0 to 4), both
 * timestamps and two trailing zeros to onTimePeriodChooseListener. The highlight colours are read
 * in initViews; until then both are 0.
 */
package com.gym.popupwindow.p

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.utils.lib.ss.common.DateHelper

import kotlinx.android.synthetic.main.time_period_choose_view.view.*

class TimePeriodChooseView : BaseKotlinRelativeLayout {
    // Text colour of the selected row; color2 is the colour of every other row.
    private var color1:Int = 0
    private var color2:Int = 0

    // Gets (index, start, end, 0, 0) on each preset tap; when null, taps only change the
    // highlighting.
    var onTimePeriodChooseListener: OnTimePeriodChooseListener? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    // The synthetic view properties used in initListener and onItemViewClick point at the views
    // inflated here.
    override fun initViews() {
        View.inflate(context, R.layout.time_period_choose_view, this)
        color1 = resources.getColor(R.color.c22)
        color2 = resources.getColor(R.color.c12)
    }

    override fun initListener() {
        todayItemView.setOnClickListener {
            onItemViewClick(0)
            // 当天开始时间戳
            val todayZeroTime = DateHelper.getDayStartTimestamp(System.currentTimeMillis() / 1000)
            // 当天结束时间戳
            val tomorrowZeroTime = DateHelper.getDayEndTimestamp(System.currentTimeMillis() / 1000)
            // Both values come from the current time divided by 1000, so they are seconds covering
            // today from its start to its end.
            onTimePeriodChooseListener?.onItemClick(0, todayZeroTime, tomorrowZeroTime, 0, 0)
        }

        weekItemView.setOnClickListener {
            onItemViewClick(1)
            // The same week-of-year number feeds both the start and end lookups, so the range
            // covers one week.
            val currentWeek = DateHelper.getWeekOfYear()
            // 本周开始日期
            val beginDate = DateHelper.getWeekStartDate(currentWeek)
            // 本周结束日期
            val endDate = DateHelper.getWeekEndDate(currentWeek)
            // Extends the week's first day back to its start and its last day forward to its end.
            val beginZeroTime = DateHelper.getDayStartTimestamp(beginDate.time)
            val nextDayZeroTime = DateHelper.getDayEndTimestamp(endDate.time)
            onTimePeriodChooseListener?.onItemClick(1, beginZeroTime, nextDayZeroTime, 0, 0)
        }

        monthItemView.setOnClickListener {
            onItemViewClick(2)
            val year = DateHelper.getYear()
            val month = DateHelper.getMonthOfYear()
            //  本月第一天的时间戳
            val fristMonthDayTime = DateHelper.getFirstDayOfMonthInTimestamp(year, month)
            //  本月最后一天的时间戳
            val lastMonthDayTime = DateHelper.getLastDayOfMonthInTimestamp(year, month)
            // Index 2 carries the first and last day of the current month, looked up by year and
            // month.
            onTimePeriodChooseListener?.onItemClick(2, fristMonthDayTime, lastMonthDayTime, 0, 0)
        }

        yearItemView.setOnClickListener {
            onItemViewClick(3)
            val year = DateHelper.getYear()
            // Start is the first day of the year; the end is "now" in seconds, unlike the day-end
            // values of the other presets.
            val fristMonthDayTime = DateHelper.getDayStartTimestamp(year, 1, 1)
            // 当前时间，以秒为单位
            val lastMonthDayTime = System.currentTimeMillis()/1000
            onTimePeriodChooseListener?.onItemClick(3, fristMonthDayTime, lastMonthDayTime, 0, 0)
        }

        customItemView.setOnClickListener {
            onItemViewClick(4)
            // Custom sends 0 for both timestamps, so the listener has to get the real range some
            // other way.
            onTimePeriodChooseListener?.onItemClick(4, 0, 0, 0, 0)
        }
    }

    // item uses the same 0 to 4 indices as the listener. The matching row gets color1 and a
    // visible check image; the others get color2 and INVISIBLE images, which keep their layout
    // space. The custom row has no image, only a text colour. A value outside 0 to 4 clears every
    // highlight.
    fun onItemViewClick(item: Int) {
        todayItemTextView.setTextColor(if (item == 0) { color1 } else { color2 })
        todayItemImage.visibility = if (item == 0) { View.VISIBLE} else { View.INVISIBLE}
        weekItemTextView.setTextColor(if (1 == item) { color1} else { color2 })
        weekItemImage.visibility = if (1 == item) { View.VISIBLE} else { View.INVISIBLE}
        monthItemTextView.setTextColor(if (2 == item) { color1} else { color2 })
        monthItemImage.visibility = if (2 == item) { View.VISIBLE} else { View.INVISIBLE}
        yearItemTextView.setTextColor(if (3 == item) { color1} else { color2 })
        yearItemImage.visibility = if (3 == item) { View.VISIBLE} else { View.INVISIBLE}
        customItemView.setTextColor(if (4 == item) { color1} else { color2 })
    }

}
