/*
 * Binds attendance records into a sticky-header list, where each row is a timeline entry and each
 * header is a monthly summary. Both binders read flags already stored on AttendanceRecord (first
 * or last of the month, first of the day for its type) instead of comparing neighbouring rows. A
 * dataType of 1 marks a placeholder that hides the row and blanks the header. Branch names are
 * looked up by branch_id in a mapping read once when the adapter is built.
 */
package com.gym.member.detail.attendance

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.gym.R
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseStickyListAdapter
import com.gym.init.BranchDbHelper
import com.gym.util.ViewHolder
import com.gym.xiaoKe.siJiao.KeChengTypeCircleView
import com.utils.lib.ss.common.DateHelper

/**
 * 考勤记录
 *
 */
class AttendanceRecordAdapter(ctx: Context,
                              list: List<AttendanceRecord>) : IBaseStickyListAdapter<AttendanceRecord>(ctx, list, R.layout.attendance_record_adapter
        , R.layout.attendance_recrod_adapter_header) {

    /**
     * Read once at construction. The lookups below pass an empty default, so an unknown branch_id
     * shows only the bracketed label, for example 【前台签到】.
     */
    private val brandNameArray: SparseArray<String> = BranchDbHelper.getBranchNameMapping()

    override fun getConvertView(convertView: View, list: List<AttendanceRecord>, position: Int) {
        val dataLayout = ViewHolder.getView(convertView, R.id.dataLayout) as LinearLayout
        val dateLayout = ViewHolder.getView(convertView, R.id.dateLayout) as LinearLayout
        val topLineImgView = ViewHolder.getView(convertView, R.id.topLineImgView) as ImageView
        val bottomLineImgView = ViewHolder.getView(convertView, R.id.bottomLineImgView) as ImageView
        val centerSmallCircleImgView = ViewHolder.getView(convertView, R.id.centerSmallCircleImgView) as ImageView
        val keChengTypeCircleView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.keChengTypeCircleView) as KeChengTypeCircleView
        // Hides the connector below the final list row. For rows that are not dataType 1 the month
        // flag overwrites this further down, so it only remains for placeholder rows.
        bottomLineImgView.visibility = if ((position == count - 1)) View.INVISIBLE else View.VISIBLE
        val dayOfMonthTextView = ViewHolder.getView(convertView, R.id.dayOfMonthTextView) as CustomFontDigitTextView
        val dayOfWeekTextView = ViewHolder.getView(convertView, R.id.dayOfWeekTextView) as CustomFontTextView
        val timeTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.timeTextView) as CustomFontDigitTextView
        val titleTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.titleTextView) as CustomFontTextView
        val contentTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.contentTextView) as CustomFontTextView
        val record = list[position]
        val dataType = record.dataType
        val ctime = record.ctime
        val title = record.title
        val type = record.type
        val branch_id = record.branch_id
        val isFirstTypeRecordOfMonth = record.isFirstTypeRecordOfMonth
        val period = record.period
        //每个月的第一条跟最后一条跟类型无关
        val isFirstRecordOfMonth = record.firstRecordOfMonth
        val isLastRecordOfMonth = record.lastRecordOfMonth
        //每天的第一条同类型数据
        val isFirstRecordOfDailyOfType = record.firstRecordOfDailyOfType
        // Placeholder rows collapse the whole data area, and the bottom-line rule above is the
        // only other setting applied to them.
        if (1 == dataType) {
            dataLayout.visibility = View.GONE
        } else {
            dataLayout.visibility = View.VISIBLE
            // Date, line and circle visibility all come from the record's flags. A run of
            // same-type records on one day therefore shows the date and the type circle only on
            // its first entry.
            dateLayout.visibility = if ((isFirstRecordOfDailyOfType)) View.VISIBLE else View.GONE
            topLineImgView.visibility = if ((isFirstRecordOfMonth)) View.INVISIBLE else View.VISIBLE
            bottomLineImgView.visibility = if ((isLastRecordOfMonth)) View.INVISIBLE else View.VISIBLE
            dayOfMonthTextView.setText(DateHelper.getDayOfMonth(ctime).toString())
            dayOfWeekTextView.setText("/" + DateHelper.getDayOfWeekString(ctime))
            timeTextView.setText(DateHelper.timestampFormat(ctime, "HH:mm"))
            titleTextView.setText(title)
            keChengTypeCircleView!!.setSignType(type)
            centerSmallCircleImgView!!.visibility = if ((isFirstTypeRecordOfMonth)) View.INVISIBLE else View.VISIBLE
            keChengTypeCircleView!!.visibility = if ((isFirstRecordOfDailyOfType)) View.VISIBLE else View.GONE
            // Types 1 to 4 match the header tabs. Type 1 shows the branch with a fixed front-desk
            // sign-in label, and types 2 to 4 show the branch with the record's period, differing
            // only in the dot background. Any other type leaves the text and background as they
            // were.
            when (type) {
                1 -> {
                    contentTextView.setText(brandNameArray!!.get(branch_id, "") + "【前台签到】")
                    centerSmallCircleImgView!!.setBackgroundResource(R.drawable.sign_circle_new_selector)
                }
                2 -> {
                    contentTextView.setText(brandNameArray!!.get(branch_id, "") + "【" + period + "】")
                    centerSmallCircleImgView!!.setBackgroundResource(R.drawable.circle_bg_c)
                }
                3 -> {
                    contentTextView.setText(brandNameArray!!.get(branch_id, "") + "【" + period + "】")
                    centerSmallCircleImgView!!.setBackgroundResource(R.drawable.circle_bg_b)
                }
                4 -> {
                    contentTextView.setText(brandNameArray!!.get(branch_id, "") + "【" + period + "】")
                    centerSmallCircleImgView!!.setBackgroundResource(R.drawable.circle_bg_d)
                }
            }
        }
    }


    /**
     * Builds the month label and a summary of that month's counts from the record at this
     * position.
     */
    override fun getHeaderConvertView(convertView: View, list: List<AttendanceRecord>, position: Int) {
        val timeTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.timeTextView) as CustomFontDigitTextView
        val contentTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.contentTextView) as CustomFontTextView
        val record = (list!![position])
        val ctime = record.ctime
        val dataType = record.dataType
        if (1 == dataType) {
            timeTextView.setText("")
            contentTextView.setText("")
        } else {
            val signMonthCount = record.signMonthCount
            val glMonthCount = record.gLMonthCount
            val plMonthCount = record.pLMonthCount
            val clMonthCount = record.cLMonthCount
            // Parts are appended in the order sign-ins, private lessons, group classes, camps, and
            // zero counts are skipped. For example, counts 3, 2, 0, 0 give 3次签到,2节私教, before
            // trimming.
            val sb = StringBuilder()
            if (signMonthCount > 0) {
                sb.append(signMonthCount.toString())
                sb.append("次签到,")
            }
            if (plMonthCount > 0) {
                sb.append(plMonthCount.toString())
                sb.append("节私教,")
            }
            if (glMonthCount > 0) {
                sb.append(glMonthCount.toString())
                sb.append("节团课,")
            }
            if (clMonthCount > 0) {
                sb.append(clMonthCount.toString())
                sb.append("训练营")
            }
            // Drops the trailing comma left by the last non-zero part. The camp part has no comma,
            // so nothing is trimmed when it is present, and all-zero counts give an empty summary.
            if ((sb.endsWith(","))) {
                sb.deleteCharAt(sb.length - 1)
            }
            timeTextView.setText(DateHelper.timestampFormat(ctime, "yyyy年MM月"))
            contentTextView.setText(sb.toString())
        }
    }
}
