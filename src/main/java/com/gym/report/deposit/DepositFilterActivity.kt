/*
 * Lets the user pick a deposit trade type, payment method and settlement status, then returns the
 * choice to the starting activity. The three fields are seeded from intent extras and pushed into
 * the three filter views. On confirm, the values are read back from the views and returned as
 * extras with result code 100.
 */
package com.gym.report.deposit

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_deposit_filter.*

/**
 * 订金筛选界面
 */
class DepositFilterActivity : BaseKotlinActivity() {

    // These defaults match the fallbacks used in getIntentData.
    private var type = 0
    private var payment = -1
    private var status = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deposit_filter)
        initActivity(true)
    }

    override fun getIntentData() {
        type = intent.getIntExtra("type", 0)
        payment = intent.getIntExtra("payment", -1)
        status = intent.getIntExtra("status", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object: OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }
        }
    }

    override fun initViews() {
        commonDepositTradeTypeFilterView.setParams(type)
        commonPaymentFilterLayoutView.setParams(payment)
        commonDepositStatusFilterView.setParams(status)
        val career = PrefUtil.getCareer()
        // Only MGR and SUPPER_MGR careers see the trade-type filter and its divider. For other
        // careers the hidden filter still holds the seeded type, and that value is returned on
        // confirm.
        val isBoss = career == Career.MGR.career
                || career == Career.SUPPER_MGR.career
        commonDepositTradeTypeFilterView.visibility = if (isBoss) View.VISIBLE else View.GONE
        line0ImageView.visibility = if (isBoss) View.VISIBLE else View.GONE
    }

    // Reset changes only the views. The fields take new values only on confirm, and leaving
    // through the close button never calls setResult here.
    fun onBtnClick(v: View) {
        if (v == resetBtnTextView) {
            commonDepositTradeTypeFilterView.reset()
            commonPaymentFilterLayoutView.reset()
            commonDepositStatusFilterView.reset()
        } else if (v == sureBtnTextView) {
            type = commonDepositTradeTypeFilterView.type
            payment = commonPaymentFilterLayoutView.payment
            status = commonDepositStatusFilterView.status
            // setResult delivers this intent to whichever activity started this one for a result.
            // The class named in the intent only carries the extras.
            setResult(100, Intent(context, DepositReportActivity::class.java)
                    .putExtra("type", type)
                    .putExtra("payment", payment)
                    .putExtra("status", status))
            finish()
        }
    }

}
