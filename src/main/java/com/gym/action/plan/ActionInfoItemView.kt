/*
 * Shows one action row of a plan. The layout is inflated at init, and setParams fills a numbered
 * name line and an info line built by ActionInfo.getInfo.
 */
package com.gym.action.plan

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.action.ActionInfo
import com.gym.base.BaseKotlinRelativeLayout

import kotlinx.android.synthetic.main.action_info_item_view.view.*

class ActionInfoItemView : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.action_info_item_view, this)
    }

    fun setParams(position: Int, actionInfo: ActionInfo) {
        // Falls back to action_name when name is null or empty. Position is zero-based, so
        // position 0 is shown as number 1.
        val actionName = if (actionInfo.name.isNullOrEmpty()) actionInfo.action_name else actionInfo.name

        actionNameTextView.text = "${position + 1}、$actionName"
        actionInfoTextView.text = ActionInfo.getInfo(actionInfo)
    }
}
