/*
 * Filter screen for the member-card sales report. It takes the report's current filter values from
 * the launching intent and seeds the seller, order-type, payment and card-type filter views with
 * them. The seller filter is hidden when the stored career is sales. Nothing is returned until the
 * confirm button is pressed, which reads the chosen values back out of the four views, sends them
 * as extras with result code 100 and finishes.
 */
package com.gym.report.sale.seller

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_hui_yuan_ka_sales_report_filter.*

class HuiYuanKaSalesReportFilterActivity : BaseKotlinActivity() {
    // Seller filter ids; each falls back to 0 when the intent carries none.
    private var manager_id: Int = 0
    private var group_id: Int = 0
    private var sell_id: Int = 0

    // Card type and payment fall back to -1 when the intent lacks them.
    private var card_type: Int = -1
    private var payment: Int = -1
    private var order_type: Int = -1
    private var ct_id: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hui_yuan_ka_sales_report_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        manager_id = intent.getIntExtra("manager_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        sell_id = intent.getIntExtra("sell_id", 0)
        order_type = intent.getIntExtra("order_type", 0)
        payment = intent.getIntExtra("payment", -1)
        card_type = intent.getIntExtra("card_type", -1)
        ct_id = intent.getIntExtra("ct_id", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)

        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                // Closing sets no result, so the caller receives RESULT_CANCELED and keeps its
                // previous filters.
                finish()
            }
        }
    }

    override fun initViews() {

        // Uses the fields read in getIntentData, so the widgets open showing the filters the
        // report is currently using.
        commonSalesFilterLayoutView.setParams(manager_id, group_id, sell_id)
        commonOrderTypeFilterLayoutView.setParams(order_type)
        commonPaymentFilterLayoutView.setParams(payment)
        commonMemberCardTypeFilterLayoutView.setParams(card_type, ct_id)

        val human = PrefUtil.getCareer()

        // Salespeople cannot filter by seller, so the seller filter is hidden for them
        val isSales = human == Career.SALES.career

        lastLineImageView.visibility = if(isSales)View.GONE else View.VISIBLE
        commonSalesFilterLayoutView.visibility = if(isSales)View.GONE else View.VISIBLE


    }

    fun onBtnClick(view: View) {
        when(view) {

            resetBtnTextView -> {

                // Reset only clears the widgets; the fields and the report stay unchanged until
                // confirm is pressed, so closing after a reset discards it.
                commonSalesFilterLayoutView.reset()
                commonOrderTypeFilterLayoutView.reset()
                commonMemberCardTypeFilterLayoutView.reset()
                commonPaymentFilterLayoutView.reset()

            }

            sureBtnTextView -> {

                manager_id = commonSalesFilterLayoutView.manager_id
                group_id = commonSalesFilterLayoutView.group_id
                sell_id = commonSalesFilterLayoutView.sell_id

                order_type = commonOrderTypeFilterLayoutView.order_type
                card_type = commonMemberCardTypeFilterLayoutView.card_type
                ct_id = commonMemberCardTypeFilterLayoutView.ct_id
                payment = commonPaymentFilterLayoutView.payment

                // Code 100 is the value HuiYuanKaXiaoShouReportActivity checks in
                // onActivityResult; for a result only the extras are read, so the intent's target
                // class has no effect.
                setResult(100, Intent(context, HuiYuanKaXiaoShouReportActivity::class.java)
                        .putExtra("manager_id", manager_id)
                        .putExtra("group_id", group_id)
                        .putExtra("sell_id", sell_id)
                        .putExtra("order_type", order_type)
                        .putExtra("card_type", card_type)
                        .putExtra("ct_id", ct_id)
                        .putExtra("payment", payment)
                )
                finish()
            }
        }
    }
}
