/*
 * Lets the user pick a date range in one of two ways: tap one of three preset buttons (today, this
 * week, this month), or choose start and end days in a wheel dialog. The range is shown as
 * yyyy-MM-dd text. startTimeStamp and endTimeStamp hold the range, with 0 meaning unset; the
 * presets fill them from currentTimeMillis()/1000, which is seconds. dayRangItem records which
 * preset is highlighted. A host fills the state with setParams, reads the two stamps back later
 * and can clear everything with reset. Tapping a preset overwrites both stamps at once, while
 * picking a day by hand drops the preset highlight.
 */
package com.gym.newMember.huiYuanKa.all

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.dialog.DateWheelViewDialog
import com.utils.lib.ss.common.DateHelper
import com.utils.lib.ss.common.ToastHelper
import kotlinx.android.synthetic.main.common_date_select_layoutview_b.view.*

class CommonDateSelectLayoutView2: BaseRelativeLayout {

    // Values 1, 2 and 3 match the three preset buttons; any other value, such as the default 100,
    // highlights none of them.
    var dayRangItem:Int = 100
    var startTimeStamp:Long = 0L
    var endTimeStamp:Long = 0L

    constructor(context: Context) : super(context){
        init()
    }
    constructor(context: Context,attrs: AttributeSet) : super(context, attrs){
        init()
    }
    override fun initViews() {
        View.inflate(context, R.layout.common_date_select_layoutview_b,this)
    }

    fun setTitle(text:String){
        titleTextView.text = text
    }

    fun setParams(startTimeStamp:Long,endTimeStamp:Long,dayRangItem:Int){
        this.startTimeStamp = startTimeStamp
        this.endTimeStamp = endTimeStamp
        this.dayRangItem = dayRangItem
        readSharedPreferences()
    }

    // Redraws from the fields only. A zero stamp leaves its text view as it was instead of
    // blanking it, and the preset highlight is reapplied from dayRangItem.
    private fun readSharedPreferences(){
        val startDate = startTimeStamp
        if(0L != startDate){
            startDateTextView.text = DateHelper.timestampFormat(startDate,"yyyy-MM-dd")
        }

        val endDate = endTimeStamp
        if(0L != endDate){
            endDateTextView.text = DateHelper.timestampFormat(endDate,"yyyy-MM-dd")
        }

        viewsChg(dayRangItem)
    }

    override fun initListener() {
        startDateTextView.setOnClickListener(listener)
        endDateTextView.setOnClickListener(listener)
        dayRange1TextView.setOnClickListener(listener)
        dayRange2TextView.setOnClickListener(listener)
        dayRange3TextView.setOnClickListener(listener)
    }

    internal val listener = object : View.OnClickListener{
        override fun onClick(view: View?) {
            when(view){
                startDateTextView->showDateDialog(0)
                endDateTextView->showDateDialog(1)

                dayRange1TextView->{
                    // The time is divided by 1000 to get seconds, the unit the other stamps in
                    // this view use.
                    val timestamp = System.currentTimeMillis()/1000
                    startTimeStamp = DateHelper.getDayStartTimestamp(timestamp)
                    endTimeStamp = DateHelper.getDayEndTimestamp(timestamp)
                    showDateText()
                    viewsChg(1)
                }
                dayRange2TextView->{
                    val timestamp = System.currentTimeMillis()/1000
                    startTimeStamp = DateHelper.getWeekStartTimestamp(timestamp)
                    endTimeStamp = DateHelper.getWeekEndTimestamp(timestamp)
                    showDateText()
                    viewsChg(2)
                }
                dayRange3TextView->{
                    val timestamp = System.currentTimeMillis()/1000
                    // The month preset is built from the current year and month, so a tap on any
                    // day gives that month's first to last day.
                    val year = DateHelper.getYear(timestamp)
                    val month = DateHelper.getMonthOfYear(timestamp)
                    startTimeStamp = DateHelper.getFirstDayOfMonthInTimestamp(year,month)
                    endTimeStamp = DateHelper.getLastDayOfMonthInTimestamp(year,month)
                    showDateText()
                    viewsChg(3)
                }
            }
        }
    }

    fun showDateDialog(item:Int){
        val dlg = DateWheelViewDialog(context)
        dlg.show()
        // The dialog opens on the stamp being edited: item 0 is the start date and any other value
        // is the end date.
        dlg.setDateTimeStamp(if(0 == item) startTimeStamp else endTimeStamp)
        dlg.setOnDateSelectListener(object : DateWheelViewDialog.OnDateSelectListener{
            override fun onDateSelect(year: Int, month: Int, day: Int,
                                      timeStr: String?, startStamp: Long, endStamp: Long) {
                if(0 == item){
                    // The check applies only when an end is set. With end 1000 and a picked start
                    // of 2000, a toast is shown and neither the stamp nor the text changes.
                    if(0L < endTimeStamp)
                        if(startStamp>endTimeStamp){
                            ToastHelper.makeText(context,"开始日期不能晚于结束日期")
                            return
                        }
                    startTimeStamp = startStamp
                    startDateTextView.text = timeStr
                }
                else{
                    // The same rule applies to the end: an end earlier than a set start is refused
                    // with a toast, and nothing changes.
                    if(0L < startTimeStamp)
                        if(endStamp < startTimeStamp){
                            ToastHelper.makeText(context,"结束日期不能早于开始日期")
                            return
                        }
                    endTimeStamp = endStamp
                    endDateTextView.text = timeStr
                }
                // A hand-picked date no longer matches a preset, so 100 clears all three
                // highlights.
                dayRangItem = 100
                viewsChg(dayRangItem)
            }
        })
    }

    fun showDateText(){
        startDateTextView.text = DateHelper.timestampFormat(startTimeStamp,"yyyy-MM-dd")
        endDateTextView.text = DateHelper.timestampFormat(endTimeStamp,"yyyy-MM-dd")
    }

    // Also stores item, so the highlighted button and dayRangItem stay in step.
    fun viewsChg(item:Int){
        dayRange1TextView.setBackgroundResource(if(1 == item)R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        dayRange2TextView.setBackgroundResource(if(2 == item)R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        dayRange3TextView.setBackgroundResource(if(3 == item)R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        dayRangItem = item
    }

    // Returns to the unset state: both stamps are 0, both texts are empty and no preset is
    // highlighted.
    fun reset(){
        startTimeStamp = 0
        endTimeStamp = 0
        startDateTextView.text = ""
        endDateTextView.text = ""
        viewsChg(100)
    }
}
