/*
 * A card-status filter over a four-option SelectItemLayoutView that keeps the chosen code in
 * status, where -1 means all statuses. setParams and each tap both run readSharedPreferences,
 * which turns the code into an option index and selects it. reset returns to -1 and option 0.
 * dismissLeavestatus relabels the selector with only its first three options.
 */
package com.gym.member

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView
import kotlinx.android.synthetic.main.common_member_card_status_filter_layout_view.view.*

class CommonMemberCardStatusFilterLayoutView : BaseRelativeLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }


    override fun initViews() {
        View.inflate(context, R.layout.common_member_card_status_filter_layout_view, this)

        commonCardStatusLayoutView.setItemsText("全部卡状态", "正常使用", "未激活","请假")
    }

    // The field starts at 0, but no option is selected from it until setParams or a tap runs the
    // mapping.
    var status = 0

    fun setParams(status: Int) {
        this.status = status

        readSharedPreferences()
    }

    private fun readSharedPreferences() {
        var itemSelected = 0
        // Maps code to index: -1 gives 0, 1 gives 1, 0 gives 2 and 4 gives 3. Any other code
        // returns early and leaves the current selection as it is, so status 2 changes nothing.
        when (status) {
            -1 -> itemSelected = 0
            0 -> itemSelected =2
            1 -> itemSelected = 1
            4 -> itemSelected = 3
            else -> return
        }
        commonCardStatusLayoutView.setItemSelected(itemSelected)
    }

    override fun initListener() {
        commonCardStatusLayoutView.onSelectItemClickListener = (object :
            SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(item: Int, text: String) {
                // Reverses the mapping above. The following readSharedPreferences call then
                // selects the matching option again: tapping option 3 sets status 4 and reselects
                // option 3.
                when (item) {
                    0 -> status = -1
                    1 ->  status = 1
                    2 -> status = 0
                    3 -> status = 4
                }
                readSharedPreferences()
            }
        })
    }

    fun reset() {
        status = -1
        commonCardStatusLayoutView.setItemSelected(0)
    }

    fun dismissLeavestatus(){
        // Only the labels change here; both code mappings stay as they are.
        commonCardStatusLayoutView.setItemsText("全部卡状态", "正常使用", "未激活")
    }
}
