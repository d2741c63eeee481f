/*
 * Binds each AllKeChengBean row of a course schedule list: the row's views are fetched through
 * ViewHolder and given a time range, course name, info line, coach name and state label, and the
 * row type is passed to CoursePageAdapterLineView for the timeline badge. Names come from id
 * lookups cached in fields when the adapter is built and reloaded in notifyDataSetChanged, so that
 * call is needed after those lookups change. The row type picks which nested bean is read, and its
 * status code plus the current time choose the state label. A click on a row goes to
 * onCoursePageAdapterItemClickListener with that row's bean.
 */
package com.gym.courseMgr

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseSubscribe.AllKeChengBean
import com.gym.followup.Workman
import com.gym.init.Branch
import com.gym.init.CourseList
import com.gym.init.TuanKeLesson
import com.gym.init.XunLianYingLesson
import com.gym.user.Career
import com.gym.util.PrefUtil
import com.gym.util.ViewHelper
import com.gym.util.ViewHolder
import com.utils.lib.ss.common.DateHelper

class CoursePageAdapter(context : Context, list : List<AllKeChengBean>) : IBaseAdapter<AllKeChengBean>(context, list, R.layout.course_page_adapter) {
    
    /**
     * Lookup snapshots read once; they stay stale until notifyDataSetChanged reloads them. They
     * are read with safe calls, so a null mapping gives an empty course name, or the text "null"
     * inside a coach label, rather than a crash.
     */
    private var courseListArray = CourseList.getCourseListMapping()
    private var branchNameMapping = Branch.getBranchNameMapping()
    private var coachNameMapping = Workman.getCoachNameMapping()
    private var tuanKeLessonArray = TuanKeLesson.getTuanKeLesssonArray()
    private var xunLianYingLessonArray = XunLianYingLesson.getXunLianYingLesssonArray()
    
    /**
     * Resolved once per adapter; color8 is the default that every bind restores before any state
     * colouring.
     */
    private var color1 = context.resources.getColor(R.color.c37)//已上课
    private var color2 = context.resources.getColor(R.color.c38)//未上课
    private var color3 = context.resources.getColor(R.color.c14)//已取消
    private var color4 = context.resources.getColor(R.color.c26)//进行中
    private var color5 = context.resources.getColor(R.color.c26)//已结束
    private var color6 = context.resources.getColor(R.color.c28)//缺勤
    private var color8 = context.resources.getColor(R.color.c8)//普通字体颜色
    
    /**
     * When true, coach names are hidden on every row except substitute-coach rows, which force the
     * name back to visible.
     */
    private var isOnlyCoachCarrer = PrefUtil.getCareer() == Career.COACH.career //是否只有教练权限
    
    /**
     * Optional; while it is null, clicks on rows do nothing.
     */
    var onCoursePageAdapterItemClickListener : OnCoursePageAdapterItemClickListener? = null
    
