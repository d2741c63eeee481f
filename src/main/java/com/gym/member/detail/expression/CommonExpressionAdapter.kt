/*
 * Binds each CommonExpression to a row that shows its sentence and has a delete button and an
 * optional edit button. Each button reports the row's position and item to
 * onCommonExpressionAdapterClickListener. Row views are looked up through ViewHolder.getView on
 * the common_expression_adapter layout.
 */
package com.gym.member.detail.expression

import android.content.Context
import android.view.View

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.util.ViewHolder

class CommonExpressionAdapter(context: Context, list: kotlin.collections.MutableList<CommonExpression>)
  : IBaseAdapter<CommonExpression>(context, list, R.layout.common_expression_adapter) {

  override fun getConvertView(convertView: View, list: MutableList<CommonExpression>, position: Int) {
    val contentTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.contentTextView) as CustomFontTextView
    val delBtnTextView = ViewHolder.getView(convertView, R.id.delBtnTextView) as CustomFontTextView
    // The nullable cast allows a row with no edit button, and in that case no edit click handler
    // is attached.
    val editBtnTextView = ViewHolder.getView(convertView, R.id.editBtnTextView) as CustomFontTextView?

    val commonExpression = list[position]
    val sentence = commonExpression.sentence
    contentTextView.text = sentence
    // Handlers are set again on every bind and capture this position and item, so a reused row
    // reports the item it currently shows. Clicks are ignored while no listener is set.
    delBtnTextView.setOnClickListener {
      onCommonExpressionAdapterClickListener?.onDel(position, commonExpression)
    }
    editBtnTextView?.setOnClickListener {
      onCommonExpressionAdapterClickListener?.onEdit(position, commonExpression)
    }
  }

  var onCommonExpressionAdapterClickListener: OnCommonExpressionAdapterClickListener? = null
}
