/*
 * Shows one day's course list and opens a course's detail screen when a row is tapped. A
 * pull-down, a new day timestamp, a successful-subscription broadcast, a branch-switch receiver
 * and each attach to the window all reload the list through getData. getData fetches the courses,
 * replaces or extends the shared list, sorts it and redraws the adapter. On the current day it
 * then scrolls to the course whose start time is nearest to now. The owning pager calls setParams
 * before onNewTimestamp so that the request uses the current filters.
 */
package com.gym.courseMgr

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.gym.R
import com.gym.courseSubscribe.AllKeChengBean
import com.gym.empty.BaseEmptyView
import com.gym.member.OnViewFreshBroadcastReceiverListener
import com.gym.member.ViewFreshBroadcastReceiver
import com.gym.util.CareerUtils
import com.gym.util.ILog
import com.gym.xiaoKe.siJiao.ClassDetailActivity
import com.gym.xiaoKe.tuanke.TuanKeDetailActivity
import com.gym.xiaoKe.xunLianYing.XunLianYingDetailActivity
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.course_page_view.view.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

class DailyCourseSubView : BaseCourseSubView {
    constructor(context: Context) : super(context){init()}
    constructor(context: Context, attrs: AttributeSet): super(context, attrs){init()}

    /**
     * Wraps the shared list, so changes that getData makes to the list appear only after
     * notifyDataSetChanged.
     */
    private var adapter: CoursePageAdapter? = null
    private val viewFreshBroadcastReceiver: ViewFreshBroadcastReceiver = ViewFreshBroadcastReceiver()

    /**
     * Only stores the filters and makes no request. The next onNewTimestamp or refresh loads data
     * with them.
     */
    fun setParams(coach_id: Int, filter: Int, pl_id: Int, gl_id: Int, tc_id: Int){
        this.coach_id = coach_id
        this.filter = filter
        this.pl_id = pl_id
        this.gl_id = gl_id
        this.tc_id = tc_id
    }

    override fun initViews() {
        View.inflate(context, R.layout.course_page_view, this)

        adapter = CoursePageAdapter(context, list)
        listView.adapter = adapter

        // Runs after the layout is inflated, because addEmptyView needs listView and its parent.
        addEmptyView()

        adapter?.onCoursePageAdapterItemClickListener = object : OnCoursePageAdapterItemClickListener{

            override fun onItemClick(allKeChengBean: AllKeChengBean) {
                val keChengType = allKeChengBean.keChengType

                // Any type other than 1 or 2 reads the training-camp bean, not only type 3.
                val keyChengId = if(1 == keChengType) allKeChengBean.siJiaoBean.pl_id //私教
                        else if(2 == keChengType) allKeChengBean.tuankeBean.gls_id //团课
                        else allKeChengBean.xunLianYingBean.tcsd_id //训练营

                // Only private lessons carry a coach, start and end times and a reservation; the
                // other types pass 0.
                val coach_id = if(1 == keChengType) allKeChengBean.siJiaoBean.coach_id else 0

                val start_time = if(1 == keChengType) allKeChengBean.start_time else 0L
                val end_time = if(1 == keChengType) allKeChengBean.end_time else 0L

                val reserve_id = if(1 == keChengType) allKeChengBean.siJiaoBean.reserve_id else 0

                // The when has no else branch, so a type outside 1–3 opens nothing.
                when(keChengType){
                    1 -> {
                        // Users in the sales group get no detail screen for private lessons.
                        if(CareerUtils.salesGroup())return

                        context.startActivity<ClassDetailActivity>(
                                "keChengType" to keChengType,
                                "keyChengId" to keyChengId,
                                "member_id" to allKeChengBean.siJiaoBean.member_id,
                                "coach_id" to coach_id,
                                "startTime" to start_time,
                                "endTime" to end_time,
                                "reserve_id" to reserve_id
                        )
                    }
                    2 -> context.startActivity<TuanKeDetailActivity>("keChengType" to keChengType, "keyChengId" to keyChengId)
                    3 -> context.startActivity<XunLianYingDetailActivity>("keChengType" to keChengType, "keyChengId" to keyChengId)
                }
            }

        }
    }

