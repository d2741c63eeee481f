/*
 * Shows a filter screen for follow-up members and returns the chosen filters to the screen that
 * opened it. The starting values arrive as intent extras and are copied into fields, and each
 * filter view is seeded from those fields. Reset clears only the views. Confirming reads every
 * view back into the fields, checks the day range, and returns all values under the same extra
 * keys it reads, so the caller can pass them back the next time it opens this screen.
 */
package com.gym.newMember.genJinZhongHuiYuan

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import com.utils.lib.ss.common.ToastHelper
import kotlinx.android.synthetic.main.activity_gen_jin_zhong_hui_yuan_filter.*

class GenJinZhongHuiYuanFilterActivity : BaseKotlinActivity(){
    // These fields hold the current filter state: the incoming intent fills them, and onSure
    // overwrites them from the views.
    private var group_id: Int = 0
    private var manager_id: Int = 0
    private var sell_id: Int = 0

    private var start_time: Long = 0
    private var end_time: Long = 0
    private var lessDay: Int = 0
    private var moreDay: Int = 0
    // card_status starts at 1 and the three fields below start at -1. The defaults in
    // getIntentData repeat these values, so a missing extra leaves the field unchanged.
    private var card_status = 1
    private var get_method = -1//获取方式
    private var level = -1//客户等级
    private var intention = -1//购卡意向
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gen_jin_zhong_hui_yuan_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
        sell_id = intent.getIntExtra("sell_id", 0)

        start_time = intent.getLongExtra("start_time", 0)
        end_time = intent.getLongExtra("end_time", 0)
        lessDay = intent.getIntExtra("lessDay", 0)
        moreDay = intent.getIntExtra("moreDay", 0)
        card_status = intent.getIntExtra("card_status", 1)
        get_method = intent.getIntExtra("get_method", -1)
        level = intent.getIntExtra("level", -1)
        intention = intent.getIntExtra("intention", -1)
    }
    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }
        }
    }
    override fun initViews() {
        // Each view receives the stored values, so the screen reopens showing the previous
        // selection.
        commonDayRangeFilterLayoutView.setParams(start_time, end_time, lessDay, moreDay)
        commonSalesFilterLayoutView.setParams(manager_id, group_id, sell_id)
        commonBanKaStatusFilterLayoutView.setParams(card_status)
        commonMemberGetMethodFilterLayoutView.setParams(get_method)
        commonKeHuLevelFilterLayoutView.setParams(level)
        commonGouKaIntentionFilterLayoutView.setParams(intention)

        val career = PrefUtil.getCareer()
        // For the sales career the sales filter is only hidden, not cleared. onSure still reads
        // manager_id, group_id and sell_id from the hidden view, so whatever it was seeded with
        // goes back to the caller.
        if(career == Career.SALES.career){//若是销售，隐藏销售筛选
            commonSalesFilterLayoutView.visibility = View.GONE
        }else{
            commonSalesFilterLayoutView.visibility = View.VISIBLE
        }
    }
    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            // Only the views are reset here; the fields and any result change only in onSure.
            // Closing with the left button after a reset calls no setResult, so the caller gets no
            // filter data.
            override fun onReset() {
                commonDayRangeFilterLayoutView.reset()

                commonSalesFilterLayoutView.reset()
                commonBanKaStatusFilterLayoutView.reset()
                commonMemberGetMethodFilterLayoutView.reset()

                commonKeHuLevelFilterLayoutView.reset()
                commonGouKaIntentionFilterLayoutView.reset()
            }
            override fun onSure() {
                // All views are read into the fields before the check below. A rejected range
                // still overwrites the fields, but that does not matter because the screen stays
                // open.
                manager_id = commonSalesFilterLayoutView.manager_id
                group_id = commonSalesFilterLayoutView.group_id
                sell_id = commonSalesFilterLayoutView.sell_id

                start_time = commonDayRangeFilterLayoutView.startTime
                end_time = commonDayRangeFilterLayoutView.endTime
                lessDay = commonDayRangeFilterLayoutView.lessDay
                moreDay = commonDayRangeFilterLayoutView.moreDay

                card_status = commonBanKaStatusFilterLayoutView.card_status
                get_method = commonMemberGetMethodFilterLayoutView.memberGetMethod
                level = commonKeHuLevelFilterLayoutView.level
                intention = commonGouKaIntentionFilterLayoutView.intention

                // Rejects an inverted range: lessDay 10 with moreDay 5 shows the toast, sets no
                // result and keeps the screen open. Equal values pass.
                if(lessDay > moreDay){
                    ToastHelper.makeText(context, "最少天数不能大于最多天数")
                    return
                }
                // The result code is 100, and the caller must test for that code. The Intent only
                // carries the extras; the result goes to whichever activity started this one for a
                // result.
                setResult(100, Intent(context, GenJinZhongHuiYuanActivity::class.java)
                        .putExtra("manager_id", manager_id)
                        .putExtra("group_id", group_id)
                        .putExtra("sell_id", sell_id)

                        .putExtra("start_time", start_time)
                        .putExtra("end_time", end_time)
                        .putExtra("lessDay", lessDay)
                        .putExtra("moreDay", moreDay)
                        .putExtra("card_status", card_status)
                        .putExtra("get_method", get_method)
                        .putExtra("level", level)
                        .putExtra("intention", intention))
                // The activity finishes only after a valid result is set.
                finish()
            }
        }
    }
}
