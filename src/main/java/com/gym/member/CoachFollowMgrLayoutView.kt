/*
 * Compound view for a coach's follow-up section. It shows a tip popup and two counters, and each
 * counter opens a member list for this coach. Callers set coach_id and call setParams; the inflate
 * and listener steps run through init() from both constructors.
 */
package com.gym.member

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.newMember.daiGenJiSiJiaoKeHu.DaiGenJinSiJiaoKeHuActivity
import com.gym.newMember.genJingZhonSiJiaoHuiYuan.GenJinZhongSiJiaoHuiYuanActivity
import com.gym.popupwindow.PopupWindowHelper
import kotlinx.android.synthetic.main.coach_follow_mgr_layout_view.view.*
import org.jetbrains.anko.startActivity

class CoachFollowMgrLayoutView : BaseKotlinRelativeLayout {

    /**
     * Read when a counter is clicked, so a value set after construction is still used. It is
     * passed on unchanged, with no mapping of 0.
     */
    var coach_id: Int = 0

    constructor(context: Context?) : super(context){
        init()
    }
    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.coach_follow_mgr_layout_view, this)
    }

    override fun initListener() {

        // The tip explains the two categories and is anchored to the header layout.
        jiaoLianGenJinMGRLayout.setOnClickListener {
            PopupWindowHelper.showInfoTipPopWindow(context, jiaoLianGenJinMGRLayout, "跟进中的私教客户: 分配/领取后产生跟进记录的会员" + "\n" +
                    "待跟进的私教客户: 分配/领取后未在“跟进记录”中产生跟进行为的会员")
        }

        genJinZhongSiJiaoKeHuCommonItemLayoutView.setOnClickListener {
            // The same coach_id goes to both activities under the "coach_id" key.
            context.startActivity<GenJinZhongSiJiaoHuiYuanActivity>("coach_id" to coach_id)
        }

        daiGenJinSiJiaoKeHuCommonItemLayoutView.setOnClickListener {
            context.startActivity<DaiGenJinSiJiaoKeHuActivity>("coach_id" to coach_id)
        }

    }

    /**
     * Each count is shown as its decimal text, for example 0 shows as "0".
     */
    fun setParams(genJinZhongSiJiaoKeHuCount: Int, daiGenJinSiJiaoKeHu: Int) {
        genJinZhongSiJiaoKeHuCommonItemLayoutView.setValue(genJinZhongSiJiaoKeHuCount.toString())
        daiGenJinSiJiaoKeHuCommonItemLayoutView.setValue(daiGenJinSiJiaoKeHu.toString())
    }
}
