/*
 * Shows the details of one private-lesson order. onCreate sets the layout, calls
 * initActivity(true), then getData, which requests the order for the orderId read from the intent.
 * The request shows a progress dialog on start and dismisses it on failure or result. On success
 * freshViews fills the payment, course and operation-record views, hiding the course and record
 * views when their data is missing.
 */
package com.gym.member.detail

import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.member.MemberCardInfoNetHelper
import com.gym.member.detail.plorder.PrivateLessonOrderDetailsJsonResult
import kotlinx.android.synthetic.main.activity_lesson_order_detail.*

class LessonOrderDetailActivity : BaseKotlinActivity() {

    // Stays 0 when the intent has no orderId extra, and that 0 is then sent in the request.
    private var orderId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_order_detail)
        initActivity(true)
        getData()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("订单详情")
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }
        })
    }

    override fun getIntentData() {
        orderId = intent.getIntExtra("orderId", 0)
    }

    // Reads orderId, so getIntentData must have set it before this runs.
    private fun getData() {
        MemberCardInfoNetHelper.getMemberPrivateLessonOrderDetails(orderId, object : OnCommonNetListener<PrivateLessonOrderDetailsJsonResult>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                // Only the dialog is closed on failure; the views keep their layout state.
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(it: PrivateLessonOrderDetailsJsonResult) {
                IProgress.getInstance().dismissProgress()
                freshViews(it)
            }

        })
    }

    private fun freshViews(orderDetails: PrivateLessonOrderDetailsJsonResult) {
        // The payment view gets all three values even when order or details is null.
        plOrderDetailPaymentView.setParams(orderDetails.order, orderDetails.details, orderDetails.bargainMoney)
        val order = orderDetails.order
        if (order == null) {
            plOrderDetailCourseView.visibility = View.GONE
        } else {
            plOrderDetailCourseView.visibility = View.VISIBLE
            plOrderDetailCourseView.setParams(order)
        }

        val details = orderDetails.details
        if (details == null || details.isEmpty()) {
            plOrderDetailOperateRecordView.visibility = View.GONE
        } else {
            plOrderDetailOperateRecordView.visibility = View.VISIBLE
            plOrderDetailOperateRecordView.setParams(details)
        }
    }

}
