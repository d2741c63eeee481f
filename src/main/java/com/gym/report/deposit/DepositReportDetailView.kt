/*
 * Shows a paged list of deposit records beneath a totals header, loading 100 rows at a time from
 * the deposit list endpoint. Filter values arrive through initParams. The date toggle's listener
 * copies the chosen range into the fields, hands all filters to the DepositReportFormView header
 * and reloads from offset 0. Each getData call also asks the header for its totals, then posts a
 * list request whose reply reaches handler on the main thread. parseJsonResult parses that reply
 * in the background and appends the rows on the UI thread; pull-down restarts at offset 0 and
 * clears the list, while pull-up continues from the current list size.
 */
package com.gym.report.deposit

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.IwyScrollListener
import com.gym.empty.BaseEmptyView
import com.gym.registerreport.DateToggleLayoutView
import com.gym.report.common.BaseReportView
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.deposit_report_detail_view.view.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class DepositReportDetailView : BaseReportView {
    /**
     * Guards startInit, so setDateToggleMode initialises the date toggle only once until
     * needRefresh clears this flag.
     */
    private var loaded: Boolean = false
    private var dateToggleMode: Int = 0
    private var from: Int = 0
    private var start_time: Long = 0
    private var end_time: Long = 0
    private var sell_id: Int = 0
    private var group_id: Int = 0
    private var manager_id: Int = 0
    private var coach_id: Int = -1
    private var type: Int = 0       //交易类型
    private var payment: Int = -1       //支付方式
    private var status: Int = 0     //订单状态
    private var all: Int = 0
    /**
     * Offset sent to the server. 0 means a fresh load that first empties list; otherwise it equals
     * the number of rows already held.
     */
    private var start: Int = 0
    private val rows = 100
    private var adapter: DepositDetailAdapter? = null
    internal var depositReportFormView: DepositReportFormView? = null
    internal val list = ArrayList<DepositDetail>()
    /**
     * Set once the form view has been added as a list header, so later replies don't add it a
     * second time.
     */
    internal var hasHeaderView: Boolean = false

    constructor(context: Context) : super(context) {
        init()
    }

    fun setDateToggleMode(mode: Int) {
        this.dateToggleMode = mode
        if (this.loaded) {
            return
        }
        this.loaded = true
        startInit()
    }

    fun needRefresh() {
        this.loaded = false
    }

    /**
     * 初始化传入的参数
     */
    fun initParams(dateMode: Int, from: Int, start_time: Long, end_time: Long,
                   sell_id: Int, group_id: Int, manager_id: Int,
                   coach_id: Int,
                   type: Int, payment: Int,
                   status: Int, all: Int) {
        this.dateToggleMode = dateMode
        this.from = from
        // The incoming range is taken only while both stored times are still 0, so a range already
        // chosen through the date toggle survives later initParams calls.
        if (0L == this.start_time && 0L == this.end_time) {
            this.start_time = start_time
            this.end_time = end_time
        }
        this.sell_id = sell_id
        this.group_id = group_id
        this.manager_id = manager_id
        this.coach_id = coach_id
        this.type = type
        this.payment = payment
        this.status = status
        this.all = all
    }

    override fun initViews() {
        View.inflate(context, R.layout.deposit_report_detail_view, this)
        pullToRefreshStickyListView.setOnRefreshListener(this)
        val lv = pullToRefreshStickyListView.refreshableView
        lv.setOnScrollListener(IwyScrollListener())
        adapter = DepositDetailAdapter(context, list)
        lv.adapter = adapter

        depositReportFormView = DepositReportFormView(context)

        // Every toggle change stores the new range, hands all current filters to the header view
        // and reloads from offset 0.
        dateToggleLayoutView.setOnDateToggleListener(object : DateToggleLayoutView.OnDateToggleListener {
            override fun onDateToggle(mode: Int, startTime: Long, endTime: Long) {
                start_time = startTime
                end_time = endTime
                depositReportFormView?.setParams(sell_id, group_id, manager_id, coach_id,
                        start_time, end_time, type, payment, status, all)
                onPullDown()
            }
        })
    }

    fun startInit() {
        // Pushes the stored range to the toggle view before setting its mode.
        dateToggleLayoutView.setSelfDate(start_time, end_time)
        dateToggleLayoutView.setDateToggleMode(dateToggleMode)
    }

    /**
     * Only what 0 is handled, matching the request code passed in getData; msg.obj is read as the
     * JSON body.
     */
    internal val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        when (msg.what) {
            0 -> {
                val jsonResult = msg.obj.toString()
                ILog.e("订金列表:  " + jsonResult)
                parseJsonResult(jsonResult)
            }
        }
        true
    })

    private fun getFormData() {
        depositReportFormView?.getData()
    }

    private fun clear() {
        if (0 == start) {
            list?.clear()
            adapter?.notifyDataSetChanged()
        }
    }

    fun getData() {
        // The header totals are requested on every call, pull-up included, using whatever filters
        // the header last received through setParams.
        getFormData()
        clear()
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
        map.put("start", start)
        map.put("rows", rows)
        ILog.e("时间0: " + DateHelper.timestampFormat(start_time, "yyyy-MM-dd HH:mm:ss"))
        ILog.e("时间1: " + DateHelper.timestampFormat(end_time, "yyyy-MM-dd HH:mm:ss"))
        NetHelper2.getInstance().sendRequest(context, map, newestReplyHandler(handler), 0,
                UrlPath.GET_BARGAIN_MONEY_LIST)
    }

    private fun parseJsonResult(jsonResult: String) {
        // requestSeq is captured before parsing and compared again on the UI thread; if it has
        // changed in the meantime, this reply is dropped without touching list or adapter.
        val seq = requestSeq
        // Parsing runs off the main thread; the list and adapter are only touched in uiThread below.
        doAsync {
            val result: DepositListResult = JSON.parseObject(jsonResult, DepositListResult::class.java)
            uiThread {
            if (seq != requestSeq) {
                return@uiThread
            }
            if (1 == result.result) {
                val list = result.list
                ILog.e("列表SIZE : " + list?.size)
                list?.let {
                    this@DepositReportDetailView.list.addAll(list)
                    this@DepositReportDetailView.list.forEach { it.ctime }
                    val datelist = ArrayList<String>()
                    val monthList = ArrayList<String>()

                    // Annotations are recomputed over the whole list in list order, earlier pages
                    // included. Example: records on dates D1, D1, D2 in months M1, M1, M2 get
                    // firtstRecordOfDay set only on the first and third, and monthSeq values 1, 1,
                    // 2.
                    this@DepositReportDetailView.list.forEachIndexed { index, depositDetail ->
                        val ctime = (depositDetail.ctime)
                        val date = DateHelper.timestampFormat(ctime, "yyyy-MM-dd")
                        val month = DateHelper.timestampFormat(ctime, "yyyy-MM")
                        depositDetail.date = date
                        depositDetail.dateYm = month

                        if (!datelist.contains(date)) {
                            datelist.add(date)
                            depositDetail.firtstRecordOfDay = true
                        }

                        if (!monthList.contains(month)) {
                            monthList.add(month)
                        }
                        // monthSeq is the count of distinct months seen up to and including this
                        // record, so it never decreases along the list.
                        depositDetail.monthSeq = monthList.size
                    }
                    datelist.clear()
                    monthList.clear()
                }
            }

                // Reached whether or not result was 1, so the adapter is refreshed and the header
                // attached even when the reply reports failure.
                adapter?.notifyDataSetChanged()
                if (hasHeaderView) {
                    return@uiThread
                }
                hasHeaderView = true
                pullToRefreshStickyListView.refreshableView.addHeaderView(depositReportFormView)
            }
        }

    }

    private fun addEmptyView() {
        baseEmptyView.setEmptyText("无报表数据")
        baseEmptyView.setEmptyIcon(R.drawable.empty_icon_report)
        baseEmptyView.visibility = View.VISIBLE
        pullToRefreshStickyListView.setEmptyView(baseEmptyView)
    }

    private fun onPullDown() {
        this.start = 0
        getData()
    }

    private fun onPullUp() {
        // With 100 rows loaded, start becomes 100 and the next page of rows is requested; the list
        // is kept because start is non-zero.
        this.start = list.size
        getData()
    }

    override fun onPullDownToRefresh() {
        onPullDown()
    }

    override fun onPullUpToRefresh() {
        onPullUp()
    }
}
