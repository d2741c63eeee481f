/*
 * Collects potential-member filter choices on one screen and hands them back to the caller as an
 * activity result. getIntentData seeds the fields from the incoming extras, and initViews pushes
 * those fields into the filter layout views. On confirm, each view is read back into the same
 * fields before they are packed into the result Intent. getIntentData has to run before initViews,
 * or the views start from the field defaults.
 */
package com.gym.member

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.qianZaiHuiYuan.QianZaiHuiYuanActivity
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_potential_member_filter_new.*

class PotentialMemberFilterNewActivity: BaseKotlinActivity() {
    private var startTime = 0L
    private var endTime = 0L
    private var level = 0
    private var intention = -1
    // While the screen is open this holds the "全部" label rather than an empty string, so the
    // source filter view can show it as a selection; the result maps it back to an empty string.
    private var source = "全部"
    private var group_id = 0
    private var manager_id = 0
    private var sell_id = 0
    private var card_status = 1 // 斑卡状态
    private var memberGetMethod = -1 // 获客方式

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_potential_member_filter_new)
        initActivity(true)
    }

    override fun getIntentData() {
        startTime = intent.getLongExtra("startTime", 0L)
        endTime = intent.getLongExtra("endTime", 0L)
        level = intent.getIntExtra("level", 0)
        intention = intent.getIntExtra("intention", 0)
        source = intent.getStringExtra("source") ?: ""
        // The empty if-branch keeps a non-empty source as passed; only a missing or empty one is
        // replaced by the label.
        if (source.isNotEmpty()){

        }else{
            source = "全部"
        }
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
        sell_id = intent.getIntExtra("sell_id", 0)
        // card_status falls back to 1 and memberGetMethod to -1 when the caller omits them.
        card_status = intent.getIntExtra("card_status", 1)
        memberGetMethod = intent.getIntExtra("memberGetMethod", -1)
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        })
    }

    override fun initViews() {
        commonKeHuLevelFilterLayoutView.setParams(level)
        commonGouKaIntentionFilterLayoutView.setParams(intention)
        commonMemberSourceFilterLayoutView.setParams(source)
        commonSalesFilterLayoutView.setParams(manager_id, group_id, sell_id)
        commonDateSelectLayoutView.setParams(startTime, endTime)
        commonBanKaStatusFilterLayoutView.setParams(card_status)
        commonMemberGetMethodFilterLayoutView.setParams(memberGetMethod)
        val career = PrefUtil.getCareer()
        // Both views are hidden for the sales career and shown for every other career, but the
        // sales view's ids are still read back on confirm.
        lastLineImageView.visibility = if (career == Career.SALES.career) View.GONE else View.VISIBLE
        commonSalesFilterLayoutView.visibility = if (career != Career.SALES.career) View.VISIBLE else View.GONE
    }

    fun onBtnClick(v: View) {
        when (v) {
            // Reset clears the views only; the fields stay untouched and no result is set until
            // confirm is pressed.
            resetBtnTextView -> {
                commonKeHuLevelFilterLayoutView.reset()
                commonGouKaIntentionFilterLayoutView.reset()
                commonMemberSourceFilterLayoutView.reset()
                commonDateSelectLayoutView.reset()
                commonSalesFilterLayoutView.reset()
                commonBanKaStatusFilterLayoutView.reset()
                commonMemberGetMethodFilterLayoutView.reset()
            }
            sureBtnTextView -> {
                startTime = commonDateSelectLayoutView.startDateTimestamp
                endTime = commonDateSelectLayoutView.endDateTimestamp
                level = commonKeHuLevelFilterLayoutView.level
                intention = commonGouKaIntentionFilterLayoutView.intention
                source = commonMemberSourceFilterLayoutView.source
                // Example: picking "全部" sends "" in the source extra, while any other source is
                // sent unchanged.
                val s = if (source == "全部") {
                    ""
                } else {
                    source
                }
                manager_id = commonSalesFilterLayoutView.manager_id
                group_id = commonSalesFilterLayoutView.group_id
                sell_id = commonSalesFilterLayoutView.sell_id
                card_status = commonBanKaStatusFilterLayoutView.card_status
                memberGetMethod = commonMemberGetMethodFilterLayoutView.memberGetMethod

                // The result code is 100, and the time bounds go out as start_time and end_time
                // rather than the startTime and endTime keys read in getIntentData, so the caller
                // must read the underscored names.
                setResult(100, Intent(context, QianZaiHuiYuanActivity::class.java)
                        .putExtra("start_time", startTime)
                        .putExtra("end_time", endTime)
                        .putExtra("level", level)
                        .putExtra("intention", intention)
                        .putExtra("source", s)
                        .putExtra("manager_id", manager_id)
                        .putExtra("group_id", group_id)
                        .putExtra("sell_id", sell_id)
                        .putExtra("card_status", card_status)
                        .putExtra("memberGetMethod", memberGetMethod))
                finish()
            }
        }
    }
}
