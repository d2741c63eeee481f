/*
 * Adapter that fills each row of the training camp lesson list with the lesson's name; the layout
 * and row view lookup come from IBaseAdapter and ViewHolder.
 */
package com.gym.report.sale.xunlianying

import android.content.Context
import android.view.View
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.init.XunLianYingLesson
import com.gym.util.ViewHolder

class CommonXlyLessonAdapter(context: Context, list: List<XunLianYingLesson>) : IBaseAdapter<XunLianYingLesson>(context, list, R.layout.common_lesson_adapter) {

    /**
     * Each row shows only the lesson name.
     */
    override fun getConvertView(convertView: View?, list: List<XunLianYingLesson>, position: Int) {
        val textView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.textView)
        // The position indexes the same list the adapter was built with.
        val lesson = list[position]
        textView.text = lesson.name
    }
}
