/*
 * Shows a fixed explanation of which transaction types each summary type covers, plus a button
 * that closes the dialog. The layout is set before init runs, so the findViewById lookups in the
 * view and listener setup find the layout's views.
 */
package com.gym.report.sale.seller

import android.content.Context
import android.os.Bundle
import com.gym.R
import com.gym.base.BaseKotlinDialog
import com.gym.base.CustomFontTextView

/**
 * 交易类型说明：每个汇总类型包含哪些交易类型(与CommonOrderTypeListView的分组一致)
 */
class OrderTypeInfoDialog(context: Context) : BaseKotlinDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_type_info_dialog)
        init()
    }

    override fun initViews() {
        // The text is hard-coded. A change to how order types are grouped elsewhere does not show
        // up here unless this string is edited too.
        findViewById<CustomFontTextView>(R.id.contentTextView).text = "新购卡: 新购卡全款、新购卡尾款、线上新购卡、储值卡购卡\n" +
                "充值: 后台充值、线上充值\n" +
                "消费: 消费、签到扣费\n" +
                "退款: 退款、卡消费退款\n" +
                "其他: 转卡、升卡、请假、补假、其他"
    }

    override fun initListeners() {
        findViewById<CustomFontTextView>(R.id.btnTextView).setOnClickListener { dismiss() }
    }
}
