/*
 * Shows one month as a grid of day cells. setTimestamp builds the month off the UI thread,
 * broadcasts its start and end, and then swaps the result into the list that the adapter reads.
 * Tapping a cell stores its timestamp in ICalendarTempValue, marks only that cell selected and
 * broadcasts the choice. A follow-record broadcast receiver, active only while the view is
 * attached, sets each cell clickable when its timestamp is in the received list.
 */
package com.gym.calendar.one

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.GridViewExtend
import com.gym.member.detail.followRecord.FollowRecordChangeBroadcastReceiver
import com.gym.member.detail.followRecord.OnCommonBroadcastReceiverListener
import com.gym.util.ILog
import com.utils.lib.ss.common.DateHelper
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ICalendarContentView : BaseKotlinRelativeLayout{

    /**
     * The adapter holds this same list, so it is changed in place and then followed by
     * notifyDataSetChanged, never reassigned.
     */
    private val list = ArrayList<ICalendarContentItem>()
    private var adapter: ICalendarContentItemAdapter? = null
    private val followRecordChangeBroadcastReceiver = FollowRecordChangeBroadcastReceiver()

    constructor(context: Context) : super(context){
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){
        init()
    }

    override fun initViews() {
        View.inflate(this.context, R.layout.icalendar_content_view, this)

        adapter = ICalendarContentItemAdapter(this.context, list)

        val gridView = findViewById<GridViewExtend>(R.id.gridView)
        gridView.adapter = adapter


        // The global selection is stored before the grid redraws, so any month later built by
        // getMonthDayList marks the same day.
        adapter?.onICalendarClickListener = object : OnICalendarClickListener() {
            override fun onClick(position: Int, iCalendarContentItem: ICalendarContentItem) {
                ICalendarTempValue.selectTimestamp = iCalendarContentItem.timeStamp

                doAsync {
                    uiThread{
                        // Exactly one cell, the tapped position, ends up selected; all the others
                        // are cleared.
                        list.forEachIndexed { index, iCalendarContentItem ->
                            iCalendarContentItem.selected = (index == position)
                        }

                        adapter?.notifyDataSetChanged()
                    }
                }

                ICalendarBroadcastHelper.onNewTimestampSelected(iCalendarContentItem.timeStamp)
            }
        }
    }

    override fun initListener() {
        followRecordChangeBroadcastReceiver.onCommonBroadcastReceiverListener = object : OnCommonBroadcastReceiverListener<List<Long>>(){
            override fun onReceive(timestampList: List<Long>) {
                doAsync {
                    uiThread {
                        // This overwrites every cell's clickable flag, so a day absent from the
                        // latest list becomes unclickable.
                        list.forEach {
                            val containsTimestamp = timestampList.contains(it.timeStamp)
                            it.clickable = containsTimestamp
                        }

                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }


    /**
     * A value of 0 means no date was given, so the current time picks the month.
     */
    fun setTimestamp(newTimestamp: Long) {
        var timestamp = newTimestamp
        if (0L == newTimestamp){//使用默认值，获取当前时间戳
            timestamp = System.currentTimeMillis()
        }

        doAsync {
            // The month is built off the UI thread; the list the adapter shares is replaced on the
            // UI thread.
            val monthDayList = getMonthDayList(timestamp)

            uiThread {
                list.clear()
                list.addAll(monthDayList)
                adapter?.notifyDataSetChanged()
            }
        }

        ILog.e("=======日期变化===一月数据========")
    }

    /**
     * 根据当前时间戳数据，生成自己的VO对象，思路：
     * @param newTimestamp 当前时间戳
     * 1.获取到当天是几月份
     * 2.获取到当月有多少天
     * 3.获取到当前月的一号的时间戳
     * 4.根据一号的星期，从星期天或者星期一开始生成时间戳数据
     * 5.再根据当天时间戳，给该时间戳console赋值
     */
    private fun getMonthDayList(newTimestamp: Long): List<ICalendarContentItem> {
        val year = DateHelper.getYear(newTimestamp)
        val monthOfYear = DateHelper.getMonthOfYear(newTimestamp)
        val firstDayOfMonthInTimestamp = DateHelper.getFirstDayOfMonthInTimestamp(year, monthOfYear)
        val monthDays = getMonthDays(year, monthOfYear)

        val todayTimestamp = DateHelper.getDayStartTimestamp(System.currentTimeMillis())

        val arrayList = ArrayList<ICalendarContentItem>()
        for (i in 0 until monthDays) {
            val iCalendarContentItem = ICalendarContentItem()

            // Each day adds 24*60*60 = 86400 to the first-day timestamp; for example the third day
            // (i = 2) gets first + 172800.
            val timeStamp = firstDayOfMonthInTimestamp + i * (24 * 60 * 60)
            iCalendarContentItem.dayOfMonth = (i + 1)
            iCalendarContentItem.show = true
            // Both flags use exact equality, so today and the stored selection must be day-start
            // values to match a cell.
            iCalendarContentItem.isToday = (timeStamp == todayTimestamp)
            iCalendarContentItem.selected = (timeStamp == ICalendarTempValue.selectTimestamp)
            iCalendarContentItem.timeStamp = timeStamp
            arrayList.add(iCalendarContentItem)
        }

        //计算当月的开始时间戳和结束时间戳
        val monthStartTimestamp = firstDayOfMonthInTimestamp
        // The last day's end bounds the range; with monthDays always 28 to 31 the list is never
        // empty here.
        val monthEndTimestamp = DateHelper.getDayEndTimestamp(arrayList[arrayList.size-1].timeStamp)
        //发送当前一月数据的起始时间戳和结束时间戳
        ICalendarBroadcastHelper.onMonthPeriodTimestampChange(monthStartTimestamp, monthEndTimestamp)


        //补全没有的一周头部空白数据
        val dayOfWeek = DateHelper.getDayOfWeek(firstDayOfMonthInTimestamp)
        // dayOfWeek - 1 blank cells go before day 1; for example dayOfWeek 4 gives 3, and
        // dayOfWeek 1 gives none.
        val unShowMonthDays = getUnShowMonthDays(dayOfWeek)
        arrayList.addAll(0, unShowMonthDays)

        return arrayList
    }

    /**
     * The padding items set only show = false, so the adapter hides their text and keeps the other
     * fields at their defaults.
     */
    private fun getUnShowMonthDays(dayOfWeek: Int): List<ICalendarContentItem> {
        val arrayList = ArrayList<ICalendarContentItem>()
        for (i in 0 until dayOfWeek-1) {
            val iCalendarContentItem = ICalendarContentItem()
            iCalendarContentItem.show = false

            arrayList.add(iCalendarContentItem)
        }
        return arrayList
    }

    /**
     * Registering on attach and unregistering on detach keeps the receiver paired with the view's
     * time in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        followRecordChangeBroadcastReceiver.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        followRecordChangeBroadcastReceiver.unRegister()
    }

    /**
     * monthOfYear is taken as 1 to 12 from DateHelper; for example April gives 30.
     */
    private fun getMonthDays(year: Int, monthOfYear: Int): Int {
        var days = if (monthOfYear == 1 || monthOfYear == 3 || monthOfYear == 5 || monthOfYear == 7 || monthOfYear == 8 || monthOfYear == 10 || monthOfYear == 12) {
            31
        } else {
            30
        }
        if (2 == monthOfYear) {
            // February has 29 days in leap years
            days = if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) 29 else 28
        }
        return days
    }

}
