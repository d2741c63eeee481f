/*
 * Shows card categories as sticky headers, each with an expandable list of its sub-types
 * underneath. Tapping a header flips the category's isShowList flag and refreshes the adapter. The
 * next row bind then shows or hides that category's nested list according to the flag. Tapping a
 * sub-type reports it through OnHuiYuankaSelectListener.
 */
package com.gym.report.sale.seller

import android.content.Context
import android.view.View
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseStickyListAdapter
import com.gym.base.ItemExpandListview
import com.gym.card.CardListType
import com.gym.util.ViewHelper
import com.gym.util.ViewHolder

class HuiYuanKaFilterAdapter(context: Context, list: List<CardListType>) : IBaseStickyListAdapter<CardListType>(context, list, R.layout.huiyuanka_filter_adapter_view, R.layout.huiyuanka_filter_adapter_header_view) {

    var onHuiYuankaSelectListener: OnHuiYuankaSelectListener? = null

    override fun getConvertView(convertView: View?, list: List<CardListType>, position: Int) {
        val listView = ViewHolder.getView<ItemExpandListview>(convertView, com.smartfuns.gym.R.id.listView)
        val item = list[position]
        val subList = item.subList
        val showList = item.isShowList

        // A new sub-adapter is built on every bind. This way a reused row always shows the
        // sub-list of the category it is now bound to.
        val adapter = HuiYuanKaSublistAdapter(context, subList)
        listView.adapter = adapter
        if (showList) {
            listView.visibility = View.VISIBLE
        } else if (!showList) {
            listView.visibility = View.GONE
        }
        // position1 indexes the nested list, not the outer one, so the item reported is taken from
        // subList. Nothing happens while no listener is set.
        listView.setOnItemClickListener { parent, view, position1, id -> if (onHuiYuankaSelectListener != null) onHuiYuankaSelectListener?.onSelect(subList.get(position1) as CardListType) }

    }

    override fun getHeaderConvertView(convertView: View?, list: List<CardListType>, position: Int) {
        val textView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.headerTextView)
        val cardListType = list.get(position)
        val name = cardListType.card_type_name
        textView.text = name
        textView.setOnClickListener {
            // The flag lives on the CardListType item itself. It therefore survives view reuse,
            // and the arrow icon and row visibility both follow it after notifyDataSetChanged.
            cardListType.setShowList(!cardListType.isShowList)
            ViewHelper.setRightCompoundDrawables(context, textView, if (cardListType.isShowList) R.drawable.up_arrow_icon else R.drawable.down_arrow_icon)
            notifyDataSetChanged()
        }
    }

    /**
     * Receives the sub-type the user tapped inside an expanded category.
     */
    interface OnHuiYuankaSelectListener {
        fun onSelect(cardListType: CardListType)
    }
}
