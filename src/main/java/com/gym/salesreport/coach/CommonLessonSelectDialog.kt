/*
 * Full-screen dialog that lists every course from CourseList.getAllCourses. A tap sends that
 * course to onLessonSelectListener, then closes the dialog. The title's left button closes it
 * without a selection.
 */
package com.gym.salesreport.coach

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.init.CourseList

class CommonLessonSelectDialog(context: Context) : BaseFullScreenDialog(context) {
    var onLessonSelectListener: OnLessonSelectListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init, which looks up the title and list views.
        setContentView(R.layout.dialog_common_lessons_select)
        init()
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setCenterTitle("选择私教课程")
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                dismiss()
            }
        }
    }

    override fun initViews() {
        val list: MutableList<CourseList> = CourseList.getAllCourses()
        val adapter = CommonLessonAdapter(context, list)
        findViewById<ListView>(R.id.listView).adapter = adapter
        findViewById<ListView>(R.id.listView).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The adapter uses this same list, so the tapped position is the row's course.
                val courseList = list[position]
                if (onLessonSelectListener != null) {
                    onLessonSelectListener?.onSelect(courseList)
                }
                // The dialog closes even when no listener is set.
                dismiss()
            }
        }
    }
}
