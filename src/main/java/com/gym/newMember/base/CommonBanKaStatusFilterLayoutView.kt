/*
 * A four-option filter for card status that keeps a 1-based card_status, where value 1 to 4
 * matches item 0 to 3. setParams moves the highlight to a given status, a tap records the chosen
 * status, and reset goes back to 1 with the first item.
 */
package com.gym.newMember.base

import android.content.Context
import android.util.AttributeSet

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView
import kotlinx.android.synthetic.main.common_banka_status_filter_layout_view.view.*

class CommonBanKaStatusFilterLayoutView : BaseKotlinRelativeLayout {
    override fun initViews() {
        inflate(context, R.layout.common_banka_status_filter_layout_view, this)
        selectItemLayoutView.setItemsText("全部", "从未办卡", "已办卡", "已失效/过期")
    }

    // A value outside 1 to 4 is stored, but no item's selection is changed for it.
    fun setParams(card_status: Int) {
        this.card_status = card_status
        readSharedPreferences()
    }

    // card_status 1..4 maps to item index 0..3
    private fun readSharedPreferences() {
        when (card_status) {
            1 -> selectItemLayoutView.setItemSelected(0)
            2 -> selectItemLayoutView.setItemSelected(1)
            3 -> selectItemLayoutView.setItemSelected(2)
            4 -> selectItemLayoutView.setItemSelected(3)
        }
    }

    override fun initListener() {
        selectItemLayoutView.onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            // Only card_status is updated here. Unlike setParams and reset, no setItemSelected
            // call is made.
            override fun onItemClick(item: Int, text: String) {
                when (item) {
                    0 -> card_status = 1
                    1 -> card_status = 2
                    2 -> card_status = 3
                    3 -> card_status = 4
                }
            }

        }
    }

    // Defaults to 1, which matches item 0, the first option.
    var card_status = 1

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    fun reset() {
        card_status = 1
        selectItemLayoutView.setItemSelected(0)
    }
}
