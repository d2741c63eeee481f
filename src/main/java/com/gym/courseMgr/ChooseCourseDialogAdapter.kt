/*
 * Binds each course row in the choose-course list. It looks up the coach and course name by id in
 * mappings loaded when the adapter is created. It then fills the avatar, the lesson name, the
 * coach name, the duration in minutes, and the total and remaining lesson counts. A spacer is
 * shown only under the last row.
 */
package com.gym.courseMgr

import android.content.Context
import android.util.SparseArray
import android.view.View

import com.gym.R
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseSubscribe.Course
import com.gym.followup.Workman
import com.gym.init.CourseList
import com.gym.util.ViewHolder

class ChooseCourseDialogAdapter(context: Context, list: List<Course>) : IBaseAdapter<Course>(context, list, R.layout.choose_course_dialog_adapter) {

    /**
     * Both mappings are fetched once when the adapter is built, not per row, so changes made later
     * elsewhere only show if the adapter is recreated.
     */
    private var courseNameMapping = CourseList.getCourseNameMapping()
    private var coachMapping = Workman.getCoachMapping()

    override fun getConvertView(convertView: View, list: MutableList<Course>, position: Int) {

        val circleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val lessonNameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.lessonNameTextView)
        val coachNameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.coachNameTextView)
        val durationTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.durationTextView)
        val totalCountTextView = ViewHolder.getView<CustomFontDigitTextView>(convertView, com.smartfuns.gym.R.id.totalCountTextView)
        val leftCountTextView = ViewHolder.getView<CustomFontDigitTextView>(convertView, R.id.leftCountTextView)
        val spaceTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.spaceTextView)

        val item = list[position]

        val coachId = item.coach_id
        // A coach id missing from the mapping yields a blank Workman instead of null.
        val workman = coachMapping?.get(coachId, Workman())
        val sex = workman?.sex
        val workmanImg = workman?.image
        val plId = item.pl_id
        val lessonDuration = item.duration
        val totalCount = item.lesson_count
        val leftCount = item.availableReservationCount
        circleUserImgView.setUserInfo(workmanImg, sex!!)
        // An unknown course id shows an empty lesson name.
        lessonNameTextView.text = courseNameMapping?.get(plId, "")
        coachNameTextView.text = "教练:  ${workman?.name}"
        // Divided by 60 for display, e.g. a duration of 2700 shows "45 分钟".
        durationTextView.text = "时长:  ${lessonDuration/60}  分钟"
        totalCountTextView.text = "$totalCount"
        leftCountTextView.text = "$leftCount"

        //最后一项底下出现空格
        spaceTextView.visibility = if(position < count - 1) View.GONE else View.VISIBLE
    }
}
