/*
 * Shows a reservation's status as one colored text label. setStatus picks the text from the status
 * code, or, for codes with no fixed text, from where the current time falls against the start and
 * end. It paints the text with one of two colors that initViews loads.
 */
package com.gym.member.detail.order

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.reserved_status_view.view.*

class ReservedStatusView : BaseKotlinRelativeLayout {
    // Both colors stay 0 until initViews loads them.
    private var highLightColor = 0
    private var grayColor = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.reserved_status_view, this)
        highLightColor = ContextCompat.getColor(context, R.color.c1)
        grayColor = ContextCompat.getColor(context, R.color.c13)
    }

    /**
     * 设置预约课程的状态
     */
    fun setStatus(type: Int, status: Int, startTime: Long, endTime: Long) {
        // This is in seconds, so startTime and endTime must also be epoch seconds for the
        // comparisons to hold.
        val currTime = System.currentTimeMillis() / 1000
        // Type 1 and every other type read status from different code tables.
        if (type == 1) {
            // Codes 2, 4 and 5 get fixed grey texts. Any other code falls back to time, with both
            // bounds counting as in progress: with start 1000 and end 2000, a time of 1500 reads
            // in progress, 2500 reads ended and 900 reads reserved.
            when (status) {
                2//已上课
                -> {
                    stateTextView.text = "已上课"
                    stateTextView.setTextColor(grayColor)
                }
                4//已取消
                -> {
                    stateTextView.text = "已取消"
                    stateTextView.setTextColor(grayColor)
                }
                5//缺勤
                -> {
                    stateTextView.text = "缺勤"
                    stateTextView.setTextColor(grayColor)
                }
                else -> if (startTime <= currTime && endTime >= currTime) {
                    stateTextView.text = "进行中"
                    stateTextView.setTextColor(highLightColor)
                } else if (endTime < currTime) {
                    stateTextView.text = "已结束"
                    stateTextView.setTextColor(highLightColor)
                } else {
                    stateTextView.text = "已预约"
                    stateTextView.setTextColor(highLightColor)
                }
            }
        } else {
            // Codes 7 and 8 read cancelled and 5 and 6 read ended. Other codes use the time, and
            // only a time past the end is grey.
            if (7 == status || 8 == status) {
                stateTextView.text = "已取消"
                stateTextView.setTextColor(grayColor)
            } else if (status == 5 || status == 6) {
                stateTextView.text = "已结束"
                stateTextView.setTextColor(grayColor)
            } else {
                if (currTime < startTime) {
                    stateTextView.text = "已预约"
                    stateTextView.setTextColor(highLightColor)
                } else if (currTime > endTime) {
                    stateTextView.text = "已结束"
                    stateTextView.setTextColor(grayColor)
                } else {
                    stateTextView.text = "进行中"
                    stateTextView.setTextColor(highLightColor)
                }
            }
        }
    }
}
