/*
 * Full-screen dialog that lists every group lesson from TuanKeLesson.getAllTuanKeLessons and
 * passes the tapped one to onGroupLessonSelectListener before closing. The title bar's left button
 * closes it without making a choice.
 */
package com.gym.report.sale.tuanke

import android.content.Context
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.OnCommonTitleClickListener
import com.gym.init.TuanKeLesson
import kotlinx.android.synthetic.main.dialog_common_lessons_select.*

class CommonGroupLessonSelectDialog(context: Context) : BaseFullScreenDialog(context) {
    // Set by the caller. If it is null, tapping a row still closes the dialog but reports nothing.
    var onGroupLessonSelectListener : OnGroupLessonSelectListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_lessons_select)
        init()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("选择团操课程")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                dismiss()
            }
        }
    }

    override fun initViews() {
        val list = TuanKeLesson.getAllTuanKeLessons()
        val adapter = CommonGroupLessonAdapter(context,list)
        listView.adapter = adapter
        listView.setOnItemClickListener { parent, view, position, id ->
            val select = list[position]
            onGroupLessonSelectListener?.onSelect(select)
            dismiss()
        }
    }
}
