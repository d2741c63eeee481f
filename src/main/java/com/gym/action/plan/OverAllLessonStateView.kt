/*
 * Draws a lesson's state as one image dot whose drawable and size depend on the state and on
 * whether the dot is in the centre slot. setLessonState picks the drawable and calls updateParams,
 * which sets the dot to a square of the given dp size.
 */
package com.gym.action.plan

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.gym.R
import com.gym.action.toclass.LessonRunningState
import com.gym.base.BaseKotlinRelativeLayout
import com.utils.lib.ss.info.DeviceInfo

class OverAllLessonStateView : BaseKotlinRelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.overall_lesson_state_view, this)
    }

    /**
     * Example: in the centre slot, Running uses the running flag at 13 dp and any other state uses
     * dot_class_state_a at 13 dp. Off centre, a Pausing lesson gets dot_class_state_d at 7 dp.
     */
    fun setLessonState(lessonState: Int, isCenter: Boolean) {
        if (isCenter) {
            if (lessonState == LessonRunningState.Running.state) {
                updateParams(13)
                findViewById<View>(R.id.lessonStateImgView).setBackgroundResource(R.drawable.over_all_lesson_state_running_falg)
            } else {
                updateParams(13)
                findViewById<View>(R.id.lessonStateImgView).setBackgroundResource(R.drawable.dot_class_state_a)
            }
        } else {
            // Off centre, only UnStarted, Running and Pausing are handled; any other value leaves
            // the dot unchanged.
            if (lessonState == LessonRunningState.UnStarted.state) {
                updateParams(7)
                findViewById<View>(R.id.lessonStateImgView).setBackgroundResource(R.drawable.dot_class_state_c)
            } else if (lessonState == LessonRunningState.Running.state) {
                updateParams(13)
                findViewById<View>(R.id.lessonStateImgView).setBackgroundResource(R.drawable.over_all_lesson_state_running_falg)
            } else if (lessonState == LessonRunningState.Pausing.state) {
                updateParams(7)
                findViewById<View>(R.id.lessonStateImgView).setBackgroundResource(R.drawable.dot_class_state_d)
            }
        }
    }

    private fun updateParams(size: Int) {
        val lessonStateImgView = findViewById<View>(R.id.lessonStateImgView)
        val layoutParams: ViewGroup.LayoutParams = lessonStateImgView.getLayoutParams()
        // size is in dp, so 13 becomes DeviceInfo.dip2px(13f) pixels for the current screen.
        layoutParams.width = DeviceInfo.dip2px(getContext(), size.toFloat())
        // Height copies the width, which keeps the dot square.
        layoutParams.height = layoutParams.width
        lessonStateImgView.setLayoutParams(layoutParams)
    }

}
