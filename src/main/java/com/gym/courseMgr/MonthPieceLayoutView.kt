/*
 * Shows the month of a seconds-based timestamp as a label and opens a calendar dialog when the
 * label is tapped. The date picked in the dialog is not applied here; it is sent out as a
 * calendar-selected broadcast. The label changes only when a timestamp-selected broadcast arrives,
 * so the month shown follows whichever component sends that action. timeStamp starts at the
 * current time and is also the date the dialog opens on.
 */
package com.gym.courseMgr

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.calendar.OnICalendarDateChangeListener
import com.gym.dialog.DialogHelper
import com.gym.util.BroadCastUtil
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.month_piece_layout_view.view.*

class MonthPieceLayoutView : BaseKotlinRelativeLayout {

    override fun initViews() {
        View.inflate(context, R.layout.month_piece_layout_view, this)
        timeStamp = System.currentTimeMillis() / 1000

        // "MM月" gives a two-digit month, e.g. a March timestamp shows "03月".
        monthTextView.setText(DateHelper.timestampFormat(timeStamp, "MM月"))
    }

    override fun initListener() {
        monthTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DialogHelper.showCalendarDialog(
                    context,
                    timeStamp,
                    object : OnICalendarDateChangeListener {
                        override fun onDateChg(timestamp: Long) {
                            // Broadcasts the picked date instead of storing it, so timeStamp and
                            // the label stay unchanged until a timestamp-selected broadcast comes
                            // back.
                            BroadCastUtil.sendSingleBroadCast(
                                Intent("LD_gym_calendarTimestampSelected")
                                    .putExtra(
                                        "timestamp",
                                        timestamp
                                    )
                            )
                        }
                    })
            }
        })
    }

    override fun addBroadCastAction(): ArrayList<String> {
        val actionList = ArrayList<String>()
        actionList.add("LD_gym_timestampSelected")
        return actionList
    }

    override fun onBroadCastReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "LD_gym_timestampSelected" -> {
                // A missing extra falls back to the current time in seconds before the label is
                // redrawn.
                timeStamp = intent.getLongExtra(
                    "timestamp",
                    System.currentTimeMillis() / 1000
                )
                monthTextView.setText(DateHelper.timestampFormat(timeStamp, "MM月"))
            }
        }
    }

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    // Seconds since the epoch; set in initViews before the label is first drawn.
    private var timeStamp = 0L
}
