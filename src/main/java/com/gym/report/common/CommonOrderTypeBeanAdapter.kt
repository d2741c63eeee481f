/*
 * Binds each OrderTypeBean to a CommonReportRowExpandView row, showing its count and amount and
 * hiding collapsed rows. A row's expand toggle is forwarded outward with that row's groupId, so
 * the list owner can show or hide the matching child rows.
 */
package com.gym.report.common

import android.content.Context
import android.view.View
import com.gym.R
import com.gym.base.IBaseAdapter
import com.gym.util.CommonUtil
import com.gym.util.ViewHolder

class CommonOrderTypeBeanAdapter(context: Context, list: List<OrderTypeBean>) : IBaseAdapter<OrderTypeBean>(context, list, R.layout.common_ordertype_bean_adapter) {
    var onCommonOrderTypeBeanAdapterExpandListener: OnCommonOrderTypeBeanAdapterExpandListener? = null

    override fun getConvertView(convertView:View, list:List<OrderTypeBean>, position:Int) {
        val commonReportRowExpandView = ViewHolder.getView(convertView,R.id.commonReportRowExpandView) as CommonReportRowExpandView
        val bean = list[position]
        val name = bean.name
        val count = bean.count
        val pay_amount = bean.pay_amount
        val groupId = bean.groupId
        val expand = bean.show
        commonReportRowExpandView.setItemName(name)
        // A zero count or amount renders as "--" instead of a number, so categories with no data
        // look blank.
        val countStr = if (0 == count) "--" else "$count"
        val amountStr = if (0.0f == pay_amount) "--" else CommonUtil.formatValue(pay_amount)
        commonReportRowExpandView.setValues(countStr, amountStr)
        // A groupId above 10 marks a child row, which gets no expand arrow and a gray background.
        commonReportRowExpandView.setArrowVisibilityGone(groupId>10)
        commonReportRowExpandView.setItemBgGray(groupId>10)
        // Rows whose show flag is false are set to GONE, so they take no space in the list.
        commonReportRowExpandView.setVisibility(if (!expand) View.GONE else View.VISIBLE)
        commonReportRowExpandView.onItemExpandListener = object : CommonReportRowExpandView.OnItemExpandListener {
            override fun onExpand(expand:Boolean) {
                // Reports the bean's groupId, not the row position; the listener owner turns it
                // into the child groupId.
                onCommonOrderTypeBeanAdapterExpandListener?.onExpand(groupId, expand)
            }
        }
    }

    interface OnCommonOrderTypeBeanAdapterExpandListener {
        fun onExpand(groupId:Int, expand:Boolean)
    }
}
