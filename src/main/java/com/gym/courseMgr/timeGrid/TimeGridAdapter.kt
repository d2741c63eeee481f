/*
 * Sizes each time cell's number view as a square, so that seven cells fit across the screen.
 */
package com.gym.courseMgr.timeGrid

import android.content.Context
import android.view.View
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.util.ViewHolder
import com.utils.lib.ss.info.DeviceInfo

class TimeGridAdapter(context: Context, list: MutableList<TimeGrid>) : IBaseAdapter<TimeGrid>(context, list, R.layout.time_grid_adapter) {

    private var width = 0

    init {
        val displayMetrics = context.resources.displayMetrics
        // Takes the screen width minus a 46dp margin and 6px, then splits it into seven columns;
        // for example, at 1080px wide, with 46dp coming to 138px, each cell is (1080 - 138 - 6) /
        // 7 = 133px.
        width = (displayMetrics.widthPixels - DeviceInfo.dip2px(context, 46f) - 6 ) / 7
    }

    override fun getConvertView(convertView: View, list: MutableList<TimeGrid>, position: Int) {

        val customFontTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.numTextView) as CustomFontTextView

        val layoutParams = customFontTextView.layoutParams
        // The same value is used for width and height, so the cells stay square whatever the
        // layout file sets.
        layoutParams.width = width
        layoutParams.height = width
        customFontTextView.layoutParams = layoutParams
    }
}
