/*
 * Lets the user pick sales filters and a date range, then returns them to the screen that opened
 * it. The sell, group and manager ids, start and end times and dayRangItem arrive as intent extras
 * and are copied into the two filter views. On confirm they are read back out of the views and
 * returned with result code 100 under the same extra keys, so the caller can pass them in again
 * next time. Reset only clears the views. Closing without confirming sets no result.
 */
package com.gym.newMember.huiYuanKa.yiGuoQi

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_yi_guo_qi_hui_yuan_ka_filter.*

class YiGuoQiHuiYuanKaFilterActivity : BaseKotlinActivity() {
    // 销售id
    var sell_id = 0
    // Like sell_id, these stay 0 when the intent lacks the extra, and setParams passes that 0
    // straight to the sales filter view.
    var group_id = 0
    var manager_id = 0
    // 开始时间
    var start_time: Long = 0
    // 结束时间
    var end_time: Long = 0
    // 日期区域
    var dayRangItem: Int = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yi_guo_qi_hui_yuan_ka_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        sell_id = intent.getIntExtra("sell_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)

        start_time = intent.getLongExtra("start_time", 0)
        end_time = intent.getLongExtra("end_time", 0)
        // The default of 100 matches the field's initial value, so a missing extra leaves
        // dayRangItem unchanged.
        dayRangItem = intent.getIntExtra("dayRangItem", 100)
    }


    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            // Back is pressed without calling setResult, so the caller gets Android's default
            // cancelled result and no filter extras.
            override fun onLeftBtnClick() {
                onBackPressed()
            }
        }
    }

    override fun initViews() {
        // The arguments go in manager, group, sell order, not the order the fields are declared
        // in.
        commonSalesFilterLayoutView.setParams(manager_id, group_id, sell_id)
        commonDateSelectLayoutView2.setParams(start_time, end_time, dayRangItem)

        val career = PrefUtil.getCareer()
        // When the stored career equals the sales career, the divider and the sales filter are
        // both hidden. onSure still reads the ids from the hidden view.
        lastLineImageView.visibility = if (career == Career.SALES.career) {
            View.GONE
        } else {
            View.VISIBLE
        }

        commonSalesFilterLayoutView.visibility = if (career == Career.SALES.career) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            override fun onReset() {
                // Only the views are reset. The fields and any result stay as they were until
                // onSure copies the view values out.
                commonSalesFilterLayoutView.reset()

                commonDateSelectLayoutView2.reset()
            }

            override fun onSure() {
                sell_id = commonSalesFilterLayoutView.sell_id
                group_id = commonSalesFilterLayoutView.group_id
                manager_id = commonSalesFilterLayoutView.manager_id

                start_time = commonDateSelectLayoutView2.startTimeStamp
                end_time = commonDateSelectLayoutView2.endTimeStamp

                dayRangItem = commonDateSelectLayoutView2.dayRangItem

                // The result code is the literal 100, so the caller must check for 100, not
                // RESULT_OK. The class on the Intent only carries the extras back and launches
                // nothing.
                setResult(100, Intent(context, YiGuoQiHuiYuanKaActivity::class.java)
                        .putExtra("sell_id", sell_id)
                        .putExtra("group_id", group_id)
                        .putExtra("manager_id", manager_id)

                        .putExtra("start_time", start_time)
                        .putExtra("end_time", end_time)
                        .putExtra("dayRangItem", dayRangItem)
                )
                // setResult is called before finish so the result is delivered when the screen
                // closes.
                finish()
            }
        }
    }


}
