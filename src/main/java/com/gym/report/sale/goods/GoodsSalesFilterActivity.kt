/*
 * Lets the user pick a sell_id and a pay_type and returns them to the goods sales report. The
 * incoming values preset the two filter views. Reset clears both views, and confirm reads them
 * back and finishes with result code 100 carrying both extras. Closing through the title button
 * sets no result, so the report keeps its filters.
 */
package com.gym.report.sale.goods

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_goods_sales_filter.*

class GoodsSalesFilterActivity : BaseKotlinActivity() {

    private var sell_id = 0
    private var pay_type = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_sales_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        // Falls back to the stored PrefUtil sell id and to -1 for pay_type, the same defaults the
        // report uses.
        sell_id = intent.getIntExtra("sell_id", PrefUtil.getSellId())
        pay_type = intent.getIntExtra("pay_type", -1)
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        }
    }

    override fun initViews() {
        commonReceptionistFilterLayoutView.setParams(sell_id)
        commonPayTypeFilterLayoutView.setParams(pay_type)
    }

    // Matches the clicked view by identity against the two buttons. Any other view does nothing.
    fun onBtnClick(v: View) {
        when (v) {
            resetBtnTextView -> {
                commonReceptionistFilterLayoutView.reset()
                commonPayTypeFilterLayoutView.reset()
            }
            sureBtnTextView -> {
                sell_id = commonReceptionistFilterLayoutView.sell_id
                pay_type = commonPayTypeFilterLayoutView.getPay_type()
                // The Intent only carries the extras back. Code 100 is what
                // GoodsSaleReportDetailActivity checks before it refreshes.
                setResult(100, Intent(context, GoodsSaleReportDetailActivity::class.java)
                        .putExtra("sell_id", sell_id)
                        .putExtra("pay_type", pay_type))
                finish()
            }
        }
    }
}
