/*
 * Binds one ActionMember to each row: the avatar with the sex icon hidden, the name, the last
 * training time and the available plan count. Row tap events go to an optional listener. Each
 * field is set again on every bind, so a reused row never keeps old text or colour.
 */
package com.gym.action.member

import android.content.Context
import android.graphics.Color
import android.view.View
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.util.DateFormatHelper
import com.gym.util.ViewHolder

class ActionMemberAdapter : IBaseAdapter<ActionMember> {

    constructor(context: Context, list: List<ActionMember>) : super(context, list, R.layout.action_member_adapter)

    /**
     * Called for each row with the row view and the adapter's list; position indexes straight into
     * that list.
     */
    override fun getConvertView(convertView: View, list: MutableList<ActionMember>, position: Int) {
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val lastTimeTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.lastTimeTextView)
        val availablePlanCountTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.availablePlanCountTextView)

        val actionMember = list[position]
        val image = actionMember.image
        val name = actionMember.name
        val lastTime = actionMember.last_time
        val count = actionMember.count

        commonCircleUserImgView.setUserInfo(image,0)
        commonCircleUserImgView.setSexIconGone()
        nameTextView.setText(name)
        // A last_time of 0 takes the untrained text; any other value is formatted by
        // DateFormatHelper.formatPattern1 behind a label.
        val lastTimeText = if (0L == lastTime) "未进行训练计划" else "训练时间: " + DateFormatHelper.formatPattern1(lastTime)
        lastTimeTextView.setText(lastTimeText)

        availablePlanCountTextView.setText(if(count==0) "无可用计划" else "可用计划："+count)
        // Picks the colour from the same zero test as the text above: count 0 gets the first
        // colour, any other count the second.
        availablePlanCountTextView.setTextColor(Color.parseColor(if(count==0) "#007AFF" else "#A3A3A3"))

        // A new click listener is set on each bind, so the captured position and member always
        // match the row now shown.
        convertView.setOnClickListener {
            onCommonAdapterItemClickListener?.onItemClick(position, actionMember)
        }
    }

    /**
     * Null until the owning activity sets it; while it is null, taps do nothing.
     */
    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<ActionMember>? = null
}
