/*
 * Shows an order's validity period, sale time, seller, operator and remark, with fixed fallback
 * text wherever a value is zero or empty. Both constructors call init(), and initViews inflates
 * the layout, so the text views exist before setParams fills them.
 */
package com.gym.member.detail.plorder

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.workman.WorkmanHelper
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.pl_order_detail_course_view.view.*

/*
*
* Describe: 模板 pl_order_detail_course_view
*/
class PlOrderDetailCourseView : BaseKotlinRelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.pl_order_detail_course_view, this)
    }

    fun setParams(it: PlOrderDetailsOrder?) {
        // A null order returns early and leaves whatever text the views already hold.
        if (it == null) {
            return
        }
        val start_time = it.start_time
        val end_time = it.end_time
        val ctime = it.ctime
        val sell_id = it.sell_id
        val cuid = it.cuid
        val remark = it.remark
        // The first clause also needs end_time to be zero, so any zero end time shows the
        // unlimited text, even when start_time is set.
        if (0L == start_time && 0L == end_time || 0L == end_time) {
            validTimeTextView.text = "不限"
        } else {
            validTimeTextView.text = DateHelper.timestampFormat(start_time, "yyyy-MM-dd") + "至" +
                    DateHelper.timestampFormat(end_time, "yyyy-MM-dd")
        }
        lessonSellTimeTextView.text = if (0L == ctime) "无" else DateHelper.timestampFormat(ctime, "yyyy-MM-dd HH:mm:ss")
        // An id of zero shows a fixed label instead of a worker name lookup, and the operator line
        // follows the same rule.
        sellerNameTextView.text = if (sell_id == 0) "微信" else WorkmanHelper.getWorkManName(sell_id)
        operateNameTextView.text = if (cuid == 0) "微信公众号自助购买" else WorkmanHelper.getWorkManName(cuid)
        remarkTextView.text = if (remark.isNullOrEmpty()) "无" else remark
    }
}
