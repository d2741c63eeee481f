/*
 * A horizontal shortcut bar for picking a reservation day, showing four day items and a calendar
 * icon, with timestamps in seconds. At start the items are fixed to today and the next three days,
 * and `seqFourDayTimestampList` keeps those four day starts. A date picked in the calendar that
 * falls outside that range moves all four items to start at the picked day and sets
 * `hasJumpOutRange`. `freshForItemTime` rebuilds the labels, and `onItemViewChg` repaints the
 * highlight. `timeStamp` carries the current selection between clicks and the calendar dialog.
 */
package com.gym.courseMgr

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.calendar.OnICalendarDateChangeListener
import com.gym.dialog.DialogHelper
import com.gym.util.ILog
import com.utils.lib.ss.common.DateHelper
import com.utils.lib.ss.common.ToastHelper

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 日期选择快捷条目组件
 */
class ReservationTimeSelectShortcutLayoutView : BaseKotlinRelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Seconds, not milliseconds. It stays 0 until `freshForItemTime` first runs, and it is also
     * the date the calendar dialog opens on.
     */
    internal var timeStamp: Long = 0

    var onReservationTimeSelectListener: OnReservationTimeSelectListener? = null

    /**
     * Day-start timestamps for today through today+3, filled once by `initFourDays`. Index 0 is
     * the earliest day that can be booked.
     */
    private val seqFourDayTimestampList: ArrayList<Long> = arrayListOf()

    /**
     * True while the four items show a run of days that does not start at today; only picking
     * today itself in `freshForItemTime` clears it.
     */
    private var hasJumpOutRange: Boolean = false

    /**
     * The layout must be inflated and the colours read before `initDefValues` runs, because it
     * looks up child views and paints them. `initFourDays` must run before it too, since
     * `freshForItemTime` reads the list.
     */
    override fun initViews() {
        View.inflate(context, R.layout.reservation_time_select_shortcut_layout_view, this)
        // Colour `c1` marks the selected item; `c2` and `c3` are the unselected colours for the
        // date text and the day text.
        c1 = resources.getColor(R.color.c1)
        c2 = resources.getColor(R.color.c14)
        c3 = resources.getColor(R.color.c8)
        initFourDays()
        initDefValues()
        onItemViewChg(0)
    }

    private var c1 = 0
    private var c2 = 0
    private var c3 = 0

    private fun initFourDays() {
        // The current time in milliseconds is divided down to seconds to match `DateHelper`; each
        // later day adds 86400 seconds.
        val h = DateHelper.getDayStartTimestamp((System.currentTimeMillis() / 1000))
        val h2 = h + 24 * 3600
        val h3 = h2 + 24 * 3600
        val h4 = h3 + 24 * 3600

        seqFourDayTimestampList.add(h)
        seqFourDayTimestampList.add(h2)
        seqFourDayTimestampList.add(h3)
        seqFourDayTimestampList.add(h4)
    }

    private fun initDefValues() {
        // At start this gets today's day start, so the fixed list is used with relative labels and
        // item 0 selected.
        freshForItemTime((System.currentTimeMillis() / 1000))
        val item0LayoutView = findViewById<View>(R.id.item0LayoutView) as RelativeLayout
        item0LayoutView.onClick {
            // Item timestamps are day starts, so listeners get midnight values from the four
            // items.
            timeStamp = time0

            onItemViewChg(0)
            onReservationTimeSelectListener?.onSelect(time0)
        }

        val item1LayoutView = findViewById<View>(R.id.item1LayoutView) as RelativeLayout
        item1LayoutView.onClick {
            timeStamp = time1

            onItemViewChg(1)
            onReservationTimeSelectListener?.onSelect(time1)
        }

        val item2LayoutView = findViewById<View>(R.id.item2LayoutView) as RelativeLayout
        item2LayoutView.onClick {
            timeStamp = time2

            onItemViewChg(2)
            onReservationTimeSelectListener?.onSelect(time2)
        }

        val item3LayoutView = findViewById<View>(R.id.item3LayoutView) as RelativeLayout
        item3LayoutView.onClick {
            timeStamp = time3

            onItemViewChg(3)
            onReservationTimeSelectListener?.onSelect(time3)
        }

        val dateIconImgView = findViewById<View>(R.id.dateIconImgView) as ImageView
        dateIconImgView.setOnClickListener {
            DialogHelper.showCalendarDialog(context, timeStamp, object : OnICalendarDateChangeListener {
                override fun onDateChg(selectTime: Long) {
                    // 注意这里的日期判断过滤，均转换到当天的0点再判断或运算。
                    val h = DateHelper.getDayStartTimestamp(selectTime)
                    // Any day before today is refused with a toast and leaves the selection
                    // unchanged. Days after today+3 are accepted and move the items.
                    if (h < seqFourDayTimestampList.get(0)) {
                        ToastHelper.makeText(context, "该日期不可预约")
                        return
                    }
                    // The listener gets the raw `selectTime`, while `freshForItemTime` below then
                    // overwrites `timeStamp` with that day's start.
                    timeStamp = selectTime

                    // `freshForItemTime` below ends with its own `onItemViewChg` call, so the
                    // final highlight is the one it chooses.
                    onItemViewChg(4)
                    onReservationTimeSelectListener?.onSelect(timeStamp)
                    freshForItemTime(timeStamp)
                }
            })
        }
    }

    /**
     * Day-start timestamps, in seconds, currently shown by the four items; `freshForItemTime` sets
     * them and the click handlers read them.
     */
    private var time0: Long = 0
    private var time1: Long = 0
    private var time2: Long = 0
    private var time3: Long = 0

    // 刷新四个选项的时间Str
    internal fun freshForItemTime(startTimeStamp: Long) {

        // 注意这里的日期判断过滤，均转换到当天的0点再判断或运算。
        val h = DateHelper.getDayStartTimestamp(startTimeStamp)

        // With today's start at T, picking T+5 is not contained, so the items become T+5 to T+8
        // and the flag is set. Picking T+1 afterwards is contained but the flag holds, so the
        // items become T+1 to T+4. Picking T clears the flag and restores the fixed list.
        val contains = seqFourDayTimestampList.contains(h)
        if (contains && hasJumpOutRange) {
            if (h == seqFourDayTimestampList[0]) {
                hasJumpOutRange = false
            }
        }


        // The flag is set again here so that later in-range picks other than today keep the
        // shifted layout.
        if (!contains || hasJumpOutRange) {
            val oneDay = 86400L
            time0 = h
            time1 = time0 + oneDay
            time2 = time1 + oneDay
            time3 = time2 + oneDay
            hasJumpOutRange = true
        } else {
            time0 = seqFourDayTimestampList[0]
            time1 = seqFourDayTimestampList[1]
            time2 = seqFourDayTimestampList[2]
            time3 = seqFourDayTimestampList[3]
        }

        // Stores the day start, not the original time passed in.
        timeStamp = h

        //itemTime0TextView
        val itemTime0TextView = findViewById<View>(R.id.itemTime0TextView) as CustomFontTextView
        itemTime0TextView.text = DateHelper.timestampFormat(time0, "MM-dd")

        //itemTime1TextView
        val itemTime1TextView = findViewById<View>(R.id.itemTime1TextView) as CustomFontTextView
        itemTime1TextView.text = DateHelper.timestampFormat(time1, "MM-dd")

        //itemTime2TextView
        val itemTime2TextView = findViewById<View>(R.id.itemTime2TextView) as CustomFontTextView
        itemTime2TextView.text = DateHelper.timestampFormat(time2, "MM-dd")

        //itemTime3TextView
        val itemTime3TextView = findViewById<View>(R.id.itemTime3TextView) as CustomFontTextView
        itemTime3TextView.text = DateHelper.timestampFormat(time3, "MM-dd")


        ILog.e("===time0: " + time0 + "====" + "" + "===" + DateHelper.timestampFormat(time0, "yyyy-MM-dd") + "===============")
        ILog.e("===time1: " + time1 + "====" + "" + "===" + DateHelper.timestampFormat(time1, "yyyy-MM-dd") + "===============")
        ILog.e("===time2: " + time2 + "====" + "" + "===" + DateHelper.timestampFormat(time2, "yyyy-MM-dd") + "===============")
        ILog.e("===time3: " + time3 + "====" + "" + "===" + DateHelper.timestampFormat(time3, "yyyy-MM-dd") + "===============")

        ILog.e("===selectTime: " + h + "====" + "" + "===" + DateHelper.timestampFormat(h, "yyyy-MM-dd") + "===============")
        ILog.e("===seqFourDayTimestampList[0]: " + seqFourDayTimestampList.toString() + "[0]====" + "" + "===" + DateHelper.timestampFormat(seqFourDayTimestampList[0], "yyyy-MM-dd") + "===============")
        ILog.e("===contains: " + contains + "=========hasJumpOutRange: " + hasJumpOutRange + "===========")
        // Relative labels only fit when item 0 is today, which is exactly this case. The fourth
        // day has no relative word and shows its weekday.
        if (contains && !hasJumpOutRange) {

            //day0TextView
            val day0TextView = findViewById<View>(R.id.day0TextView) as CustomFontTextView
            day0TextView.text = "今天"

            //day1TextView
            val day1TextView = findViewById<View>(R.id.day1TextView) as CustomFontTextView
            day1TextView.text = "明天"

            //day2TextView
            val day2TextView = findViewById<View>(R.id.day2TextView) as CustomFontTextView
            day2TextView.text = "后天"

            //day3TextView
            val day3TextView = findViewById<View>(R.id.day3TextView) as CustomFontTextView
            day3TextView.text = DateHelper.getDayOfWeekString(time3)

            // `indexOf` cannot give -1 here because `contains` was true, so the highlight lands on
            // the picked day, in 0 to 3.
            var toInt = seqFourDayTimestampList.indexOf(h)
            onItemViewChg(toInt)
        } else {

            //day0TextView
            val day0TextView = findViewById<View>(R.id.day0TextView) as CustomFontTextView
            day0TextView.text = DateHelper.getDayOfWeekString(time0)

            //day1TextView
            val day1TextView = findViewById<View>(R.id.day1TextView) as CustomFontTextView
            day1TextView.text = DateHelper.getDayOfWeekString(time1)

            //day2TextView
            val day2TextView = findViewById<View>(R.id.day2TextView) as CustomFontTextView
            day2TextView.text = DateHelper.getDayOfWeekString(time2)

            //day3TextView
            val day3TextView = findViewById<View>(R.id.day3TextView) as CustomFontTextView
            day3TextView.text = DateHelper.getDayOfWeekString(time3)

            // In the shifted layout the picked day is always `time0`, so item 0 is highlighted.
            onItemViewChg(0)
        }
    }

    // 0-3选中,4 日历图标选中
    internal fun onItemViewChg(item: Int) {

        val itemTime0TextView = findViewById<View>(R.id.itemTime0TextView) as CustomFontTextView
        itemTime0TextView.setTextColor(if (item == 0) c1 else c2)

        val day0TextView = findViewById<View>(R.id.day0TextView) as CustomFontTextView
        day0TextView.setTextColor(if (item == 0) c1 else c3)

        val itemTime1TextView = findViewById<View>(R.id.itemTime1TextView) as CustomFontTextView
        itemTime1TextView.setTextColor(if (1 == item) c1 else c2)

        val day1TextView = findViewById<View>(R.id.day1TextView) as CustomFontTextView
        day1TextView.setTextColor(if (1 == item) c1 else c3)

        val itemTime2TextView = findViewById<View>(R.id.itemTime2TextView) as CustomFontTextView
        itemTime2TextView.setTextColor(if (2 == item) c1 else c2)

        val day2TextView = findViewById<View>(R.id.day2TextView) as CustomFontTextView
        day2TextView.setTextColor(if (2 == item) c1 else c3)

        val itemTime3TextView = findViewById<View>(R.id.itemTime3TextView) as CustomFontTextView
        itemTime3TextView.setTextColor(if (3 == item) c1 else c2)

        val day3TextView = findViewById<View>(R.id.day3TextView) as CustomFontTextView
        day3TextView.setTextColor(if (3 == item) c1 else c3)


        val dateIconImgView = findViewById<View>(R.id.dateIconImgView) as ImageView
        // The icon drawable is the only visual mark for item 4; the underline views below cover
        // only 0 to 3.
        dateIconImgView.setImageResource(if (4 == item) R.drawable.date_p_icon else R.drawable.date_n_icon)

        val item0LineTextView = findViewById<View>(R.id.item0LineTextView) as CustomFontTextView
        // The underline is removed with `GONE` rather than hidden, so the unselected items lay out
        // without it.
        item0LineTextView.visibility = if (item == 0) View.VISIBLE else View.GONE

        val item1LineTextView = findViewById<View>(R.id.item1LineTextView) as CustomFontTextView
        item1LineTextView.visibility = if (1 == item) View.VISIBLE else View.GONE

        val item2LineTextView = findViewById<View>(R.id.item2LineTextView) as CustomFontTextView
        item2LineTextView.visibility = if (2 == item) View.VISIBLE else View.GONE

        val item3LineTextView = findViewById<View>(R.id.item3LineTextView) as CustomFontTextView
        item3LineTextView.visibility = if (3 == item) View.VISIBLE else View.GONE
    }
}
