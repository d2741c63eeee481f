/*
 * Shows a filter screen whose current filter values arrive as intent extras and are loaded into
 * the filter sub-views. On confirm, the values are read back from those views and returned to the
 * caller with result code 100. Reset only clears the sub-views; the activity fields change only in
 * onSure. initViews reads the fields that getIntentData fills, so the extras must be read before
 * the views are loaded.
 */
package com.gym.newMember.daiGenJinKeHu

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_dai_gen_jin_ke_hu_filter.*

class DaiGenJinKeHuFilterActivity: BaseKotlinActivity() {

    // The three sales ids default to 0, the same fallback getIntentData uses, so a missing extra
    // leaves each field as it started.
    private var group_id = 0
    private var manager_id = 0
    private var sell_id = 0

    private var start_time = 0L
    private var end_time = 0L
    // card_status starts at 1 and the other three at -1, matching the fallbacks in getIntentData
    // for the same keys.
    private var card_status = 1
    private var get_method = -1
    private var level = -1
    private var intention = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dai_gen_jin_ke_hu_filter)
        initActivity(true)
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                // Closing here leaves without calling setResult, so no filter values are sent
                // back.
                onBackPressed()
            }
        }
    }

    override fun getIntentData() {
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id",0)
        sell_id = intent.getIntExtra("sell_id",0)

        start_time = intent.getLongExtra("start_time",0)
        end_time = intent.getLongExtra("end_time",0)
        card_status = intent.getIntExtra("card_status", 1)
        get_method = intent.getIntExtra("get_method", -1)
        level = intent.getIntExtra("level", -1)
        intention = intent.getIntExtra("intention", -1)
    }

    override fun initViews() {
        // Each sub-view is loaded with its incoming value; the sales view takes its ids in
        // manager, group, sell order.
        commonDateSelectLayoutView.setParams(start_time, end_time)
        commonBanKaStatusFilterLayoutView.setParams(card_status)
        commonMemberGetMethodFilterLayoutView.setParams(get_method)
        commonKeHuLevelFilterLayoutView.setParams(level)
        commonGouKaIntentionFilterLayoutView.setParams(intention)
        commonSalesFilterLayoutView.setParams(manager_id, group_id, sell_id)

        val career = PrefUtil.getCareer()
        // When the stored career is sales, the sales filter and its divider line are hidden, yet
        // onSure still reads the three ids from that hidden view.
        lastLineImageView.visibility = if(career == Career.SALES.career) View.GONE else View.VISIBLE
        commonSalesFilterLayoutView.visibility = if(career == Career.SALES.career) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            // Only the sub-views are reset; the activity fields keep their last values until
            // onSure copies them from the views.
            override fun onReset() {
                commonSalesFilterLayoutView.reset()
                commonDateSelectLayoutView.reset()
                commonBanKaStatusFilterLayoutView.reset()
                commonMemberGetMethodFilterLayoutView.reset()
                commonKeHuLevelFilterLayoutView.reset()
                commonGouKaIntentionFilterLayoutView.reset()
            }

            override fun onSure() {
                // Every value is taken from the views rather than from the fields, so what is on
                // screen at confirm time, including any reset, is what gets returned.
                manager_id = commonSalesFilterLayoutView.manager_id
                group_id = commonSalesFilterLayoutView.group_id
                sell_id = commonSalesFilterLayoutView.sell_id

                start_time = commonDateSelectLayoutView.startDateTimestamp
                end_time = commonDateSelectLayoutView.endDateTimestamp
                card_status = commonBanKaStatusFilterLayoutView.card_status
                get_method = commonMemberGetMethodFilterLayoutView.memberGetMethod
                level = commonKeHuLevelFilterLayoutView.level
                intention = commonGouKaIntentionFilterLayoutView.intention

                // The extras use the same keys getIntentData reads, so the returned values can be
                // passed back in unchanged when the filter is opened again.
                setResult(100, Intent(context, DaiGenJinKeHuActivity::class.java)
                        .putExtra("manager_id", manager_id)
                        .putExtra("group_id", group_id)
                        .putExtra("sell_id", sell_id)
                        .putExtra("start_time", start_time)
                        .putExtra("end_time", end_time)
                        .putExtra("card_status", card_status)
                        .putExtra("get_method", get_method)
                        .putExtra("level", level)
                        .putExtra("intention", intention))
                // Finishing right after setResult hands result 100 and these extras to the
                // starting activity, if it was started for a result.
                finish()
            }

        }
    }

}
