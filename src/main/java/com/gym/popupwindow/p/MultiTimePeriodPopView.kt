/*
 * Hosts a preset period chooser and a custom start/end date picker inside a popup. Items below 4
 * from the chooser go to the outer listener and close the popup. Item 4 reveals the date picker,
 * and its confirmed pair is forwarded as item 4 with zero min and max days. Visibility changes are
 * posted to the main-thread handler rather than applied inline.
 */
package com.gym.popupwindow.p

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.popupwindow.BasePopupWindowLayoutView
import com.gym.popupwindow.OnPopDatePeriodViewListener
import com.gym.popupwindow.PopDatePeriodView

class MultiTimePeriodPopView : BasePopupWindowLayoutView {
    internal val mHandler = Handler(Looper.getMainLooper())

    var onTimePeriodChooseListener: OnTimePeriodChooseListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {

        View.inflate(context, R.layout.multi_time_period_pop_view, this)

        // The picker's own title is hidden in this popup, but it keeps its space.
        findViewById<PopDatePeriodView>(R.id.popDatePeriodView).dimTitle()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.emptyBgImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mHandler.post(object : Runnable {
                    override fun run() {
                        // popupWindow is assigned by the owning window after construction, so it
                        // can still be null here.
                        if(null != popupWindow){
                            popupWindow!!.dismiss()
                        }
                    }
                })
            }
        })
        findViewById<TimePeriodChooseView>(R.id.timePeriodChooseView)!!.onTimePeriodChooseListener = object : OnTimePeriodChooseListener() {
            override fun onItemClick(item: Int, startTimestamp: Long, endTimestamp: Long, minDay: Int, maxDay: Int) {
                mHandler.post(object : Runnable {
                    override fun run() {
                        // Example: item 4 shows the date picker, while items 0 to 3 and anything
                        // above 4 hide it.
                        findViewById<PopDatePeriodView>(R.id.popDatePeriodView).visibility = if (4 == item) View.VISIBLE else View.GONE
                    }
                })
                // Items 4 and above keep the popup open without notifying, so a custom period is
                // reported only through onSure below.
                if (item < 4) {
                    if (onTimePeriodChooseListener != null) {
                        onTimePeriodChooseListener!!.onItemClick(item, startTimestamp, endTimestamp, minDay, maxDay)
                    }
                    dismiss()
                }
            }
        }
        findViewById<PopDatePeriodView>(R.id.popDatePeriodView).onPopDatePeriodViewListener = object : OnPopDatePeriodViewListener() {
            override fun onReturn() {
                mHandler.post(object : Runnable {
                    override fun run() {
                        findViewById<PopDatePeriodView>(R.id.popDatePeriodView).visibility = View.GONE
                    }
                })
            }

            override fun onSure(startTimestamp: Long, endTimestamp: Long) {
                if (onTimePeriodChooseListener != null) {
                    onTimePeriodChooseListener!!.onItemClick(4, startTimestamp, endTimestamp, 0, 0)
                }
                dismiss()
            }
        }
    }

    /**
     * Called on every show. Posting defers the work to the main looper, so it runs after the
     * current message. A type below 4 replays a click on that chooser item, and type 4 opens the
     * date picker.
     */
    fun setDateType(dateType: Int) {
        mHandler.post(object : Runnable {
            override fun run() {
                findViewById<PopDatePeriodView>(R.id.popDatePeriodView).visibility = if (4 == dateType) View.VISIBLE else View.GONE
                if (dateType < 4) {
                    findViewById<TimePeriodChooseView>(R.id.timePeriodChooseView).onItemViewClick(dateType)
                }
            }
        })
    }
}
