/*
 * Shows a three-item panel with counts of customers who never bought a card, active members, and
 * members whose cards have all lapsed. Tapping an item fills in sell_id from the current user's
 * career when it is still 0, then opens the matching list activity with the three ids as extras.
 * An info row opens a tooltip that defines the three groups. setParams only updates the displayed
 * counts.
 */
package com.gym.member

import android.content.Context
import android.util.AttributeSet
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.newMember.neverHasCards.CongWeiBanKaKeHuActivity
import com.gym.newMember.yiShiXiao.KaYiShiXiaoKeHuActivity
import com.gym.newMember.zhengShiHuiYuan.ZhengShiHuiYuanActivity
import com.gym.popupwindow.PopupWindowHelper
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.member_mgr_layout_view.view.*
import org.jetbrains.anko.startActivity

/***
 * 会员管理的界面-->3个
 *
 *  从未办卡客户 -->notHaveCardsKeHuCommonItemLayoutView
 *  正式会员 -->zhenShiHuiyuanCommonItemLayoutView
 *  卡已失效/过期的会员 -->yiGuoQiHuiYuanKaCommonItemLayoutView
 *
 */
class MemberMgrLayoutView : BaseKotlinRelativeLayout {

    var manager_id: Int = 0
    var group_id: Int = 0
    /**
     * A value of 0 means no seller was chosen. Each tap writes its substitute back into this
     * field, so later taps, and any later reader of the field, see the substituted value instead
     * of 0.
     */
    var sell_id: Int = 0

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.member_mgr_layout_view, this)

    }


    override fun initListener() {

        huiJiMGRLayout.setOnClickListener {
            PopupWindowHelper.showInfoTipPopWindow(context, huiJiMGRLayout, "从未办卡客户: 从来没有购买过会员卡的客户\n" + "正式会员: 当前有可用会员卡的会员" + "\n" + "卡已失效/过期的会员: 全部会员卡都失效/过期的会员")
        }


        /***
         * 从未办卡客户
         */
        notHaveCardsKeHuCommonItemLayoutView.setOnClickListener {

            // A nonzero sell_id is always kept. When it is 0, a sales leader gets -1, a sales
            // manager, manager or super manager gets -2, and a salesperson gets their own uid from
            // PrefUtil. For example, a sales leader with sell_id 0 sends -1. Any other career
            // leaves the value at 0.
            when (PrefUtil.getCareer()) {
                Career.SALES_LEADER.career -> { //销售组长
                    sell_id = if (sell_id == 0) -1 else sell_id
                }

                Career.SALES_MGR.career -> { //销售经理
                    sell_id = if (sell_id == 0) -2 else sell_id
                }

                Career.SUPPER_MGR.career, Career.MGR.career -> { //超级管理员/管理员
                    sell_id = if (sell_id == 0) -2 else sell_id
                }

                Career.SALES.career -> { //销售员
                    sell_id = if (sell_id == 0) PrefUtil.getUid() else sell_id
                }
            }

            //从未办卡客户
            context.startActivity<CongWeiBanKaKeHuActivity>("manager_id" to manager_id, "group_id" to group_id, "sell_id" to sell_id)
        }

        /***
         * 正式会员
         */
        zhenShiHuiyuanCommonItemLayoutView.setOnClickListener {

            // This uses the same career-to-seller mapping as the first item, and it also writes
            // its result back into the shared sell_id field.
            when (PrefUtil.getCareer()) {
                Career.SALES_LEADER.career -> { //销售组长
                    sell_id = if (sell_id == 0) -1 else sell_id
                }

                Career.SALES_MGR.career -> { //销售经理
                    sell_id = if (sell_id == 0) -2 else sell_id
                }

                Career.SUPPER_MGR.career, Career.MGR.career -> { //超级管理员/管理员
                    sell_id = if (sell_id == 0) -2 else sell_id
                }

                Career.SALES.career -> { //销售员
                    sell_id = if (sell_id == 0) PrefUtil.getUid() else sell_id
                }
            }

            //正式会员
            context.startActivity<ZhengShiHuiYuanActivity>("manager_id" to manager_id, "group_id" to group_id, "sell_id" to sell_id)
        }


        /***
         * 卡已失效/过期的会员
         */
        yiGuoQiHuiYuanKaCommonItemLayoutView.setOnClickListener {

            // This is the same mapping again. Because all three items share sell_id, whichever
            // item is tapped first fixes the value that the other items send.
            when (PrefUtil.getCareer()) {
                Career.SALES_LEADER.career -> { //销售组长
                    sell_id = if (sell_id == 0) -1 else sell_id
                }

                Career.SALES_MGR.career -> { //销售经理
                    sell_id = if (sell_id == 0) -2 else sell_id
                }

                Career.SUPPER_MGR.career, Career.MGR.career -> { //超级管理员/管理员
                    sell_id = if (sell_id == 0) -2 else sell_id
                }

                Career.SALES.career -> { //销售员
                    sell_id = if (sell_id == 0) PrefUtil.getUid() else sell_id
                }
            }

            //卡已失效/过期的会员
            context.startActivity<KaYiShiXiaoKeHuActivity>("manager_id" to manager_id, "group_id" to group_id, "sell_id" to if (sell_id != 0) sell_id else -2)
        }
    }

    /**
     * The three arguments fill the items in display order: never carded, active, then expired.
     * Each count is shown as plain decimal text.
     */
    fun setParams(notHaveCardsCount: Int, zhenShiHuiyuanCount: Int, yiGuoQiHuiYuanKa: Int) {
        notHaveCardsKeHuCommonItemLayoutView.setValue("" + notHaveCardsCount)
        zhenShiHuiyuanCommonItemLayoutView.setValue("" + zhenShiHuiyuanCount)
        yiGuoQiHuiYuanKaCommonItemLayoutView.setValue("" + yiGuoQiHuiYuanKa)
    }
}
