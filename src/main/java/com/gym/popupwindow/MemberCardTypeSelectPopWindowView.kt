/*
 * Content view for the card-type popup. It keeps a list backing a HuiYuanKaSublistAdapter, which
 * setCardType rebuilds, and reports the tapped entry through onHuiYuankaSelectListener after
 * closing the popup. Tapping the empty area only closes it.
 */
package com.gym.popupwindow

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ListView

import com.gym.R
import com.gym.card.CardListType
import com.gym.report.sale.seller.HuiYuanKaFilterAdapter
import com.gym.report.sale.seller.HuiYuanKaSublistAdapter

class MemberCardTypeSelectPopWindowView : BasePopupWindowLayoutView {
    var onHuiYuankaSelectListener: HuiYuanKaFilterAdapter.OnHuiYuankaSelectListener? = null
    private val list = ArrayList<CardListType>()
    private var adapter: HuiYuanKaSublistAdapter? = null

    constructor(context: Context) : super(context) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.membercardtype_select_popwindow_view, this)

        adapter = HuiYuanKaSublistAdapter(context, list)
        findViewById<ListView>(R.id.itemExpandListview).setAdapter(adapter)

        // position indexes list directly because the adapter was built on the same list instance.
        findViewById<ListView>(R.id.itemExpandListview).setOnItemClickListener { parent, view, position, id ->
            popupWindow.dismiss()
            onHuiYuankaSelectListener?.onSelect(list[position])
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.empty_click_imageView).setOnClickListener {
            popupWindow.dismiss()
        }
    }

    fun setCardType(card_type: Int) {
        (context as Activity).runOnUiThread {
            list.clear()
            // Entry 0 is always a synthetic "all" item with ct_id 0; for example, card_type 1
            // yields the 全部次卡 item followed by every stored type whose card_type is 1.
            val allTypeItem = CardListType()
            allTypeItem.ct_id = 0
            allTypeItem.card_type = card_type
            allTypeItem.name = getCardTypeAllName(card_type)
            list.add(allTypeItem)
            val allCardListType = CardListType.getAllCardListType()
            for (item in allCardListType) {
                if (card_type == item.card_type) {
                    list.add(item)
                }
            }

            adapter?.notifyDataSetChanged()
        }
    }

    private fun getCardTypeAllName(card_type: Int): String {
        // Any value other than 0 or 1 falls through to the last label.
        return when (card_type) {
            0 -> "全部储值卡"
            1 -> "全部次卡"
            else -> "全部期限卡"
        }
    }
}
