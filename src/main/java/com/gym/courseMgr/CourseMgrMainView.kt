/*
 * Shows daily course pages in a pager that acts as a long day-by-day strip while reusing only
 * three DailyCourseSubView instances, chosen by position % 3. Each pager position stands for the
 * reference timestamp plus one day for every step away from startIndex. On a page change the
 * computed day goes to that page and to the week date selector. The "LD_gym_timestampSelected"
 * broadcast moves the reference so that the current position stands for the chosen day.
 */
package com.gym.courseMgr

import android.content.Context
import android.content.Intent

import com.gym.R
import com.gym.base.IonPageChangeListener
import com.gym.main.MainPageView
import com.gym.util.ILog
import com.utils.lib.ss.common.DateHelper

import kotlinx.android.synthetic.main.course_mgr_main_view.view.*

class CourseMgrMainView : MainPageView {

    // 全局时间 等同于中间的时间
    private var timeStamp : Long = 0
    // Each view is reused every three positions. With offscreenPageLimit 1, only the current
    // position and its two neighbours are live, and they fall on three different remainders mod 3.
    val list = ArrayList<DailyCourseSubView>()
    // 以什么index作为标准值
    private var startIndex = 500

    constructor(context: Context) : super(context) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.course_mgr_main_view, this)
        courseMgrTitleView.onCourseMsgTileViewClickListener = object : OnCourseMgrTileViewClickListener {
            override fun onTodayItemClick() {
                // Moves only the week selector to the current time in seconds.
                weekDateSelectLayoutNewView.setNewTimestamp(System.currentTimeMillis() / 1000)
            }

            override fun onDailyItemClick() {
            }

            override fun onWeeklyItemClick() {
            }
        }
        // 页面
        list.add(DailyCourseSubView(context))
        list.add(DailyCourseSubView(context))
        list.add(DailyCourseSubView(context))
        // 页面数据
         timeStamp = System.currentTimeMillis() / 1000
        mViewPager.adapter = CoursePageViewPagerAdapter(context, list)
        // The pager starts at 500 so the user can swipe back to earlier days. 500 % 3 = 2, so
        // list[2] shows today.
        mViewPager.currentItem = startIndex
        mViewPager.offscreenPageLimit = 1
        mViewPager.addOnPageChangeListener(object : IonPageChangeListener() {
            override fun onPageSelected(index : Int) {
                // Timestamps are in seconds. For a reference T, index 502 gives T + 2·86400 and
                // index 499 gives T − 86400.
                val l = timeStamp + (index - startIndex) * 86400
                ILog.e("------onPageSelected-mViewPager-------: $index  时间: ${DateHelper.timestampFormat(l, "yyyy-MM-dd HH:mm:ss")}")
                // For example, 502 % 3 = 1, so list[1] shows that day.
                list[index % 3].onNewTimestamp(l)
                weekDateSelectLayoutNewView.setNewTimestamp(l)
            }
        })
        list[startIndex % 3].onNewTimestamp(timeStamp)


    }

    override fun addBroadCastAction(): ArrayList<String> {
        val addBroadCastAction = ArrayList<String>()
        addBroadCastAction.add("LD_gym_timestampSelected")
        return addBroadCastAction
    }

    override fun onBroadCastReceive(context: Context, intent: Intent) {
        when(intent.action) {
            "LD_gym_timestampSelected" -> {
                // 选中日期的时间戳发生了改变
                // 获取时间戳所在页面index
                timeStamp = intent.getLongExtra("timestamp", System.currentTimeMillis() / 1000)
                val l = timeStamp
                // The current position becomes the new reference. If a date D is picked at
                // position 503, swiping to 504 then gives D + 86400.
                startIndex = mViewPager.currentItem
                list[mViewPager.currentItem % 3].onNewTimestamp(l)
            }
        }
    }
}
