/*
 * A full-width drop-down popup that wraps MultiTimePeriodPopView and hands it its date type and
 * listener on each show.
 */
package com.gym.popupwindow.p

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.gym.util.ILog

class MultiTimePeriodPopWindow(context : Context) : PopupWindow() {
    private var contentView: MultiTimePeriodPopView? = null
    var onTimePeriodChooseListener: OnTimePeriodChooseListener? = null
    var dateType: Int = 0

    init {
        contentView = MultiTimePeriodPopView(context)
        setContentView(contentView)
        // This back-reference lets the content view dismiss this window.
        contentView!!.popupWindow = this


        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setOutsideTouchable(true)
        width = WindowManager.LayoutParams.MATCH_PARENT
        // Height wraps the content on API 24 and later and fills the parent on older versions.
        height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) WindowManager.LayoutParams.WRAP_CONTENT
        else WindowManager.LayoutParams.MATCH_PARENT

        update()
    }

    fun show(anchorView: View) {
        // A call made while the window is showing is ignored, so new dateType or listener values
        // wait for the next show.
        if (isShowing) {
            ILog.e("===========isShowing========0===========")
            return
        }
        ILog.e("===========isShowing========11111==========")
        contentView!!.setDateType(dateType)
        contentView!!.onTimePeriodChooseListener = onTimePeriodChooseListener
        showAsDropDown(anchorView)
    }
}
