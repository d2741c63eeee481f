/*
 * Filter panel for member status that keeps the chosen code in status, mapping labels 0, 1 and 2
 * to codes -1, 1 and 4. setParams turns a stored code into a highlighted label, and taps turn the
 * label back into a code. No callback is raised, so callers read status.
 */
package com.gym.newMember.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView
import kotlinx.android.synthetic.main.common_member_status_filter_layoutview.view.*

class CommonMemberStatusFilterLayoutView : BaseRelativeLayout{
    // 会员状态 -1:全部 1:正式 4:请假
    var status = -1

    constructor(context: Context): super(context){
        init()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_member_status_filter_layoutview, this)
        selectItemLayoutView.setItemsText("全部", "正式", "请假")
    }

    fun setParams(status: Int){
        this.status = status
        readSharedPreferences()
    }

    private fun readSharedPreferences(){
        // A code other than -1, 1 or 4 leaves the highlighted label unchanged while status still
        // holds that code.
        when(status){
            -1 -> selectItemLayoutView.setItemSelected(0)
            1 -> selectItemLayoutView.setItemSelected(1)
            4 -> selectItemLayoutView.setItemSelected(2)
        }
    }

    override fun initListener() {
        selectItemLayoutView.onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener{
            override fun onItemClick(item: Int, text: String) {
                when(item){
                    0 -> status = -1
                    1 -> status = 1
                    2 -> status = 4
                }
            }
        }
    }

    // Restores both the stored code and the highlight to the all option.
    fun reset(){
        status = -1
        selectItemLayoutView.setItemSelected(0)
    }

}
