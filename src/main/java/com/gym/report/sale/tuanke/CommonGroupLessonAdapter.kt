/*
 * Fills each row of the common lesson list with the name of the TuanKeLesson at that position.
 */
package com.gym.report.sale.tuanke

import android.content.Context
import android.view.View

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.init.TuanKeLesson
import com.gym.util.ViewHolder

class CommonGroupLessonAdapter(context: Context, dataSource: List<TuanKeLesson>) : IBaseAdapter<Any?>(context,dataSource,R.layout.common_lesson_adapter) {
    override fun getConvertView(convertView: View?, dataSource: List<Any?>, position: Int) {
        val textView: CustomFontTextView = ViewHolder.getView(convertView,R.id.textView) as CustomFontTextView
        // The cast assumes every item in the constructor's list is a TuanKeLesson, which the
        // constructor's parameter type ensures.
        textView.text = (dataSource[position] as TuanKeLesson).name
    }
}
