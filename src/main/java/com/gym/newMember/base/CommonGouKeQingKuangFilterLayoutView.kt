/*
 * A four-option filter for purchase status where pl_status equals the item index, 0 to 3.
 * setParams and a tap both store the value and reapply the highlight, while reset returns to 0 and
 * the first item.
 */
package com.gym.newMember.base

import android.content.Context
import android.util.AttributeSet

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView
import kotlinx.android.synthetic.main.common_gouke_qingkuang_filter_layout_view.view.*

class CommonGouKeQingKuangFilterLayoutView : BaseRelativeLayout {
    override fun initViews() {
        inflate(context, R.layout.common_gouke_qingkuang_filter_layout_view, this)
        selectItemLayoutView.setItemsText("全部", "从未购课", "已购课", "已失效/过期")
    }

    // A value outside 0 to 3 is stored, but no item's selection is changed.
    fun setParams(pl_status: Int) {
        this.pl_status = pl_status
        readSharedPreferences()
    }

    private fun readSharedPreferences() {
        when (pl_status) {
            0 -> selectItemLayoutView.setItemSelected(0)
            1 -> selectItemLayoutView.setItemSelected(1)
            2 -> selectItemLayoutView.setItemSelected(2)
            3 -> selectItemLayoutView.setItemSelected(3)
        }
    }

    override fun initListener() {
        selectItemLayoutView.onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(item: Int, text: String) {
                // The tapped index is stored as the status as is; for example, tapping the third
                // item sets pl_status to 2 and then reselects item 2.
                pl_status = item
                readSharedPreferences()
            }

        }
    }

    fun reset() {
        pl_status = 0
        selectItemLayoutView.setItemSelected(0)
    }

    // Defaults to 0, the first option, matching what reset restores.
    var pl_status = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }
}
