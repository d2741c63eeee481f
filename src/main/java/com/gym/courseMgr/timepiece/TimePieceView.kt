/*
 * Shows the free windows in which a course of `duration` seconds could start for one coach on the
 * current day. Each new timestamp clears the list and fetches the coach's daily courses, then the
 * member's lessons. The two sets are merged and sorted by start time, and calTimePiece turns the
 * gaps between them into TimeGrids. Each grid's end is pulled back by `duration`, so it marks the
 * latest possible start. Tapping a window opens a selector dialog on a copy of that grid.
 */
package com.gym.courseMgr.timepiece

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.gym.R
import com.gym.courseMgr.BaseCourseSubView
import com.gym.courseMgr.CourseMgrNetHelper
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.courseMgr.timeGrid.TimeGrid
import com.gym.courseSubscribe.AllKeChengBean
import com.gym.dialog.DialogHelper
import com.gym.util.ILog
import com.gym.util.PrefHelper
import com.utils.lib.ss.common.DateHelper
import com.utils.lib.ss.info.DeviceInfo
import kotlinx.android.synthetic.main.time_piece_view.view.*

class TimePieceView : BaseCourseSubView {

  constructor(context: Context) : super(context){
    init()
  }

  constructor(context: Context,attrs:AttributeSet) : super(context,attrs){
    init()
  }

  // Measured in seconds, the same unit as the timestamps it is subtracted from.
  var duration:Int = 0
  var reservation_coach_id:Int = 0
  var member_id:Int = 0
  var onCommonSelectListener: OnCommonSelectListener<Long>? = null

  private var adapter: TimePieceAdapter? = null
  // Backs the adapter. It is changed in place and followed by notifyDataSetChanged.
  private val mList = arrayListOf<TimeGrid>()

  override fun initViews(){
    View.inflate(this.context, R.layout.time_piece_view,this)

    adapter = TimePieceAdapter(context,mList)
    itemExpandListview.adapter = adapter
    // The height is chosen once, from `list` as it stands at inflation time.
    adjustHeight()

    adapter?.onCommonAdapterItemClickListener = object : OnCommonAdapterItemClickListener<TimeGrid> {
      override fun onItemClick(position: Int, it: TimeGrid) {

        // A copy is passed so the dialog cannot change the grid that the adapter holds.
        DialogHelper.showTimePieceSelectorDialog(context,
                TimeGrid().apply {
                  startTimestamp = it.startTimestamp
                  endTimestamp = it.endTimestamp
                },
                duration, onCommonSelectListener)
      }
    }
  }

  override fun onNewTimestamp(newTimestamp: Long){
    super.onNewTimestamp(newTimestamp)
    // Clearing first stops stale windows from showing while the requests run.
    mList.clear()
    adapter?.notifyDataSetChanged()
    getData()
  }

