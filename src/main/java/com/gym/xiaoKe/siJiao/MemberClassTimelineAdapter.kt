/*
 * Fills rows of a vertical timeline from a list of PLTimeLine records, one row per record, through
 * getConvertView, which the IBaseAdapter base calls for each position. Each row shows ctime as a
 * date and a time, a title taken from the description or else from the status code, and the
 * remark. Only the row at position 0 is highlighted. The two colours are read once in init and
 * shared by all rows.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.util.ViewHolder
import com.utils.lib.ss.common.DateHelper

class MemberClassTimelineAdapter(context: Context, list: MutableList<PLTimeLine>) :
        IBaseAdapter<PLTimeLine>(context, list,
                R.layout.member_class_timeline_adapter) {

    private var colorN:Int
    private var colorGray:Int


    init {
        colorN = context.resources.getColor(R.color.c8)
        colorGray = context.resources.getColor(R.color.c13)
    }

    override fun getConvertView(convertView: View, list: MutableList<PLTimeLine>, position: Int) {
        val circleTextView = ViewHolder.getView(convertView, R.id.circleTextView) as CustomFontTextView
        val dataTextView = ViewHolder.getView(convertView, R.id.dataTextView) as CustomFontTextView
        val timeTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.timeTextView) as CustomFontTextView
        val topLineTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.topLineTextView) as CustomFontTextView
        val bottomLineTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.bottomLineTextView) as CustomFontTextView
        val item0TextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.item0TextView) as CustomFontTextView
        val item1TextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.item1TextView) as CustomFontTextView


        // With three items, row 0 hides its top connector, row 2 hides its bottom one and row 1
        // shows both; a single row hides both.
        topLineTextView.setVisibility(if (position == 0) View.INVISIBLE else View.VISIBLE)
        bottomLineTextView.setVisibility(if (position == getCount() - 1) View.INVISIBLE else View.VISIBLE)

        val line = list.get(position)

        val timeStamp = line.ctime
        var remark: String? = line.remark
        var description: String? = line.description
        val status = line.status

        dataTextView.text = DateHelper.timestampFormat(timeStamp, "MM-dd")
        timeTextView.text = DateHelper.timestampFormat(timeStamp, "HH:mm")
        // A null or empty description falls back to the label from getTitle.
        item0TextView.text = if (TextUtils.isEmpty(description)) getTitle(status) else description
        item1TextView.text = remark

        // Both branches set a value because row views are recycled; without that, a highlighted
        // style could stay on a later row.
        circleTextView.setBackgroundResource(if (position == 0) R.drawable.c1_circle_selector else R.drawable.gray_circle_selector)
        dataTextView.setTextColor(if (position == 0) colorN else colorGray)
        item0TextView.setTextColor(if (position == 0) colorN else colorGray)
        item1TextView.setTextColor(if (position == 0) colorN else colorGray)

    }

    /**
     * Codes 1 to 8 map to fixed labels; any other code gives an empty string.
     */
    fun getTitle(status : Int) : String{
       return when(status){
            1 ->{"预约"}
            2 ->{"完成"}
            3 ->{"进行中"}
            4 ->{"取消"}
            5 ->{"缺勤"}
            6 ->{"确认上课（消课）"}
            7 ->{"取消确认上课（消课)"}
            8 ->{"签到"}
            else ->{""}
        }
    }

}
