/*
 * Shows a member's attendance totals with four selectable tabs and reports the chosen tab to an
 * optional listener. Tapping a tab stores its type code and recolours every title and count so
 * that only the chosen pair uses c1, then calls onHeaderClick with that code. getData fetches the
 * totals for memberId, so memberId must be set first, and fills the five counters when the result
 * arrives. A progress dialog stays up for the length of the request.
 */
package com.gym.member.detail.attendance

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.member.detail.MemberDetailNetHelper

class AttendanceRecordHeaderView : BaseKotlinRelativeLayout {

    /**
     * Selected tab code, which stays 0 until the first tap, so no tab is highlighted at first.
     */
    private var type = 0

    /**
     * Passed as-is to getMemberAttendanceTotal; if it is not set before getData, 0 is requested.
     */
    var memberId = 0
    var onAttendanceRecordHeaderClickListener: OnAttendanceRecordHeaderClickListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.attendance_recrord_header_view, this)
    }

    override fun initListener() {
        // 会员考勤类型：
        // 1前台签到
        // 2 团课
        // 3 私课
        // 4 训练营
        findViewById<RelativeLayout>(R.id.signLayout).setOnClickListener({
            type = 1
            viewChange()
        })
        // Private lessons use code 3 and group classes use code 2, matching the list above and the
        // adapter's type branches.
        findViewById<RelativeLayout>(R.id.plLayout).setOnClickListener({
            type = 3
            viewChange()
        })
        findViewById<RelativeLayout>(R.id.glLayout).setOnClickListener({
            type = 2
            viewChange()
        })
        findViewById<RelativeLayout>(R.id.tlLayout).setOnClickListener({
            type = 4
            viewChange()
        })
    }

    /**
     * Recolours all four tabs on every tap, so the previous selection is cleared without being
     * remembered. Unselected titles fall back to c102 and unselected counts to c8. The listener is
     * notified even when the same tab is tapped again.
     */
    private fun viewChange() {
        findViewById<CustomFontTextView>(R.id.signTitleTextView).setTextColor(if (1 == type) ContextCompat.getColor(context, R.color.c1) else ContextCompat.getColor(context, R.color.c102))
        findViewById<CustomFontDigitTextView>(R.id.signCountTextView).setTextColor(if (1 == type) ContextCompat.getColor(context, R.color.c1) else ContextCompat.getColor(context, R.color.c8))
        findViewById<CustomFontTextView>(R.id.plTitleTextView).setTextColor(if (3 == type) ContextCompat.getColor(context, R.color.c1) else ContextCompat.getColor(context, R.color.c102))
        findViewById<CustomFontDigitTextView>(R.id.privateLessonCountTextView).setTextColor(if (3 == type) ContextCompat.getColor(context, R.color.c1) else ContextCompat.getColor(context, R.color.c8))
        findViewById<CustomFontTextView>(R.id.glTitleTextView).setTextColor(if (2 == type) ContextCompat.getColor(context, R.color.c1) else ContextCompat.getColor(context, R.color.c102))
        findViewById<CustomFontDigitTextView>(R.id.groupLessonCountTextView).setTextColor(if (2 == type) ContextCompat.getColor(context, R.color.c1) else ContextCompat.getColor(context, R.color.c8))
        findViewById<CustomFontTextView>(R.id.tlTitleTextView).setTextColor(if (4 == type) ContextCompat.getColor(context, R.color.c1) else ContextCompat.getColor(context, R.color.c102))
        findViewById<CustomFontDigitTextView>(R.id.campLessonCountTextView).setTextColor(if (4 == type) ContextCompat.getColor(context, R.color.c1) else ContextCompat.getColor(context, R.color.c8))
        if (null != onAttendanceRecordHeaderClickListener) {
            onAttendanceRecordHeaderClickListener!!.onHeaderClick(type)
        }
    }


    fun getData() {
        MemberDetailNetHelper.getMemberAttendanceTotal(memberId, object : OnCommonNetListener<AttendanceRecordTotalData>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure only the dialog is closed, and the counters keep their previous text.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(it: AttendanceRecordTotalData) {
                IProgress.getInstance().dismissProgress()
                freshViews(it)
            }
        })
    }

    /**
     * Writes each total as plain text: days fills the overall counter and the other four fill
     * their matching tabs.
     */
    private fun freshViews(it: AttendanceRecordTotalData) {
        val totalDaysTextView = findViewById<CustomFontDigitTextView>(R.id.totalDaysTextView)
        totalDaysTextView.text = it.days.toString()
        val signCountTextView = findViewById<CustomFontDigitTextView>(R.id.signCountTextView)
        signCountTextView.text = it.sign_count.toString()
        val privateLessonCountTextView = findViewById<CustomFontDigitTextView>(R.id.privateLessonCountTextView)
        privateLessonCountTextView.text = it.private_lesson_count.toString()
        val groupLessonCountTextView = findViewById<CustomFontDigitTextView>(R.id.groupLessonCountTextView)
        groupLessonCountTextView.text = it.group_lesson_count.toString()
        val campLessonCountTextView = findViewById<CustomFontDigitTextView>(R.id.campLessonCountTextView)
        campLessonCountTextView.text = it.training_camp_count.toString()
    }
}
