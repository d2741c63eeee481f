/*
 * Binds reservation records to sticky-list rows and date headers. Lookup tables for lesson, coach,
 * area and branch names are fetched once at construction, so names added later are not seen until
 * a new adapter is built. Each row shows the lesson icon and a name picked by type, a line with
 * coach, area and branch, the time span and a status view. Taps on a row are forwarded to
 * onNewItemClickListener.
 */
package com.gym.member.detail.order

import android.content.Context
import android.util.SparseArray
import android.view.View

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseStickyListAdapter
import com.gym.followup.Workman
import com.gym.init.Branch
import com.gym.init.BranchArea
import com.gym.init.CourseList
import com.gym.init.TuanKeLesson
import com.gym.init.XunLianYingLesson
import com.gym.member.OnNewItemClickListener
import com.gym.util.ViewHolder
import com.utils.lib.ss.common.DateHelper

class OrderRecordAdapter(context: Context, list: List<OrderRecord>) :
    IBaseStickyListAdapter<OrderRecord>(
        context, list, R.layout.order_record_adapter, R.layout.order_record_adapter_header
    ) {

    /**
     * Set by the activity; while it is null, row taps do nothing.
     */
    var onNewItemClickListener: OnNewItemClickListener<OrderRecord>? = null

    private val plLessonNameArray: SparseArray<String>
    private val glLessonNameArray: SparseArray<String>
    private val tcLessonNameArray: SparseArray<String>
    private val coachNameArray: SparseArray<String>
    private val areaNameArray: SparseArray<String>
    private val branchNameArray: SparseArray<String>

    /**
     * Snapshots taken here; every getConvertView reads them with a default value for ids that are
     * missing.
     */
    init {
        plLessonNameArray = CourseList.getCourseNameMapping()
        glLessonNameArray = TuanKeLesson.getGroupLessonsName()
        tcLessonNameArray = XunLianYingLesson.getXlyLessionsName()
        coachNameArray = Workman.getCoachNameMapping()
        areaNameArray = BranchArea.getBranchAreaNameMappingByAreaId()
        branchNameArray = Branch.getBranchNameMapping()
    }

    override fun getConvertView(convertView: View, list: List<OrderRecord>, position: Int) {
        val lessonNameTextView =
            ViewHolder.getView(convertView, com.smartfuns.gym.R.id.lessonNameTextView) as CustomFontTextView
        val lessonTypeIconView =
            ViewHolder.getView(convertView, R.id.lessonTypeIconView) as LessonTypeIconView
        val infoTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.infoTextView) as CustomFontTextView
        val periodTextView =
            ViewHolder.getView(convertView, R.id.periodTextView) as CustomFontTextView
        val reservedStatusView =
            ViewHolder.getView(convertView, R.id.reservedStatusView) as ReservedStatusView

        val item = list[position]
        val type = item.type

        val status = item.status

        val pl_id = item.pl_id
        val gl_id = item.gl_id
        val tc_id = item.tc_id
        val coach_id = item.coach_id
        val subs_coach_id = item.subs_coach_id

        val area_id = item.area_id
        val branch_id = item.branch_id

        val start_time = item.start_time
        val end_time = item.end_time

        lessonTypeIconView.setLessonType(type)
        // Only one of pl_id, gl_id and tc_id is used, depending on type. A missing name shows as
        // empty text, and other types leave the recycled text unchanged.
        when (type) {
            1 -> {//(1:私教key，2:团课key，3:训练营key)
                lessonNameTextView.text = plLessonNameArray[pl_id, ""]
            }
            2 -> {
                lessonNameTextView.text = glLessonNameArray[gl_id, ""]
            }
            3 -> {
                lessonNameTextView.text = tcLessonNameArray[tc_id, ""]
            }
        }

        // A nonzero substitute coach takes priority over the booked coach. For example, coach 5
        // with substitute 9 shows coach 9's name, while substitute 0 shows coach 5's name.
        val coachName = coachNameArray[if (subs_coach_id == 0) coach_id else subs_coach_id, "未知"]
        // Unknown area ids show 不限, while unknown coach and branch ids show 未知.
        val areaName = areaNameArray[area_id, "不限"]
        val branchName = branchNameArray[branch_id, "未知"]
        val infoText = "教练:" + coachName +
                " | " + "场地:" + areaName + " | " + branchName
        infoTextView.text = infoText

        // Only hours and minutes are shown, because the date appears in the header.
        val periodText = DateHelper.timestampFormat(start_time, "HH:mm") + " ~ " +
                DateHelper.timestampFormat(end_time, "HH:mm")
        periodTextView.text = periodText

        reservedStatusView.setStatus(type, status, start_time, end_time)
        // A new listener is set on every bind, so a recycled view fires for the item it currently
        // shows.
        convertView.setOnClickListener {
            onNewItemClickListener?.onItemClick(item)
        }
    }

    override fun getHeaderConvertView(convertView: View, list: List<OrderRecord>, position: Int) {
        val dateTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.dateTextView) as CustomFontTextView

        // The header text uses the start time of the record at this position, formatted as a full
        // date.
        val start_time = list[position].start_time
        val dateInfo = DateHelper.timestampFormat(start_time, "yyyy年MM月dd日")

        dateTextView.text = dateInfo
    }
}
