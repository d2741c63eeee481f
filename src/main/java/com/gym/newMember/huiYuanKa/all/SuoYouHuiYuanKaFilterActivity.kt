/*
 * Edits the filter for the all-cards list. getIntentData reads the current opening-date range,
 * card status and sales ids, and initViews pushes them into the date, status and sales filter
 * views. The bottom bar either resets those views or reads them back. On confirm, the chosen
 * values are returned with result code 100 under the same extra keys that were read in, so the
 * caller can pass them straight back on the next launch.
 */
package com.gym.newMember.huiYuanKa.all

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_suo_you_hui_yuan_ka_filter.*

class SuoYouHuiYuanKaFilterActivity: BaseKotlinActivity() {

    var sell_id: Int = 0
    var group_id: Int = 0
    var manager_id: Int = 0
    var start_time: Long = 0   //开卡日期
    var end_time: Long = 0
    // -1 is the default when no status extra is passed.
    var status: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suo_you_hui_yuan_ka_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        sell_id = intent.getIntExtra("sell_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
        start_time = intent.getLongExtra("start_time", 0)
        end_time = intent.getLongExtra("end_time", 0)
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

    override fun initViews() {
        commonDateSelectLayoutView.setTitle("开卡日期")
        commonDateSelectLayoutView.setParams(start_time, end_time)
        commonMemberCardStatusFilterLayoutView.setParams(status)
        commonMemberCardStatusFilterLayoutView.dismissLeavestatus()
        commonSalesFilterLayoutView.setParams(manager_id, group_id, sell_id)
        // Users whose career is sales see neither the sales filter nor the line above it; everyone
        // else sees both.
        var career = PrefUtil.getCareer()
        //销售
        lastLineImageView.visibility = if (career == Career.SALES.career) View.GONE else View.VISIBLE
        commonSalesFilterLayoutView.visibility = if (career != Career.SALES.career) View.VISIBLE else View.GONE
    }

    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            // Reset only clears the views. The fields and the caller keep their values until
            // confirm.
            override fun onReset() {
                commonDateSelectLayoutView.reset()
                commonMemberCardStatusFilterLayoutView.reset()
                commonSalesFilterLayoutView.reset()
            }

            override fun onSure() {
                // Values are copied from the views only here, so leaving through the close button
                // sets no result.
                start_time = commonDateSelectLayoutView.startDateTimestamp
                end_time = commonDateSelectLayoutView.endDateTimestamp
                status = commonMemberCardStatusFilterLayoutView.status
                manager_id = commonSalesFilterLayoutView.manager_id
                group_id = commonSalesFilterLayoutView.group_id
                sell_id = commonSalesFilterLayoutView.sell_id
                // Result code 100 marks a confirmed filter for the caller.
                setResult(100, Intent(context, SuoYouHuiYuanKaActivity::class.java)
                        .putExtra("start_time", start_time)
                        .putExtra("end_time", end_time)
                        .putExtra("status", status)
                        .putExtra("manager_id", manager_id)
                        .putExtra("group_id", group_id)
                        .putExtra("sell_id", sell_id)
                )
                finish()
            }
        }
    }
}
