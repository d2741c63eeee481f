/*
 * Binds a CourseList to a row by writing its title into the row's only text view.
 */
package com.gym.salesreport.coach

import android.content.Context
import android.view.View

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.init.CourseList
import com.gym.util.ViewHolder

class CommonLessonAdapter(context: Context, list: List<CourseList>) : IBaseAdapter<CourseList>(context, list, R.layout.common_lesson_adapter) {
    override fun getConvertView(convertView: View?, list: MutableList<CourseList>, position: Int) {
        val textView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.textView) as CustomFontTextView
        val courseList = list[position]
        val title = courseList.title
        textView.text = title
    }
}
