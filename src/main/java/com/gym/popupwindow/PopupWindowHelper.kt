/*
 * Static entry points that build popup windows and show them anchored to a view. The time-period
 * and info-tip windows are cached in companion fields and reused, and each call only updates their
 * settings before showing them. The calendar and workman-filter windows are built fresh on every
 * call.
 */
package com.gym.popupwindow

import android.content.Context
import android.view.View
import com.gym.calendar.one.pop.ICalendarPopupWindow
import com.gym.popupwindow.p.MultiTimePeriodPopWindow
import com.gym.popupwindow.p.OnTimePeriodChooseListener
import com.gym.popupwindow.tip.InfoTipPopWindow
import com.gym.workman.mgr.WorkmanFilterForMsgPopupWindow
import com.gym.workmanfilter.OnWorkmanFilterListener

class PopupWindowHelper {
    companion object {

        fun showCalendarPopView(context : Context, anchor: View, newTimestamp: Long) {
            ICalendarPopupWindow(context, newTimestamp).show(anchor)
        }

        /**
         * Built from the context of the first call only; later calls reuse it and ignore the
         * context they pass.
         */
        private var multiTimePeriodPopWindow: MultiTimePeriodPopWindow? = null

        fun showMultiTimePeriodPopWindow(context : Context, anchor: View, dateType: Int, onTimePeriodChooseListener: OnTimePeriodChooseListener?) {
            if (null == multiTimePeriodPopWindow) {
                multiTimePeriodPopWindow = MultiTimePeriodPopWindow(context)
            }
            // These settings are assigned before show because the window copies them into its view
            // only at show time.
            multiTimePeriodPopWindow!!.dateType = dateType
            multiTimePeriodPopWindow!!.onTimePeriodChooseListener = onTimePeriodChooseListener
            multiTimePeriodPopWindow!!.show(anchor)
        }

        fun showWorkmanFilterForMsgPopupWindow(context : Context, anchor: View, onWorkmanFilterListener: OnWorkmanFilterListener?) {
            with(WorkmanFilterForMsgPopupWindow(context)) {
                this.onWorkmanFilterListener = onWorkmanFilterListener

                show(anchor)
            }
        }

        private var infoTipPopWindow: InfoTipPopWindow? = null

        fun showInfoTipPopWindow(context : Context, anchor: View, tipText: String?) {
            if (null == infoTipPopWindow) {
                infoTipPopWindow = InfoTipPopWindow(context)
            }
            infoTipPopWindow!!.tipText = tipText
            infoTipPopWindow!!.show(anchor)
        }
    }
}
