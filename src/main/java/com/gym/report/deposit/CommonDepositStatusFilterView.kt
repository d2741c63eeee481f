/*
 * Offers a three-choice status filter that keeps its selection in status, where the code equals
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
import kotlinx.android.synthetic.main.common_deposit_status_filter_view.view.*

class CommonDepositStatusFilterView : BaseRelativeLayout {

    // setParams keeps this value as given even outside 0 to 2, although the row then shows index
    // 0.
    var status: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_deposit_status_filter_view, this)
        // Limits the row to three items, matching the three labels set next.
        selectItemLayoutView.setItemCount(3)
        selectItemLayoutView.setItemsText("全部", "未结清", "已结清")
    }

    fun setParams(status: Int) {
        this.status = status
        readSharedPreferences()
    }

    private fun readSharedPreferences(){
        when(status){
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
            // Indexes 0 to 2 are stored as they are; any other index leaves status unchanged.
            override fun onItemClick(item: Int, text: String) {
                when(item){
                    0 -> {
                        status = 0
                    }
                    1 -> {
                        status = 1
                    }
                    2 -> {
                        status = 2
                    }
                }
            }
        }
    }

    // Returns both the field and the row to the first label, code 0.
    fun reset(){
        status = 0
        selectItemLayoutView.setItemSelected(0)
    }
}
