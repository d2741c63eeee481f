/*
 * Renders each entry of a mixed course list (private coaching, group class or training camp) as
 * one row of a popup dialog. Lookup tables fetched when the adapter is created turn ids into
 * course titles, coach names and area names. getConvertView first sets the fields every row
 * shares, such as the time range and the connector lines, then branches on the entry's type to
 * fill in the name, info, coach, area and status. Status comes from the entry's status code or,
 * failing that, from comparing its start and end timestamps with the current time in seconds.
 */
package com.gym.courseMgr

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseSubscribe.AllKeChengBean
import com.gym.courseSubscribe.SiJiaoBean
import com.gym.courseSubscribe.TuankeBean
import com.gym.courseSubscribe.XunLianYingBean
import com.gym.followup.Workman
import com.gym.init.Branch
import com.gym.init.BranchArea
import com.gym.init.CourseList
import com.gym.init.TuanKeLesson
import com.gym.init.XunLianYingLesson
import com.gym.util.ViewHelper
import com.gym.util.ViewHolder
import com.utils.lib.ss.common.DateHelper

class CoursePopDialogAdapter(context:Context,list:List<AllKeChengBean>) :IBaseAdapter<AllKeChengBean>(context,list,R.layout.course_pop_dialog_adapter){

    /**
     * These lookup tables are fetched once, when the adapter is built, and every row bind reads
     * them without fetching again; each is nullable, so a null table makes its lookups yield null.
     */
    private var courseListArray: SparseArray<CourseList>? = CourseList.getCourseListMapping()
    private var branchNameMapping: SparseArray<String>? = Branch.getBranchNameMapping()
    private var coachNameMapping: SparseArray<String>? = Workman.getCoachNameMapping()
    private var tuanKeLessonArray: SparseArray<TuanKeLesson>? = TuanKeLesson.getTuanKeLesssonArray()
    private var xunLianYingLessonArray: SparseArray<XunLianYingLesson>? = XunLianYingLesson.getXunLianYingLesssonArray()
    private var areaNameMapping: SparseArray<String>? = BranchArea.getBranchAreaNameMappingByAreaId()
    /**
     * Optional; while it is null, tapping a row does nothing.
     */
    var onCoursePageAdapterItemClickListener: OnCoursePageAdapterItemClickListener? =
            null
    private var color1 = 0                  //已上课的颜色
    private var color2 = 0                  //未上课的颜色
    private var color4 = 0                  //进行中的颜色
    private var color5 = 0                  //已结束颜色
    private var color3 = 0
    private var color6 = 0                  //缺勤颜色
    private var color8 = 0                  //时间和课程名的颜色

    /**
     * Colors are resolved once here rather than on every bind.
     */
    init {
        color1 = context.getResources().getColor(R.color.c37)
        color2 = context.getResources().getColor(R.color.c38)
        color3 = context.getResources().getColor(R.color.c14)
        color4 = context.getResources().getColor(R.color.c26)
        color5 = context.getResources().getColor(R.color.c26)
        color6 = context.getResources().getColor(R.color.c28)
        color8 = context.getResources().getColor(R.color.c8)
    }


