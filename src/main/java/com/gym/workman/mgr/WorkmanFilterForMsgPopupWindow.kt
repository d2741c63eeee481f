/*
 * Wraps WorkmanFilterForMgrStartPopView in a full-width, focusable popup shown as a drop-down
 * under an anchor view. show toggles the popup. It copies onWorkmanFilterListener into the content
 * view only when opening, so the listener must be set before show is called to take effect.
 */
package com.gym.workman.mgr

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import com.gym.workmanfilter.OnWorkmanFilterListener

class WorkmanFilterForMsgPopupWindow(context: Context) : PopupWindow(context) {

    private var contentView: WorkmanFilterForMgrStartPopView?=null
    var onWorkmanFilterListener: OnWorkmanFilterListener?=null
    init {
        contentView = WorkmanFilterForMgrStartPopView(context)
        setContentView(contentView)
        contentView?.setPopupWindow(this)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = if (Build.VERSION.SDK_INT >= 24) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        isOutsideTouchable = true
        isFocusable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        setBackgroundDrawable(null)
        update()
    }

    fun show(view: View) {
        // A second call while the popup is open closes it instead of reopening it.
        if (isShowing) {
            dismiss()
        } else {
            this.contentView?.onWorkmanFilterListener = onWorkmanFilterListener
            this.showAsDropDown(view)
        }
    }

}
