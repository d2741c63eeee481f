/*
 * List adapter that fills a two-column row layout from CardTypeAdapterItem items, one row per
 * item.
 */
package com.gym.member

import android.content.Context
import android.view.View
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter

class CardTypePeriodAdapter(context: Context, list: List<CardTypeAdapterItem>):IBaseAdapter<CardTypeAdapterItem>(context, list, R.layout.card_type_period_adapter) {
    /**
     * Looks up the row's two text views through the ViewHolder helper, then shows item0Text and
     * item1Text of the item at position in them.
     */
    override fun getConvertView(convertView: View, list: MutableList<CardTypeAdapterItem>, position: Int) {
        val mItem0TextView = com.gym.util.ViewHolder.getView(convertView, com.smartfuns.gym.R.id.item0TextView) as CustomFontTextView
        val mItem1TextView = com.gym.util.ViewHolder.getView(convertView, com.smartfuns.gym.R.id.item1TextView) as CustomFontTextView

        val model = list[position]
        val item0Value = model.item0Text
        val item1Value = model.item1Text

        mItem0TextView.text = item0Value
        mItem1TextView.text = item1Value
    }
}
