/*
 * Binds each ActionInfo row to two text views: a numbered name, and a summary string built by
 * ActionInfo.getInfo.
 */
package com.gym.action.plan

import android.content.Context
import android.view.View

import com.gym.R
import com.gym.action.ActionInfo
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.ViewHolder

class AddPlanSpecificationAdapter(context: Context, list: List<ActionInfo>) : IBaseAdapter<ActionInfo?>(context, list, R.layout.add_plan_specification_adapter) {

    override fun getConvertView(convertView: View, list: List<ActionInfo?>, position: Int) {
        val nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        val infoTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.infoTextView) as CustomFontTextView
        val action = list[position]
        // Falls back to action_name when name is null or empty.
        val name = if (action!!.name.isNullOrEmpty()) {
            action!!.action_name + ""

        } else {
            action!!.name
        }
        // Numbering is 1-based; e.g. position 0 shows as 1、 followed by the name.
        val index = position + 1
        nameTextView.text = "$index、$name"
        val info = ActionInfo.getInfo(action)

        infoTextView.text = info
    }

    var onCommonAdapterClickListener: OnCommonAdapterClickListener<ActionInfo?>? = null
}
