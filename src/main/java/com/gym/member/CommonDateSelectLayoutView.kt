/*
 * Shows a start date and an end date in two text views and lets the user pick either one through a
 * DateWheelViewDialog. setParams seeds both timestamps and writes any nonzero one as yyyy-MM-dd.
 * Tapping a date opens the dialog preset to that side's value. The dialog listener stores the
 * picked day's start time for the start side, or its end time for the end side, after checking
 * that the pair stays in order. A value of 0 means unset throughout, and reset returns both sides
 * to that state.
 */
package com.gym.member

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.dialog.DateWheelViewDialog
import com.utils.lib.ss.common.DateHelper
import com.utils.lib.ss.common.ToastHelper

/**
 * 自定义View
 */
class CommonDateSelectLayoutView : BaseRelativeLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_date_select_layout_view, this)
    }

    fun setTitle(text: String) {
        findViewById<CustomFontTextView>(R.id.titleTextView).text = text
    }

    /**
     * Zero means no start date; otherwise it holds the dayStartTime the dialog reported or the
     * value given to setParams.
     */
    var startDateTimestamp: Long = 0
    /**
     * Zero means no end date; otherwise it holds the dayEndTime the dialog reported or the value
     * given to setParams.
     */
    var endDateTimestamp: Long = 0

    fun setParams(startDateTimestamp: Long, endDateTimestamp: Long) {
        this.startDateTimestamp = startDateTimestamp
        this.endDateTimestamp = endDateTimestamp

        readSharedPreferences()
    }

    private fun readSharedPreferences() {
        // Each side is written only when nonzero, so an unset side keeps whatever text the view
        // already shows.
        if (0L != startDateTimestamp) {
            findViewById<CustomFontTextView>(R.id.startDateTextView).text = DateHelper.timestampFormat(startDateTimestamp, "yyyy-MM-dd")
        }
        if (0L != endDateTimestamp) {
            findViewById<CustomFontTextView>(R.id.endDateTextView).text = DateHelper.timestampFormat(endDateTimestamp, "yyyy-MM-dd")
        }
    }

    override fun initListener() {
        findViewById<CustomFontTextView>(R.id.startDateTextView).setOnClickListener {
            showDateDialog(0)
        }

        findViewById<CustomFontTextView>(R.id.endDateTextView).setOnClickListener {
            showDateDialog(1)
        }
    }

    /**
     * An item of 0 edits the start date; any other value edits the end date.
     */
    private fun showDateDialog(item: Int) {
        val dialog = DateWheelViewDialog(context)
        dialog.show()
        // An unset side hands 0 to the dialog.
        dialog.setDateTimeStamp(if (0 == item) startDateTimestamp else endDateTimestamp)
        dialog.setOnDateSelectListener(object : DateWheelViewDialog.OnDateSelectListener {
            override fun onDateSelect(year: Int, month: Int, day: Int, dateStr: String, dayStartTime: Long, dayEndTime: Long) {
                if (0 == item) {
                    // The check applies only once an end date is set. For example, with the end on
                    // day 10, a start whose dayStartTime falls on day 11 is rejected with a toast,
                    // and the old start and its text stay in place.
                    if (endDateTimestamp > 0 && dayStartTime > endDateTimestamp) {
                        ToastHelper.makeText(context, "开始日期不能晚于结束日期")
                        return
                    }
                    startDateTimestamp = dayStartTime
                    findViewById<CustomFontTextView>(R.id.startDateTextView).text = dateStr
                } else {
                    // Compares the picked day's end with the stored day start, so choosing the
                    // same day as the start passes.
                    if (startDateTimestamp > 0 && dayEndTime < startDateTimestamp) {
                        ToastHelper.makeText(context, "结束日期不能早于开始日期")
                        return
                    }
                    endDateTimestamp = dayEndTime
                    findViewById<CustomFontTextView>(R.id.endDateTextView).text = dateStr
                }
            }
        })
    }

    /**
     * Clears the values and both date texts but leaves the title untouched.
     */
    fun reset() {
        startDateTimestamp = 0
        endDateTimestamp = 0
        findViewById<CustomFontTextView>(R.id.startDateTextView).text = ""
        findViewById<CustomFontTextView>(R.id.endDateTextView).text = ""
    }
}
