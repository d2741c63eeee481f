/*
 * A header above the sales list that holds an order-type form, a card-type form and a detail label
 * that toggles between expanded and collapsed. The list view pushes the filter values in through
 * setParams and triggers loading through getFormData, and each call is forwarded to both forms.
 * The list view also sets onExpandListener to learn of each toggle.
 */
package com.gym.report.sale.seller

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.util.ViewHelper
import kotlinx.android.synthetic.main.huiyuanka_sales_header_view.view.*

class HuiYuanKaSalesHeaderView : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.huiyuanka_sales_header_view, this)
    }

    override fun initListener() {
        detailTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The flag flips at once, but the arrow icon change and the listener call are
                // posted to the main looper, so they run after this click handler returns.
                expand = !expand
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        ViewHelper.setRightCompoundDrawables(context, detailTextView, if (expand) R.drawable.up_arrow_icon else R.drawable.down_arrow_icon)
                        onExpandListener?.onExpand(expand)
                    }
                })
            }

        })
    }

    fun setParams(startTime: Long, endTime: Long, manager_id: Int, group_id: Int, sell_id: Int, card_type: Int, ct_id: Int, payment: Int, order_type: Int) {
        huiYuanKaOrderTypeFormView.setParams(startTime, endTime, manager_id, group_id, sell_id, card_type, ct_id, payment, order_type)
        huiYuanKaCardTypeFormView.setParams(startTime, endTime, manager_id, group_id, sell_id, card_type, ct_id, payment, order_type)
    }

    private var expand = false

    fun getFormData() {
        huiYuanKaOrderTypeFormView.getData()
        huiYuanKaCardTypeFormView.getData()
    }

    interface OnExpandListener {
        fun onExpand(expand: Boolean)
    }

    var onExpandListener: OnExpandListener? = null

}
