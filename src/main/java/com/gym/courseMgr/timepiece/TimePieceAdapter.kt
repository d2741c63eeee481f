/*
 * Binds each TimeGrid to a list row that shows its start and end as "HH:mm - HH:mm" and forwards
 * row clicks with the row's position and grid. The divider line is hidden on the last row only.
 */
package com.gym.courseMgr.timepiece

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.courseMgr.timeGrid.TimeGrid
import com.gym.util.ViewHolder
import com.utils.lib.ss.common.DateHelper

import org.jetbrains.anko.sdk25.coroutines.onClick

class TimePieceAdapter(context: Context, list: List<TimeGrid>) : IBaseAdapter<TimeGrid>(context, list, R.layout.time_piece_adapter) {

    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<TimeGrid>? = null

    override fun getConvertView(convertView: View, list: MutableList<TimeGrid>, position: Int) {
        val timeTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.timeTextView)
        val lineImgView = ViewHolder.getView<ImageView>(convertView, com.smartfuns.gym.R.id.lineImgView)

        val item = list.get(position)

        val startTime = item.getStartTimestamp()
        val endTime = item.getEndTimestamp()

        // Both ends use the same pattern, so a grid starting at 09:00 and ending at 10:30 reads
        // "09:00 - 10:30" with no date.
        var time = DateHelper.timestampFormat(startTime, "HH:mm") + " - "
        time += DateHelper.timestampFormat(endTime, "HH:mm")
        timeTextView.text = time

        // 如果是最后一个，不显示线条
        lineImgView.visibility = if (position < count - 1) View.VISIBLE else View.GONE

        // The listener is read when the click happens, not when the row is bound, so setting it
        // after binding still takes effect; with no listener the click does nothing.
        convertView.onClick {
            if (onCommonAdapterItemClickListener != null) {
                onCommonAdapterItemClickListener!!.onItemClick(position, item)
            }
        }
    }
}
