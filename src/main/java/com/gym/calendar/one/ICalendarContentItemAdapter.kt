/*
 * Binds calendar day cells in a grid. Each call shows or hides the day number, chooses its colours
 * and background from the item's selected, today and clickable flags, and passes taps to the
 * optional click listener. Taps go out with the cell's position and item.
 */
package com.gym.calendar.one

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import com.gym.R
import com.gym.application.IApplication
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.util.ViewHolder

class ICalendarContentItemAdapter : IBaseAdapter<ICalendarContentItem> {

    var onICalendarClickListener: OnICalendarClickListener? = null

    /**
     * The four colours are resolved once per adapter from the application context, not on each
     * bind.
     */
    private val textColor0 = ContextCompat.getColor(IApplication.getContext(), R.color.c8)
    private val textColor1 = ContextCompat.getColor(IApplication.getContext(), R.color.c1)
    private val textColor2 = ContextCompat.getColor(IApplication.getContext(), R.color.white)
    private val textColor3 = ContextCompat.getColor(IApplication.getContext(), R.color.c14)

    constructor(context: Context, list: List<ICalendarContentItem>) : super(context, list, R.layout.icalendar_content_item_adapter)

    override fun getConvertView(convertView: View, list: MutableList<ICalendarContentItem>, position: Int) {

        val dayOfMonthTextView = ViewHolder.getView(convertView, R.id.dayOfMonthTextView) as CustomFontTextView

        val item = list[position]
        val timeStamp = item.timeStamp
        val dayOfMonth = item.dayOfMonth
        val show = item.show
        val selected = item.selected
        val today = item.isToday
        val clickable = item.clickable

        dayOfMonthTextView.text = dayOfMonth.toString()
        // INVISIBLE keeps the cell's space, so hidden leading cells still fill their grid columns.
        dayOfMonthTextView.visibility = if (show) View.VISIBLE else View.INVISIBLE
        convertView.isClickable = clickable
        convertView.isEnabled = clickable

        // Selected wins over today, and today wins over normal. A today cell is forced clickable
        // even when its item is not, while a plain cell uses the clickable flag to choose between
        // two text colours.
        if (selected) {//选中
            dayOfMonthTextView.setTextColor(textColor2)
            dayOfMonthTextView.setBackgroundResource(R.drawable.c1_circle_selector)
        } else if (today) {//当前
            dayOfMonthTextView.setTextColor(textColor1)
            dayOfMonthTextView.setBackgroundResource(R.drawable.c1_transport_circle_selector)
            convertView.isClickable = true
            convertView.isEnabled = true
        } else {//正常
            if (clickable) {
                dayOfMonthTextView.setTextColor(textColor0)
            } else {
                dayOfMonthTextView.setTextColor(textColor3)
            }
            dayOfMonthTextView.setBackgroundResource(R.drawable.icalendar_item_selector)
        }

        // A new listener is attached on each bind, capturing this position and item, so reused
        // views report the cell they show now.
        convertView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onICalendarClickListener?.onClick(position, item)
            }
        })
    }
}
