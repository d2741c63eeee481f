/*
 * Shows courses in a pager that moves one week per page, starting at item 500 and shifting the
 * inherited timestamp by whole weeks on each swipe. Each new timestamp is then broadcast. Three
 * sub-views are reused in turn by page index modulo 3, so each selected page gets its params
 * refreshed. onNewTimestamp moves start to the current item, so later week offsets count from the
 * new timestamp.
 */
package com.gym.courseMgr

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.IonPageChangeListener
import com.gym.util.ILog
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.weekly_course_view.view.*

/**
 * 周视图
 */
class WeeklyCourseView : BaseCourseView {

    private val list = ArrayList<WeeklyCourseSubView>()
    init { start = 500 }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.weekly_course_view, this@WeeklyCourseView)

        list.add(WeeklyCourseSubView(context))
        list.add(WeeklyCourseSubView(context))
        list.add(WeeklyCourseSubView(context))
        weeklyViewPager.adapter = CoursePageViewPagerAdapter(context, list)
        weeklyViewPager.currentItem = start
        weeklyViewPager.offscreenPageLimit = 1
        weeklyViewPager.addOnPageChangeListener(object : IonPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // One week is 24 * 60 * 60 * 7 = 604800 units, so going from start 500 to position
                // 502 adds 1209600 to timeStamp.
                var newTimeStamp= timeStamp +(position - start) * 24 * 60 * 60 * 7
                ILog.e("------onPageSelected-mViewPager-------: $position  时间: ${DateHelper.timestampFormat(newTimeStamp, "yyyy-MM-dd HH:mm:ss")}")
                // Index modulo 3 picks one of the three shared sub-views; for example, position
                // 502 uses list[2].
                list[position % 3].setParams(coach_id, filter, pl_id, gl_id, tc_id)
                sendNewTimestampBroadcast(newTimeStamp)
            }
        })
    }

    override fun onNewTimestamp(newTimestamp: Long) {
        super.onNewTimestamp(newTimestamp)

        // Without this, the next swipe would count weeks from the old anchor and skip past the new
        // timestamp.
        start = weeklyViewPager.currentItem
        list[weeklyViewPager.currentItem % 3].setParams(coach_id, filter, pl_id, gl_id, tc_id)
        list[weeklyViewPager.currentItem % 3].onNewTimestamp(newTimestamp)
    }
}
