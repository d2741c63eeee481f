/*
 * Switches a lesson control bar between its button states and passes each button tap to the
 * listener in onPlanClassActionControlBtnView. The next-action button shows the embedded countdown
 * view and starts it. Only when that countdown reports it has finished does the bar hide it and
 * ask the listener to start the next lesson. onStart, onScrolled and onRestore each reset which
 * buttons are visible and stop the countdown. setTimerChange writes one formatted duration into
 * all three time labels.
 */
package com.gym.action.toclass

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.util.DateUtil
import kotlinx.android.synthetic.main.plan_class_action_control_btn_view.view.*

class PlanClassActionControlBtnView : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.plan_class_action_control_btn_view, this);
    }

    override fun initListener() {
        startActionBtnTextView.setOnClickListener {
            onPlanClassActionControlBtnView?.onStart2Lesson()
        }
        returnToActionView.setOnClickListener {
            onPlanClassActionControlBtnView?.onReturn2CurLesson()
        }
        startCurrentActionBtnTextView.setOnClickListener() {
            onPlanClassActionControlBtnView?.onStart2CurLesson()
        }
        clickToNextActionBtnView.setOnClickListener() {
            // Starting the counter begins a delayed auto-advance. onClick2PreViewNextLesson is
            // reported at once, while onClick2StartNextLesson waits for the counter's finish
            // callback set up below.
            planActionDownCounterBtnView.visibility = View.VISIBLE
            planActionDownCounterBtnView.timerStart()

            onPlanClassActionControlBtnView?.onClick2PreViewNextLesson()
        }
        clickToFinishBtnView.setOnClickListener() {
            onPlanClassActionControlBtnView?.onFinishLesson()
        }
        // The counter already calls onTimerFinished from inside its own main-thread post. Posting
        // again here means hiding the counter and advancing happen on a later main-loop pass.
        planActionDownCounterBtnView.onPlanActionDownCounterBtnViewListener =
            object : OnPlanActionDownCounterBtnViewListener() {
                override fun onTimerFinished() {
                    mHandler.post {
                        planActionDownCounterBtnView.visibility = View.GONE
                        onPlanClassActionControlBtnView?.onClick2StartNextLesson()
                    }
                }
            }
    }

    val mHandler = Handler(Looper.getMainLooper())
    // While this is null, button taps and countdown completion are dropped, because every call
    // goes through ?.
    var onPlanClassActionControlBtnView: OnPlanClassActionControlBtnViewListener? =
        null

    fun setTimerChange(duration: Int) {
        // Formatted once and written to all three labels, so they match whichever button group is
        // showing.
        val time = DateUtil.secondsFormatHours2(duration)
        actionTimeTextView.text = time
        actionTime1TextView.text = time
        actionTime2TextView.text = time
    }

    fun onStart(isLastAction: Boolean) {
        startActionBtnTextView.visibility = View.GONE
        return2CurActionLayout.visibility = View.GONE
        // Stopping the counter here cancels an auto-advance still running from the previous
        // action.
        planActionDownCounterBtnView.timerStop()
        planActionDownCounterBtnView.visibility = View.GONE
        // With isLastAction true, only the finish button shows. With false, only the next button
        // shows.
        clickToNextActionBtnView.visibility = if (isLastAction) View.GONE else View.VISIBLE
        clickToFinishBtnView.visibility = if (isLastAction) View.VISIBLE else View.GONE
    }

    fun onScrolled() {
        // After a scroll, the only control left visible is the return layout, whose tap calls
        // onReturn2CurLesson.
        return2CurActionLayout.visibility = View.VISIBLE
        clickToNextActionBtnView.visibility = View.GONE
        planActionDownCounterBtnView.timerStop()
        planActionDownCounterBtnView.visibility = View.GONE
        clickToFinishBtnView.visibility = View.GONE
        startActionBtnTextView.visibility = View.GONE
    }

    // Like onStart, this stops any running countdown and hides the counter view.
    fun onRestore(isLastAction: Boolean) {
        // Follows the same last-action rule as onStart: false shows the next button and true shows
        // the finish button.
        clickToNextActionBtnView.visibility = if (isLastAction) View.GONE else View.VISIBLE
        clickToFinishBtnView.visibility = if (isLastAction) View.VISIBLE else View.GONE
        return2CurActionLayout.visibility = View.GONE
        startActionBtnTextView.visibility = View.GONE
        planActionDownCounterBtnView.timerStop()
        planActionDownCounterBtnView.visibility = View.GONE
    }

    fun stopTimer()
    {
        // Only the countdown is stopped. Button visibility and the counter view are left as they
        // are, so a counter that is still visible shows its reset value.
        planActionDownCounterBtnView.timerStop()
    }
}
