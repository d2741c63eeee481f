/*
 * Lets the user pick filters for the member list (registration date range, card type and ct_id,
 * member status, and manager, group and sell ids) and returns them to the caller. The fields hold
 * the current choice: getIntentData fills them from the launch intent, and initViews pushes them
 * into the filter sub-views. On confirm, the values are read back from those views and sent as
 * extras of the result intent before the screen finishes. The manager/group/sales filter is hidden
 * for users whose stored career is sales.
 */
package com.gym.newMember.zhengShiHuiYuan

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_zheng_shi_hui_yuan_filter.*

class ZhengShiHuiYuanFilterActivity : BaseKotlinActivity() {

    // Each default equals the fallback used in getIntentData, so a missing extra gives the same
    // value either way: -2 for sell_id, -1 for card_type and status, and 0 for the rest.
    private var sell_id = -2
    private var group_id = 0
    private var manager_id = 0
    private var start_time = 0L
    private var end_time = 0L
    private var card_type = -1
    private var ct_id = 0
    private var status = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zheng_shi_hui_yuan_filter)
        initActivity(true)
    }

    // The keys are the same ones onSure writes, so an intent built from this screen's result
    // carries every value back in.
    override fun getIntentData() {
        sell_id = intent.getIntExtra("sell_id", -2)
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
        start_time = intent.getLongExtra("start_time", 0L)
        end_time = intent.getLongExtra("end_time", 0L)
        card_type = intent.getIntExtra("card_type", -1)
        ct_id = intent.getIntExtra("ct_id", 0)
        status = intent.getIntExtra("status", -1)
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }
        }
    }

    // Each filter view is seeded from the fields, so the screen opens showing the caller's current
    // selection; this relies on getIntentData having filled them first.
    override fun initViews() {
        commonDateSelectLayoutView.setTitle("注册日期")
        commonDateSelectLayoutView.setParams(start_time, end_time)
        commonMemberCardTypeFilterLayoutView.setParams(card_type, ct_id)
        commonMemberStatusFilterLayoutView.setParams(status)
        commonSales2FilterLayoutView.setParams(manager_id, group_id, sell_id)
        // When the saved career equals Career.SALES.career, commonSales2FilterLayoutView and
        // lastLineImageView are hidden. The hidden view's ids are still read in onSure and
        // returned.
        val career = PrefUtil.getCareer()
        lastLineImageView.visibility = if (career == Career.SALES.career) View.GONE else View.VISIBLE
        commonSales2FilterLayoutView.visibility = if (career == Career.SALES.career) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            // Reset only clears the sub-views; the fields and the caller keep the old values until
            // onSure is pressed.
            override fun onReset() {
                commonDateSelectLayoutView.reset()
                commonMemberCardTypeFilterLayoutView.reset()
                commonMemberStatusFilterLayoutView.reset()
                commonSales2FilterLayoutView.reset()
            }

            // Reads every sub-view back into the fields, then returns all eight values under the
            // same keys getIntentData reads, with result code 100, and closes the screen. The
            // intent is only the result data handed back by setResult, so the class named in it is
            // not started.
            override fun onSure() {
                sell_id = commonSales2FilterLayoutView.sell_id
                group_id = commonSales2FilterLayoutView.group_id
                manager_id = commonSales2FilterLayoutView.manager_id
                start_time = commonDateSelectLayoutView.startDateTimestamp
                end_time = commonDateSelectLayoutView.endDateTimestamp
                card_type = commonMemberCardTypeFilterLayoutView.card_type
                ct_id = commonMemberCardTypeFilterLayoutView.ct_id
                status = commonMemberStatusFilterLayoutView.status
                setResult(100, Intent(context, ZhengShiHuiYuanActivity::class.java)
                        .putExtra("sell_id", sell_id)
                        .putExtra("group_id", group_id)
                        .putExtra("manager_id", manager_id)
                        .putExtra("start_time", start_time)
                        .putExtra("end_time", end_time)
                        .putExtra("card_type", card_type)
                        .putExtra("ct_id", ct_id)
                        .putExtra("status", status)
                )
                finish()
            }
        }
    }
}
