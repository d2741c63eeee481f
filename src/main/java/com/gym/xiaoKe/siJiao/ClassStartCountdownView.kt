/*
 * Shows how long until a class starts. It subtracts the server time from the start time and shows
 * whole minutes when the gap is more than 60, or the raw seconds with the unit "秒" otherwise.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.class_start_count_down_view.view.*

/**
 * 课程开始倒计时控件
 */
class ClassStartCountdownView : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.class_start_count_down_view, this)
    }

    /**
     * 设置剩余时间
     * @param serverTime 服务器时间戳
     * @param startTime 开始时间
     */
    fun setNewTimestamp(serverTime: Long, startTime: Long) {
        val space = startTime - serverTime
        // Integer division truncates. A gap of 150 shows "2", while a gap of exactly 60 shows "60"
        // seconds.
        if (space > 60) {
            val minutes = space / 60
            timeTextView.text = minutes.toString()
        } else {
            timeTextView.text = space.toString()
            unitTextView.text = "秒"
        }
    }

}
