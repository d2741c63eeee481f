/*
 * Base pull-to-refresh view that holds course query filters and a selected day, and turns them
 * into request parameters for a day or a week range. Subclasses call onNewTimestamp when the date
 * changes, then getDailyParams or getWeeklyParams. Building the parameters also updates start_time
 * and end_time, so those show the range of the last request built. The coach id comes from
 * preferences when the view is constructed.
 */
package com.gym.courseMgr

import android.content.Context
import android.util.AttributeSet

import com.gym.base.BasePullToRefreshView
import com.gym.courseSubscribe.AllKeChengBean
import com.gym.user.Career
import com.gym.util.ILog
import com.gym.util.PrefUtil
import com.utils.lib.ss.common.DateHelper

open class BaseCourseSubView : BasePullToRefreshView {

    //网络参数
    protected var coach_id = PrefUtil.getCoachId()
    /**
     * Filter ids start at 0, and nothing in this class reassigns them, so they are sent as 0
     * unless a subclass sets them.
     */
    protected var pl_id = 0
    protected var gl_id = 0
    protected var tc_id = 0
    protected var filter = 0
    protected var timeStamp: Long = 0
    var start_time: Long = 0//该天的开始时间戳
        /**
         * Written only as a side effect of the param builders below.
         */
        protected set
    var end_time: Long = 0//该天的结束时间戳
        protected set

    protected var salesIdentity = false//是否是销售角色

    /**
     * Paging offset. It is reset on a date change but is not put into the maps built here.
     */
    protected var start = 0//加载数据的起始位置

    /**
     * The reference never changes, so holders of this list see later changes to its contents.
     */
    val list = ArrayList<AllKeChengBean>()


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun init() {
        val career = PrefUtil.getCareer()
        // True for any of the three sales careers. It is set before super.init() so the value is
        // already known while the base initialises.
        salesIdentity = career == Career.SALES.career || career == Career.SALES_MGR.career || career == Career.SALES_LEADER.career
        super.init()
    }

    open fun onNewTimestamp(newTimestamp: Long) {
        timeStamp = newTimestamp
        // A new date starts paging again from the first item.
        start = 0
    }

    protected fun getDailyParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params.put("coach_id", coach_id)
        // Day bounds come from the current timeStamp, so onNewTimestamp must run first for the map
        // to describe the chosen day.
        start_time = DateHelper.getDayStartTimestamp(timeStamp)
        end_time = DateHelper.getDayEndTimestamp(timeStamp)

        params.put("start_time", start_time)
        params.put("end_time", end_time)
        params.put("pl_id", pl_id)
        params.put("gl_id", gl_id)
        params.put("tc_id", tc_id)
        params.put("filter", filter)
        ILog.e("--日视图参数--: $params")
        ILog.e("--日视图参数--start_time: ${DateHelper.timestampFormat(start_time, "yyyy-MM-dd HH:mm:ss")}     end_time: ${DateHelper.timestampFormat(end_time, "yyyy-MM-dd HH:mm:ss")}")
        return params
    }

    protected fun getWeeklyParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params.put("coach_id", coach_id)
        // Same map as the daily one, but with the bounds of the week that contains timeStamp.
        start_time = DateHelper.getWeekStartTimestamp(timeStamp)
        end_time = DateHelper.getWeekEndTimestamp(timeStamp)

        params.put("start_time", start_time)
        params.put("end_time", end_time)
        params.put("pl_id", pl_id)
        params.put("gl_id", gl_id)
        params.put("tc_id", tc_id)
        params.put("filter", filter)
        ILog.e("--周视图参数--: $params")
        return  params
    }
}
