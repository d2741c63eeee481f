/*
 * Binds each ActionInfo into a list row showing a numbered name, the action point description and
 * an info text. An arrow lets the user switch the description between one line and at most 50
 * lines. The arrow is only shown when the description needs more than one line, and that is
 * checked after layout.
 */
package com.gym.action.plan

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.action.ActionInfo
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.util.CommonViewUtils
import com.gym.util.ViewHolder

/**
 * 学员课程数据动作列表adapter
 */
class MemberPlanActionsAdapter(context: Context, list: List<ActionInfo>) : IBaseAdapter<ActionInfo>(context, list, R.layout.member_plan_actions_adapter) {

    override fun getConvertView(convertView: View, list: MutableList<ActionInfo>, position: Int) {
        val nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        val desTextView = ViewHolder.getView(convertView, R.id.desTextView) as CustomFontTextView
        val infoTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.infoTextView) as CustomFontTextView
        val arrowImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.arrowImgView) as ImageView

        val actionInfo = list[position]
        val name = ActionInfo.getActionName(actionInfo)
        val des = actionInfo.action_point
        val info = ActionInfo.getInfo(actionInfo)

        // Position is zero-based, so the first row reads "1、" followed by the name.
        nameTextView.text = "${position + 1}、$name"
        desTextView.text = des
        infoTextView.text = info


        // The line count is only reliable after the text view has been laid out, so the check is
        // posted.
        desTextView.post {
            val isNeedMultiLines = CommonViewUtils.isNeedMultiLines(desTextView, 1)
            arrowImgView.visibility = if (isNeedMultiLines) View.VISIBLE else View.GONE
        }

        // The listener is set on every bind, so a recycled row replaces the listener from its
        // earlier position.
        arrowImgView.setOnClickListener {
            Handler(Looper.getMainLooper()).post {
                val maxLines = desTextView.maxLines
                // maxLines is read before it changes, so every update follows the old state. A
                // value of 1 expands the text to 50 lines and shows the up arrow; any other value
                // collapses it to one line and shows the down arrow.
                desTextView.isSingleLine = 1 != maxLines

                desTextView.maxLines = if (1 == maxLines) 50 else 1
                arrowImgView.setImageResource(if (1 == maxLines) R.drawable.up_arrow_icon else R.drawable.down_arrow_icon)
            }
        }

    }
}
