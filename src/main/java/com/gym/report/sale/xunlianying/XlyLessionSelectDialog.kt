/*
 * Full-screen dialog that lists every training camp lesson for selection. A tapped row's lesson
 * goes to onXlyLessonSelectListener, and then the dialog closes. The title's left button closes it
 * without notifying anyone. The lesson list is loaded once, when the views are built.
 */
package com.gym.report.sale.xunlianying

import android.content.Context
import android.os.Bundle
import android.widget.ListView
import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.init.XunLianYingLesson

class XlyLessionSelectDialog(context: Context) : BaseFullScreenDialog(context) {

    /**
     * When this is null, tapping a row just closes the dialog.
     */
    var onXlyLessonSelectListener: OnXlyLessonSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before init() so that the title and list views can be found.
        setContentView(R.layout.dialog_xly_lesson_select)

        init()
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setCenterTitle("选择训练营课程")
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                dismiss()
            }
        }
    }

    override fun initViews() {
        val list = XunLianYingLesson.getXunLianYingKeLessons()
        val adapter = CommonXlyLessonAdapter(context, list)
        findViewById<ListView>(R.id.listView).adapter = adapter

        findViewById<ListView>(R.id.listView).setOnItemClickListener { parent, view, position, id ->
            val xlyLesson = list[position]
            onXlyLessonSelectListener?.onSelect(xlyLesson)
            dismiss()
        }
    }
}
