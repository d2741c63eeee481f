/*
 * Edits the filter for the list of private-coach members still to be assigned. It reads the
 * current start and end dates, pl_status and card_status from the launching Intent, and initViews
 * seeds three filter views with them. When the user confirms, it reads the views back and returns
 * all four values with result code 100. Reset only clears the views, and nothing is returned until
 * confirm. Closing through the title button calls onBackPressed without setting a result here.
 */
package com.gym.newMember.daiFenPeiSijiaoHuiYuan

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import kotlinx.android.synthetic.main.activity_dai_fen_pei_si_jiao_hui_yuan_filter.*

/**
 * 筛选页面
 * */
class DaiFenPeiSiJiaoHuiYuanFilterActivity:BaseKotlinActivity() {

    // These defaults (0 for the dates and pl_status, 1 for card_status) match the fallbacks in
    // getIntentData. A caller that passes no extras therefore starts from the same filter.
    private var start_time = 0L //搜索起始日期
    private var end_time = 0L //搜索结束日期
    private var pl_status: Int = 0 //搜索评论状态
    private var card_status: Int = 1 //搜索会员状态

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dai_fen_pei_si_jiao_hui_yuan_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        start_time = intent.getLongExtra("start_time", 0L)
        end_time = intent.getLongExtra("end_time", 0L)
        pl_status = intent.getIntExtra("pl_status", 0)
        card_status = intent.getIntExtra("card_status", 1)
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()//返回
            }
        }
    }

    override fun initViews() {
        //开卡日期
        commonDateSelectLayoutView.setTitle("开卡日期")
        commonDateSelectLayoutView.setParams(start_time, end_time)
        //会员情况
        commonGouKeQingKuangFilterLayoutView.setParams(pl_status)
        //开卡情况
        commonBanKaStatusFilterLayoutView.setParams(card_status)
    }

    override fun initListener() {
        //底部按钮
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            override fun onSure() {
                start_time = commonDateSelectLayoutView.startDateTimestamp
                end_time = commonDateSelectLayoutView.endDateTimestamp
                pl_status = commonGouKeQingKuangFilterLayoutView.pl_status
                card_status=commonBanKaStatusFilterLayoutView.card_status
                //将返回结果传递给调用页面
                setResult(100, Intent(context, DaiFenPeiSiJiaoHuiYuanActivity::class.java)
                        .putExtra("start_time", start_time)
                        .putExtra("end_time", end_time)
                        .putExtra("pl_status", pl_status)
                        .putExtra("card_status",card_status))
                finish()
            }

            // Only the views are restored here. The fields keep their old values until onSure
            // reads the views again.
            override fun onReset() {
                commonDateSelectLayoutView.reset()
                commonGouKeQingKuangFilterLayoutView.reset()
                commonBanKaStatusFilterLayoutView.reset()
            }
        }
    }
}
