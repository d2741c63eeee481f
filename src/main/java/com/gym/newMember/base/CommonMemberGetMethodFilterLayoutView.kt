/*
 * Filter panel that lets the user pick how a member was obtained, keeping the choice as a code in
 * memberGetMethod. The four labels appear in a different order than the codes, so the view
 * translates both ways: setParams turns a code into a highlighted index, and taps turn the index
 * back into a code. No callback fires, so callers read memberGetMethod.
 */
package com.gym.newMember.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView
import kotlinx.android.synthetic.main.common_member_get_method_filter_layout_view.view.*

class CommonMemberGetMethodFilterLayoutView:BaseKotlinRelativeLayout{
    // 获取方式 -1: 全部 1:自主开发 2:主动领取 3:主管分配
    var memberGetMethod = -1
    constructor(context: Context?): super(context){
        init()
    }

    constructor(context: Context?, attrs: AttributeSet): super(context, attrs){
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_member_get_method_filter_layout_view, this)
        selectItemLayoutView.setItemsText("全部", "主动领取", "主管分配", "自主开发")
    }

    fun setParams(memberGetMethod: Int){
        this.memberGetMethod = memberGetMethod
        readSharedPreferences()
    }

    private fun readSharedPreferences(){
        // Code 1 highlights index 3, the last label. A code not listed here, such as 0, leaves the
        // highlight as it was while memberGetMethod still holds that code.
        when(memberGetMethod){
            -1->selectItemLayoutView.setItemSelected(0)
            1->selectItemLayoutView.setItemSelected(3)
            2->selectItemLayoutView.setItemSelected(1)
            3->selectItemLayoutView.setItemSelected(2)
        }
    }

    override fun initListener() {
        selectItemLayoutView.onSelectItemClickListener = object: SelectItemLayoutView.OnSelectItemClickListener{
            override fun onItemClick(item: Int, text: String) {
                when(item){
                    0 -> memberGetMethod = -1
                    1 -> memberGetMethod = 2
                    2 -> memberGetMethod = 3
                    3 -> memberGetMethod = 1
                }
            }
        }
    }

    fun reset(){
        memberGetMethod = -1
        selectItemLayoutView.setItemSelected(0)
    }


}
