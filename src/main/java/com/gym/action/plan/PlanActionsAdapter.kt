/*
 * Binds one row per ActionInfo: a 1-based numbered name, the action point text and a summary from
 * ActionInfo.getInfo. The description starts collapsed to one line. A posted check shows the arrow
 * only when the text needs more than one line, and tapping the arrow switches between one line and
 * up to five.
 */
package com.gym.action.plan

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.util.CommonViewUtils
import com.gym.util.ViewHolder

class PlanActionsAdapter(context: Context, list: List<ActionInfo>) : IBaseAdapter<ActionInfo>(context, list, R.layout.plan_action_adapter) {

    override fun getConvertView(convertView: View, list: List<ActionInfo>, position: Int) {
        val actionNameTextView = ViewHolder.getView<CustomFontTextView>(convertView,R.id.actionNameTextView)
        val actionDescTextView = ViewHolder.getView<CustomFontTextView>(convertView,R.id.actionDescTextView)
        val actionInfoTextView = ViewHolder.getView<CustomFontTextView>(convertView,R.id.actionInfoTextView)
        val downArrowImgView = ViewHolder.getView<ImageView>(convertView,R.id.downArrowImgView)


        val actionInfo = list[position]

        val name = actionInfo.action_name
        val point = actionInfo.action_point
        val info = ActionInfo.getInfo(actionInfo)

        // Position 0 with the name "Squat" gives "1、Squat".
        actionNameTextView.text = (position+1).toString() + "、" + name
        actionDescTextView.text = point
        actionInfoTextView.text = info

        // Posted so the line check runs after the view is laid out with its new text.
        actionDescTextView.post {
            val isNeedMultiLine = CommonViewUtils.isNeedMultiLines(actionDescTextView,1)
            downArrowImgView.visibility = if(isNeedMultiLine) View.VISIBLE else View.GONE
        }
        // Each bind starts collapsed, whatever state an earlier toggle left on this view.
        actionDescTextView.isSingleLine = true
        actionDescTextView.maxLines = 1

        downArrowImgView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val currentLines = actionDescTextView.maxLines
                // Reading maxLines before it changes decides the direction: 1 expands to 5 lines
                // and shows the up arrow, any other value collapses back to 1.
                actionDescTextView.isSingleLine = 1 != currentLines
                actionDescTextView.maxLines = if(1 == currentLines) 5 else 1
                downArrowImgView.setImageResource(if(1 == currentLines) R.drawable.up_arrow_icon else R.drawable.down_arrow_icon_b)
            }
        })
    }

}
