/*
 * Fills a course detail card from a PLDetail, TuankeBean or XunLianYingBean record. Each setter
 * reads ids and start and end timestamps from its record, looks up display names in the
 * SparseArray mappings from CourseList, TuanKeLesson, XunLianYingLesson, Workman, Branch and
 * BranchArea, and writes labelled text into the views of the inflated layout. Timestamps are
 * handled as seconds: durations divide by 60, and the countdown compares against the current time
 * in seconds. Only setKeCheng writes to ActionTempConfig and can show the start countdown, while
 * the other two setters hide the substitute coach row and the countdown. setStatus is independent
 * and only swaps the status image.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.action.ActionTempConfig
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.courseSubscribe.TuankeBean
import com.gym.courseSubscribe.XunLianYingBean
import com.gym.followup.Workman
import com.gym.init.Branch
import com.gym.init.BranchArea
import com.gym.init.CourseList
import com.gym.init.TuanKeLesson
import com.gym.init.XunLianYingLesson
import com.utils.lib.ss.common.DateHelper

class KeChengDetailMainItemView : BaseKotlinRelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Inflates the layout into this view; every findViewById call in the setters below depends on
     * the ids of this layout.
     */
    protected override fun initViews() {
        View.inflate(context, R.layout.kecheng_detail_main_item_view, this)
    }

    /**
     * keChengType only drives the type badge, and pl_id picks the course name.
     */
    public fun setKeCheng(pLDetail: PLDetail, keChengType: Int) {
        val keChengId: Int = pLDetail.pl_id
        val coachId: Int = pLDetail.coach_id
        val subsCoachId: Int = pLDetail.subs_coach_id
        val branchId: Int = pLDetail.branch_id
        val areaId: Int = pLDetail.area_id
        val startTime: Long = pLDetail.start_time
        val endTime: Long = pLDetail.end_time

        // Integer division of the span in seconds, e.g. start 3600 and end 9000 give 5400 / 60 =
        // 90 minutes; a remainder is dropped, so an 89 second span shows as 1.
        var minutes: Long = (endTime - startTime) / 60


        var courseArray: SparseArray<String> = CourseList.getCourseNameMapping()
        var coachArray: SparseArray<String> = Workman.getCoachNameMapping()
        var branchArray: SparseArray<String> = Branch.getBranchNameMapping()
        var branchAreaArray: SparseArray<String> = BranchArea.getBranchAreaNameMappingByAreaId()


        findViewById<KeChengTypeCircleView>(R.id.keChengTypeCircleView).setKeChengTypeNew(keChengType)


        // SparseArray.get with a default: an unknown pl_id gives an empty name, which skips the
        // cut below and leaves the name label blank.
        var keChengName: String = courseArray[keChengId, ""]

        // A 20 character name becomes its first 14 characters plus "...", 17 characters in all;
        // the isEmpty check keeps the empty default as it is.
        if (!TextUtils.isEmpty(keChengName) && keChengName.length > 14) {
            //最多显示14个汉字
            keChengName = keChengName.substring(0, 14) + "..."
        }

        // Stores the already shortened name and the main coach id in shared fields of
        // ActionTempConfig, so they hold the values of whichever card setKeCheng bound last;
        // setTuanKe and setXunLianYing leave them as they are.
        ActionTempConfig.pl_name = keChengName
        ActionTempConfig.coach_id = coachId


        findViewById<CustomFontTextView>(R.id.keChengNameTextView).setText(keChengName)

        findViewById<CustomFontTextView>(R.id.coachNameTextView).setText("教练: " + coachArray[coachId, ""])


        // The substitute row shows only for a positive subs_coach_id, but its text is set in
        // either case.
        findViewById<CustomFontTextView>(R.id.subCoachNameTextView).setVisibility(if(subsCoachId > 0) View.VISIBLE else View.GONE)
        findViewById<CustomFontTextView>(R.id.subCoachNameTextView).setText("代课: " + coachArray[subsCoachId, ""])

        findViewById<CustomFontTextView>(R.id.venueTextView).setText("场馆: " + branchArray[branchId, ""])

        // Unlike the other lookups, an unknown area falls back to 无 rather than to an empty
        // string.
        findViewById<CustomFontTextView>(R.id.areaTextView).setText("场地: " + branchAreaArray[areaId, "无"])
        // The start shows date and time and the end only HH:mm, e.g. 09:00 to 10:30 gives "09:00 ~
        // 10:30 (90 分钟)" after the date.
        findViewById<CustomFontTextView>(R.id.timeTextView).setText("时间: " + DateHelper.timestampFormat(startTime, "yyyy-MM-dd HH:mm") + " ~ " + DateHelper.timestampFormat(endTime, "HH:mm") + " (" + minutes.toString() + " 分钟)")

        // Show the countdown only when the class starts within the next 30 minutes
        val now = System.currentTimeMillis() / 1000
        // startTime is in seconds, so the clock is first cut down from milliseconds; a class that
        // has already begun gives a negative value.
        val secondsToStart = startTime - now
        // The range is inclusive: 1800 seconds ahead still shows the countdown, 1801 does not, and
        // any negative value hides it.
        var classStartNow = secondsToStart in 0..1800
        findViewById<ClassStartCountdownView>(R.id.classStartCountdownView).setVisibility(if (classStartNow) View.VISIBLE else View.GONE)
        if (classStartNow){
            // Passes the same now used for the window check rather than reading the clock again.
            findViewById<ClassStartCountdownView>(R.id.classStartCountdownView).setNewTimestamp(
                now,
                startTime
            )
        }

    }

    /**
     * Fills the same views as setKeCheng, but the name comes from the TuanKeLesson found by gl_id,
     * and ActionTempConfig is not touched.
     */
    public fun setTuanKe(tuankeBean: TuankeBean, keChengType: Int) {
        val tuanKeId: Int = tuankeBean.gl_id
        val coachId: Int = tuankeBean.coach_id
        val branchId: Int = tuankeBean.branch_id
        val areaId: Int = tuankeBean.area_id
        val startTime: Long = tuankeBean.start_time
        val endTime: Long = tuankeBean.end_time
        var minutes: Long = (endTime - startTime) / 60
        val tuankeName = tuankeBean.remark
        val numApply = tuankeBean.apply_count

        var tuankeArray: SparseArray<TuanKeLesson> = TuanKeLesson.getTuanKeLesssonArray()
        var coachArray: SparseArray<String> = Workman.getCoachNameMapping()
        var branchArray: SparseArray<String> = Branch.getBranchNameMapping()
        var branchAreaArray: SparseArray<String> = BranchArea.getBranchAreaNameMappingByAreaId()

        findViewById<KeChengTypeCircleView>(R.id.keChengTypeCircleView).setKeChengTypeNew(keChengType)

        // An unknown gl_id falls back to a newly built TuanKeLesson, so the name is whatever
        // getName() returns on that default object.
        val tuanke: TuanKeLesson = tuankeArray[tuanKeId, TuanKeLesson()] as TuanKeLesson
        var keChengName: String = tuanke.getName()
        // Same 14 character cut as setKeCheng.
        if (!TextUtils.isEmpty(keChengName) && keChengName.length > 14) {
            //最多显示14个汉字
            keChengName = keChengName.substring(0, 14) + "..."
        }
        findViewById<CustomFontTextView>(R.id.keChengNameTextView).setText(keChengName)

        findViewById<CustomFontTextView>(R.id.coachNameTextView).setText("教练: " + coachArray[coachId, ""])

        // Hidden every time, since this setter reads no substitute coach id.
        findViewById<CustomFontTextView>(R.id.subCoachNameTextView).setVisibility(View.GONE)

        findViewById<CustomFontTextView>(R.id.venueTextView).setText("场馆: " + branchArray[branchId, ""])

        findViewById<CustomFontTextView>(R.id.areaTextView).setText("场地: " + branchAreaArray[areaId, "无"])

        findViewById<CustomFontTextView>(R.id.timeTextView).setText("时间: " + DateHelper.timestampFormat(startTime, "yyyy-MM-dd HH:mm") + " ~ " + DateHelper.timestampFormat(endTime, "HH:mm") + " (" + minutes.toString() + " 分钟)")


        // Hidden every time, so a view bound earlier by setKeCheng does not keep showing its
        // countdown.
        findViewById<ClassStartCountdownView>(R.id.classStartCountdownView).setVisibility(View.GONE)


    }


    /**
     * Mirrors setTuanKe, using tc_id and the XunLianYingLesson mapping, with a 15 character name
     * limit instead of 14.
     */
    public fun setXunLianYing(xunLianYingBean: XunLianYingBean, keChengType: Int) {
        val xunlianyingId = xunLianYingBean.tc_id
        val coachId = xunLianYingBean.coach_id
        val branchId = xunLianYingBean.branch_id
        val areaId = xunLianYingBean.area_id
        val startTime = xunLianYingBean.start_time
        val endTime = xunLianYingBean.end_time

        var minutes: Long = (endTime - startTime) / 60


        val xunlianyingName = xunLianYingBean.remark
        val numApply = xunLianYingBean.apply_count
        val qrcode = xunLianYingBean.qrcode

        findViewById<KeChengTypeCircleView>(R.id.keChengTypeCircleView).setKeChengTypeNew(keChengType)

        var xunlianyingArray: SparseArray<XunLianYingLesson> = XunLianYingLesson.getXunLianYingLesssonArray()
        var coachArray: SparseArray<String> = Workman.getCoachNameMapping()
        var branchArray: SparseArray<String> = Branch.getBranchNameMapping()
        var branchAreaArray: SparseArray<String> = BranchArea.getBranchAreaNameMappingByAreaId()

        // An unknown tc_id falls back to a newly built XunLianYingLesson, just as setTuanKe does.
        val xunlianying: XunLianYingLesson = xunlianyingArray[xunlianyingId, XunLianYingLesson()] as XunLianYingLesson
        var keChengName: String = xunlianying.getName()
        // For example, a 16 character name becomes 15 characters plus "...", 18 in all.
        if (!TextUtils.isEmpty(keChengName) && keChengName.length > 15) {
            //最多显示15个汉字
            keChengName = keChengName.substring(0, 15) + "..."
        }
        findViewById<CustomFontTextView>(R.id.keChengNameTextView).setText(keChengName)

        findViewById<CustomFontTextView>(R.id.coachNameTextView).setText("教练: " + coachArray[coachId, ""])

        findViewById<CustomFontTextView>(R.id.subCoachNameTextView).setVisibility(View.GONE)

        findViewById<CustomFontTextView>(R.id.venueTextView).setText("场馆: " + branchArray[branchId, ""])

        findViewById<CustomFontTextView>(R.id.areaTextView).setText("场地: " + branchAreaArray[areaId, "无"])

        findViewById<CustomFontTextView>(R.id.timeTextView).setText("时间: " + DateHelper.timestampFormat(startTime, "yyyy-MM-dd HH:mm") + " ~ " + DateHelper.timestampFormat(endTime, "HH:mm") + " (" + minutes.toString() + " 分钟)")


        findViewById<ClassStartCountdownView>(R.id.classStartCountdownView).setVisibility(View.GONE)


    }

    /**
     * Maps status codes 1 to 6 to images; for status 1, keChengType 1 gets ordered_new and any
     * other type gets yuyuezhong_new_icon. Any other status leaves the previous image in place,
     * which matters when the view is reused.
     */
    public fun setStatus(status: Int, keChengType: Int) {
        when (status) {
            1 -> findViewById<ImageView>(R.id.statusImgView).setImageResource(if (1 == keChengType) R.drawable.ordered_new else R.drawable.yuyuezhong_new_icon)
            2 -> findViewById<ImageView>(R.id.statusImgView).setImageResource(R.drawable.canced_new)
            3 -> findViewById<ImageView>(R.id.statusImgView).setImageResource(R.drawable.jxz_new)
            4 -> findViewById<ImageView>(R.id.statusImgView).setImageResource(R.drawable.overed_new)
            5 -> findViewById<ImageView>(R.id.statusImgView).setImageResource(R.drawable.completed_new)
            6 -> findViewById<ImageView>(R.id.statusImgView).setImageResource(R.drawable.queqing_new)
        }
    }

}
