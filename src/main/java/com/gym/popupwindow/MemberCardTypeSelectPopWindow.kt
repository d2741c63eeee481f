/*
 * A full-width drop-down PopupWindow wrapping MemberCardTypeSelectPopWindowView. The constructor
 * builds the content view, links it back to this window and passes in the selection listener. show
 * toggles the window, loading the list for a card type before each opening.
 */
package com.gym.popupwindow

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import com.gym.report.sale.seller.HuiYuanKaFilterAdapter
import com.utils.lib.ss.info.DeviceInfo

class MemberCardTypeSelectPopWindow(context: Context,onHuiYuankaSelectListener: HuiYuanKaFilterAdapter.OnHuiYuankaSelectListener) : PopupWindow() {
    private var contentView: MemberCardTypeSelectPopWindowView?
    init {
        contentView = MemberCardTypeSelectPopWindowView(context)
        setContentView(contentView)
        contentView?.setPopupWindow(this)
        contentView?.onHuiYuankaSelectListener = onHuiYuankaSelectListener

        width = ViewGroup.LayoutParams.MATCH_PARENT
        // On N and above the height leaves 96dp plus the status bar uncovered; older versions fill
        // the parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) // 高度 = 屏幕高度 - 96dp - 状态栏高度
            height = DeviceInfo.getScreenHeight(context) - DeviceInfo.dip2px(context, 96f) - DeviceInfo.getStatusBarHeight(context)
        else
            height = ViewGroup.LayoutParams.MATCH_PARENT

        setOutsideTouchable(true)
        isFocusable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        update()
    }

    fun show(view: View, card_type: Int) {
        // Calling show while the window is open closes it rather than reloading it.
        if (isShowing) {
            dismiss()
        } else {
            contentView?.setCardType(card_type)
            showAsDropDown(view)
        }
    }
}
