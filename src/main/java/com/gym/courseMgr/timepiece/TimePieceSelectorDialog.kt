/*
 * A dialog that lets the user pick a start time on the day of a given TimeGrid and returns it as a
 * timestamp. setTimeGrid stores the grid and a duration and passes the grid to the embedded
 * TimePieceSelectorView. Each HH:mm string that view reports is joined to the grid's date, and the
 * end time (start plus duration) is shown. The confirm button reads the view's current HH:mm,
 * builds the same kind of timestamp and shows it in a CommonDialog. Choosing that dialog's second
 * button closes both dialogs and passes the timestamp to onCommonSelectListener. setTimeGrid must
 * be called before either step, or the timeGrid!! calls throw.
 */
package com.gym.courseMgr.timepiece

import android.content.Context
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseUpglideDialog
import com.gym.base.CustomFontTextView
import com.gym.courseMgr.timeGrid.TimeGrid
import com.gym.dialog.CommonDialog
import com.gym.dialog.OnDialogItemClickListener
import com.utils.lib.ss.common.DateHelper

import org.jetbrains.anko.sdk25.coroutines.onClick

class TimePieceSelectorDialog(context: Context) : BaseUpglideDialog(context) {

    private var timeGrid: TimeGrid? = null
    /**
     * Added straight to a start timestamp, so it must be in the same unit as the timestamps
     * DateHelper returns.
     */
    private var duration: Int = 0

    /**
     * Receives the confirmed start timestamp, and only after the user accepts it in the
     * confirmation dialog.
     */
    var onCommonSelectListener: OnCommonSelectListener<Long>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.time_piece_selector_dialog)
        init()
    }

    override fun initViews() {
        val timePieceSendView = findViewById<TimePieceSelectorView>(R.id.timePieceSelectorView)
        timePieceSendView.onCommonSelectListener = object : OnCommonSelectListener<String?> {
            override fun onSelect(item: String?) {
                try {
                    // If the string cannot be parsed, onTimeChange returns 0, and the end label
                    // then shows the time of 0 plus duration.
                    val startTimestamp = onTimeChange(item)
                    val endTimestamp = startTimestamp + duration

                    val endTimeTextView = findViewById<CustomFontTextView>(R.id.endTimeTextView)
                    endTimeTextView.text = DateHelper.timestampFormat(endTimestamp, "HH:mm")

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun initListeners() {
        val cancelTextView = findViewById<CustomFontTextView>(R.id.cancelTextView)
        cancelTextView.onClick {
            dismiss()
        }

        val sureBtnTextView = findViewById<CustomFontTextView>(R.id.sureBtnTextView)
        sureBtnTextView.setOnClickListener {
            val timePieceSendView = findViewById<TimePieceSelectorView>(R.id.timePieceSelectorView)
            val hourMinute = timePieceSendView.getHourMinute()

            // When the view returns no HH:mm, pressing confirm does nothing and the dialog stays
            // open.
            if (hourMinute != null) {
                // For example, a grid starting at 2024-05-03 09:00 with "10:15" picked gives the
                // timestamp for 2024-05-03 10:15, so the day always comes from the grid.
                val currentText = DateHelper.timestampFormat(timeGrid!!.getStartTimestamp(), "yyyy-MM-dd") + " "

                val targetTimestamp: Long = DateHelper.dateFormatString2Timestamp(currentText + hourMinute, "yyyy-MM-dd HH:mm")

                val commonDialog = CommonDialog(context)
                commonDialog.show()

                commonDialog.dialogText("你要预约的开始时间是\n" + DateHelper.timestampFormat(targetTimestamp, "yyyy-MM-dd HH:mm"), "取消", "确定")
                commonDialog.setBtnTextColor(context.resources.getColor(R.color.c8), context.resources.getColor(R.color.c20))
                commonDialog.setDialogItemClickListener(object : OnDialogItemClickListener {
                    override fun onItemClick(position: Int) {
                        // Index 1 is the second button, labelled "确定" (confirm). Index 0, "取消"
                        // (cancel), only closes the confirmation dialog.
                        if (position == 1) {
                            dismiss()

                            if (onCommonSelectListener != null) {
                                onCommonSelectListener!!.onSelect(targetTimestamp)
                            }
                        }
                    }
                })
            }
        }
    }

    fun setTimeGrid(timeGrid: TimeGrid, duration: Int) {
        this.timeGrid = timeGrid
        this.duration = duration

        // The view comes from the layout set in onCreate, so this must run after the dialog has
        // been created.
        val timePieceSendView = findViewById<TimePieceSelectorView>(R.id.timePieceSelectorView)
        timePieceSendView.setTimeGrid(timeGrid)
    }

    // Combines the grid's date with the chosen HH:mm into a timestamp; 0 on failure
    private fun onTimeChange(timeFormat: String?): Long {
        // A null string or a parse failure both give 0 rather than an exception.
        if (timeFormat != null) {
            try {
                val currentText = DateHelper.timestampFormat(timeGrid!!.getStartTimestamp(), "yyyy-MM-dd") + " "

                return DateHelper.dateFormatString2Timestamp(currentText + timeFormat, "yyyy-MM-dd HH:mm")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return 0
    }
}
