/*
 * Shows a pull-to-refresh list of card sale orders below a header of summary forms, loaded page by
 * page from the card sales report endpoint. The host calls initParams to set the filters, then
 * setDateToggleMode. When the date toggle listener fires, it stores the chosen range, passes it to
 * the header and reloads from offset zero. getData sends the request off the UI thread and merges
 * the result on the UI thread into dataList, which keeps every loaded order, and into list, which
 * the adapter shows. list holds either a sorted, date-labelled copy of the orders when expanded,
 * or a single placeholder row when collapsed.
 */
package com.gym.report.sale.seller

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BasePullToRefreshView
import com.gym.base.IwyScrollListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.GymMemberCardDetailActivity
import com.gym.registerreport.DateToggleLayoutView
import com.gym.salesreport.OnSalesDetailAdapterClickListener
import com.gym.salesreport.SalesDetail
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.huiyuanka_sales_detail_layout_view.view.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.uiThread
import java.util.Collections

class HuiYuanKaSalesDetailLayoutView : BasePullToRefreshView {

    private var huiYuanKaSalesHeaderView: HuiYuanKaSalesHeaderView? = null
    /**
     * The rows the adapter shows, rebuilt by freshList and by the expand listener, so this can
     * differ from dataList.
     */
    private val list = ArrayList<SalesDetail>()
    private var adapter: HuiYuanKaDetailAdapter? = null
    /**
     * Page size, sent as rows with every request.
     */
    private val rows = 100
    private var group_id = 0
    private var sell_id = 0
    private var manager_id = 0
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var card_type = -1
    private var ct_id: Int = 0
    private var payment = -1
    private var order_type = -1
    private var from = 0
    private var dateToggleMode: Int = 0
    private var expand = false
    private var loaded = false
    /**
     * Bumped once per request. A response is applied only if no newer request has started since,
     * so a stale page cannot land after a fresh reload.
     */
    private var loadSeq = 0

    constructor(context: Context) : super(context) {
        init()
    }

    fun setDateToggleMode(dateToggleMode: Int) {
        this.dateToggleMode = dateToggleMode
        // The mode is stored on every call, but startInit runs only once until needRefresh clears
        // loaded.
        if (loaded) {
            return
        }
        loaded = true
        startInit()

    }

    fun needRefresh() {
        loaded = false
    }

    fun initParams(dateToggleMode: Int, from: Int, manager_id: Int, group_id: Int, sell_id: Int, startTime: Long, endTime: Long, card_type: Int, ct_id: Int, payment: Int, order_type: Int) {
        this.dateToggleMode = dateToggleMode
        this.from = from
        this.manager_id = manager_id
        this.group_id = group_id
        this.sell_id = sell_id
        // Only the first call sets the time range; later ones keep the range the user picked
        if (0L == this.startTime && 0L == this.endTime) {
            this.startTime = startTime
            this.endTime = endTime
        }
        this.card_type = card_type
        this.ct_id = ct_id
        this.payment = payment
        this.order_type = order_type
    }

    /**
     * Offset of the next page: zero restarts the list, otherwise it is the number of rows already
     * shown.
     */
    private var start = 0

    override fun initViews() {
        View.inflate(context, R.layout.huiyuanka_sales_detail_layout_view, this)
        pullToRefreshStickyListView.setOnRefreshListener(this)
        pullToRefreshStickyListView.refreshableView.setOnScrollListener(IwyScrollListener())
        adapter = HuiYuanKaDetailAdapter(context, list)
        pullToRefreshStickyListView.setAdapter(adapter)
        huiYuanKaSalesHeaderView = HuiYuanKaSalesHeaderView(context)
        pullToRefreshStickyListView.refreshableView.addHeaderView(huiYuanKaSalesHeaderView)
        huiYuanKaSalesHeaderView?.onExpandListener = object : HuiYuanKaSalesHeaderView.OnExpandListener {
            override fun onExpand(expanded: Boolean) {
                // Expanding rebuilds the visible rows from every order loaded so far; collapsing
                // replaces them with one placeholder row whose dataType is 1.
                expand = expanded
                if (expand) {
                    list.clear()
                    freshList(dataList)
                    adapter?.notifyDataSetChanged()
                } else {
                    list.clear()
                    val detail = SalesDetail()
                    detail.dataType = 1
                    list.add(detail)
                    adapter?.notifyDataSetChanged()
                }
            }

        }

        dateToggleLayoutView.setOnDateToggleListener(object : DateToggleLayoutView.OnDateToggleListener {
            override fun onDateToggle(mode: Int, beginTime: Long, finishTime: Long) {
                // A new range always reloads from the first page, with the header forms given the
                // same filters.
                startTime = beginTime
                endTime = finishTime
                huiYuanKaSalesHeaderView?.setParams(startTime, endTime, manager_id, group_id, sell_id, card_type, ct_id, payment, order_type)
                onPullDownToRefresh()
            }
        })
        adapter?.onSalesDetailAdapterClickListener = object : OnSalesDetailAdapterClickListener {
            override fun onItemClick(salesDetail: SalesDetail?) {
                if (null != salesDetail) {
                    // Placeholder rows, with dataType above zero, do nothing on click; real orders
                    // open the member card detail for their card_id.
                    if (salesDetail.dataType > 0) {
                        return
                    } else {
                        AnkoInternals.internalStartActivity(context, GymMemberCardDetailActivity::class.java, arrayOf("card_id" to salesDetail.card_id))
                    }
                }
            }

        }
    }

