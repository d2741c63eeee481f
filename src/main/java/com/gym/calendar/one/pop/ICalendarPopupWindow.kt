/*
 * Builds a popup around a new calendar view, passes it the starting timestamp and gives the view a
 * back-reference so it can close the popup. The popup is full width, focusable and closes on
 * outside touches. show() toggles between showing and dismissing.
 */
package com.gym.calendar.one.pop

import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import com.utils.lib.ss.info.DeviceInfo

class ICalendarPopupWindow(context: Context, newTimestamp: Long) : PopupWindow(context) {

    var contentView: ICalendarPopView? = null

    init {
        this.contentView = ICalendarPopView(context)
        this.contentView?.setNewTimeStamp(newTimestamp)
        // Hand the view to PopupWindow itself, not to the typed property
        setContentView(this.contentView as View?)
        // Back-reference that lets the view's empty-area tap dismiss this window.
        this.contentView?.popupWindow = this

        // -1 is MATCH_PARENT for PopupWindow sizes.
        width = -1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Leaves 80dp free, e.g. a 1920px screen at density 3 gives 1920 - 240 = 1680px.
            height = DeviceInfo.getScreenHeight(context) - DeviceInfo.dip2px(context, 80f)
        } else {
            height = -1
        }
        isOutsideTouchable = true
        isFocusable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        setBackgroundDrawable(null)
        update()

    }

    fun show(view: View) {
        // Toggle: a second call while visible closes the popup instead of showing it again.
        if (isShowing) {
            dismiss()
        } else {
            showAsDropDown(view)
        }
    }


}
