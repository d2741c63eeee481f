/*
 * A popup layout offering three date-range choices (last 7 days, last 30 days or custom), each
 * shown as a text view plus a check-mark image. initViews inflates the layout and marks the 7-day
 * option as selected. It then computes the range boundaries in epoch seconds into the three
 * timestamp fields. onDateTypeChange repaints the selection for a given index.
 */
package com.gym.popupwindow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.CustomFontTextView
import com.utils.lib.ss.common.DateHelper

class LatestDatePopupWindowLayoutView : BasePopupWindowLayoutView {
    /** 结束 时间   */
    private var c_day_end_timestamp: Long = 0
    /** 7天   开始 时间   */
    private var c_7day_start_timestamp: Long = 0
    /** 30天   开始 时间   */
    private var c_30day_start_timestamp: Long = 0

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    var onDatePopupWindowClickListener: OnDatePopupWindowClickListener? = null
    override fun initViews() {
        View.inflate(context, R.layout.popup_view_lastest_seven_day, this)
        // Must run after inflate, because it looks the views up by id and would fail without the
        // layout.
        onDateTypeChange(0)
        val currentTimeSeconds = System.currentTimeMillis() / 1000
        c_day_end_timestamp = DateHelper.getDayEndTimestamp(currentTimeSeconds)
        // Going back 6 days (6 × 86400 = 518400 s) and taking that day's start means the range up
        // to today's end covers 7 calendar days including today; going back 29 days likewise gives
        // 30.
        c_7day_start_timestamp = DateHelper.getDayStartTimestamp(currentTimeSeconds - 86400 * 6) // 6天前的 开始时间
        c_30day_start_timestamp = DateHelper.getDayStartTimestamp(currentTimeSeconds - 86400 * 29) // 29天前的 开始时间
        val c_7day_start_datetime: String = DateHelper.timestampFormat(c_7day_start_timestamp, "yyyy-MM-dd")
        val c_30day_start_datetime: String = DateHelper.timestampFormat(c_30day_start_timestamp, "yyyy-MM-dd")
        val c_day_end_datetime: String = DateHelper.timestampFormat(c_day_end_timestamp, "yyyy-MM-dd")

    }

    override fun initListener() {
        findViewById<CustomFontTextView>(R.id.lastest_7_day_textView).setOnClickListener {
        }

        findViewById<CustomFontTextView>(R.id.lastest_30_day_textView).setOnClickListener {
        }

        findViewById<CustomFontTextView>(R.id.custom_textView).setOnClickListener {
        }
    }

    /**
     * 0 selects the 7-day option, 1 the 30-day option and 2 the custom one; each row is set
     * independently, so any other value leaves all three unselected.
     */
    fun onDateTypeChange(dateType: Int) {
        val noSelectColor = resources.getColor(R.color.c12)
        val selectColor = resources.getColor(R.color.c1)
        findViewById<CustomFontTextView>(R.id.lastest_7_day_textView).setTextColor(if (0 == dateType) selectColor else noSelectColor)
        findViewById<CustomFontTextView>(R.id.lastest_30_day_textView).setTextColor(if (1 == dateType) selectColor else noSelectColor)
        findViewById<CustomFontTextView>(R.id.custom_textView).setTextColor(if (2 == dateType) selectColor else noSelectColor)

        findViewById<ImageView>(R.id.lastest_7_day_gou_imageView).visibility = if (0 == dateType) View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.lastest_30_day_gou_imageView).visibility = if (1 == dateType) View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.zDy_Gou_imageView).visibility = if (2 == dateType) View.VISIBLE else View.INVISIBLE

    }

}
