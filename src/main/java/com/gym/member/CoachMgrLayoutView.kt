/*
 * Compound view for a coach's customer section. It has a tip popup and three counters, each
 * opening a member list filtered by coach. Callers set coach_id and fill the counters with
 * setParams. Both constructors call init(), which builds the view and attaches the listeners.
 */
package com.gym.member

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.newMember.congWeiGouKe.CongWeiGouKeSiJiaoKeHuActivity
import com.gym.newMember.siJiaoHuiYuan.SiJiaoHuiYuanActivity
import com.gym.newMember.yiJingJieShouSiJiaoKeCheng.YiJingJieShouSiJiaoKeChengActivity
import com.gym.popupwindow.PopupWindowHelper
import kotlinx.android.synthetic.main.coach_mgr_layout_view.view.*
import org.jetbrains.anko.startActivity

class CoachMgrLayoutView : BaseKotlinRelativeLayout {

    /**
     * Defaults to 0. Every click handler below maps 0 to -2 before passing it on.
     */
    var coach_id: Int = 0

    constructor(context: Context?) : super(context){
        init()
    }
    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.coach_mgr_layout_view, this)
    }

    override fun initListener() {

        // The tip explains the never-purchased and expired/invalid categories.
        jiaoLianMGRLayout.setOnClickListener {
            PopupWindowHelper.showInfoTipPopWindow(context, jiaoLianMGRLayout, "从未购课的客户: 从来没有买过私教课的客户" + "\n" +
                    "已失效/过期的私教会员: 全部私教课都已失效/过期的会员")
        }

        congWeiGouKeoKeHuCommonItemLayoutView.setOnClickListener {
            // Sends -2 when coach_id is 0, otherwise the id itself; for example coach_id 0 gives
            // -2 and coach_id 17 gives 17.
            context.startActivity<CongWeiGouKeSiJiaoKeHuActivity>("coach_id" to (if (coach_id == 0) -2 else coach_id))
        }

        siJiaoHuiYuanCommonItemLayoutViewt.setOnClickListener {
            // Uses the same 0-to-(-2) mapping but sends it under "follow_coach_id", not
            // "coach_id".
            val follow_coach_id_ = if (coach_id == 0) -2 else coach_id
            context.startActivity<SiJiaoHuiYuanActivity>("follow_coach_id" to follow_coach_id_)
        }

        yiShiXiaoOrYiGuoQiKeHuCommonItemLayoutView.setOnClickListener {
            context.startActivity<YiJingJieShouSiJiaoKeChengActivity>("coach_id" to (if (coach_id == 0) -2 else coach_id))
        }

    }

    /**
     * The argument order matches the three counters: never-purchased, private-training members,
     * then expired/invalid.
     */
    fun setParams(congWeiGouKeoKeHuCount: Int, siJiaoHuiYuan: Int, yiShiXiaoOrYiGuoQiKeHu: Int) {
        congWeiGouKeoKeHuCommonItemLayoutView.setValue(congWeiGouKeoKeHuCount.toString())
        siJiaoHuiYuanCommonItemLayoutViewt.setValue(siJiaoHuiYuan.toString())
        yiShiXiaoOrYiGuoQiKeHuCommonItemLayoutView.setValue(yiShiXiaoOrYiGuoQiKeHu.toString())
    }
}