    /**
     * Called for each visible row with a possibly recycled view, so every attribute that varies
     * between rows must be set again here.
     */
    override fun getConvertView(convertView: View, list: MutableList<AllKeChengBean>, position: Int) {
        val mCourseAdapterLineView: CoursePageAdapterLineView = ViewHolder.getView(convertView, R.id.coursePageAdapterLineView)
        val mTimePeriodTextView: CustomFontTextView = ViewHolder.getView(convertView, R.id.timePeriodTextView)
        val mCourseNameTextView: CustomFontTextView = ViewHolder.getView(convertView, R.id.courseNameTextView)
        val mInfoTextView: CustomFontTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.infoTextView)
        val mCoachNameTextView: CustomFontTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.coachNameTextView)
        val mAreaTextView: CustomFontTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.areaTextView)
        val mStateTextView: CustomFontTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.stateTextView)
        val mImageView : ImageView = ViewHolder.getView(convertView,com.smartfuns.gym.R.id.lineImgView)

        // Hides the separator image on the last row, the one at count-1, and on any row beyond it.
        if(position>=count-1){
            mImageView.visibility = View.GONE
        }else{
            mImageView.visibility = View.VISIBLE
        }

        // Recycled rows may carry an earlier row's state, so the connector lines and title colors
        // are reset before the row is filled.
        mCourseAdapterLineView.setTopLineGone()
        mCourseAdapterLineView.setBottomLineGone()
        mTimePeriodTextView.setTextColor(color8)
        mCourseNameTextView.setTextColor(color8)

        val mAllKeChengBean = list[position]
        val keChengType:Int  = mAllKeChengBean.getKeChengType()

        val start_time:Long = mAllKeChengBean.start_time
        val end_time:Long = mAllKeChengBean.end_time
        // The range shown uses the outer bean's times, while the status branches below read the
        // times of the type-specific bean.
        val timePeriodText:String = DateHelper.timestampFormat(start_time, "HH:mm") + " - " + DateHelper.timestampFormat(end_time, "HH:mm")

        mTimePeriodTextView.setText(timePeriodText)
        // Default area text ("none"); the branches for types 1 to 3 overwrite it with a looked-up
        // name.
        mAreaTextView.setText("场地"+": "+"无")

        mCourseAdapterLineView.setKeChengType(keChengType)

        // A new listener is attached on each bind and captures this row's bean; the field is read
        // when the tap happens, so a listener set after binding still receives clicks.
        convertView.setOnClickListener {
            if (null != onCoursePageAdapterItemClickListener) {
                onCoursePageAdapterItemClickListener?.onItemClick(mAllKeChengBean)
            }
        }

        when(keChengType){
            1 ->  {
                // Type 1 is private coaching; the title comes from the course list keyed by pl_id.
                val mSiJiaoBean:SiJiaoBean = mAllKeChengBean.getSiJiaoBean()
                val pl_id = mSiJiaoBean.pl_id
                // get with a default returns a fresh CourseList when pl_id is not mapped, so the
                // title then comes from an empty object rather than failing.
                val mCourseList:CourseList? = courseListArray?.get(pl_id, CourseList())
                val title:String? = mCourseList?.getTitle()
                mCourseNameTextView.setText(title)
                val name:String? = mSiJiaoBean.name           //会员姓名
                val coach_id =   mSiJiaoBean.coach_id            //教练id

                val subs_coach_id = mSiJiaoBean.subs_coach_id

                mInfoTextView.text = "会员: "+name
                ViewHelper.setLeftCompoundDrawables(context, mInfoTextView, R.drawable.huiyuan_flag_icon)
                // A nonzero substitute coach takes precedence: with subs_coach_id 0 and coach_id
                // 12, id 12 is looked up; an unknown id shows an empty name.
                mCoachNameTextView.text="教练: " +coachNameMapping?.get(if (subs_coach_id != 0) subs_coach_id else coach_id,"")

                val area_id = mSiJiaoBean.area_id                //上课场地

                // An area id missing from the mapping shows "none".
                mAreaTextView.text = "场地"+": "+areaNameMapping?.get(area_id,"无")

                val temp = mSiJiaoBean.status

                // Status 5 marks absence, 4 cancellation and 2 attendance; any other code falls
                // through to the time comparison.
                when(temp){
                    5 -> {
                        mStateTextView.text  = "缺勤";mStateTextView.setTextColor(color6)}
                    4->mStateTextView.text = "已取消"

                    2 ->{ mStateTextView.text="已上课";mStateTextView.setTextColor(color1)

                    }
                    else->{
                        val start_time:Long = mSiJiaoBean.start_time
                        val end_time:Long = mSiJiaoBean.end_time
                        // Dividing by 1000 compares in seconds, so the bean's timestamps are
                        // seconds. With start 1000, end 4600 and now 2000, the row shows in
                        // progress; with now 5000, it shows ended; with now 500, the text is
                        // blank.
                        val curTime:Long = System.currentTimeMillis()/1000
                        // Both comparisons are strict: when now equals the start or the end
                        // exactly, neither branch matches and the text is left blank.
                        if(start_time< curTime&& end_time >curTime){
                            mStateTextView.text = "进行中";mStateTextView.setTextColor(color4)
                        }else if(end_time< curTime ){
                            mStateTextView.text   = "已结束";mStateTextView.setTextColor(color5)
                        }else{
                            mStateTextView.text ="";mStateTextView.setTextColor(color2)
                        }
                    }
                }


            }
            // Type 2 is a group class; the name is looked up by gl_id, with an empty TuanKeLesson
            // as the fallback.
            2 ->  {
                val mTuanKeBean:TuankeBean = mAllKeChengBean.getTuankeBean()
                val gl_id = mTuanKeBean.gl_id                   //团课
                val name:String? = tuanKeLessonArray?.get(gl_id, TuanKeLesson())?.getName()
                mCourseNameTextView.text = name

                val apply_count= mTuanKeBean.apply_count     //已预约人数
                val max_count =   mTuanKeBean.max_count          //最大预约人数

                val coach_id =   mTuanKeBean.coach_id            //教练id
                // Shows booked versus capacity, for example 3 of 20 renders as "已预约: 3/20 人".
                mInfoTextView.text ="已预约: "+ apply_count +"/" +max_count+" 人"
                ViewHelper.setLeftCompoundDrawables(context, mInfoTextView, R.drawable.yibaoming_flag_icon)
                mCoachNameTextView.text="教练: " +coachNameMapping?.get(coach_id,"")

                val area_id = mTuanKeBean.area_id                //上课场地
                mAreaTextView.text = "场地"+": "+areaNameMapping?.get(area_id,"无")

                val temp = mTuanKeBean.status

                // Only status 4 forces "ended" here; every other code uses the same time
                // comparison as private coaching.
                when(temp){
                    4 -> {mStateTextView.text   = "已结束";mStateTextView.setTextColor(color5)}
                    else->{
                        val start_time:Long = mTuanKeBean.start_time
                        val end_time:Long = mTuanKeBean.end_time
                        val curTime:Long = System.currentTimeMillis()/1000
                        if(start_time< curTime&& end_time >curTime){
                            mStateTextView.text = "进行中";mStateTextView.setTextColor(color4)
                        }else if(end_time< curTime ){
                            mStateTextView.text   = "已结束";mStateTextView.setTextColor(color5)
                        }else{
                            mStateTextView.text ="";mStateTextView.setTextColor(color2)
                        }
                    }
                }


            }
            // Type 3 is a training camp, keyed by tc_id; the info line shows signed-up versus
            // capacity, using the enrolled icon that group classes also use.
            3 ->  {
                val xunLianYingBean:XunLianYingBean = mAllKeChengBean.getXunLianYingBean()
                val tc_id = xunLianYingBean.tc_id            //训练营
                val name:String? = xunLianYingLessonArray?.get(tc_id, XunLianYingLesson())?.getName()
                mCourseNameTextView.text = name

                val apply_count = xunLianYingBean.apply_count
                val max_count =   xunLianYingBean.max_count

                val coach_id =   xunLianYingBean.coach_id            //教练id

                mInfoTextView.text ="已报名: "+ apply_count +"/" +max_count+" 人"
                ViewHelper.setLeftCompoundDrawables(context, mInfoTextView, R.drawable.yibaoming_flag_icon)
                mCoachNameTextView.text="教练: " +coachNameMapping?.get(coach_id,"")

                val area_id = xunLianYingBean.area_id         //上课场地

                mAreaTextView.text = "场地"+": "+areaNameMapping?.get(area_id,"无")

                val temp = xunLianYingBean.status

                // As with group classes, status 4 means ended and all other codes fall back to the
                // seconds-based time comparison.
                when(temp){
                    4 ->   {mStateTextView.text = "已结束";mStateTextView.setTextColor(color5)}
                    else->{

                        val start_time:Long = xunLianYingBean.start_time
                        val end_time:Long = xunLianYingBean.end_time
                        val curTime:Long = System.currentTimeMillis()/1000
                        if(start_time<curTime&& end_time > curTime){
                            mStateTextView.text = "进行中";mStateTextView.setTextColor(color4)
                        }else if(end_time< curTime ){
                            mStateTextView.text   = "已结束";mStateTextView.setTextColor(color5)
                        }else{
                            mStateTextView.text ="";mStateTextView.setTextColor(color2)
                        }

                    }
                }


            }
        }

    }



}
