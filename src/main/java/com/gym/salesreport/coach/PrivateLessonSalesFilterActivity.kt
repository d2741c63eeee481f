/*
 * Shows the filter screen for the private lesson sales report. It takes the current lesson, order
 * type, payment and coach values from the launching Intent and passes each one to its own filter
 * view. Confirm reads the chosen values back from those views and returns them with result code
 * 100 before closing; reset only clears the views. The coach filter is hidden when the stored
 * career is coach.
 */
package com.gym.salesreport.coach

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.report.common.CommonPaymentFilterLayoutView
import com.gym.report.sale.coach.SalesReportDetailCoachNewActivity
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_private_lesson_sales_filter.*

/**
 * 私教课程销售统计报表，筛选页面
 */
class PrivateLessonSalesFilterActivity : BaseKotlinActivity() {

    private var coach_id = 0
    private var order_type = 0
    private var pl_id = 0
    private var payment = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private_lesson_sales_filter)

        initActivity(true)
    }

    override fun getIntentData() {
        coach_id = intent.getIntExtra("coach_id", 0)
        pl_id = intent.getIntExtra("pl_id", 0)
        order_type = intent.getIntExtra("order_type", 0)
        // Payment defaults to -1 when absent, while the other three default to 0.
        payment = intent.getIntExtra("payment", -1)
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
        commonLessonsFilterLayoutView.setParams(pl_id)
        commonKechengOrderTypeFilterLayoutView.setParams(order_type)
        commonPaymentFilterLayoutView.setParams(payment)
        commonCoachFilterLayoutView.setParams(coach_id)

        val career = PrefUtil.getCareer()
        // Users with the coach career get neither the coach filter nor lastLineImageView; every
        // other career sees both.
        lastLineImageView.visibility = if (career == Career.COACH.career) View.GONE else View.VISIBLE
        commonCoachFilterLayoutView.visibility = if (career != Career.COACH.career) View.VISIBLE else View.GONE
    }

    // Reset leaves the screen open, and nothing reaches the caller unless the user confirms, so
    // closing from the title bar discards any changes.
    fun onBtnClick(v: View) {
        if (v == resetBtnTextView) {
            commonLessonsFilterLayoutView.reset()
            commonKechengOrderTypeFilterLayoutView.reset()
            commonPaymentFilterLayoutView.reset()
            commonCoachFilterLayoutView.reset()
        } else if (v == sureBtnTextView) {
            pl_id = commonLessonsFilterLayoutView.pl_id
            order_type = commonKechengOrderTypeFilterLayoutView.order_type
            payment = commonPaymentFilterLayoutView.payment
            coach_id = commonCoachFilterLayoutView.coach_id
            // The result uses the same extra keys that getIntentData reads, so the caller can send
            // them back in the next launch; setResult only hands this Intent to the caller's
            // result callback, and the class it names is not started.
            setResult(100, Intent(context, SalesReportDetailCoachNewActivity::class.java)
                    .putExtra("pl_id", pl_id)
                    .putExtra("order_type", order_type)
                    .putExtra("payment", payment)
                    .putExtra("coach_id", coach_id))
            finish()
        }
    }
}
