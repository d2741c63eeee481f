/*
 * Row view for one private lesson order. setPrivateLesson looks up the coach in the coach mapping
 * and the lesson name in the course mapping, then fills in the coach avatar, name and duration,
 * the lesson counts, a progress chart and a state badge. setActualReceivedAmount reveals a hidden
 * amount line and formats the value.
 */
package com.gym.member.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseSubscribe.Course
import com.gym.followup.Workman
import com.gym.init.CourseList
import com.gym.util.CommonUtil
import kotlinx.android.synthetic.main.left_private_lesson_adapter_item_view.view.*

class LeftPrivateLessonAdapterItemView : BaseKotlinRelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    override fun initViews() {
        View.inflate(context,R.layout.left_private_lesson_adapter_item_view,this)
        commonCircleUserImgView.setSexIconGone()
    }

    fun setPrivateLesson(course: Course) {
        course.run {
            // An unknown coach_id falls back to a new Workman, so the row still binds without
            // coach data.
            val workman = Workman.getCoachMapping().get(coach_id, Workman()) as Workman
            commonCircleUserImgView.setUserInfo(workman.image,workman.sex)
            val courseNameMap = CourseList.getCourseNameMapping()
            // An unknown pl_id shows an empty lesson name.
            lessonNameTextView.text = courseNameMap.get(pl_id,"")
            // Duration is shown as duration / 60 minutes, so 5400 appears as 90分钟.
            lessonInfoTextView.text = "教练: ${workman.name} | 时长: ${duration / 60}分钟"

            totalLessonCountTextView.text = "共 ${lesson_count} 节, 剩余 ${leftLessonCount} 节"
            leftLessonCountTextView.text = "$availableReservationCount"
            // The total is lesson_count and the used part is lesson_count minus
            // availableReservationCount. For example, 10 lessons with 3 still bookable gives 7 of
            // 10.
            progressChartView.setProgress(lesson_count,lesson_count - availableReservationCount)

            pLessonStateView.setPlState(newState)

            // When both counts are zero, state 2 replaces the newState set just above.
            if (lesson_count == 0 && availableReservationCount == 0){
                pLessonStateView.setPlState(2)
            }
        }
    }

    fun setActualReceivedAmount(actualReceivedAmount:Float){
        actualReceivedAmountLayout.visibility = View.VISIBLE
        // Exactly 0 shows "0元". Any other amount passes its toString (for example 120.0 gives
        // "120.0") to CommonUtil.trimLastZero and is shown after "¥".
        actualReceivedAmountTextView.text = if(0.0f == actualReceivedAmount) "0元" else "¥${CommonUtil.trimLastZero(actualReceivedAmount.toString())}"
    }
}
