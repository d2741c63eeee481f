/*
 * A relative-layout button view that inflates add_new_plan_btn_view into itself and, when its text
 * view is tapped, opens the action store tagged with the AddNewPlan source.
 */
package com.gym.action.plan

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.action.ActionStoreHelper
import com.gym.action.store.ActionStoreFrom
import com.gym.base.BaseKotlinRelativeLayout

import kotlinx.android.synthetic.main.add_new_plan_btn_view.view.*

class AddNewPlanBtnView : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.add_new_plan_btn_view, this)
    }

    // newAddPlanBtnTextView is a synthetic reference that resolves only after initViews has
    // inflated the layout into this view.
    override fun initListener() {
        newAddPlanBtnTextView.setOnClickListener {
            ActionStoreHelper.toActionStore(context, ActionStoreFrom.AddNewPlan.from, null)
        }
    }
}
