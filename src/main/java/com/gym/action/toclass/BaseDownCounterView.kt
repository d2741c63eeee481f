/*
 * A base view that drives a ScheduleRun built with 1 and passes each tick's count to
 * onTimerCountChange, which subclasses override. The start, stop, pause and resume calls are
 * forwarded directly to that ScheduleRun. Ticks reach onTimerCountChange only after initListener
 * has attached the listener.
 */
package com.gym.action.toclass

import android.content.Context
import android.util.AttributeSet
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.kecheng.ScheduleRun

open class BaseDownCounterView:BaseKotlinRelativeLayout{

     constructor(context: Context?):super(context)

    constructor(context: Context?,attrs:AttributeSet):super(context,attrs)

    private val scheduleRun=ScheduleRun(1)

    override fun initListener() {
        scheduleRun.setScheduleRunListener(object :ScheduleRun.ScheduleRunListener{
            override fun onTimeFlip(count: Int, ignored: Int) {
                onTimerCountChange(count)

            }
        })
    }

    open fun onTimerCountChange(count:Int){

    }

    open fun startTimer(){
        scheduleRun.start()
    }

    open fun stopTimer(){
        scheduleRun.stop()
    }

    open fun pauseTimer(){
        scheduleRun.pause()
    }

    open fun resumeTimer(){
        scheduleRun.resume()
    }
}
