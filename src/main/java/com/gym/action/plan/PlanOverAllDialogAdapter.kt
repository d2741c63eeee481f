/*
 * Fills each plan row with the action's image, numbered name, point, info text, type flag and
 * lesson state. pageIndex is set by the dialog before each refresh and marks the current row. Row
 * taps go to the click listener with the position and item.
 */
package com.gym.action.plan

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.history.ActionUpAndDownProgressFlagView
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.third.UniversalImageLoadTool
import com.gym.util.ViewHolder

class PlanOverAllDialogAdapter : IBaseAdapter<ActionInfo> {
    constructor(context: Context, list: List<ActionInfo>) : super(context, list, R.layout.plan_over_all_dialog_adapter)

    /**
     * Written by the dialog before notifyDataSetChanged; only the row whose position equals it is
     * drawn as current.
     */
    var pageIndex = 0
    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<ActionInfo>? = null

    override fun getConvertView(convertView: View, list: List<ActionInfo>, position: Int) {
        val itemLayout = ViewHolder.getView(convertView, R.id.itemLayout) as LinearLayout
        val topLineImgView = ViewHolder.getView(convertView, R.id.topLineImgView) as ImageView
        val bottomLineImgView = ViewHolder.getView(convertView, R.id.bottomLineImgView) as ImageView
        val overAllLessonStateView = ViewHolder.getView(convertView, R.id.overAllLessonStateView) as OverAllLessonStateView

        val actionImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.actionImgView) as ImageView
        val actionNameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.actionNameTextView) as CustomFontTextView
        val actionUpAndDownProgressFlagView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.actionUpAndDownProgressFlagView) as ActionUpAndDownProgressFlagView

        val actionPointTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.actionPointTextView) as CustomFontTextView
        val infoTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.infoTextView) as CustomFontTextView

        val it = list[position]

        val action_image = it.action_image
        val actionName = ActionInfo.getActionName(it)
        val action_point = it.action_point
        val actionInfo = ActionInfo.getInfoForOverAll(it)
        val type = it.type
        val lessonState = it.lessonState

        UniversalImageLoadTool.disPlay(action_image, actionImgView, R.drawable.def_action_img_for_action_store, 2)

        // Numbering is 1-based: position 0 shows as "1、" plus the name.
        actionNameTextView.text = "${position + 1}、${actionName}"
        actionPointTextView.text = action_point
        infoTextView.text = actionInfo

        actionUpAndDownProgressFlagView.setActionType(type)


        // The second argument is true only for the row at pageIndex.
        overAllLessonStateView.setLessonState(lessonState, (pageIndex == position))

        // Connector lines are hidden above the first row and below the last. With a single row,
        // both lines are hidden.
        topLineImgView.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        bottomLineImgView.visibility = if (position >= count - 1) View.INVISIBLE else View.VISIBLE


        // The listener is set on every bind, so a recycled row reports its current position and
        // item.
        itemLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onCommonAdapterItemClickListener?.onItemClick(position, it)
            }
        })
    }
}
