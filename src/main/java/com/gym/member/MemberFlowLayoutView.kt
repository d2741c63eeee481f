/*
 * Shows a two-item panel with counts of members currently being followed up and members still
 * waiting for follow-up. Each item opens its own list activity when tapped, and an info row opens
 * a tooltip that explains both categories. Both constructors call the base class's init(). The
 * three id fields are read only at tap time, so callers can set them at any point before a tap.
 * setParams only updates the displayed counts.
 */
package com.gym.member

import android.content.Context
import android.util.AttributeSet
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.newMember.daiGenJinKeHu.DaiGenJinKeHuActivity
import com.gym.newMember.genJinZhongHuiYuan.GenJinZhongHuiYuanActivity
import com.gym.popupwindow.PopupWindowHelper
import kotlinx.android.synthetic.main.member_flow_layot_view.view.*
import org.jetbrains.anko.startActivity

class MemberFlowLayoutView : BaseKotlinRelativeLayout {

    /**
     * These ids are forwarded unchanged as intent extras by both item taps and default to 0 when
     * the caller never sets them.
     */
    var manager_id: Int = 0
    var group_id: Int = 0
    var sell_id: Int = 0

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.member_flow_layot_view, this)
    }

    override fun initListener() {
        huiJiGenJinInfoLayout.setOnClickListener {
            PopupWindowHelper.showInfoTipPopWindow(context, huiJiGenJinInfoLayout, "跟进中客户:分配/领取后产生跟进记录的会员\n" + "待跟进客户:分配/领取后未在'跟进记录'中产生跟进行为的会员")
        }

        genJinZhongKeHuLayout.setOnClickListener {
            context.startActivity<GenJinZhongHuiYuanActivity>("manager_id" to manager_id, "group_id" to group_id, "sell_id" to sell_id)
        }

        daiGenJinKeHuLayout.setOnClickListener {
            context.startActivity<DaiGenJinKeHuActivity>("manager_id" to manager_id, "group_id" to group_id, "sell_id" to sell_id)
        }
    }

    /**
     * The counts are shown as plain decimal text with no range check, so a count of 7 displays as
     * "7" and a negative count displays as is.
     */
    fun setParams(genJinZhongKeHuCount: Int, daiGenJinKeHuCount: Int) {
        genJinZhongKeHuLayout.setValue("" + genJinZhongKeHuCount)
        daiGenJinKeHuLayout.setValue("" + daiGenJinKeHuCount)
    }
}
