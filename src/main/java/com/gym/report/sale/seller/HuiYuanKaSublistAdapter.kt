/*
 * List adapter for card types: each row's text view, found through ViewHolder inside the row
 * layout given to IBaseAdapter, shows the name of the CardListType at that position.
 */
package com.gym.report.sale.seller

import android.content.Context
import android.view.View

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.card.CardListType
import com.gym.util.ViewHolder

class HuiYuanKaSublistAdapter(context: Context, list: List<CardListType>) : IBaseAdapter<CardListType>(context, list, R.layout.huiyuanka_sublist_adapter) {

    override fun getConvertView(convertView: View?, list: List<CardListType>, position: Int) {

        val textView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.textView)

        textView.text = list[position].name
    }

}
