/*
 * Holds chart layout values: top and left margins of 50 dp converted to pixels, and a width and
 * height that start at zero.
 */
package com.gym.action.hr

import com.gym.application.IApplication
import com.utils.lib.ss.info.DeviceInfo

class LineRangeCalHelper {
    var topMargin= DeviceInfo.dip2px(IApplication.getContext(),50f).toFloat()
    var leftMargin=DeviceInfo.dip2px(IApplication.getContext(),50f).toFloat()

    var mWidth=0f
    var mHeight=0f
}
