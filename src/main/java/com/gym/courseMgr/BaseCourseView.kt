/*
 * Base for main-page course views. It stores the coach and filter ids and copies them into the
 * shared CourseTempValue holder. It tracks the selected timestamp and broadcasts timeline scroll
 * positions. Unlike BaseCourseSubView, coach_id starts at 0 until setParams is called.
 */
package com.gym.courseMgr

import android.content.Context
import android.content.Intent
import android.util.AttributeSet

import com.gym.main.MainPageView

open class BaseCourseView : MainPageView {

    //网络参数
    protected var coach_id = 0

    protected var pl_id = 0
    protected var gl_id = 0
    protected var tc_id = 0
    protected var filter = 0
    protected var timeStamp: Long = 0
    protected var start_time: Long = 0//该天的开始时间戳
    protected var end_time: Long = 0//该天的结束时间戳

    protected var start = 0//加载数据的起始位置

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    open fun setParams(coach_id: Int, filter: Int, pl_id: Int, gl_id: Int, tc_id: Int) {
        this.coach_id = coach_id
        this.filter = filter
        this.pl_id = pl_id
        this.gl_id = gl_id
        this.tc_id = tc_id

        //将值放入临时变量中
        CourseTempValue.filter = filter
        // CourseTempValue is accessed by type name, so it keeps the last values set by any
        // instance for code that has no reference to this view.
        CourseTempValue.pl_id = pl_id
        CourseTempValue.gl_id = gl_id
        CourseTempValue.tc_id = tc_id
        CourseTempValue.coach_id = coach_id
    }

    open fun onNewTimestamp(newTimestamp: Long) {
        // Only stores the value; subclasses override to reload.
        timeStamp = newTimestamp
    }

    //时间轴滚动到指定时间戳
    private val timestampIntent = Intent("LD_gym_timestampScrolled")

    open fun sendNewTimestampBroadcast(newTimestamp: Long) {
        // The same Intent is reused, and putExtra replaces the previous "timestamp", so each
        // broadcast carries only the newest value. Receivers must filter on the action string
        // above.
        timestampIntent.putExtra("timestamp", newTimestamp)

        context.sendBroadcast(timestampIntent)
    }
}
