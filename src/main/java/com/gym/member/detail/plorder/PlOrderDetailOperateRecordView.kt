/*
 * Lists an order's operation records in an expanding list view, newest first. The view and its
 * adapter share one list: initViews binds the adapter to it, and setParams appends records,
 * re-sorts them by ctime and notifies the adapter.
 */
package com.gym.member.detail.plorder

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.ItemExpandListview
import kotlinx.android.synthetic.main.pl_order_detail_operate_record_view.view.*

/*
 *   操作流水
 * pl_order_detail_operate_record_view
 */
class PlOrderDetailOperateRecordView : BaseKotlinRelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    // This list is changed in place and never reassigned, because the adapter holds this same
    // instance.
    private val list = arrayListOf<PlOrderOperateDetails>()
    private var adapter: PlOrderOperateRecordAdapter? = null
    override fun initViews() {
        View.inflate(context, R.layout.pl_order_detail_operate_record_view, this)
        adapter = PlOrderOperateRecordAdapter(context, list)
        itemExpandListview.adapter = adapter
    }

    fun setParams(details: List<PlOrderOperateDetails>?) {
        if (details == null) {
            return
        }
        if (details.isEmpty()) {
            return
        }
        // Records are appended, so entries from earlier calls stay in the list.
        list.addAll(details)

        if (list.size > 1) {
            // The sort is descending, so records with ctime 9 and 5 display as 9 then 5.
            list.sortByDescending {
                it.ctime
            }
        }
        adapter?.notifyDataSetChanged()
    }
}
