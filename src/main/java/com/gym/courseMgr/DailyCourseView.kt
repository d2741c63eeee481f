/*
 * Pages through days horizontally, reusing three DailyCourseSubView pages picked by page index
 * modulo 3. The pager starts at startIndex, which stands for the day of timeStamp. Every page away
 * from it shifts the day by 86400 seconds. On a page change or a new timestamp, the filters are
 * copied into the visible sub-page before it gets its timestamp.
 */
package com.gym.courseMgr

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.IonPageChangeListener
import com.gym.util.ILog
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.daily_course_view.view.*

class DailyCourseView : BaseCourseView {
    constructor(context: Context) : super(context){init()}
    constructor(context: Context, attrs: AttributeSet): super(context, attrs){init()}

    private val list = ArrayList<DailyCourseSubView>()
    // Starting in the middle lets the user swipe to both earlier and later days.
    private var startIndex = 500

    override fun initViews() {
        View.inflate(context, R.layout.daily_course_view, this)

        list.add(DailyCourseSubView(context))
        list.add(DailyCourseSubView(context))
        list.add(DailyCourseSubView(context))

        mViewPager.adapter = CoursePageViewPagerAdapter(context, list)
        mViewPager.currentItem = startIndex
        // Keeps at most the current page and one page on each side, so three sub-views are enough.
        mViewPager.offscreenPageLimit = 1
        mViewPager.addOnPageChangeListener(object : IonPageChangeListener(){
            override fun onPageSelected(index: Int) {
                // With startIndex 500 and index 502, the result is timeStamp plus 172800, which is
                // two days later.
                val currentTimeStamp = timeStamp + (index - startIndex) * 86400

                ILog.e("------onPageSelected-mViewPager-------: "+index + "  时间: " + DateHelper.timestampFormat(currentTimeStamp, "yyyy-MM-dd HH:mm:ss"))

                list[index % 3].setParams(coach_id, filter, pl_id, gl_id, tc_id)
                sendNewTimestampBroadcast(currentTimeStamp)
            }
        })
    }

    override fun onNewTimestamp(newTimestamp: Long) {
        super.onNewTimestamp(newTimestamp)

        // Makes the current page the anchor for the new timestamp, so later offsets count from it.
        startIndex = mViewPager.currentItem
        list[mViewPager.currentItem % 3].setParams(coach_id, filter, pl_id, gl_id, tc_id)
        list[mViewPager.currentItem % 3].onNewTimestamp(newTimestamp)
    }
}
