/*
 * Dialog using the lable_del_dialog style that stretches its window to the screen size each time
 * it is shown.
 */
package com.gym.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.WindowManager
import com.gym.R
import com.gym.dialog.BaseDialog
import com.gym.util.StatusBarUtil
import com.utils.lib.ss.info.DeviceInfo

@SuppressLint("Registered")
open class BaseFullScreenDialog : BaseDialog {

    constructor(context: Context) : super(context, R.style.lable_del_dialog)

    override fun show() {
        super.show()
        val window = this.window
        val wl = window.attributes
        wl.width = context.resources.displayMetrics.widthPixels
        val brand = DeviceInfo.getBrand()

        // Only an exact match of the brand string gets the status bar height added: for example, a
        // 2160 px display height plus a 72 px status bar gives 2232.
        if (brand != null && brand == "HONOR") {
            wl.height = context.resources.displayMetrics.heightPixels+StatusBarUtil.getStatusBarHeight(context)
        } else {
            wl.height = context.resources.displayMetrics.heightPixels
        }
        this.window.attributes = wl
    }

}