  private fun getData(){
    val tmpParam = getDailyParams()
    tmpParam.put("coach_id",reservation_coach_id)
    CourseMgrNetHelper.getDailyCourse(context, salesIdentity, tmpParam, false, object : OnCommonNetListener<AllKeChengBean>() {
      override fun onResult(resultList: List<AllKeChengBean>) {

        val ykcbList = resultList.filter { (it.coach_id == reservation_coach_id || it.subs_coach_id == reservation_coach_id)&&(4!=it.status) }
        // Of those, courses where the coach is the main coach with no substitute, or is the
        // substitute coach, are kept as busy time.
        val rzkcList = ykcbList.filter { (it.coach_id == reservation_coach_id&& 0==it.subs_coach_id) || it.subs_coach_id == reservation_coach_id }

        this@TimePieceView.list.clear()
        this@TimePieceView.list.addAll(rzkcList)
        // Nested so that the member's lessons are added only after the coach's courses are in
        // `list`.
        CourseMgrNetHelper.getMemberLessonsList(context, member_id,start_time, end_time, object : OnCommonNetListener<AllKeChengBean>() {
          override fun onResult(resultList: List<AllKeChengBean>) {
            this@TimePieceView.list.addAll(resultList)
            // The gap walk in calTimePiece needs busy intervals in ascending start order.
            with(this@TimePieceView.list){ if(size>1){ sortBy { it.start_time } } }
            calTimePiece()
          }
        })
      }
    })
  }
  internal fun calTimePiece(){

    val tmpStartTime = start_time
    val tmpEndTime = end_time
    val localOpenTime = PrefHelper.openTime
    val localCloseTime = PrefHelper.closeTime
    val edgeOpenTime = edgeOpenTime
    val edgeCloseTime = edgeCloseTime

    // With no busy time, the whole opening span forms one window if `duration` fits. For example,
    // 09:00–21:00 with 3600 gives 09:00–20:00.
    if(list.isEmpty()){
      if(edgeCloseTime - duration >= edgeOpenTime) mList.add(TimeGrid().apply {
        startTimestamp = edgeOpenTime
        endTimestamp = edgeCloseTime - this@TimePieceView.duration
      })
      adapter?.notifyDataSetChanged()
    }else{

      val timeGridList = arrayListOf<TimeGrid>()

      ILog.e("边界开始时间 ${DateHelper.timestampFormat(edgeOpenTime, "yyyy-MM-dd HH:mm:ss")}")
      // A cursor marking where the current free gap begins. It moves to each course's end.
      var tmpBeginTime = edgeOpenTime
      for(item in list){
        val startTime = item.start_time //当前课程占用的开始时间
        var endTime = item.end_time //当前课程占用的结束时间
        // A course that ends before the cursor must not move the cursor backwards.
        if(endTime < tmpBeginTime){//课程结束时间比空闲段开始时间还早
          endTime = tmpBeginTime
        }
        ILog.e("边界开始时间1 ${DateHelper.timestampFormat(startTime, "yyyy-MM-dd HH:mm:ss")}")
        ILog.e("边界结束时间1 ${DateHelper.timestampFormat(endTime, "yyyy-MM-dd HH:mm:ss")}")
        timeGridList.add(TimeGrid().apply {
          startTimestamp = tmpBeginTime
          endTimestamp = startTime
        })
        ILog.e("边界开始时间0 ${DateHelper.timestampFormat(endTime, "yyyy-MM-dd HH:mm:ss")}")
        tmpBeginTime = endTime

      }
      // The gap after the last course runs to closing time.
      timeGridList.add(TimeGrid().apply {
        startTimestamp = tmpBeginTime
        endTimestamp = edgeCloseTime
      })

      // Gaps shorter than `duration` are dropped.
      val tmpFlowRstList = timeGridList.filter { it.duration>=duration }
      val timePieceList = tmpFlowRstList.map {
        // Mutates the grids in place. For example, a gap from 14:00 to 18:00 with duration 3600
        // becomes 14:00–17:00.
        it.apply {
          endTimestamp = it.endTimestamp - this@TimePieceView.duration
        }
      }
      mList.addAll(timePieceList)
      adapter?.notifyDataSetChanged()
    }

  }

  private fun adjustHeight(){
    val layoutParams = itemExpandListview.layoutParams
    if(list.size>4){
      layoutParams.height = DeviceInfo.dip2px(context,190f)
    }else{
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    itemExpandListview.layoutParams = layoutParams
  }

  // Without a stored open time, this is start_time. Otherwise it combines start_time's date with
  // the stored open time's clock time. It is never earlier than one minute from now: with an 08:00
  // opening and the time now 10:30, it gives 10:31.
  private val edgeOpenTime:Long
  get() = PrefHelper.openTime.let { if(0L==it) start_time else {
    val openTimeStr = DateHelper.timestampFormat(it,"HH:mm:ss")
    val dateStr = DateHelper.timestampFormat(start_time,"yyyy-MM-dd")+" "
    val openTimestamp =  DateHelper.dateFormatString2Timestamp(dateStr+openTimeStr,"yyyy-MM-dd HH:mm:ss")
    val openTimestamp1 = (System.currentTimeMillis()/1000)+60

    (if(openTimestamp>openTimestamp1) openTimestamp else openTimestamp1) //新的当前时间如果比营业时间更靠后，则取新的当前时间
  } }

  // The same date and clock combination as edgeOpenTime, using end_time's date, with no clamp to
  // the current time.
  private val edgeCloseTime:Long
  get() = PrefHelper.closeTime.let { if(0L==it) end_time else {
    val closeTimeStr = DateHelper.timestampFormat(it,"HH:mm:ss")
    val dateStr = DateHelper.timestampFormat(end_time,"yyyy-MM-dd")+" "
    DateHelper.dateFormatString2Timestamp(dateStr+closeTimeStr,"yyyy-MM-dd HH:mm:ss")
  } }
}
