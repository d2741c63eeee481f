/*
 * Filter page for customers who are waiting to be assigned. It takes the current filter values
 * from the launching intent, shows them in five filter views, and returns the user's choice to the
 * caller. Reset sets every view back to its own defaults and leaves the page open. Confirm reads
 * the values back from the views, turns the source "全部" into an empty string, returns them as
 * extras with result code 100, and closes the page. The close button finishes the page without
 * setting a result here.
 */
package com.gym.newMember.daiFenPeiHuiYuan

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.member.CommonDateSelectLayoutView
import com.gym.member.CommonGouKaIntentionFilterLayoutView
import com.gym.member.CommonKeHuLevelFilterLayoutView
import com.gym.member.CommonMemberSourceFilterLayoutView
import com.gym.newMember.base.CommonBanKaStatusFilterLayoutView
import com.gym.newMember.base.CommonFilterBottomLayoutView
import com.gym.newMember.base.OnCommonFilterBottomClickListener

/**
 * 待分配客户的 新的筛选页面
 */
class DaiFenPeiHuiYuanFilterActivity : BaseKotlinActivity() {
    private var card_status: Int = 1// 办卡状态 默认 1
    private var level: Int = 0// 等级 1 A级，2 B级，3 C级，4 D级
    private var source: String = "" //会员来源 空串则为查询所有
    private var intention: Int = -1 // 购卡意向 默认 -1
    private var start_time: Long = 0 //起始时间 注册时间
    private var end_time: Long = 0 //结束时间 注册时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dai_fen_pei_hui_yuan_filter)
        initActivity(true)
    }

    /**
     * Each default here matches the field's initial value, so a missing extra gives the same state
     * as never reading the intent.
     */
    override fun getIntentData() {
        card_status = intent.getIntExtra("card_status", 1)
        level = intent.getIntExtra("level", 0)
        source = intent.getStringExtra("source")
        intention = intent.getIntExtra("intention", -1)
        start_time = intent.getLongExtra("start_time", 0)
        end_time = intent.getLongExtra("end_time", 0)
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setLeftBtnIcon(R.drawable.nav_close_n_icon)
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView)!!.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            // No setResult is called on this path, so the caller receives no filter extras.
            override fun onLeftBtnClick() {
                finish()
            }

        }
    }

    override fun initViews() {
        // The views show whatever the fields hold at this point. These are the caller's values
        // only if getIntentData has already run.
        findViewById<CommonKeHuLevelFilterLayoutView>(R.id.commonKeHuLevelFilterLayoutView).setParams(this.level)
        findViewById<CommonBanKaStatusFilterLayoutView>(R.id.commonBanKaStatusFilterLayoutView).setParams(this.card_status)
        findViewById<CommonGouKaIntentionFilterLayoutView>(R.id.commonGouKaIntentionFilterLayoutView).setParams(this.intention)

        findViewById<CommonMemberSourceFilterLayoutView>(R.id.commonMemberSourceFilterLayoutView).setParams(this.source)

        findViewById<CommonDateSelectLayoutView>(R.id.commonDateSelectLayoutView).setParams(this.start_time, this.end_time)
        // The date selector is titled as a registration-date range, which matches the start_time
        // and end_time comments above.
        findViewById<CommonDateSelectLayoutView>(R.id.commonDateSelectLayoutView).setTitle("注册日期")
    }

    override fun initListener() {
        findViewById<CommonFilterBottomLayoutView>(R.id.commonFilterBottomLayoutView)!!.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            override fun onReset() {
                // Only the views are reset. The fields keep their previous values until onSure
                // reads the views again.
                findViewById<CommonKeHuLevelFilterLayoutView>(R.id.commonKeHuLevelFilterLayoutView).reset()
                findViewById<CommonBanKaStatusFilterLayoutView>(R.id.commonBanKaStatusFilterLayoutView).reset()
                findViewById<CommonGouKaIntentionFilterLayoutView>(R.id.commonGouKaIntentionFilterLayoutView).reset()
                findViewById<CommonMemberSourceFilterLayoutView>(R.id.commonMemberSourceFilterLayoutView).reset()
                findViewById<CommonDateSelectLayoutView>(R.id.commonDateSelectLayoutView).reset()
            }

            override fun onSure() {
                // The fields are overwritten from the views, so the returned values are the
                // on-screen choices and not the values that came in with the intent.
                card_status = findViewById<CommonBanKaStatusFilterLayoutView>(R.id.commonBanKaStatusFilterLayoutView)!!.card_status
                level = findViewById<CommonKeHuLevelFilterLayoutView>(R.id.commonKeHuLevelFilterLayoutView)!!.level
                source = findViewById<CommonMemberSourceFilterLayoutView>(R.id.commonMemberSourceFilterLayoutView)!!.source
                // For example, a selected source of "全部" gives s = "", which the caller reads as
                // all sources. Any other text is passed on as it is. The field source itself keeps
                // "全部".
                val s = if (source.equals("全部")) "" else source
                intention = findViewById<CommonGouKaIntentionFilterLayoutView>(R.id.commonGouKaIntentionFilterLayoutView)!!.intention
                start_time = findViewById<CommonDateSelectLayoutView>(R.id.commonDateSelectLayoutView)!!.startDateTimestamp
                end_time = findViewById<CommonDateSelectLayoutView>(R.id.commonDateSelectLayoutView)!!.endDateTimestamp

                // The extras use the same keys that getIntentData reads, so the caller can pass
                // them back unchanged the next time it opens this page.
                setResult(100, Intent(context, DaiFenPeiHuiYuanActivity::class.java)
                        .putExtra("card_status", card_status)
                        .putExtra("level", level)
                        .putExtra("source", s)
                        .putExtra("intention", intention)
                        .putExtra("start_time", start_time)
                        .putExtra("end_time", end_time))
                // finish runs after setResult so that the result is attached when the page closes.
                finish()
            }

        }
    }
}
