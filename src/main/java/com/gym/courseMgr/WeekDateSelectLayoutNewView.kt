/*
 * Shows a swipeable strip of calendar weeks, drawn by three recycled item views inside a
 * ViewPager, and keeps the current timestamp and week number. Pages are counted from startIndex: a
 * page's week is weekOfYear plus its distance from startIndex, and page p is drawn by list[p % 3].
 * Swiping refills the selected page and both of its neighbours. setNewTimestamp re-anchors the
 * strip to a given time on whichever page is showing, and highlights that page.
 */
package com.gym.courseMgr

import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.base.IonPageChangeListener
import com.gym.courseSubscribe.TempValue
import com.gym.courseSubscribe.WeekDateLayoutViewPagerAdapter
import com.gym.courseSubscribe.WeekDateSubItemLayoutView
import com.gym.util.ILog
import com.utils.lib.ss.common.DateHelper
import java.util.ArrayList

class WeekDateSelectLayoutNewView : BaseRelativeLayout {

    /**
     * Seconds since the epoch, not milliseconds; every assignment here divides
     * System.currentTimeMillis() by 1000.
     */
    private var timeStamp = 0L
    private var weekOfYear = 0
    private val list: ArrayList<WeekDateSubItemLayoutView> = arrayListOf()

    /**
     * Page index that shows weekOfYear; it starts mid-range so the user can swipe both ways, and
     * setNewTimestamp moves it to the visible page.
     */
    private var startIndex: Int = 500

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.week_date_select_layout_new_view, this)

        list.add(WeekDateSubItemLayoutView(context))
        list.add(WeekDateSubItemLayoutView(context))
        list.add(WeekDateSubItemLayoutView(context))

        val adapter = WeekDateLayoutViewPagerAdapter(context, list)
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter

        // This is set before the listener is added, so the jump does not trigger onPageSelected;
        // setNewTimestamp below fills the items instead.
        findViewById<ViewPager>(R.id.viewPager).currentItem = startIndex
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 1
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : IonPageChangeListener() {
            override fun onPageSelected(index: Int) {
                ILog.e("------onPageSelected--------: $index")

                // E.g. with startIndex 500 and index 501: list[2] gets weekOfYear, list[1] gets
                // weekOfYear+2, and list[0], the selected page, gets weekOfYear+1 and the
                // highlight line.
                list[(index - 1) % 3].setShowWeekSelectLine(false)
                list[(index - 1) % 3].setWeekOfYear(timeStamp, weekOfYear + (index - 1 - startIndex))

                list[(index + 1) % 3].setShowWeekSelectLine(false)
                list[(index + 1) % 3].setWeekOfYear(timeStamp, weekOfYear + (index + 1 - startIndex))

                list[index % 3].setShowWeekSelectLine(true)
                list[index % 3].setWeekOfYear(timeStamp, weekOfYear + (index - startIndex))
            }
        })

        timeStamp = System.currentTimeMillis() / 1000
        weekOfYear = DateHelper.getWeekOfYear()
        findViewById<ImageView>(R.id.jintian_imageView).setOnClickListener {
            setNewTimestamp(System.currentTimeMillis() / 1000)
        }

        // Fills the three views for today, then broadcasts the same time, in seconds, under the
        // timestamp extra.
        setNewTimestamp(System.currentTimeMillis() / 1000)
        context.sendBroadcast(Intent("LD_gym_timestampSelected").apply {
            putExtra("timestamp", System.currentTimeMillis() / 1000)
        })
    }

    fun setNewTimestamp(timestamp: Long) {
        timeStamp = timestamp
        weekOfYear = DateHelper.getWeekOfYear(timestamp)

        startIndex = findViewById<ViewPager>(R.id.viewPager).currentItem
        TempValue.DAY_OF_WEEK = DateHelper.getDayOfWeek(timestamp)

        list[(startIndex - 1) % 3].setShowWeekSelectLine(false)
        list[(startIndex - 1) % 3].setWeekOfYear(timeStamp, weekOfYear + (startIndex - 1 - startIndex))

        list[(startIndex + 1) % 3].setShowWeekSelectLine(false)
        list[(startIndex + 1) % 3].setWeekOfYear(timeStamp, weekOfYear + (startIndex + 1 - startIndex))

        list[findViewById<ViewPager>(R.id.viewPager).currentItem % 3].setShowWeekSelectLine(true)
        list[findViewById<ViewPager>(R.id.viewPager).currentItem % 3].setWeekOfYear(timestamp, weekOfYear)
    }

}
