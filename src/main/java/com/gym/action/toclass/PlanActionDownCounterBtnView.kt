/*
 * Counts down on a ScheduleRun capped at five and shows each remaining count in downCountTextView,
 * then reports completion through onPlanActionDownCounterBtnViewListener. Ticks and stops are both
 * posted to the main-thread handler, so the label changes only on the UI thread; timerStart begins
 * a run and timerStop cancels it and resets the label.
 */
package com.gym.action.toclass

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.kecheng.ScheduleRun
import kotlinx.android.synthetic.main.plan_action_down_counter_btn_view.view.*

class PlanActionDownCounterBtnView : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.plan_action_down_counter_btn_view, this);
    }

    private val scheduleRun = ScheduleRun(1);
    val mHandler = Handler(Looper.getMainLooper())


    fun timerStart() {
        // Each start sets the limit and replaces the listener again, so repeated starts reuse the
        // one scheduleRun instance.
        scheduleRun.setMaxCount(5)
        scheduleRun.setScheduleRunListener(object : ScheduleRun.ScheduleRunListener {
            override fun onTimeFlip(tick: Int, leftCount: Int) {
                mHandler.post({
                    // A negative leftCount signals the end: the listener is told first, then
                    // timerStop resets the label on a later main-loop pass. For example, leftCount
                    // 3 shows "3".
                    if (leftCount < 0) {
                        this@PlanActionDownCounterBtnView.onPlanActionDownCounterBtnViewListener?.onTimerFinished()
                        timerStop()
                    }
                    else
                    {
                        this@PlanActionDownCounterBtnView.downCountTextView.text = leftCount.toString()
                    }
                })
            }

        })
        scheduleRun.start()
    }

    fun timerStop() {
        mHandler.post {
            scheduleRun.stop()
            // Reset the display to the full countdown length
            downCountTextView.text =
                5.toString()
        }
    }

    var onPlanActionDownCounterBtnViewListener: OnPlanActionDownCounterBtnViewListener? = null
}
