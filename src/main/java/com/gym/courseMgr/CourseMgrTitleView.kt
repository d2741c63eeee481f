/*
 * Header bar for a course management screen that switches between day and week views and shows a
 * "today" shortcut only when a broadcast time lies outside the current period. initViews sizes a
 * spacer to the status bar, hides the add button for sales careers and starts in day mode.
 * initListener routes all five controls to one click listener. onItemViewChg stores the mode that
 * onBroadCastReceive later reads to choose a day or week comparison.
 */
package com.gym.courseMgr

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.courseSubscribe.CourseSubscribeFilterActivity
import com.gym.user.Career
import com.gym.util.PrefUtil
import com.utils.lib.ss.common.DateHelper
import com.utils.lib.ss.info.DeviceInfo

import kotlinx.android.synthetic.main.course_mgr_title_view.view.*
import org.jetbrains.anko.startActivity

class CourseMgrTitleView : BaseRelativeLayout{
    /**
     * Read by onBroadCastReceive to choose the comparison; only onItemViewChg writes it.
     */
    private var timePeriodType = 0 //0为日视图， 1为周视图
    var onCourseMsgTileViewClickListener: OnCourseMgrTileViewClickListener? = null
    /**
     * Sent as the "coach_id" extra when the filter activity opens, and stays 0 unless a caller
     * sets it.
     */
    var coach_id = 0
    constructor(context: Context): super(context){
        init()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.course_mgr_title_view, this)
        // Sets the spacer to the status bar height so the controls sit below it.
        val statusBarHeight = DeviceInfo.getStatusBarHeight(context)
        val layoutParams = space_textView.layoutParams
        layoutParams.height = statusBarHeight
        space_textView.layoutParams = layoutParams

        // Sales manager, sales and sales leader careers cannot add reservations, so the add button
        // is removed from layout.
        val isSales = PrefUtil.getCareer() == Career.SALES_MGR.career ||
                PrefUtil.getCareer() == Career.SALES.career ||
                PrefUtil.getCareer() == Career.SALES_LEADER.career
        addImageView.visibility = if(isSales) View.GONE else View.VISIBLE
        onItemViewChg(0)
    }

    override fun initListener() {
        dayItemTextView.setOnClickListener(listener)
        weekItemTextView.setOnClickListener(listener)
        todayItemTextView.setOnClickListener(listener)
        filterImgView.setOnClickListener(listener)
        addImageView.setOnClickListener(listener)
    }

    internal val listener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Views are matched by identity, so a click from any other view does nothing.
            when(v){
                dayItemTextView -> {
                    // The mode is restyled and stored before the callback fires, so the callback
                    // sees timePeriodType already updated.
                    onItemViewChg(0)
                    onCourseMsgTileViewClickListener?.onDailyItemClick()
                }
                weekItemTextView -> {
                    onItemViewChg(1)
                    onCourseMsgTileViewClickListener?.onWeeklyItemClick()
                }
                todayItemTextView -> {
                    // Leaves the mode unchanged and leaves the jump to the current period to the
                    // host.
                    onCourseMsgTileViewClickListener?.onTodayItemClick()
                }
                filterImgView ->{
                    context.startActivity<CourseSubscribeFilterActivity>("coach_id" to coach_id)
                }
                addImageView ->{
                    context.startActivity<ChooseReservationMemberActivity>()
                }
            }
        }
    }

    internal fun onItemViewChg(item: Int){
        timePeriodType = item
        // Any item other than 0 or 1 leaves both tabs unselected, while the shortcut text still
        // reads as weekly.
        dayItemTextView.setBackgroundResource(if(item == 0) R.drawable.btn_bg_pattern_aa else R.drawable.transport_circle_selector)
        weekItemTextView.setBackgroundResource(if(1 == item) R.drawable.btn_bg_pattern_aa else R.drawable.transport_circle_selector)
        dayItemTextView.setTextColor(if(item == 0) ContextCompat.getColor(context, R.color.white) else Color.parseColor("#FF999999"))
        weekItemTextView.setTextColor(if(1 == item) ContextCompat.getColor(context, R.color.white) else Color.parseColor("#FF999999"))
        todayItemTextView.text = if(item == 0) "今日" else "本周"
    }

    override fun addBroadCastAction(): ArrayList<String> {
       return arrayListOf("LD_gym_timestampSelected")
    }

    override fun onBroadCastReceive(context: Context, intent: Intent) {
        when(intent.action){
            "LD_gym_timestampSelected" ->{
                // Times are in seconds. A missing extra falls back to now, which hides the
                // shortcut.
                val timestamp = intent.getLongExtra("timestamp", System.currentTimeMillis()/1000)
                val curTimeStamp = System.currentTimeMillis()/1000
                if(timePeriodType == 0){
                    val curDateStr = DateHelper.timestampFormat(timestamp, "yyyy-MM-dd")
                    val todayStr = DateHelper.timestampFormat(curTimeStamp, "yyyy-MM-dd")
                    // Compares formatted yyyy-MM-dd strings, so a timestamp from yesterday shows
                    // the shortcut.
                    todayItemTextView.visibility = if(curDateStr != todayStr) View.VISIBLE else View.GONE
                }else{
                    val curYear = DateHelper.getYear(timestamp)
                    val todayYear = DateHelper.getYear(curTimeStamp)
                    val curWeekOfYear = DateHelper.getWeekOfYear(timestamp)
                    val todayWeekOfYear = DateHelper.getWeekOfYear(curTimeStamp)
                    // Years are compared as well because week numbers repeat each year, so week 10
                    // of last year still shows the shortcut.
                    todayItemTextView.visibility = if(todayYear != curYear || curWeekOfYear != todayWeekOfYear) View.VISIBLE else View.GONE
                }

            }
        }
    }
}
