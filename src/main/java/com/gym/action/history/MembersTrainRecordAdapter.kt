/*
 * List adapter that binds each training record row to its plan name, lesson name, formatted start
 * time and coach name, and passes row taps to an optional click listener. Coach names come from a
 * cuid-to-Workman map that is fetched once when the adapter is built.
 */
package com.gym.action.history

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.RelativeLayout

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.followup.Workman
import com.gym.util.DateFormatHelper
import com.gym.util.ViewHolder

/**
 * Description 训练记录适配器
 */
class MembersTrainRecordAdapter(context: Context, list: MutableList<TrainRecord>) : IBaseAdapter<TrainRecord>(context, list, R.layout.members_train_record_adapter) {

    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<TrainRecord>? = null
    private val workmanArray : SparseArray<Workman> = Workman.getAllManMapping()

    override fun getConvertView(convertView: View, list: MutableList<TrainRecord>, position: Int) {
        val itemLayout                  = ViewHolder.getView(convertView, R.id.itemLayout)                                      as RelativeLayout
        val planNameTextView            = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.planNameTextView)              as CustomFontTextView
        val lessonNameTextView          = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.lessonNameTextView)            as CustomFontTextView
        val lessonStartTimeTextView     = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.lessonStartTimeTextView)       as CustomFontTextView
        val coachNameTextView           = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.coachNameTextView)             as CustomFontTextView

        val record = list[position]
        val name            = record.name                       //训练计划
        val pl_Name         = record.pl_Name                    //上课课程
        val start_time      = record.start_time                 //上课时间
        val cuid            = record.cuid                       //教练id
        // A cuid missing from the map yields a fresh Workman(), so the row shows that object's
        // default name instead of failing.
        val workman         = workmanArray[cuid, Workman()]     //教练名

        with(record){
            planNameTextView.text              = name          //训练计划
            lessonNameTextView.text            = pl_Name       //上课课程
            lessonStartTimeTextView.text       = "上课时间：" + DateFormatHelper.formatPattern1(start_time)  //上课时间
            coachNameTextView.text             = workman.name  //教练名
        }

        // The listener is set again on every bind, so a reused row view reports its current
        // position and record. The field is read at tap time, so it can be assigned after the
        // adapter is attached.
        itemLayout.setOnClickListener {
            onCommonAdapterItemClickListener?.onItemClick(position, record)
        }
    }

}
