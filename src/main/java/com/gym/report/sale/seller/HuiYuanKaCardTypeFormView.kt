/*
 * Shows one seller revenue report's membership-card figures, split by card type and totalled, in a
 * grid of text cells. A caller first passes the query filters to setParams, which only stores
 * them, and then calls getData. getData resets every cell to "--", sends the filters in a
 * background request and parses the reply into SalesReportTotalJson. It then fills one row per
 * recognised card type and the total count and amount on the UI thread. Until setParams is called,
 * the fields' starting defaults are what gets sent.
 */
package com.gym.report.sale.seller

import android.content.Context
import android.util.AttributeSet
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.salesreport.SalesReportTotalJson
import com.gym.util.CommonUtil
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Description：售卡人员营收日报表 会员卡部分会员卡类型部分的view
 */
class HuiYuanKaCardTypeFormView : BaseKotlinRelativeLayout {

    /**
     * These filter fields are only read by getData, which copies each one into the request map
     * under its snake_case key.
     */
    private var manager_id = 0
    private var group_id = 0
    private var sell_id = 0

    private var startTime = 0L
    private var endTime = 0L

    /**
     * card_type, payment and order_type start at -1 and the others at 0, and these values go to
     * the server unchanged if getData runs before setParams.
     */
    private var card_type = -1
    private var ct_id = 0

    private var payment = -1
    private var order_type = -1

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }


    override fun initViews() {
        // The layout must be inflated before initValueViews, because its findViewById lookups need
        // the inflated children.
        inflate(context, R.layout.huiyuanka_cardtype_form_view, this)

        initValueViews()
    }

    /**
     * Every cell is set to "--". getData calls this first so figures from an earlier query never
     * stay next to new ones, and a card type missing from the reply keeps "--".
     */
    private fun initValueViews() {
        findViewById<CustomFontTextView>(R.id.qixianCountTextView).text = "--"
        findViewById<CustomFontTextView>(R.id.qixianChongzhiTextView).text = "--"
        findViewById<CustomFontTextView>(R.id.qixianAmountTextView).text = "--"

        findViewById<CustomFontTextView>(R.id.cikaCountTextView).text = "--"
        findViewById<CustomFontTextView>(R.id.cikaChongzhiTextView).text = "--"
        findViewById<CustomFontTextView>(R.id.cikaAmountTextView).text = "--"

        findViewById<CustomFontTextView>(R.id.chuzhiCountTextView).text = "--"
        findViewById<CustomFontTextView>(R.id.chuzhiChongzhiTextView).text = "--"
        findViewById<CustomFontTextView>(R.id.chuzhiAmountTextView).text = "--"

        findViewById<CustomFontTextView>(R.id.totalCountTextView).text = "--"
        findViewById<CustomFontTextView>(R.id.totalChongzhiTextView).text = "--"
        findViewById<CustomFontTextView>(R.id.totalAmountTextView).text = "--"
    }

    /**
     * The filters are stored here without any fetch. The new values take effect only on the next
     * getData call.
     */
    fun setParams(startTime: Long, endTime: Long,
                  manager_id: Int, group_id: Int, sell_id: Int,
                  card_type: Int, ct_id: Int,
                  payment: Int, order_type: Int) {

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
        initValueViews()

        val params = HashMap<String, Any>()
        params["manager_id"] = manager_id
        params["group_id"] = group_id
        params["sell_id"] = sell_id
        params["start_time"] = startTime
        params["end_time"] = endTime
        params["card_type"] = card_type
        params["ct_id"] = ct_id
        params["payment"] = payment
        params["order_type"] = order_type
        // The request and parsing run on a background thread, and every view write is posted back
        // through uiThread.
        doAsync {
            try {
                val jsonText = NetHelper2.getInstance().sendRequest(context, params,
                        UrlPath.GET_CARD_SALES_REPORT_CARD_TYPE_TOTAL)
                ILog.e("-----会员卡_卡类型---------: $jsonText")
                val salesReportData = JSON.parseObject(jsonText, SalesReportTotalJson::class.java)
                // Any result other than 1 leaves all cells at "--".
                if (1 == salesReportData.result) {
                    val salesReportTotal = salesReportData.orderTypeTotal
                    // An empty list returns at once, so the totals also stay "--" instead of
                    // showing zero.
                    if (salesReportTotal.isEmpty()) return@doAsync

                    var totalCount = 0
                    var totalPayAmount = 0f

                    // Example: rows (card_type 0, count 2, pay_amount 100.5) and (card_type 2,
                    // count 1, pay_amount 0) give totalCount 3 and totalPayAmount 100.5, and the
                    // type-2 amount cell shows "--".
                    for (salesReportTotal in salesReportTotal) {
                        val card_type = salesReportTotal.card_type
                        val amount = salesReportTotal.amount
                        val pay_amount = salesReportTotal.pay_amount
                        val count = salesReportTotal.count
                        val days = salesReportTotal.days
                        val times = salesReportTotal.times

                        // Rows whose card_type matches none of the three branches still add to the
                        // totals. Two rows with the same type are both summed, but their cells
                        // show only the later row.
                        totalCount += count
                        totalPayAmount += pay_amount

                        // Only an exact 0f pay amount is shown as "--". Any other value goes
                        // through trimLastZero.
                        val payAmount = if (0f == pay_amount) "--" else CommonUtil.trimLastZero(pay_amount)

                        // Each posted block captures this iteration's vals, so later rows cannot
                        // change the values an earlier block writes.
                        uiThread {
                            // The middle cell shows a different field per type: amount for 0,
                            // times for 1 and days for 2.
                            if (0 == card_type) {
                                // 储值卡
                                findViewById<CustomFontTextView>(R.id.chuzhiCountTextView)
                                        .text = count.toString()
                                findViewById<CustomFontTextView>(R.id.chuzhiChongzhiTextView)
                                        .text = CommonUtil.trimLastZero(amount)
                                findViewById<CustomFontTextView>(R.id.chuzhiAmountTextView)
                                        .text = payAmount
                            } else if (1 == card_type) {
                                // 次卡
                                findViewById<CustomFontTextView>(R.id.cikaCountTextView)
                                        .text = count.toString()
                                findViewById<CustomFontTextView>(R.id.cikaChongzhiTextView)
                                        .text = times.toString()
                                findViewById<CustomFontTextView>(R.id.cikaAmountTextView)
                                        .text = payAmount
                            } else if (2 == card_type) {
                                // 期限卡
                                findViewById<CustomFontTextView>(R.id.qixianCountTextView)
                                        .text = count.toString()
                                findViewById<CustomFontTextView>(R.id.qixianChongzhiTextView)
                                        .text = days.toString()
                                findViewById<CustomFontTextView>(R.id.qixianAmountTextView)
                                        .text = payAmount
                            }
                        }
                    }

                    // This block is posted after all the row blocks, so it runs once the whole
                    // list has been summed.
                    uiThread {
                        findViewById<CustomFontTextView>(R.id.totalCountTextView).text = totalCount.toString()
                        findViewById<CustomFontTextView>(R.id.totalAmountTextView)
                                .text = CommonUtil.formatMoneyAndTrimLastZero(totalPayAmount)!!
                    }
                }
            } catch (e: Exception) {
                // Errors from the request, from parsing or from the loop stop processing here, and
                // cells already written keep their values.
                e.printStackTrace()
            }
        }
    }
}
