/*
 * Hosts a course-management screen that switches a view flipper between a daily and a weekly
 * course view, each built on first use and then reused, and both fed the same coach, filter and id
 * values plus the current timestamp. Title-bar taps pick the page. Broadcasts drive later updates:
 * a selected timestamp redraws the current page, calendar and scroll timestamps go to the week
 * date strip, and a filter result replaces the filter ids and coach before a redraw. cur_page
 * records the page last shown, so timestamp and filter events redraw that same page.
 */
package com.gym.courseMgr

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.dialog.DialogHelper
import com.gym.util.PrefUtil
import com.gym.util.ViewFlipperHelper
import kotlinx.android.synthetic.main.main_course_mgr_view.view.*

class MainCourseMgrView : BaseCourseView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.main_course_mgr_view, this)
        // The coach starts from the stored preference; a filter-result broadcast can later replace
        // it.
        coach_id = PrefUtil.getCoachId()

        courseMgrTitleView.coach_id

        courseMgrTitleView.onCourseMsgTileViewClickListener = object :
            OnCourseMgrTileViewClickListener {
            override fun onDailyItemClick() {
                showDailyCourseView()
            }

            override fun onWeeklyItemClick() {
                showWeeklyCourseView()
            }

            override fun onTodayItemClick() {
                // Only moves the week date strip to now; timeStamp and the shown page are not
                // changed in this handler.
                weekDateSelectLayoutNewView.setNewTimestamp(System.currentTimeMillis() / 1000)
            }

        }

        // Timestamps here are in seconds, e.g. 1_700_000_000_123 ms becomes 1_700_000_000.
        timeStamp = System.currentTimeMillis() / 1000
        showDailyCourseView()
    }

    private fun showDailyCourseView() {
        // The view is built and given its fixed id only the first time; later calls reuse the same
        // instance.
        if (dailyCourseView == null) {
            dailyCourseView = DailyCourseView(context)
            dailyCourseView?.id = 2000001
        }
        // Set before drawing so that later onNewTimestamp and filter results redraw the daily
        // page.
        cur_page = 0
        // Values are pushed on every show, not only at creation, so a changed filter or coach
        // reaches a reused view.
        dailyCourseView?.setParams(coach_id, filter, pl_id, gl_id, tc_id)
        dailyCourseView?.onNewTimestamp(timeStamp)

        ViewFlipperHelper.getInstance()
            .setDisplayView(viewFlipper, dailyCourseView as View)
    }

    private fun showWeeklyCourseView() {
        // Same lazy creation as the daily view, with its own fixed id.
        if (weeklyCourseView == null) {
            weeklyCourseView = WeeklyCourseView(context)
            weeklyCourseView?.id = 2000002
        }
        cur_page = 1
        weeklyCourseView?.setParams(coach_id, filter, pl_id, gl_id, tc_id)
        weeklyCourseView?.onNewTimestamp(timeStamp)

        ViewFlipperHelper.getInstance()
            .setDisplayView(viewFlipper, weeklyCourseView as View)

        // Runs on every weekly display, including redraws caused by timestamp and filter
        // broadcasts, not only on the tab tap.
        DialogHelper.showWeeklyCourseGuideDialog(context)
    }

    // Each of these four actions has a matching branch in onBroadCastReceive.
    override fun addBroadCastAction(): ArrayList<String> {
        val actionList = ArrayList<String>()
        actionList.add("LD_gym_timestampSelected")
        actionList.add("LD_gym_timestampScrolled")
        actionList.add("LD_gym_calendarTimestampSelected")
        actionList.add("LD_gym_kechengFilterResult")
        return actionList
    }

    // Stores the new timestamp, then redraws the current page; a cur_page other than 0 or 1 stores
    // it but redraws nothing.
    override fun onNewTimestamp(newTimestamp: Long) {
        timeStamp = newTimestamp
        when (cur_page) {
            0 -> {
                showDailyCourseView()
            }
            1 -> {
                showWeeklyCourseView()
            }
        }
    }

    override fun onBroadCastReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "LD_gym_timestampSelected" -> {
                // A missing extra falls back to the current time in seconds.
                onNewTimestamp(
                    intent.getLongExtra(
                        "timestamp",
                        System.currentTimeMillis() / 1000
                    )
                )
            }
            "LD_gym_calendarTimestampSelected" -> {
                val timestamp = intent.getLongExtra(
                    "timestamp",
                    System.currentTimeMillis() / 1000
                )
                // Unlike a selected timestamp, calendar and scroll timestamps only move the week
                // date strip and do not redraw a page here.
                weekDateSelectLayoutNewView.setNewTimestamp(timestamp)
            }
            "LD_gym_timestampScrolled" -> {
                val timestamp = intent.getLongExtra(
                    "timestamp",
                    System.currentTimeMillis() / 1000
                )
                weekDateSelectLayoutNewView.setNewTimestamp(timestamp)
            }
            "LD_gym_kechengFilterResult" -> {
                // Any missing extra becomes 0; the coach comes from the "coachId" key.
                filter = intent.getIntExtra("filter", 0)
                pl_id = intent.getIntExtra("pl_id", 0)
                gl_id = intent.getIntExtra("gl_id", 0)
                tc_id = intent.getIntExtra("tc_id", 0)
                coach_id = intent.getIntExtra("coachId", 0)

                // Keeps the title view's coach in step with the coach used for the course views.
                courseMgrTitleView.coach_id = coach_id

                when (cur_page) {
                    0 -> {
                        showDailyCourseView()
                    }
                    1 -> {
                        showWeeklyCourseView()
                    }
                }
            }
        }
    }


    //0-今日课程 1-周课程
    private var cur_page = 0

    // Null until the matching show method first runs.
    private var dailyCourseView: DailyCourseView? = null
    private var weeklyCourseView: WeeklyCourseView? = null
}
