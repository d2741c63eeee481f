/*
 * Lets the user pick an hour and a minute inside the span of one TimeGrid, using two text wheels.
 * setTimeGrid fills the hour wheel with every hour from the start hour to the end hour. Each hour
 * change rebuilds the minute wheel: the first hour starts at the start minute, the last hour ends
 * at the end minute, and any hour between shows 00–59. The chosen values are kept in the shared
 * `hour` and `minute` fields. Each change reports "hour:minute" through onCommonSelectListener.
 */
package com.gym.courseMgr.timepiece

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseMgr.timeGrid.TimeGrid
import com.gym.util.ILog
import com.gym.wheelview.custom.TextWheelView
import com.utils.lib.ss.common.DateHelper
import com.utils.lib.ss.info.DeviceInfo
import kotlinx.android.synthetic.main.time_piece_selector_view.view.*

class TimePieceSelectorView : BaseKotlinRelativeLayout {

  constructor(context: Context?) : super(context){
    init()
  }

  constructor(context: Context?,attrs:AttributeSet) : super(context,attrs){
    init()
  }

  var onCommonSelectListener: OnCommonSelectListener<String?>? = null


  override fun initViews(){
    View.inflate(context, R.layout.time_piece_selector_view,this)
  }

  fun setTimeGrid(timeGrid: TimeGrid){
    initHourList(timeGrid.startTimestamp,timeGrid.endTimestamp)

  }

  // Hours are zero-padded and inclusive at both ends. For example, 09:40 to 11:15 gives
  // ["09","10","11"].
  private fun initHourList(startTimestamp:Long,endTimestamp:Long){
    var tmpStartHour = DateHelper.getHourOfDay(startTimestamp)
    val tmpEndHour = DateHelper.getHourOfDay(endTimestamp)
    val tmpList = arrayListOf<String>()
    // If the start hour is later than the end hour, as in a span that crosses midnight, the list
    // stays empty.
    if(tmpStartHour <= tmpEndHour){
      while (true){
        tmpList.add(if(tmpStartHour<10) "0$tmpStartHour" else "$tmpStartHour")
        if(tmpStartHour == tmpEndHour){
          break
        }
        ++tmpStartHour
      }
    }

    // The size is captured so the wheel listener can tell when the last hour is selected.
    val hourSize = tmpList.size
    hourTextWheelView.setStartFirst(true)
    hourTextWheelView.setDataList(tmpList,"")
    hour = hourTextWheelView.text

    hourTextWheelView.setTextGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL)
    hourTextWheelView.setPadding(0, 0, DeviceInfo.dip2px(context,15f),0)

    hourTextWheelView.setOnWeelChangeListener(object : TextWheelView.OnWeelChangeListener {
      override fun onWeelChanged(text: String?, totalSize: Int, index: Int) {

        // In the 09:40–11:15 example, index 0 gives minutes 40..59, index 2 gives 00..15, and
        // index 1 gives 00..59.
        if(0 == index){
          initFirstMinuteList(startTimestamp)
        }else if(index == (hourSize-1)){
          initLastMinuteList(endTimestamp)
        }else{
          freshMinuteWheelView(fullMinuteList())
        }

        hour = text
        ILog.e("当前时间:: $hour  ::  $minute")
        // The minute refresh is posted, so this call can report the new hour with the previous
        // minute. A second report follows once the minute wheel has been rebuilt.
        onCommonSelectListener?.onSelect(getHourMinute())
      }
    })

    // When the span lies within one hour, minutes run from the start minute to the end minute. For
    // example, 14:05–14:30 gives 05..30.
    if(1 == tmpList.size){
      initOnlyInOneHourMinuteList(startTimestamp,endTimestamp)
    }
  }

  private fun initOnlyInOneHourMinuteList(startTimestamp:Long,endTimestamp:Long){
    var tmpStartMinute = DateHelper.getMinuteOfHour(startTimestamp)
    val tmpEndMinute = DateHelper.getMinuteOfHour(endTimestamp)
    val tmpList = arrayListOf<String>()
    if(tmpStartMinute <= tmpEndMinute){
      while (true){
        tmpList.add(if(tmpStartMinute<10) "0$tmpStartMinute" else "$tmpStartMinute")
        if(tmpStartMinute == tmpEndMinute){
          break
        }
        ++tmpStartMinute
      }
    }

    freshMinuteWheelView(tmpList)
  }

  private fun initFirstMinuteList(timestamp:Long){
    val tmpMinute = DateHelper.getMinuteOfHour(timestamp)
    // A start on the hour needs the full 00–59 list.
    if(0==tmpMinute){
      freshMinuteWheelView(fullMinuteList())
      return
    }

    freshMinuteWheelView(fullMinuteList(tmpMinute))
  }

  private fun initLastMinuteList(timestamp:Long){
    // The last hour always begins at 00 and includes the end minute.
    freshMinuteWheelView(fullListMinuteList(0,DateHelper.getMinuteOfHour(timestamp)))
  }
  private fun fullMinuteList():ArrayList<String>{
    val tmpList = arrayListOf<String>()
    for(itMin in 0 until 60){
      tmpList.add(if(itMin<10) "0$itMin" else "$itMin")
    }
    return tmpList
  }

  private fun fullMinuteList(startMin:Int):ArrayList<String>{
    val tmpList = arrayListOf<String>()
    for(itMin in startMin until 60){
      tmpList.add(if(itMin<10) "0$itMin" else "$itMin")
    }
    return tmpList
  }

  // Both ends are inclusive. When startMin is greater than endMin, the result is an empty list.
  private fun fullListMinuteList(startMin:Int,endMin:Int):ArrayList<String>{
    val tmpList = arrayListOf<String>()
    if(startMin <= endMin){
      var tmpStartMin = startMin
      while (true){
        tmpList.add(if(tmpStartMin<10) "0$tmpStartMin" else "$tmpStartMin")
        if(tmpStartMin == endMin){
          break
        }
        ++tmpStartMin
      }
    }
    return tmpList
  }

  // The rebuild is posted to the main looper, so `minute` changes after this method returns, not
  // during it. The wheel's listener is attached again on every refresh.
  private fun freshMinuteWheelView(minuteList:ArrayList<String>){
    Handler(Looper.getMainLooper()).post(object: Runnable{
      override fun run(){
        minuteTextWheelView.setStartFirst(true)
        minuteTextWheelView.setDataList(minuteList,"")
        minuteTextWheelView.setTextGravity(Gravity.LEFT  or Gravity.CENTER_VERTICAL)
        minuteTextWheelView.setPadding(DeviceInfo.dip2px(context,15f), 0, 0,0)
        minute = minuteTextWheelView.text
        onCommonSelectListener?.onSelect(getHourMinute())
        minuteTextWheelView.setOnWeelChangeListener(object : TextWheelView.OnWeelChangeListener {
          override fun onWeelChanged(text: String?, totalSize: Int, index: Int) {
            minute = text
            ILog.e("当前时间:: $hour  ::  $minute")
            onCommonSelectListener?.onSelect(getHourMinute())
          }
        })
      }
    })
  }

  var hour:String? = null
  var minute:String? = null

  // Returns null until an hour has been set. Otherwise it joins hour and minute with ':'.
  fun getHourMinute():String?{

    hour?.let {tmpHour->
      (tmpHour+":")?.let {tmpNext ->
        return tmpNext + minute
      }
    }

    return null
  }
}
