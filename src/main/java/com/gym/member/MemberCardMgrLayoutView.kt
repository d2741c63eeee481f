/*
 * Shows four clickable member-card count rows and opens a list activity for each one. The host
 * fills the displayed counts through setParams and stores four expiry counts through setParams2.
 * Only the row that opens JiJiangGuoQiHuiYuanKaActivity forwards those stored counts. sell_id,
 * group_id and manager_id are public and set by the caller. Each click first turns a zero sell_id
 * into a value chosen by the user's career, read via PrefUtil, and then passes all three ids as
 * intent extras.
 */
package com.gym.member

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CommonItemLayoutView
import com.gym.newMember.huiYuanKa.all.SuoYouHuiYuanKaActivity
import com.gym.newMember.huiYuanKa.jiJianGuoQi.JiJiangGuoQiHuiYuanKaActivity
import com.gym.newMember.huiYuanKa.weiJiHuo.WeiJiHuoHuiYuanKaActivity
import com.gym.newMember.huiYuanKa.yiGuoQi.YiGuoQiHuiYuanKaActivity
import com.gym.user.Career
import com.gym.util.PrefUtil
import org.jetbrains.anko.startActivity

class MemberCardMgrLayoutView : BaseKotlinRelativeLayout {

    /**
     * Zero means no seller was chosen. The click handlers replace it with -2, -1 or the user's uid
     * and write that back to this field. After the first click it stays non-zero, so later clicks
     * reuse the same value until the caller assigns sell_id again.
     */
    var sell_id = 0
    /**
     * These four counts are only forwarded as extras by the jiJiang row, and they stay 0 until
     * setParams2 runs.
     */
    private var saleCardExpireType0Count = 0
    private var saleCardExpireType1Count = 0
    private var saleCardExpireType2Count = 0
    private var saleCardExpireCount = 0
    var group_id = 0
    var manager_id = 0

    /**
     * Both constructors call init(). The two-argument form is the one Android uses when inflating
     * this view from XML.
     */
    constructor(context: Context?):super(context){
        init()
    }

    constructor(context: Context?,attrs: AttributeSet):super(context,attrs){
        init()
    }

    /**
     * Inflates the layout into this view itself, so the findViewById lookups in the other methods
     * find its children.
     */
    override fun initViews() {
        View.inflate(context, R.layout.member_card_mgr_layout_view,this)
    }

