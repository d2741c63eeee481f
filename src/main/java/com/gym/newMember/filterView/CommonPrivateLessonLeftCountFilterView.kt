/*
 * Lets the user filter by how many private lessons remain, using three items: no limit, within 3
 * and within 5. The choice is held in free_count as 0, 3 or 5. setParams shows the item for a
 * given count, and item clicks write the matching count back.
 */
package com.gym.newMember.filterView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView
import kotlinx.android.synthetic.main.common_private_lesson_left_count_filter_view.view.*

class CommonPrivateLessonLeftCountFilterView:BaseKotlinRelativeLayout {

    // 0 means no limit; item clicks only ever set 0, 3 or 5.
    var free_count = 0  //私教课剩余节数

    constructor(context: Context?) : super(context){
        init()
    }
    constructor(
        context: Context?,
        attributeSet: AttributeSet
    ) : super(context, attributeSet){
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_private_lesson_left_count_filter_view, this)
        selectItemLayoutView.setItemsText("不限", "3节以内", "5节以内")
    }

    fun setParams(free_count:Int){
        this.free_count = free_count
        readSharedPreferences()
    }

    // Only maps free_count to an item. A count other than 0, 3 or 5 shows the no-limit item, but
    // free_count keeps that value until an item is clicked.
    private fun readSharedPreferences() {
        when (free_count) {
            0 -> selectItemLayoutView.setItemSelected(0)
            3 -> selectItemLayoutView.setItemSelected(1)
            5 -> selectItemLayoutView.setItemSelected(2)
            else -> selectItemLayoutView.setItemSelected(0)
        }
    }

    override fun initListener() {
        selectItemLayoutView.onSelectItemClickListener = object :
            SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(item: Int, text: String) {
                when (item) {
                    0 -> free_count = 0
                    1 -> free_count = 3
                    2 -> free_count = 5
                }
            }

        }
    }

    // Sets both the value and the selection back to no limit.
    fun reset(){
        free_count = 0
        selectItemLayoutView.setItemSelected(0)
    }

}
