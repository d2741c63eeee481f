/*
 * Offers a three-choice trade-type filter that keeps its selection in type, where the code equals
 * the label index. setParams shows a stored code, clicks store the chosen index, and reset goes
 * back to index 0.
 */
package com.gym.report.deposit

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView
import kotlinx.android.synthetic.main.common_deposit_trade_type_filter_view.view.*

class CommonDepositTradeTypeFilterView : BaseRelativeLayout {

    // setParams keeps this value as given even outside 0 to 2, although the row then shows index
    // 0.
    var type: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_deposit_trade_type_filter_view, this)
        // Limits the row to three items, matching the three labels set next.
        selectItemLayoutView.setItemCount(3)
        selectItemLayoutView.setItemsText("全部", "会员卡", "私教")
    }

    fun setParams(type: Int) {
        this.type = type
        readSharedPreferences()
    }

    private fun readSharedPreferences(){
        when(type){
            0 -> {
                selectItemLayoutView.setItemSelected(0)
            }
            1 -> {
                selectItemLayoutView.setItemSelected(1)
            }
            2 -> {
                selectItemLayoutView.setItemSelected(2)
            }
            else -> {
                selectItemLayoutView.setItemSelected(0)
            }
        }
    }

    override fun initListener() {
        selectItemLayoutView.onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener{
            // Indexes 0 to 2 are stored as they are; any other index leaves type unchanged.
            override fun onItemClick(item: Int, text: String) {
                when(item){
                    0 -> {
                        type = 0
                    }
                    1 -> {
                        type = 1
                    }
                    2 -> {
                        type = 2
                    }
                }
            }
        }
    }

    // Returns both the field and the row to the first label, code 0.
    fun reset(){
        type = 0
        selectItemLayoutView.setItemSelected(0)
    }
}
