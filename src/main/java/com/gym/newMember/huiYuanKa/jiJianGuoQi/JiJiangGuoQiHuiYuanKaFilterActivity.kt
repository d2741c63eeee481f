/*
 * Lets the user choose a sales filter for the expiring-card list and returns the choice to the
 * caller as an activity result. The three ids come in through the Intent, seed
 * CommonSalesFilterLayoutView in initViews, and are read back from that view when the user
 * confirms. Reset only clears the view; nothing is returned until confirm.
 */
package com.gym.newMember.huiYuanKa.jiJianGuoQi

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.CommonFilterBottomLayoutView
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.report.sign.CommonSalesFilterLayoutView
import com.gym.user.Career
import com.gym.util.PrefUtil

/**
 * 即将过期的会员卡 -- 筛选
 */
class JiJiangGuoQiHuiYuanKaFilterActivity : BaseKotlinActivity() {

    //传递过来的参数
    var sell_id = 0
    var group_id = 0
    var manager_id = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ji_jiang_guo_qi_hui_yuan_ka_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        sell_id = intent.getIntExtra("sell_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setLeftBtnIcon(R.drawable.nav_close_n_icon)//返回键 ---变 nav_close
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView)!!.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                // Leaving through the close icon sets no result of its own, so the caller receives
                // no new ids.
                onBackPressed()
            }
        }
    }

    override fun initViews() {
        // The view starts from the ids the caller passed in, so reopening the filter shows the
        // current selection.
        findViewById<CommonSalesFilterLayoutView>(R.id.commonSalesFilterLayoutView).setParams(manager_id, group_id, sell_id)

        val career = PrefUtil.getCareer()
        // Users whose stored career is sales do not see the selector.
        findViewById<CommonSalesFilterLayoutView>(R.id.commonSalesFilterLayoutView).visibility = if (career == Career.SALES.career) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        findViewById<CommonFilterBottomLayoutView>(R.id.commonFilterBottomLayoutView)!!.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            override fun onReset() {
                findViewById<CommonSalesFilterLayoutView>(R.id.commonSalesFilterLayoutView).reset()
            }

            override fun onSure() {
                sell_id = findViewById<CommonSalesFilterLayoutView>(R.id.commonSalesFilterLayoutView).sell_id
                group_id = findViewById<CommonSalesFilterLayoutView>(R.id.commonSalesFilterLayoutView).group_id
                manager_id = findViewById<CommonSalesFilterLayoutView>(R.id.commonSalesFilterLayoutView).manager_id

                // Result code 100 carries the three ids as extras. The Intent's target class is
                // not used to start anything here.
                setResult(
                    100,
                    Intent(
                        context,
                        JiJiangGuoQiHuiYuanKaItemActivity::class.java
                    )
                        .putExtra("sell_id", sell_id)
                        .putExtra("group_id", group_id)
                        .putExtra("manager_id", manager_id)
                )
                // Finishing right after setResult is what delivers the result to the caller.
                finish()
            }
        }
    }


}
