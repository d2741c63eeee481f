/*
 * Shows each CommonExpression's sentence as one row built from the
 * common_expression_select_adapter layout, which is passed to IBaseAdapter along with the context
 * and list.
 */
package com.gym.member.detail.expression

import android.content.Context
import android.view.View

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.util.ViewHolder

class CommonExpressionSelectAdapter(context: Context, list: List<CommonExpression>) : IBaseAdapter<CommonExpression>(context, list, R.layout.common_expression_select_adapter) {

    /**
     * Fills the row at position by putting that item's sentence into the row's contentTextView.
     */
    override fun getConvertView(convertView: View, list: List<CommonExpression>, position: Int) {

        val contentTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.contentTextView)

        val content = list[position].sentence

        contentTextView.text = content
    }


}
