/*
 * Shows card sales totals split by order type for one report filter. setParams only stores the
 * filter values, and getData sends them as request parameters on a background thread. A parsed
 * result of 1 passes orderTypeTotal to commonOrderTypeListView. Any other result, or any
 * exception, clears that view. The info text opens OrderTypeInfoDialog.
 */
package com.gym.report.sale.seller

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.salesreport.SalesReportTotalJson
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import kotlinx.android.synthetic.main.huiyuanka_ordertype_form_view.view.*

import org.jetbrains.anko.doAsync

/**
 * 功能：会员卡订单体详情，显示订单体总计与详情
 */
class HuiYuanKaOrderTypeFormView : BaseKotlinRelativeLayout {
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var manager_id: Int = 0
    private var group_id: Int = 0
    private var sell_id: Int = 0
    /**
     * card_type, payment and order_type default to -1, while the ids and times default to 0; these
     * are the values sent if getData runs before setParams.
     */
    private var card_type = -1
    private var ct_id: Int = 0
    private var payment = -1
    private var order_type = -1

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.huiyuanka_ordertype_form_view, this)
    }

    override fun initListener() {
        infoTextView.setOnClickListener { OrderTypeInfoDialog(context).show() }
    }

    /**
     * Only stores values; nothing is fetched until getData is called.
     */
    fun setParams(startTime: Long, endTime: Long, manager_id: Int, group_id: Int, sell_id: Int,
                  card_type: Int, ct_id: Int, payment: Int, order_type: Int) {
        this.startTime = startTime
        this.endTime = endTime
        this.manager_id = manager_id
        this.group_id = group_id
        this.sell_id = sell_id
        this.card_type = card_type
        this.ct_id = ct_id
        this.payment = payment
        this.order_type = order_type
    }


    fun getData() {
        val params = HashMap<String, Any>()
        params.put("manager_id", manager_id)
        params.put("group_id", group_id)
        params.put("sell_id", sell_id)
        // The time fields go out as start_time and end_time; every other key matches its field
        // name.
        params.put("start_time", startTime)
        params.put("end_time", endTime)
        params.put("card_type", card_type)
        params.put("ct_id", ct_id)
        params.put("payment", payment)
        params.put("order_type", order_type)

        // The request and parsing run off the main thread through anko's doAsync.
        doAsync {
            try {
                val result = NetHelper2.getInstance().sendRequest(context, params, UrlPath.GET_CARD_SALES_REPORT_ORDER_TYPE_TOTAL)
                ILog.e("-----销售报表_Form_0-------: $result")
                val mJson = JSON.parseObject(result, SalesReportTotalJson::class.java)
                // Only a result of 1 counts as success; any other value clears the list.
                if (1 == mJson.result) {
                    val list = mJson.orderTypeTotal
                    // A null orderTypeTotal throws here, and the catch below then clears the list.
                    commonOrderTypeListView.setOrderTypeResult(list!!)
                } else {
                    commonOrderTypeListView.clear()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                commonOrderTypeListView.clear()
            }
        }
    }

}
