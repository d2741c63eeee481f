/*
 * Lets the user pick a lesson start time for a given coach and member. Intent extras supply the
 * coach id, the duration and the member id, which are handed to timePieceView before it is seeded
 * with the current time in seconds. The shortcut row jumps the time view to another timestamp.
 * When the time view reports a choice, the activity finishes and broadcasts the chosen timestamp
 * as a long extra.
 */
package com.gym.courseMgr

import android.content.Intent
import android.os.Bundle
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.timepiece.OnCommonSelectListener
import com.gym.util.BroadCastUtil
import com.gym.util.ILog
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.activity_reservation_time_select.*

class ReservationTimeSelectActivity : BaseKotlinActivity() {

    private var coach_id: Int = 0
    private var duration: Int = 0
    private var member_id = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation_time_select)

        initActivity(true)
    }

    override fun getIntentData() {
        coach_id = intent.getIntExtra("coach_id", 0)
        duration = intent.getIntExtra("duration", 0)
        // member_id arrives as a string extra: a missing value gives 0, and a non-numeric one
        // throws NumberFormatException.
        member_id = intent.getStringExtra("member_id")?.toInt() ?: 0
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("选择时间")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        }
    }

    override fun initViews() {
        // Integer division of the duration: 3600 becomes "60分钟", and 90 becomes "1分钟".
        val duration = "${(this.duration / 60)}分钟"
        durationTextView.text = "课程时间$duration"

        reservationTimeSelectShortcutLayoutView.onReservationTimeSelectListener = object: OnReservationTimeSelectListener {
            override fun onSelect(timestamp: Long) {
                timePieceView.onNewTimestamp(timestamp)
            }
        }

        // The view gets the member, coach and duration before the first onNewTimestamp call below.
        timePieceView.member_id = member_id
        timePieceView.reservation_coach_id = coach_id
        timePieceView.duration = this.duration
        timePieceView.onNewTimestamp(System.currentTimeMillis()/1000L)

        timePieceView.onCommonSelectListener = object: OnCommonSelectListener<Long> {
            override fun onSelect(t: Long) {
                ILog.e("选择时间结果:: " + DateHelper.timestampFormat(t!!, "yyyy-MM-dd HH:mm:ss"))
                finish()
                // The broadcast goes out after finish, and the reservationTimestamp extra holds
                // the selected time in seconds.
                BroadCastUtil.sendSingleBroadCast(Intent("LD_gym_reservationTimestampSelected").putExtra("reservationTimestamp", t))
            }
        }
    }
}