    /**
     * Rows are recycled, so every property that any branch changes must be reset here first;
     * otherwise a row drawn as cancelled would pass its gray look to the next item.
     */
    override fun getConvertView(convertView: View, list: MutableList<AllKeChengBean>, position: Int) {
        val topSpaceTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.topSpaceTextView)
        val itemBgLayout = ViewHolder.getView<RelativeLayout>(convertView, R.id.itemBgLayout)
        val coursePageAdapterLineView = ViewHolder.getView<CoursePageAdapterLineView>(convertView, R.id.coursePageAdapterLineView)
        val timePeriodTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.timePeriodTextView)
        val courseNameTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.courseNameTextView)
        val infoTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.infoTextView)
        val coachNameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.coachNameTextView)
        val stateTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.stateTextView)
        val infoLayout = ViewHolder.getView<LinearLayout>(convertView, R.id.infoLayout)
        
        // Undoes the cancelled branch, which hides infoLayout, grays the text and swaps the
        // background.
        infoLayout.visibility = View.VISIBLE
        topSpaceTextView.visibility = if(position == 0) View.VISIBLE else View.GONE
        itemBgLayout.setBackgroundResource(R.drawable.c10_small_corner_retangle_selector)
        coachNameTextView.visibility = if(isOnlyCoachCarrer) View.INVISIBLE else View.VISIBLE
        
        timePeriodTextView.setTextColor(color8)
        courseNameTextView.setTextColor(color8)
        
        // The first row hides the timeline's upper segment and the last row hides its lower one. A
        // one-item list takes only the first branch, so it hides just the top segment.
        if(position == 0)
            coursePageAdapterLineView.setTopLineGone()
        else if(position == count - 1)
            coursePageAdapterLineView.setBottomLineGone()
        else coursePageAdapterLineView.showAll()
    
        val course = list[position]
        val keChengType = course.keChengType
        
        val start_time = course.start_time
        val end_time = course.end_time
        
        timePeriodTextView.text = "${DateHelper.timestampFormat(start_time, "HH:mm")} - ${DateHelper.timestampFormat(end_time, "HH:mm")}"
        
        coursePageAdapterLineView.setKeChengType(keChengType)
        
        // Set again on each bind so the lambda holds this position's course rather than the one
        // last shown in the recycled view.
        convertView.setOnClickListener {
            if(onCoursePageAdapterItemClickListener != null)
                onCoursePageAdapterItemClickListener!!.onItemClick(course)
        }
        
        // A type other than 1, 2 or 3 sets no name, info, coach or state text, so those views keep
        // whatever the recycled row showed.
        when(keChengType) {
            1 -> {
                val siJiaoBean = course.siJiaoBean
                
                val pl_id = siJiaoBean.pl_id
                // With courseListArray null, title is null and the name view shows empty text.
                val title = courseListArray?.get(pl_id, CourseList())?.title
                courseNameTextView.text = title
                
                val name = siJiaoBean.name
                val coach_id = siJiaoBean.coach_id
                val subs_coach_id = siJiaoBean.subs_coach_id
    
                infoTextView.text = "会员: $name"
                ViewHelper.setLeftCompoundDrawables(context, infoTextView, R.drawable.huiyuan_flag_icon)
                
                // A subs_coach_id of 0 shows the regular coach; any other value shows the
                // substitute label with that id's name.
                coachNameTextView.text = if(subs_coach_id == 0) "教练: ${coachNameMapping?.get(coach_id, "")}" else "代课教练: ${coachNameMapping?.get(subs_coach_id, "")}"
                
                // Only positive ids override the coach-only hiding from above; a negative id still
                // gets the substitute label but stays hidden for coach-only users.
                if(subs_coach_id > 0)
                    coachNameTextView.visibility = View.VISIBLE
    
                // Statuses 2, 4 and 5 fix the label no matter the time; any other status falls
                // through to the time check.
                when(siJiaoBean.status) {
                    2 -> {
                        stateTextView.text = "已上课"
                        stateTextView.setTextColor(color1)
                    }
    
                    // The only branch that also hides the info line and grays the time, name and
                    // background.
                    4 -> {
                        stateTextView.text = "已取消"
                        infoLayout.visibility = View.GONE
                        stateTextView.setTextColor(color3)
                        timePeriodTextView.setTextColor(color3)
                        courseNameTextView.setTextColor(color3)
                        itemBgLayout.setBackgroundResource(R.drawable.gray_disabled_small_corner_retangle_selector)
                    }
    
                    5 -> {
                        stateTextView.text = "缺勤"
                        stateTextView.setTextColor(color6)
                    }
    
                    else -> {
                        // The bean times are compared with seconds since the epoch. For example,
                        // start 1000, end 4600 and now 2000 gives in progress; now 5000 gives
                        // ended; now 500, or now equal to start or end, matches neither test and
                        // leaves the label blank.
                        val start = siJiaoBean.start_time
                        val end = siJiaoBean.end_time
                        val currentTime = System.currentTimeMillis() / 1000
    
                        if(start < currentTime && end > currentTime) {
                            stateTextView.text = "进行中"
                            stateTextView.setTextColor(color4)
                        }else if(end < currentTime) {
                            stateTextView.text = "已结束"
                            stateTextView.setTextColor(color5)
                        }else {
                            stateTextView.text = ""
                            stateTextView.setTextColor(color2)
                        }
                    }
                }
            }
            
            2 -> {
                val tuankeBean = course.tuankeBean
                
                val gl_id = tuankeBean.gl_id
                val name = tuanKeLessonArray?.get(gl_id, TuanKeLesson())?.name
                courseNameTextView.text = name
    
                val apply_count = tuankeBean.apply_count
                val max_count = tuankeBean.max_count
                val coach_id = tuankeBean.coach_id
                // For example, 12 applied with a maximum of 20 shows "已预约: 12/20 人".
                infoTextView.text = "已预约: $apply_count/$max_count 人"
                ViewHelper.setLeftCompoundDrawables(context, infoTextView, R.drawable.yiyuyue_flag_icon)
                coachNameTextView.text = "教练: ${coachNameMapping?.get(coach_id, "")}"
    
                // Here only status 4 is fixed as ended; every other status, even one that means
                // cancelled, is decided by the time check alone.
                when(tuankeBean.status) {
                    4 -> {
                        stateTextView.text = "已结束"
                        stateTextView.setTextColor(color5)
                    }
                    
                    else -> {
                        val start = tuankeBean.start_time
                        val end = tuankeBean.end_time
                        val currentTime = System.currentTimeMillis() / 1000
    
                        if(start < currentTime && end > currentTime) {
                            stateTextView.text = "进行中"
                            stateTextView.setTextColor(color4)
                        }else if(end < currentTime) {
                            stateTextView.text = "已结束"
                            stateTextView.setTextColor(color5)
                        }else {
                            stateTextView.text = ""
                            stateTextView.setTextColor(color2)
                        }
                    }
                }
            }
            
            3 -> {
                val xunLianYingBean = course.xunLianYingBean
                
                val tc_id = xunLianYingBean.tc_id
                // Same lookup pattern as the other types, keyed by tc_id in the training lookup.
                val name = xunLianYingLessonArray?.get(tc_id, XunLianYingLesson())?.name
                courseNameTextView.text = name
    
                val apply_count = xunLianYingBean.apply_count
                val max_count = xunLianYingBean.max_count
                val coach_id = xunLianYingBean.coach_id
                infoTextView.text = "已报名: $apply_count/$max_count 人"
                ViewHelper.setLeftCompoundDrawables(context, infoTextView, R.drawable.yibaoming_flag_icon)
                coachNameTextView.text = "教练: ${coachNameMapping?.get(coach_id, "")}"
    
                // Same status rule as the group rows: only 4 is fixed and the rest use start and
                // end against the current time.
                when(xunLianYingBean.status) {
                    4 -> {
                        stateTextView.text = "已结束"
                        stateTextView.setTextColor(color5)
                    }
                    
                    else -> {
                        val start = xunLianYingBean.start_time
                        val end = xunLianYingBean.end_time
                        val currentTime = System.currentTimeMillis() / 1000
    
                        if(start < currentTime && end > currentTime) {
                            stateTextView.text = "进行中"
                            stateTextView.setTextColor(color4)
                        }else if(end < currentTime) {
                            stateTextView.text = "已结束"
                            stateTextView.setTextColor(color5)
                        }else {
                            stateTextView.text = ""
                            stateTextView.setTextColor(color2)
                        }
                    }
                }
            }
        }
    }
    
    /**
     * The lookups and career are reloaded before super so the redraw that super triggers binds
     * rows with the fresh names and coach-only flag.
     */
    override fun notifyDataSetChanged() {
        courseListArray = CourseList.getCourseListMapping()
        branchNameMapping = Branch.getBranchNameMapping()
        coachNameMapping = Workman.getCoachNameMapping()
        tuanKeLessonArray = TuanKeLesson.getTuanKeLesssonArray()
        xunLianYingLessonArray = XunLianYingLesson.getXunLianYingLesssonArray()
        
        isOnlyCoachCarrer = PrefUtil.getCareer() == Career.COACH.career
        super.notifyDataSetChanged()
    }
}