    override fun initListener() {
        // Example: with sell_id 0, a SALES_LEADER gets -1 and a SALES user gets their own uid from
        // PrefUtil. A career that matches no branch leaves sell_id unchanged, so 0 can still be
        // passed on.
        findViewById<CommonItemLayoutView>(R.id.suoYouHuiYuanKaCommonItemLayoutView).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                when (PrefUtil.getCareer()) {
                    Career.SUPPER_MGR.career -> {
                        // SUPPER_MGR, MGR and SALES_MGR all map zero to -2. A non-zero sell_id set
                        // by the caller is never overwritten in any branch.
                        sell_id = if (sell_id == 0) -2 else sell_id
                    }
                    Career.MGR.career -> {
                        sell_id = if (sell_id == 0) -2 else sell_id
                    }
                    Career.SALES_MGR.career -> {
                        sell_id = if (sell_id == 0) -2 else sell_id
                    }
                    Career.SALES_LEADER.career -> {
                        sell_id = if (sell_id == 0) -1 else sell_id
                    }
                    Career.SALES.career -> {
                        sell_id = if (sell_id == 0) PrefUtil.getUid() else sell_id
                    }
                }
                context.startActivity<SuoYouHuiYuanKaActivity>("manager_id" to manager_id
                        ,"group_id" to group_id
                        ,"sell_id" to sell_id)
            }
        })
        // Uses the same career resolution as the row above; only the target activity differs.
        findViewById<CommonItemLayoutView>(R.id.weiJiHuoHuiYuanKaCommonItemLayoutView).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                when (PrefUtil.getCareer()) {
                    Career.SUPPER_MGR.career -> {
                        sell_id = if (sell_id == 0) -2 else sell_id
                    }
                    Career.MGR.career -> {
                        sell_id = if (sell_id == 0) -2 else sell_id
                    }
                    Career.SALES_MGR.career -> {
                        sell_id = if (sell_id == 0) -2 else sell_id
                    }
                    Career.SALES_LEADER.career -> {
                        sell_id = if (sell_id == 0) -1 else sell_id
                    }
                    Career.SALES.career -> {
                        sell_id = if (sell_id == 0) PrefUtil.getUid() else sell_id
                    }
                }
                context.startActivity<WeiJiHuoHuiYuanKaActivity>("manager_id" to manager_id,"group_id" to group_id,"sell_id" to sell_id)
            }

        })

        // Uses the same resolution, but this row also forwards the four counts last stored by
        // setParams2. They are 0 if setParams2 was never called.
        findViewById<CommonItemLayoutView>(R.id.jiJiangGuoQiHuiYuanKaCommonItemLayoutView).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                when (PrefUtil.getCareer()) {
                    Career.SUPPER_MGR.career -> {
                        sell_id = if (sell_id == 0) -2 else sell_id
                    }
                    Career.MGR.career -> {
                        sell_id = if (sell_id == 0) -2 else sell_id
                    }
                    Career.SALES_MGR.career -> {
                        sell_id = if (sell_id == 0) -2 else sell_id
                    }
                    Career.SALES_LEADER.career -> {
                        sell_id = if (sell_id == 0) -1 else sell_id
                    }
                    Career.SALES.career -> {
                        sell_id = if (sell_id == 0) PrefUtil.getUid() else sell_id
                    }
                }
                context.startActivity<JiJiangGuoQiHuiYuanKaActivity>("saleCardExpireType0Count" to saleCardExpireType0Count,"saleCardExpireType1Count" to saleCardExpireType1Count,"saleCardExpireType2Count" to saleCardExpireType2Count,"saleCardExpireCount" to saleCardExpireCount,"sell_id" to sell_id,"group_id" to group_id,"manager_id" to manager_id)
            }

        })
        // Matches the all-cards row apart from its target activity.
        findViewById<CommonItemLayoutView>(R.id.yiGuoQiHuiYuanKaCommonItemLayoutView).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                when (PrefUtil.getCareer()) {
                    Career.SUPPER_MGR.career -> {
                        sell_id = if (sell_id == 0) -2 else sell_id
                    }
                    Career.MGR.career -> {
                        sell_id = if (sell_id == 0) -2 else sell_id
                    }
                    Career.SALES_MGR.career -> {
                        sell_id = if (sell_id == 0) -2 else sell_id
                    }
                    Career.SALES_LEADER.career -> {
                        sell_id = if (sell_id == 0) -1 else sell_id
                    }
                    Career.SALES.career -> {
                        sell_id = if (sell_id == 0) PrefUtil.getUid() else sell_id
                    }
                }
                context.startActivity<YiGuoQiHuiYuanKaActivity>("manager_id" to manager_id,"group_id" to group_id,"sell_id" to sell_id)
            }

        })
    }

    /**
     * Only updates the visible values, each Int shown as its decimal string. It does not touch the
     * counts kept for the jiJiang click, which come only from setParams2.
     */
    fun setParams(suoYouHuiYuanKaCount:Int,weiJiHuoHuiYuanKa:Int,jiJiangGuoQiHuiYuanKa:Int,yiGuoQiHuiYuanKa:Int){
        findViewById<CommonItemLayoutView>(R.id.suoYouHuiYuanKaCommonItemLayoutView).setValue(suoYouHuiYuanKaCount.toString())
        findViewById<CommonItemLayoutView>(R.id.weiJiHuoHuiYuanKaCommonItemLayoutView).setValue(weiJiHuoHuiYuanKa.toString())
        findViewById<CommonItemLayoutView>(R.id.jiJiangGuoQiHuiYuanKaCommonItemLayoutView).setValue(jiJiangGuoQiHuiYuanKa.toString())
        findViewById<CommonItemLayoutView>(R.id.yiGuoQiHuiYuanKaCommonItemLayoutView).setValue(yiGuoQiHuiYuanKa.toString())
    }

    /**
     * Stores the counts without displaying them. Call it before the jiJiang row can be tapped so
     * the opened activity receives current values.
     */
    fun setParams2(saleCardExpireType0Count:Int,saleCardExpireType1Count:Int,saleCardExpireType2Count:Int,saleCardExpireCount:Int){
        this.saleCardExpireType0Count = saleCardExpireType0Count
        this.saleCardExpireType1Count = saleCardExpireType1Count
        this.saleCardExpireType2Count = saleCardExpireType2Count
        this.saleCardExpireCount = saleCardExpireCount
    }

}
