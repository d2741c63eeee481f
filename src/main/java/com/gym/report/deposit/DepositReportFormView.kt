/*
 * Shows deposit totals as a small table built on ReportDetailFormat1View, with a membership card
 * row, a personal training row and a total row. The owning detail view passes filters through
 * setParams, which also resets every cell to "--", and then calls getData to post the totals
 * request. The reply arrives on handler, and parseJsonResult fills the rows by deposit type. Which
 * of the first two rows is shown, and the view's height, depend on the stored career.
 */
package com.gym.report.deposit

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.gym.base.BaseRelativeLayout
import com.gym.salesreport.ReportDetailFormat1View
import com.gym.user.Career
import com.gym.util.CommonUtil
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import com.utils.lib.ss.info.DeviceInfo

class DepositReportFormView : BaseRelativeLayout {

    /**
     * Filters sent by getData; they keep these defaults until setParams is called.
     */
    private var sell_id: Int = 0
    private var group_id: Int = 0
    private var manager_id: Int = 0
    private var coach_id: Int = -1
    private var start_time: Long = 0
    private var end_time: Long = 0
    private var type: Int = 0       //交易类型
    private var payment: Int = -1       //支付方式
    private var status: Int = 0     //订单状态
    private var all: Int = 0

    /**
     * Created in initViews; every later row update goes through it.
     */
    private var detailFormat1View: ReportDetailFormat1View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        detailFormat1View = ReportDetailFormat1View(context)
        detailFormat1View?.setTopSpaceTextViewHeight(10)
        detailFormat1View?.setTitleText("定金类型", "交易笔数", "实际收入")
        detailFormat1View?.setFirstColumnValueTitleText("会员卡", "私教", "", "合计")
        detailFormat1View?.setRow3Visibility(View.GONE)

        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Coach and coach manager careers hide row 1, and the three sales careers hide row 2; each
        // of these uses a height of 138dp. Any other career shows both rows at 178dp. Row 3 is
        // hidden for every career.
        params.height = when (PrefUtil.getCareer()) {
            Career.COACH_MGR.career -> {
                detailFormat1View?.setRow1Visibility(View.GONE)
                DeviceInfo.dip2px(context, 138f)
            }
            Career.COACH.career -> {
                detailFormat1View?.setRow1Visibility(View.GONE)
                DeviceInfo.dip2px(context, 138f)
            }
            Career.SALES_MGR.career -> {
                detailFormat1View?.setRow2Visibility(View.GONE)
                DeviceInfo.dip2px(context, 138f)
            }
            Career.SALES.career -> {
                detailFormat1View?.setRow2Visibility(View.GONE)
                DeviceInfo.dip2px(context, 138f)
            }
            Career.SALES_LEADER.career -> {
                detailFormat1View?.setRow2Visibility(View.GONE)
                DeviceInfo.dip2px(context, 138f)
            }
            else -> {
                detailFormat1View?.setRow1Visibility(View.VISIBLE)
                detailFormat1View?.setRow2Visibility(View.VISIBLE)
                DeviceInfo.dip2px(context, 178f)
            }
        }

        detailFormat1View?.layoutParams = params
        addView(detailFormat1View)

        // Cells show "--" until a totals reply fills them.
        initValueViews()
    }

    private fun initValueViews() {
        detailFormat1View?.setRow1ValueText("--", "--")
        detailFormat1View?.setRow2ValueText("--", "--")
        detailFormat1View?.setRow3ValueText("--", "--")
        detailFormat1View?.setRow4ValueText("--", "--")
    }

    fun setParams(sellId: Int, groupId: Int,
                  managerId: Int,
                  coachId: Int,
                  startTime: Long, endTime: Long,
                  type: Int, payment: Int,
                  status: Int, all: Int) {
        this.sell_id = sellId
        this.group_id = groupId
        this.manager_id = managerId
        this.coach_id = coachId
        this.start_time = startTime
        this.end_time = endTime
        this.type = type
        this.payment = payment
        this.status = status
        this.all = all
        // Resets every cell so that figures from the previous filters don't stay on screen after
        // the filters change.
        initValueViews()
    }

    internal val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        when (msg.what) {
            0 -> {
                val jsonResult = msg.obj.toString()
                ILog.e("定金报表.Form: " + jsonResult)
                parseJsonResult(jsonResult)
            }
        }
        true
    })

    fun getData() {
        val map = HashMap<String, Any>()
        map["sell_id"] = sell_id
        map.put("group_id", group_id)
        map.put("manager_id", manager_id)
        map.put("coach_id", coach_id)
        map.put("start_time", start_time)
        map.put("end_time", end_time)
        map.put("type", type)
        map.put("payment", payment)
        map.put("status", status)
        map.put("all", all)

        // Passes handler directly with request code 0, the only code the handler acts on.
        NetHelper2.getInstance().sendRequest(context, map, handler, 0,
                UrlPath.GET_BARGAIN_MONEY_AMOUNT_TYPE_TOTAL)
    }

    internal fun parseJsonResult(jsonResult: String) {
        try {
            val result: BargainMoneyTypeTotalJsonResult = JSON.parseObject(jsonResult, BargainMoneyTypeTotalJsonResult::class.java)
            if (1 == result.result) {
                val totalList = result.bargainMoneyTypeTotal
                if (totalList != null) {
                    // The totals add up every entry in the list, including types other than 1 and
                    // 2 and types whose row is hidden for the current career. Example: type 1 with
                    // 3 deposits for 300 and type 2 with 2 deposits for 150 give row 4 a count of
                    // 5笔 and an amount of 450, formatted by CommonUtil.
                    var totalCount: Int = 0
                    var totalAmount: Float = 0f
                    for (total in totalList) {
                        val type = total.type
                        val pay_amount = total.pay_amount
                        val count = total.count
                        totalCount += count
                        totalAmount += pay_amount
                        // Type 1 fills row 1 and type 2 fills row 2; any other type only adds to
                        // row 4. If a type appears twice, the later entry's text replaces the
                        // earlier one, although both are counted in the totals.
                        when (type) {
                            1 -> {
                                detailFormat1View?.setRow1ValueText(count.toString() + "笔",
                                        "¥" + CommonUtil.formatMoneyAndTrimLastZero(pay_amount))
                            }
                            2 -> {
                                detailFormat1View?.setRow2ValueText(count.toString() + "笔",
                                        "¥" + CommonUtil.formatMoneyAndTrimLastZero(pay_amount))
                            }
                            else -> {

                            }
                        }
                    }

                    detailFormat1View?.setRow4ValueText(totalCount.toString() + "笔",
                            "¥" + CommonUtil.formatMoneyAndTrimLastZero(totalAmount))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
