/*
 * Binds each QingJia to a swipeable row that shows its date range and time range, with text colour
 * and the delete icon set by status. Deletion does not happen here: tapping the icon passes the
 * row's position and item to onCommonAdapterClickListener, then closes the row's swipe menu.
 */
package com.gym.qingjia

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.util.ViewHolder

class QingJiaListAdapter(context: Context, list: List<QingJia>) : IBaseAdapter<QingJia>(context, list, R.layout.qingjia_list_adapter_view) {

    var onCommonAdapterClickListener: OnCommonAdapterClickListener<QingJia>? = null

    /**
     * Row text colours, read once in init: color1 for status 1 and color2 for any other status.
     */
    private var color1 = 0
    private var color2 = 0

    init {
        color1 = ContextCompat.getColor(context, R.color.c12)
        color2 = ContextCompat.getColor(context, R.color.c13)
    }

    override fun getConvertView(convertView: View, list: MutableList<QingJia>, position: Int) {
        val swipeMenuLayoutA = ViewHolder.getView<SwipeMenuLayoutA>(convertView, R.id.swipeMenuLayoutA)

        val dateTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.dateTextView)
        val timeTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.timeTextView)
        val delImgView = ViewHolder.getView<ImageView>(convertView, R.id.delImgView)

        val qingJia = list[position]

        val start_date = qingJia.start_date
        val end_date = qingJia.end_date
        val start_time = qingJia.start_time
        val end_time = qingJia.end_time
        val status = qingJia.status

        dateTextView.text = "$start_date 至 $end_date"
        timeTextView.text = "$start_time 至 $end_time"

        // Only status 1 rows keep the delete icon; after a cancel sets status 2, the row turns
        // color2 and hides it.
        dateTextView.setTextColor(if (1 == status) color1 else color2)
        timeTextView.setTextColor(if (1 == status) color1 else color2)
        delImgView.visibility = if (1 == status) View.VISIBLE else View.GONE

        delImgView.setOnClickListener {
            onCommonAdapterClickListener?.onDel(position, qingJia)

            // Posting to the main looper closes the menu after the click handler and the listener
            // call have returned, not while they run.
            Handler(Looper.getMainLooper()).post {
                swipeMenuLayoutA.smoothClose()
            }
        }
    }
}