    fun startInit() {
        // Pushes the stored range and mode into the date toggle view; any reload then comes from
        // its listener.
        dateToggleLayoutView.setSelfDate(startTime, endTime)
        dateToggleLayoutView.setDateToggleMode(dateToggleMode)
    }

    private fun getFormData() {
        huiYuanKaSalesHeaderView?.getFormData()
    }

    private fun clear() {
        // Only a reload from offset zero drops earlier results; paging keeps them.
        if (start == 0) {
            list.clear()
            dataList.clear()
            adapter?.notifyDataSetChanged()
        }
    }

    private fun getData() {
        IProgress.getInstance().showProgress(context)
        // Asks the header's two form views to load as well, so the summary and the list are
        // requested together.
        getFormData()
        ILog.e("------会员卡报表-----start--:: $start")
        clear()
        val map = HashMap<String, Any>()
        map["manager_id"] = manager_id
        map["group_id"] = group_id
        map["sell_id"] = sell_id
        map["start_time"] = startTime
        map["end_time"] = endTime
        map["start"] = start
        map["rows"] = rows
        ILog.e("日期： " + DateHelper.timestampFormat(startTime, "yyyy-MM-dd") + "~" + DateHelper.timestampFormat(endTime, "yyyy-MM-dd"))

        map["card_type"] = card_type
        map["ct_id"] = ct_id
        map["payment"] = payment
        map["order_type"] = order_type
        // Captured before the async call and compared on the UI thread to discard outdated
        // responses.
        val seq = ++loadSeq

        doAsync {
            val result = NetHelper2.getInstance().sendRequest(context, map, UrlPath.GET_CARD_SALES_REPORT_ORDER_LIST)
            ILog.e("------会员卡报表-------:: $result")
            // The progress dialog is dismissed for every response, including stale ones.
            IProgress.getInstance().dismissProgress()
            val huiYuanKaSalesJsonResult = JSON.parseObject(result, HuiYuanKaSalesJsonResult::class.java)
            // Only a result of 1 is used; any other value leaves the shown rows unchanged.
            if (1 == huiYuanKaSalesJsonResult.result) {
                val orderList = huiYuanKaSalesJsonResult.orderList
                for (detail in orderList) {
                    val members = detail.members
                    // Member names are joined with 、, so members A and B give A、B、, trimmed below
                    // to A、B; no members give an empty string.
                    val builder = StringBuilder()
                    for (member in members) {
                        builder.append(member.name)
                        builder.append("、")
                    }
                    var s = builder.toString()
                    // Drop the trailing separator
                    if (s.length > 1) {
                        val lastIndex = s.length - 1
                        s = s.substring(0, lastIndex)
                    }
                    detail.membersName = s
                }
                val dataList = dataList
                // The lists are changed on the UI thread, together with the adapter notification.
                uiThread {
                    if (seq != loadSeq) {
                        return@uiThread
                    }
                    // dataList keeps the raw pages so expanding can rebuild from them, while
                    // freshList adds only this page to list, or one placeholder when collapsed.
                    dataList.addAll(orderList)
                    freshList(orderList)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private val dataList = ArrayList<SalesDetail>()
    /**
     * When collapsed, this only appends a placeholder. When expanded, it appends the page, sorts
     * the whole list by the SalesDetail ordering, then recomputes each row's day and month labels.
     */
    private fun freshList(dataList: List<SalesDetail>) {
        if (!expand) {
            val detail = SalesDetail()
            detail.dataType = 1
            list.add(detail)
            return
        }
        list.addAll(dataList)
        Collections.sort(list)
        val dateCollect = ArrayList<String>()
        val monthCollect = ArrayList<String>()
        for (detail in list) {
            val ctime = detail.ctime
            val date = DateHelper.timestampFormat(ctime, "yyyy-MM-dd")
            val dateMonth = DateHelper.timestampFormat(ctime, "yyyy-MM")
            detail.date = date
            detail.dateYm = dateMonth
            // The first row met for each day is flagged so it can start that day's group.
            if (!dateCollect.contains(date)) {
                dateCollect.add(date)
                detail.isFirtstRecordOfDay = true
            }
            if (!monthCollect.contains(dateMonth)) {
                monthCollect.add(dateMonth)
            }
            // monthSeq counts the distinct months met up to this row: rows of the first month get
            // 1, rows of the next new month get 2, and so on.
            val monthSeq = monthCollect.size
            detail.monthSeq = monthSeq
        }
        dateCollect.clear()
        monthCollect.clear()
    }

    private fun addEmptyView() {
        baseEmptyView.setEmptyText("无报表数据")
        baseEmptyView.setEmptyIcon(R.drawable.empty_icon_report)
        baseEmptyView.visibility = View.VISIBLE
        pullToRefreshStickyListView.setEmptyView(baseEmptyView)
    }

    override fun onPullDownToRefresh() {
        start = 0
        getData()
    }

    override fun onPullUpToRefresh() {
        // An expanded list pages on from the number of rows shown, for example 100 after one full
        // page; a collapsed one reloads from zero.
        if (expand) {
            start = list.size
        } else {
            start = 0
        }
        getData()
    }
}