    override fun initListener() {
        //下拉控件回调
        smartRefreshLayout.setEnableAutoLoadMore(true)
        // The indicator closes after 200 ms whether or not the request has finished. The reload
        // itself goes through onPullDownToRefresh.
        smartRefreshLayout.setOnRefreshListener{

            //下拉停留200毫秒
            handler.postDelayed({
                smartRefreshLayout.finishRefresh()
                // Clears a no-more-data state so that load-more can fire again after a refresh.
                smartRefreshLayout.resetNoMoreData()
            },200)

            onPullDownToRefresh()
        }
        // Load-more only closes its indicator and requests no further page, matching the empty
        // onPullUpToRefresh.
        smartRefreshLayout.setOnLoadMoreListener{
            //上拉停留200毫秒
            handler.postDelayed({
                smartRefreshLayout.finishLoadMore()
            },200)
        }

        // A branch-switch notice reloads the day's list from the start.
        viewFreshBroadcastReceiver.onViewFreshBroadcastReceiverListener = object : OnViewFreshBroadcastReceiverListener() {
            override fun onFreshMainTabCoursePage() {
                ILog.e("===============切换分店====后收到信息======================")
                onPullDownToRefresh()
            }
        }
    }

    override fun onNewTimestamp(newTimestamp: Long) {
        super.onNewTimestamp(newTimestamp)
        // Every new day timestamp triggers a fresh fetch for that day.
        getData()
    }
    private fun getData() {
        val map = getDailyParams()

        CourseMgrNetHelper.getDailyCourse(context, salesIdentity, map, false, object : OnCommonNetListener<AllKeChengBean>() {
            override fun onResult(resultList: List<AllKeChengBean>) {
                // start 0 means a fresh load that replaces the list; any other value appends.
                if(start == 0) list.clear()
                list.addAll(resultList)
                // Sorts in place by AllKeChengBean's own ordering.
                list.sort()
                adapter?.notifyDataSetChanged()

                //课程定位方法
                relocation()
            }
        })
    }

    /**
     * 课程定位方法
     */
    private fun relocation() {
        //非当天,不定位
        if(!DateHelper.isCurrentDay(timeStamp)) return

        // Searches for the row off the UI thread, then scrolls on it.
        doAsync {
            var pos = 0//应该定位的位置
            // Start times are compared in seconds, so the millisecond clock is divided by 1000.
            val currentTimeStamp = System.currentTimeMillis()/1000//当前时间戳
            var timeSpace = Int.MAX_VALUE
            list.forEachIndexed { index, allKeChengBean ->
                val startTime = allKeChengBean.start_time
                val difference = Math.abs(startTime - currentTimeStamp).toInt() //差值
                // A strict less-than keeps the earlier row on a tie. With now at 36000 and starts
                // at 32400, 39600 and 43200, the differences are 3600, 3600 and 7200, so pos is 0.
                // An empty list also leaves pos at 0.
                if(difference < timeSpace){
                    pos = index
                    timeSpace = difference
                }
            }

            uiThread {
                ILog.e("应该定位的位置:   "+pos)

                // The scroll runs 200 ms after the search finishes.
                Handler().postDelayed({
                    listView.smoothScrollToPosition(pos)
                },200)
            }
        }
    }

    /******************************模板方法**************************************************/
    override fun onPullDownToRefresh() {
        // Resetting start makes getData clear the list instead of appending.
        start = 0
        getData()
    }

    override fun onPullUpToRefresh() {
        //do nothing
    }

    private fun addEmptyView() {
        // The empty view is added beside listView in its parent, and listView shows it whenever
        // the adapter has no rows.
        val parent = listView.parent as ViewGroup
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_course)
        emptyView.setEmptyText("暂无课程安排")
        parent.addView(emptyView)
        listView.emptyView = emptyView
    }

    /**
     * Lists the broadcast actions this view handles in onBroadCastReceive.
     */
    override fun addBroadCastAction(): ArrayList<String> {
        val broadCastActionList = ArrayList<String>()
        broadCastActionList.add("LD_gym_subscribeCourseSuccess")
        return broadCastActionList
    }

    override fun onBroadCastReceive(context: Context, intent: Intent) {
        when(intent.action){
            "LD_gym_subscribeCourseSuccess" -> onPullDownToRefresh()
        }
    }

    /**
     * Each page loads again whenever it is attached, since the pager recycles three views. The
     * branch-switch receiver listens only while the page is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with unRegister in onDetachedFromWindow.
        viewFreshBroadcastReceiver.register()
        //网络加载数据
        onPullDownToRefresh()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewFreshBroadcastReceiver.unRegister()
    }
}
