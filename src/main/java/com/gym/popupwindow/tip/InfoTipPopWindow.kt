/*
 * Popup window that shows an InfoTipPopView bubble placed relative to an anchor view. The
 * constructor builds the content view and links it back to this window. It also sets a transparent
 * background and turns on outside touches. show copies tipText into the view, asks PopUtils for a
 * position and displays the popup there, so set tipText before calling show.
 */
package com.gym.popupwindow.tip

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.gym.application.IApplication
import com.gym.util.ILog
import com.utils.lib.ss.info.DeviceInfo

/**
 * 说明信息气泡框
 */
class InfoTipPopWindow(context:Context): PopupWindow() {
    private var contentView: InfoTipPopView?= null
    var tipText:String?= null

    init {
        contentView = InfoTipPopView(context)
        setContentView(contentView)
        contentView?.setPopupWindow(this)
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // WRAP_CONTENT height on API 24 and newer, MATCH_PARENT on older versions.
        height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        update()
    }

    fun show(anchorView: View?) {
        // A second show while the popup is visible only logs, so a changed tipText appears only
        // after dismiss and a new show.
        if (isShowing){
            ILog.e("===========isShowing========0===========")
        } else {
            ILog.e("===========isShowing========11111==========" + "bottom: " + anchorView?.bottom)
            contentView?.setTipText(tipText)
            // Passes 6dp and 25dp, converted to pixels, to PopUtils; the returned x and y are
            // applied with TOP or START gravity.
            val location = PopUtils.calculatePopWindowPos(anchorView, contentView!!, DeviceInfo.dip2px(IApplication.getContext(), 6.0f), DeviceInfo.dip2px(IApplication.getContext(), 25.0f))
            showAtLocation(anchorView, Gravity.TOP or Gravity.START, location[0], location[1])
        }
    }
}
