/*
 * Shows a paged, pull-to-refresh list of private lesson report rows for one coach over a
 * selectable date range, with a summary header view above the rows. Parameters arrive through
 * initParams, then setDateToggleMode pushes the range into the date toggle, whose listener stores
 * the new range, updates the header and reloads from offset zero. getData fetches one page in the
 * background, then on the main thread appends it, sorts the whole list and recomputes per-row day
 * and month markers. A sequence counter drops any response whose load has been superseded by a
 * newer one.
 */
package com.gym.report.teach

import android.content.Context
import android.view.View
import android.widget.AbsListView

import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.IwyScrollListener
import com.gym.courseReport.coach.CourseReport
import com.gym.courseReport.coach.CourseReportDetailAdapter
import com.gym.registerreport.DateToggleLayoutView
import com.gym.report.common.BaseReportView
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import com.utils.lib.ss.common.DateHelper

import java.util.Collections

import kotlinx.android.synthetic.main.teach_report_detail_layout_view.view.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class TeachReportDetailLayoutView(context: Context) : BaseReportView(context) {
    private var list = ArrayList<CourseReport>()
    private var adapter: CourseReportDetailAdapter? = null
    /**
     * Page size sent to the server. start is the offset: 0 on pull-down, the current row count on
     * pull-up.
     */
    private var rows: Int = 100
    private var start: Int = 0
    private var coach_id: Int = 0
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var pl_id: Int = 0
    private var member_ids: String? = null
    /**
     * Ensures the header view is added to the list only once, on the first response that reaches
     * the main thread.
     */
    private var hasHeaderView = false
    private var teachReportDetailFormat1View: TeachReportDetailFormat1View? = null
    private var from = 0
    private var dateToggleMode: Int = 0
    private var loaded = false
    /**
     * Incremented by every getData call. A response is applied only if its captured value still
     * equals this.
     */
    private var loadSeq = 0

    init {
        init()
    }

    fun setDateToggleMode(dateToggleMode: Int) {
        this.dateToggleMode = dateToggleMode
        // Once loaded, later calls only store the mode. needRefresh must clear the flag before the
        // toggle is set up again.
        if (loaded) {
            return
        }
        loaded = true
        startInit()
    }

    fun needRefresh() {
        loaded = false
    }

    fun initParams(dateToggleMode: Int, from: Int, coach_id: Int, startTime: Long, endTime: Long, pl_id: Int, member_ids: String?, ) {
        this.dateToggleMode = dateToggleMode
        this.from = from
        this.coach_id = coach_id
        // The range is taken only while none is stored. A range already chosen in the date toggle
        // therefore survives later initParams calls.
        if (0L == this.startTime && 0L == this.endTime) {
            this.startTime = startTime
            this.endTime = endTime
        }
        this.pl_id = pl_id
        this.member_ids = member_ids
    }

    override fun initViews() {
        View.inflate(context, R.layout.teach_report_detail_layout_view, this)
        pullToRefreshStickyListView.setOnRefreshListener(this)
        val absListView = pullToRefreshStickyListView.refreshableView
        absListView?.setOnScrollListener(IwyScrollListener())

        teachReportDetailFormat1View = TeachReportDetailFormat1View(context)

        adapter = CourseReportDetailAdapter(context, list)
        pullToRefreshStickyListView.refreshableView?.adapter = adapter

        dateToggleLayoutView.setAlwaysSwithch(true)
        // Each toggle change refreshes the header's parameters and reloads from offset zero.
        dateToggleLayoutView.setOnDateToggleListener(object : DateToggleLayoutView.OnDateToggleListener {
            override fun onDateToggle(mode: Int, start: Long, end: Long) {
                startTime = start
                endTime = end
                teachReportDetailFormat1View?.setParams(startTime, endTime, coach_id, pl_id, member_ids)
                onPullDownToRefresh()
            }
        })
    }

    fun startInit() {
        // The range is set before the mode, so the toggle has the dates when the mode is applied.
        dateToggleLayoutView.setSelfDate(startTime, endTime)
        dateToggleLayoutView.setDateToggleMode(dateToggleMode)
    }

    private fun getFormData() {
        teachReportDetailFormat1View?.getData()
    }

    private fun clear() {
        // Only a reload from offset zero empties the rows. A pull-up keeps them and appends.
        if (start == 0) {
            list.clear()
            adapter?.notifyDataSetChanged()
        }
    }

    private fun getData() {
        getFormData()

        clear()
        // If a refresh starts while a pull-up is pending, seq becomes 2 and the pull-up's
        // response, holding 1, is discarded.
        val seq = ++loadSeq

        doAsync() {
            try {
                val map = HashMap<String, Any>()
                map.put("start", start)
                map.put("rows", rows)
                map.put("coach_id", coach_id)
                map.put("start_time", startTime)
                map.put("end_time", endTime)
                map.put("pl_id", pl_id)
                // member_ids is left out of the request when null.
                member_ids?.let {
                    map.put("member_ids", it)
                }
                val str = NetHelper2.getInstance().sendRequest(map, UrlPath.GET_PRIVATE_LESSON_REPORT_LIST)
                ILog.e("-----私教上课报表---jsonResult------: ${str}")
                val result = JSON.parseObject(str, CourseReportJsonResult::class.java)
                // The list is the adapter's: it changes on the main thread only.
                uiThread {
                if (seq != loadSeq) {
                    return@uiThread
                }
                if (result != null && 1 == result.result) {
                    list.addAll(result.mplList)
                    // The whole list is sorted, not just the new page, so rows from different
                    // pages end up in CourseReport's order.
                    Collections.sort(list)
                    val dateList = ArrayList<String>()
                    val monthList = ArrayList<String>()
                    // After sorting, the first row of each day is flagged, and monthSeq counts
                    // distinct months so far. For example, rows in months A, A, B get 1, 1, 2.
                    for (item in list) {//为数据设置 monthSeq 字段（根据yyyy-MM的月份次序）
                        val start_time: Long = item.start_time
                        val date: String = DateHelper.timestampFormat(start_time, "yyyy-MM-dd")
                        val ym = DateHelper.timestampFormat(start_time, "yyyy-MM")
                        item.date = date
                        item.dateYm = ym
                        if (!dateList.contains(date)) {
                            dateList.add(date)
                            item.isFirtstRecordOfDay = true
                        }
                        if (!monthList.contains(ym)) {
                            monthList.add(ym)
                        }
                        item.monthSeq = monthList.size
                    }
                    dateList.clear()
                    monthList.clear()
                }
                    // Runs even when the result is null or not 1, so a cleared list is still
                    // redrawn as empty.
                    adapter?.notifyDataSetChanged()
                    if (false == hasHeaderView) {
                        hasHeaderView = true
                        pullToRefreshStickyListView.refreshableView.addHeaderView(teachReportDetailFormat1View)
                    }
                }
            } catch (e: Exception) {
                // A failed request or parse never reaches uiThread, so the list stays as clear()
                // left it.
                e.printStackTrace()
                ILog.e("=========Exception=====" + e.localizedMessage + "=======")
            }
        }
    }

    private fun addEmptyView() {
        baseEmptyView.setEmptyText("无报表数据");
        baseEmptyView.setEmptyIcon(R.drawable.empty_icon_report)
        baseEmptyView.visibility = View.VISIBLE
        pullToRefreshStickyListView.refreshableView.setEmptyView(baseEmptyView)
    }


    override fun onPullDownToRefresh() {
        start = 0
        getData()
    }

    override fun onPullUpToRefresh() {
        // The offset is the number of rows already loaded. This assumes earlier pages arrived in
        // full.
        start = list.size
        getData()
    }
}
