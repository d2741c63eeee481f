/*
 * Filters by a range of past days. Two numeric fields hold lessDay and moreDay, and three preset
 * buttons fill them with 7–30, 30–60 or 60–180. Every text change re-parses the edited field and
 * highlights the preset button matching the pair, or none. It then recomputes endTime and
 * startTime in seconds, counted back from yesterday, so lessDay bounds the recent end of the range
 * and moreDay its older start. setParams restores saved values, and reset clears them.
 */
package com.gym.member

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.base.CustomFontEditText
import com.gym.base.CustomFontTextView
import com.gym.base.ITextChangedListener
import com.utils.lib.ss.common.DateHelper

class CommonDayRangeFilterLayoutView : BaseRelativeLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_day_range_filter_layout_view, this)
    }

    /**
     * Seconds. startTime comes from moreDay and endTime from lessDay, and either is 0 when its day
     * count is 0.
     */
    var startTime: Long = 0
    var endTime: Long = 0
    /**
     * Day counts back from yesterday; 0 means that bound is not set.
     */
    var lessDay = 0
    var moreDay = 0
    fun setParams(startTime: Long, endTime: Long, lessDay: Int, moreDay: Int) {
        this.startTime = startTime
        this.endTime = endTime
        this.lessDay = lessDay
        this.moreDay = moreDay
        readSharedPreferences()
    }

    fun readSharedPreferences() {
        // Both times at 0 is taken as no saved filter, so the fields are cleared instead of
        // showing the day counts.
        if (0L == startTime && 0L == endTime) {
            findViewById<CustomFontEditText>(R.id.startDateTextView).setText("")
            findViewById<CustomFontEditText>(R.id.endDateTextView).setText("")
        } else {
            findViewById<CustomFontEditText>(R.id.startDateTextView).setText(lessDay.toString())
            findViewById<CustomFontEditText>(R.id.endDateTextView).setText(moreDay.toString())

            // Recomputes both times from the day counts against the current clock, so the
            // timestamps given to setParams are replaced rather than kept.
            calStartTimeAndEndTime()
        }
    }

    override fun initListener() {
        findViewById<CustomFontTextView>(R.id.dayRange1TextView).setOnClickListener(listener)
        findViewById<CustomFontTextView>(R.id.dayRange2TextView).setOnClickListener(listener)
        findViewById<CustomFontTextView>(R.id.dayRange3TextView).setOnClickListener(listener)


        findViewById<CustomFontEditText>(R.id.startDateTextView).addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val daysStr = s.toString()
                // An empty field counts as 0, which makes calStartTimeAndEndTime set endTime to 0.
                lessDay = if (daysStr.isEmpty()) {
                    0
                } else {
                    daysStr.toInt()
                }
                // Runs on each keystroke, so typing 3 and then 0 to reach 30 passes through
                // lessDay 3 before 30, with the highlight and times updated at each step.
                checkStartAndEndDaysRange()

                calStartTimeAndEndTime()
            }
        })

        findViewById<CustomFontEditText>(R.id.endDateTextView).addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val daysStr = s.toString()
                moreDay = if (daysStr.isEmpty()) {
                    0
                } else {
                    daysStr.toInt()
                }
                checkStartAndEndDaysRange()

                calStartTimeAndEndTime()
            }
        })

    }

    /**
     * Each preset sets both counts before writing the fields. The text listeners from initListener
     * then re-parse the same numbers, highlight this button again and recompute both times.
     */
    internal val listener: View.OnClickListener = View.OnClickListener {
        when(it) {
            findViewById<CustomFontTextView>(R.id.dayRange1TextView) -> {
                viewsChg(1)
                lessDay = 7
                moreDay = 30
                findViewById<CustomFontEditText>(R.id.startDateTextView).setText(lessDay.toString())
                findViewById<CustomFontEditText>(R.id.endDateTextView).setText(moreDay.toString())
            }
            findViewById<CustomFontTextView>(R.id.dayRange2TextView) -> {
                viewsChg(2)
                lessDay = 30
                moreDay = 60
                findViewById<CustomFontEditText>(R.id.startDateTextView).setText(lessDay.toString())
                findViewById<CustomFontEditText>(R.id.endDateTextView).setText(moreDay.toString())
            }
            findViewById<CustomFontTextView>(R.id.dayRange3TextView) -> {
                viewsChg(3)
                lessDay = 60
                moreDay = 180
                findViewById<CustomFontEditText>(R.id.startDateTextView).setText(lessDay.toString())
                findViewById<CustomFontEditText>(R.id.endDateTextView).setText(moreDay.toString())
            }
        }
    }

    /**
     * Gives the button numbered item the c5 background and the other two the gray one; an item
     * outside 1 to 3, such as 0, grays all three.
     */
    fun viewsChg(item: Int) {
        findViewById<CustomFontTextView>(R.id.dayRange1TextView).setBackgroundResource(
                if (1 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector
        )
        findViewById<CustomFontTextView>(R.id.dayRange2TextView).setBackgroundResource(
                if (2 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector
        )
        findViewById<CustomFontTextView>(R.id.dayRange3TextView).setBackgroundResource(
                if (3 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector
        )
    }

    /**
     * Matches only the exact preset pairs, so typing 7 and 31 by hand highlights no button.
     */
    fun checkStartAndEndDaysRange() {
        if (lessDay == 7 && moreDay == 30) {
            viewsChg(1)
        } else if (lessDay == 30 && moreDay == 60) {
            viewsChg(2)
        } else if (lessDay == 60 && moreDay == 180) {
            viewsChg(3)
        } else {
            viewsChg(0)
        }
    }

    fun calStartTimeAndEndTime() {
        // Yesterday, in seconds
        val currentTimeStamp2 = System.currentTimeMillis() / 1000 - 86400
        // Worked example with lessDay 7 and moreDay 30: endTime is the day end DateHelper gives
        // for 8 days before now, and startTime is the day start for 31 days before now. The range
        // therefore runs from the older date up to the more recent one.
        endTime = if (0 == lessDay) {
            0L
        } else {
            DateHelper.getDayEndTimestamp(currentTimeStamp2 - lessDay * 86400)
        }
        startTime = if (0 == moreDay) {
            0L
        } else {
            DateHelper.getDayStartTimestamp(currentTimeStamp2 - moreDay * 86400)
        }
    }

    /**
     * Once initListener has attached the text listeners, the empty setText calls are parsed as 0
     * and both times are recomputed as 0.
     */
    fun reset() {
        startTime = 0
        endTime = 0
        lessDay = 0
        moreDay = 0
        findViewById<CustomFontEditText>(R.id.startDateTextView).setText("")
        findViewById<CustomFontEditText>(R.id.endDateTextView).setText("")
    }
}
