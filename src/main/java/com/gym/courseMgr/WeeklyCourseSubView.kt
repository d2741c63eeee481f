/*
 * Weekly course timetable: loads a week's courses from the network into a chart and a time grid,
 * and on a tap lists the courses that overlap the tapped slot. A new timestamp arrives in
 * onNewTimestamp, which reloads the data and moves the grid only when the week changes. Results
 * are kept in the shared list, which is cleared when start is 0 and appended to otherwise. When
 * member names are shown, a second request fetches coach leave and marks the leave days of the
 * current week on the chart.
 */
package com.gym.courseMgr

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.courseMgr.timeGrid.OnTimeGridItemClickListener
import com.gym.courseMgr.timeGrid.TimeGrid
import com.gym.courseMgr.timeGrid.TimeGridView
import com.gym.courseSubscribe.AllKeChengBean
import com.gym.courseSubscribe.ZhouShituChartView
import com.gym.dialog.DialogHelper
import com.gym.qingjia.QingJia
import com.gym.user.Career
import com.gym.util.ILog
import com.gym.util.PrefUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.lib.ss.common.DateHelper
import java.util.ArrayList

/**
 * 周上课视图
 */
class WeeklyCourseSubView : BaseCourseSubView {

    /**
     * Starts at 1000, outside any week-of-year number, so the first onNewTimestamp always forwards
     * to the grid.
     */
    private var weekOfYear = 1000

    internal val mHandler = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Stores the filter fields held by the base class; coach_id also decides below whether member
     * names and coach leave are shown.
     */
    fun setParams(coach_id: Int, filter: Int, pl_id: Int, gl_id: Int, tc_id:Int) {
        this.coach_id = coach_id
        this.filter = filter
        this.pl_id = pl_id
        this.gl_id = gl_id
        this.tc_id = tc_id
    }

    /**
     * 初始化控件
     */
    override fun initViews() {
        View.inflate(context, R.layout.weekly_course_sub_view, this)

        val chartLayoutParams = findViewById<ZhouShituChartView>(R.id.zhouShituChartView).layoutParams
        chartLayoutParams.height = findViewById<ZhouShituChartView>(R.id.zhouShituChartView).getChartViewHeight()
        findViewById<ZhouShituChartView>(R.id.zhouShituChartView).layoutParams = chartLayoutParams
        val gridLayoutParams = findViewById<TimeGridView>(R.id.timeGridView).layoutParams
        // The grid takes the chart's height too, so both views have the same height.
        gridLayoutParams.height = findViewById<ZhouShituChartView>(R.id.zhouShituChartView).getChartViewHeight()
        findViewById<TimeGridView>(R.id.timeGridView).layoutParams = gridLayoutParams

        findViewById<TimeGridView>(R.id.timeGridView)!!.onTimeGridItemClickListener = object : OnTimeGridItemClickListener {
            override fun onItemClick(timeGrid: TimeGrid, startTimestamp: Long, endTimestamp: Long) {
                // Keeps courses that overlap the slot. E.g. for a 9:00–10:00 slot, an 8:30–9:30
                // course matches by its end time and a 9:30–11:00 course by its start time. A
                // 10:00–11:00 course is excluded, because the slot end does not count for start
                // times.
                val list = list.filter { bean ->
                    val result = (bean.end_time > startTimestamp && bean.end_time <= endTimestamp) || (bean.start_time >= startTimestamp && bean.start_time < endTimestamp) ||
                            (bean.start_time >= startTimestamp && bean.end_time <= endTimestamp) ||
                            (bean.start_time <= startTimestamp && bean.end_time >= endTimestamp)

                    return@filter result
                }
                list.forEach {
                    ILog.e("过滤结果:: " + DateHelper.timestampFormat(it.start_time, "yyyy-MM-dd HH:mm:ss"))
                }

                // No dialog is shown for an empty slot.
                if (list.isEmpty()) return
                //显示正常课
                DialogHelper.coursePopDialog(context, list)
            }
        }

    }

    override fun initListener() {
        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableAutoLoadMore(true)//开启自动加载功能（非必须）
        // The spinner closes after 200 ms whether or not the request has finished, while
        // onReLoadData restarts from the first page.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            mHandler.postDelayed({
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).resetNoMoreData()
            }, 200)
            onReLoadData()
        }
        // Load-more fetches nothing here; it only ends the load animation after 200 ms.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            mHandler.postDelayed({
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
            }, 200)
        }
    }

    /**
     * 接收到时间戳
     */
    override fun onNewTimestamp(newTimestamp: Long) {
        super.onNewTimestamp(newTimestamp)
        // Data is reloaded for every timestamp, even within the same week; the grid is told only
        // when the week number changes.
        getData()

        val weekOfYear = DateHelper.getWeekOfYear(newTimestamp)
        if (this.weekOfYear == weekOfYear) return
        this.weekOfYear = weekOfYear
        findViewById<TimeGridView>(R.id.timeGridView).onNewTimestamp(newTimestamp)
    }

    //刷新数据，重置列表
    internal fun onReLoadData() {
        // Resetting start makes the next result replace the list rather than add to it.
        start = 0
        getData()
    }

    private fun getData() {
        val weeklyParams = getWeeklyParams()
        CourseMgrNetHelper.getDailyCourse(context, salesIdentity, weeklyParams, true, object : OnCommonNetListener<AllKeChengBean>() {
            /**
             * 获取周课表数据回调
             */
            override fun onResult(resultList: List<AllKeChengBean>) {
                if (start == 0) list.clear()
                list.addAll(resultList)

                // Member names show when the stored career is coach or when a coach filter is set;
                // the same flag gates the leave request.
                var showMemberName = PrefUtil.getCareer() == Career.COACH.career || coach_id != 0
                findViewById<ZhouShituChartView>(R.id.zhouShituChartView).setShowMemberName(showMemberName)

                findViewById<ZhouShituChartView>(R.id.zhouShituChartView).setAllKeChengList(DateHelper.getDayOfWeek(timeStamp), list)
                // 显示教练请假信息
                if (showMemberName) {
                    // A coach sees their own leave; anyone else sees the leave of the filtered
                    // coach.
                    val myCoachId = if (PrefUtil.getCareer() == Career.COACH.career) {
                        PrefUtil.getCoachId()
                    } else {
                        coach_id
                    }

                    CourseMgrNetHelper.getCoachResetList(context, myCoachId, object : OnCommonNetListener<QingJia>() {
                        override fun onResult(resultList: List<QingJia>) {
                            // An empty reply leaves the chart's previous leave list in place.
                            if (resultList.isEmpty()) return
                            val qingJiaBList: ArrayList<QingJia> = arrayListOf()
                            resultList.forEach {
                                qingJiaBList.addAll(it.qingJiaList)
                            }
                            //显示当前一周的数据
                            val weekStartTimestamp = DateHelper.getWeekStartTimestamp(timeStamp)
                            val weekEndTimestamp = DateHelper.getWeekEndTimestamp(timeStamp)
                            // Only leave that lies wholly inside the week of timeStamp is kept; a
                            // leave day crossing the week boundary is dropped.
                            val weekQingJiaList = qingJiaBList.filter {
                                it.dayStartTimestamp >= weekStartTimestamp && it.dayEndTimestamp <= weekEndTimestamp
                            }
                            findViewById<ZhouShituChartView>(R.id.zhouShituChartView).setQingJiaList(weekQingJiaList)
                        }
                    })


                }
            }
        })
    }

}
