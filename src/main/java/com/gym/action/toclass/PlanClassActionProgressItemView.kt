/*
 * Draws one row of the lesson progress strip: a dot, a label and a time, each styled from the
 * action's lessonState. setActionInfo does the work in this order: it chooses the dot drawable,
 * then the text colours, then the text. The two end lines can be hidden separately so the first
 * and last rows can drop their connectors.
 */
package com.gym.action.toclass

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.action.ActionInfo
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.util.DateUtil
import kotlinx.android.synthetic.main.plan_class_action_progress_item_view.view.*

class PlanClassActionProgressItemView : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.plan_class_action_progress_item_view, this)
    }

    /** 显示第一条横线  */
    fun setFirstHLineVisibility(visibility: Int) {
        // visibility is a View visibility constant and applies only to line0ImageView.
        findViewById<View>(R.id.line0ImageView).visibility = visibility
    }

    /** 显示最后一条横线  */
    fun setLastHLineVisibility(visibility: Int) {
        findViewById<View>(R.id.line1ImageView).visibility = visibility
    }

    // The label is dark only while the state is Running. The time is grey for 0 or UnStarted and
    // dark for every other state, so a Pausing row has a grey label but a dark time.
    private fun onLessonStateChange(state: Int) {
        suggestionDurationTextView.setTextColor(if (state == LessonRunningState.Running.state) Color.parseColor("#FF333333") else Color.parseColor("#FF999999"))
        timeTextView.setTextColor(if (state == 0 || state == LessonRunningState.UnStarted.state) Color.parseColor("#FF999999") else Color.parseColor("#FF333333"))
    }

    private fun onDotViewBgChange(state: Int) {
        when (state) {
            LessonRunningState.Running.state -> {
                dotView.setBackgroundResource(R.drawable.dot_class_state_b)
            }
            LessonRunningState.UnStarted.state -> {
                dotView.setBackgroundResource(R.drawable.dot_class_state_c)

            }
            LessonRunningState.Pausing.state -> {
                dotView.setBackgroundResource(R.drawable.dot_class_state_d)
            }
            else -> {
                dotView.setBackgroundResource(R.drawable.dot_class_state_c)
            }
        }
    }

    fun setActionInfo(actionInfo: ActionInfo, curPageIndex: Int) {
        val state = actionInfo.lessonState
        // The row for the page on screen overrides the state drawable: it uses b if the action is
        // running and a otherwise.
        if (actionInfo.seqOfList == curPageIndex) {
            /** 当前小圆点 */
            dotView.setBackgroundResource(if (state == LessonRunningState.Running.state) R.drawable.dot_class_state_b else R.drawable.dot_class_state_a)
        } else {
            onDotViewBgChange(state)
        }
        onLessonStateChange(state)
        if (state == LessonRunningState.Running.state) {
            // A running row shows the suggested length, plan_duration divided by 60, as minutes.
            // All other rows show the action name.
            suggestionDurationTextView.text = "建议时长 ${actionInfo.plan_duration / 60} 分钟"
        } else {
            suggestionDurationTextView.text = actionInfo.action_name
        }
        // The time text is set from duration in every state.
        timeTextView.text = DateUtil.secondsFormatHours2(actionInfo.duration)
    }
}
