/*
 * Lets the user pick a start date and an end date, each through a date wheel dialog, and checks
 * the pair before reporting it. Each date label opens the dialog seeded with the timestamp held so
 * far. The dialog's callback stores the value and shows its date string on that label. The confirm
 * label passes only a non-zero, ordered pair to onSure, while the return label just calls
 * onReturn.
 */
package com.gym.popupwindow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.dialog.DateWheelViewDialog
import com.gym.dialog.DialogHelper
import com.utils.lib.ss.common.ToastHelper

class PopDatePeriodView : BaseKotlinRelativeLayout {
    /**
     * Zero means no date chosen yet, and the confirm check relies on that, so a real timestamp of
     * zero would count as unset.
     */
    internal var startTimestamp: Long = 0
    internal var endTimestamp: Long = 0
    /**
     * Optional; while it is null, return does nothing and confirm shows only the validation
     * toasts.
     */
    var onPopDatePeriodViewListener: OnPopDatePeriodViewListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.pop_date_period_view, this)
    }

    override fun initListener() {
        findViewById<CustomFontTextView>(R.id.startDateTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Seeds the dialog with the current start value, which stays zero until a date has
                // been picked.
                DialogHelper.showDateSelectDialog(context, startTimestamp, object : DateWheelViewDialog.OnDateSelectListener {
                    override fun onDateSelect(year: Int, month: Int, day: Int, dateString: String?, newTimestamp: Long, curTimestamp: Long) {
                        this@PopDatePeriodView.startTimestamp = newTimestamp
                        findViewById<CustomFontTextView>(R.id.startDateTextView).text = dateString
                    }

                })
            }

        })
        findViewById<CustomFontTextView>(R.id.endDateTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DialogHelper.showDateSelectDialog(context, endTimestamp, object : DateWheelViewDialog.OnDateSelectListener {
                    override fun onDateSelect(year: Int, month: Int, day: Int, dateString: String?, newTimestamp: Long, curTimestamp: Long) {
                        this@PopDatePeriodView.endTimestamp = curTimestamp
                        findViewById<CustomFontTextView>(R.id.endDateTextView).text = dateString
                    }

                })
            }

        })
        findViewById<CustomFontTextView>(R.id.returnTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onPopDatePeriodViewListener != null) {
                    onPopDatePeriodViewListener!!.onReturn()
                }
            }

        })
        findViewById<CustomFontTextView>(R.id.sureTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The checks run in order (start, end, then ordering), and each failure shows one
                // toast and stops. Equal timestamps pass, so a single-day period is accepted.
                // Example: start 1000 and end 900 give the ordering toast and no callback.
                if (0L == startTimestamp) {
                    ToastHelper.makeText(context, "请选择开始日期")
                    return
                }
                if (0L == endTimestamp) {
                    ToastHelper.makeText(context, "请选择结束日期")
                    return
                }
                if (endTimestamp < startTimestamp) {
                    ToastHelper.makeText(context, "结束日期不能早于开始日期")
                    return
                }
                if (onPopDatePeriodViewListener != null) {
                    onPopDatePeriodViewListener!!.onSure(startTimestamp, endTimestamp)
                }
            }

        })
    }

    /**
     * Uses INVISIBLE rather than GONE, so the title still takes up its space in the layout.
     */
    fun dimTitle() {
        findViewById<CustomFontTextView>(R.id.dateTitleView).visibility = View.INVISIBLE
    }

}
