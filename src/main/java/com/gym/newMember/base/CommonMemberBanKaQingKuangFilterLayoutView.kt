/*
 * A four-option filter for card status where card_status equals the item index, 0 to 3. This
 * differs from CommonBanKaStatusFilterLayoutView, whose values are 1-based. setParams and a tap
 * both store the value and reapply the highlight, while reset returns to 0 and the first item.
 */
package com.gym.newMember.base

import android.content.Context
import android.util.AttributeSet

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView
import kotlinx.android.synthetic.main.common_member_banka_qingkuang_filter_layoutview.view.*

class CommonMemberBanKaQingKuangFilterLayoutView : BaseRelativeLayout {
    override fun initViews() {
        inflate(context, R.layout.common_member_banka_qingkuang_filter_layoutview, this)
        selectItemLayoutView.setItemsText("全部", "未办卡", "已办卡", "已过期")
    }

    // A value outside 0 to 3 is stored, but no item's selection is changed.
    fun setParams(card_status: Int) {
        this.card_status = card_status
        readSharedPreferences()
    }

    private fun readSharedPreferences() {
        when (card_status) {
            0 -> selectItemLayoutView.setItemSelected(0)
            1 -> selectItemLayoutView.setItemSelected(1)
            2 -> selectItemLayoutView.setItemSelected(2)
            3 -> selectItemLayoutView.setItemSelected(3)
        }
    }

    override fun initListener() {
        selectItemLayoutView.onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(item: Int, text: String) {
                // For example, tapping the last item sets card_status to 3 and reselects item 3.
                card_status = item
                readSharedPreferences()
            }

        }
    }

    fun reset() {
        card_status = 0
        selectItemLayoutView.setItemSelected(0)
    }

    // Defaults to 0, the first option, matching what reset restores.
    var card_status = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }
}
