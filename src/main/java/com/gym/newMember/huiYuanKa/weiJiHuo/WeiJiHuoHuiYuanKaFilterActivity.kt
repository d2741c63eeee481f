/*
 * Lets the user pick a card-opening date range and, for users outside the sales role, a manager,
 * group and seller, then hands the choice back to the screen that opened it. The five fields hold
 * the current filter: getIntentData reads them from the launching intent, initViews loads them
 * into the date and sales pickers, and onSure reads them back from the pickers. onSure then
 * returns them as result code 100 and closes the screen.
 */
package com.gym.newMember.huiYuanKa.weiJiHuo

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_wei_ji_huo_hui_yuan_ka_filter.*

class WeiJiHuoHuiYuanKaFilterActivity : BaseKotlinActivity() {

    // The sales ids are 0 when the launching intent lacks them. On confirm they are replaced by
    // whatever the sales picker holds.
    var sell_id = 0
    var group_id = 0
    var manager_id = 0

    // Timestamps are 0L when absent. They are passed to the date picker unchanged, so any meaning
    // of 0 is left to that view.
    var start_time = 0L
    var end_time = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wei_ji_huo_hui_yuan_ka_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        sell_id = intent.getIntExtra("sell_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)

        start_time = intent.getLongExtra("start_time", 0L)
        end_time = intent.getLongExtra("end_time", 0L)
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
        commonSalesFilterLayoutView.setParams(manager_id, group_id, sell_id)

        val career = PrefUtil.getCareer()
        // When the stored career matches Career.SALES.career, the sales picker and its divider are
        // hidden. onSure still reads the three ids from the hidden picker, so the values set in
        // initViews are returned.
        lastLineImageView.visibility =  if( career == Career.SALES.career) View.GONE else View.VISIBLE
        commonSalesFilterLayoutView.visibility =  if( career == Career.SALES.career) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            // Reset only clears the two pickers. The caller sees nothing until onSure runs, so
            // leaving after a reset returns no new filter.
            override fun onReset() {
                commonDateSelectLayoutView.reset()
                commonSalesFilterLayoutView.reset()
            }

            override fun onSure() {
                start_time = commonDateSelectLayoutView.startDateTimestamp
                end_time = commonDateSelectLayoutView.endDateTimestamp

                manager_id = commonSalesFilterLayoutView.manager_id
                group_id = commonSalesFilterLayoutView.group_id
                sell_id = commonSalesFilterLayoutView.sell_id


                // Code 100 is the success signal here rather than RESULT_OK, so a caller must
                // match 100. The component on this Intent plays no part in delivery, since the
                // result goes to whichever activity started this one; only the extras matter.
                setResult(100, Intent(context, WeiJiHuoHuiYuanKaActivity::class.java)
                        .putExtra("start_time", start_time)
                        .putExtra("end_time", end_time)

                        .putExtra("manager_id", manager_id)
                        .putExtra("group_id", group_id)
                        .putExtra("sell_id", sell_id)
                )

                finish()
            }
        }
    }
}
