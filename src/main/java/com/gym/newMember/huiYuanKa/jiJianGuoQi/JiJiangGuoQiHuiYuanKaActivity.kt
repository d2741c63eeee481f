/*
 * Shows how many member cards are about to expire, split into stored-value, count and term cards,
 * using counts handed in through the launching Intent rather than loading them itself. onCreate
 * sets the layout, runs the base class setup, and then fills the views through getData. The three
 * filter ids, sell_id, group_id and manager_id, come from the same Intent. They are passed on
 * unchanged whenever a card-type row opens JiJiangGuoQiHuiYuanKaItemActivity, so the list page
 * uses the same filter as this summary.
 */
package com.gym.newMember.huiYuanKa.jiJianGuoQi

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.base.OnCommonTitleClickListener

/**
 * 即将过期的会员卡
 */
class JiJiangGuoQiHuiYuanKaActivity : BaseKotlinActivity() {

    //传递过来的参数
    var sell_id = 0
    var group_id = 0
    var manager_id = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ji_jiang_guo_qi_hui_yuan_ka)
        initActivity(true)

        getData()
    }

    override fun getIntentData() {
        // A missing extra leaves the id at 0, and that 0 is forwarded to the list page as is.
        sell_id = intent.getIntExtra("sell_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setCenterTitle("即将失效的会员卡")
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView)!!.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        }
    }

    /**
     * Each row opens the same list page and differs only in card_type: 2 for term cards, 1 for
     * count cards and 0 for stored-value cards. These match the counts that setViews puts under
     * the rows.
     */
    override fun initListener() {

        //期限卡
        findViewById<LinearLayout>(R.id.qiXianKaLayoutView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    Intent(
                        context,
                        JiJiangGuoQiHuiYuanKaItemActivity::class.java
                    ).putExtra("card_type", 2)
                        .putExtra("manager_id", manager_id)
                        .putExtra("group_id", group_id)
                        .putExtra("sell_id", sell_id)
                )
            }
        })

        //次卡
        findViewById<LinearLayout>(R.id.ciKaLayoutView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    Intent(
                        context,
                        JiJiangGuoQiHuiYuanKaItemActivity::class.java
                    ).putExtra("card_type", 1)
                        .putExtra("manager_id", manager_id)
                        .putExtra("group_id", group_id)
                        .putExtra("sell_id", sell_id)
                )
            }
        })

        //储值卡
        findViewById<LinearLayout>(R.id.chuZhiKaLayoutView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    Intent(
                        context,
                        JiJiangGuoQiHuiYuanKaItemActivity::class.java
                    ).putExtra("card_type", 0)
                        .putExtra("manager_id", manager_id)
                        .putExtra("group_id", group_id)
                        .putExtra("sell_id", sell_id)
                )
            }
        })


    }

    fun getData() {
        // Each count defaults to 0 when the launcher did not supply it, so the page shows 0
        // instead of failing.
        var saleCardExpireType0Count = intent.getIntExtra("saleCardExpireType0Count", 0)
        var saleCardExpireType1Count = intent.getIntExtra("saleCardExpireType1Count", 0)
        var saleCardExpireType2Count = intent.getIntExtra("saleCardExpireType2Count", 0)
        var saleCardExpireCount = intent.getIntExtra("saleCardExpireCount", 0)

        setViews(
            saleCardExpireType0Count,
            saleCardExpireType1Count,
            saleCardExpireType2Count,
            saleCardExpireCount
        )
    }

    private fun setViews(
        saleCardExpireType0Count: Int,
        saleCardExpireType1Count: Int,
        saleCardExpireType2Count: Int,
        saleCardExpireCount: Int
    ) {
        // The total comes from its own extra and is not summed from the three type counts below,
        // so it only agrees with them if the launcher sends matching numbers.
        findViewById<CustomFontTextView>(R.id.totalTextView).setText("共计 " + saleCardExpireCount + " 张")
        // Extra suffixes map to rows as 2 term, 1 count and 0 stored value, the same codes the row
        // clicks send as card_type.
        findViewById<CustomFontDigitTextView>(R.id.qiXianKaCountTextView).setText(saleCardExpireType2Count.toString())// 期限
        findViewById<CustomFontDigitTextView>(R.id.ciKaCounTextView).setText(saleCardExpireType1Count.toString())//次卡
        findViewById<CustomFontDigitTextView>(R.id.chuZhiKaCountTextView).setText(saleCardExpireType0Count.toString())//储值卡
    }
}
