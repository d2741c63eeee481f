/*
 * Binds each MemberPlan in the list to a row inflated from member_plan_history_adapter;
 * IBaseAdapter passes the row view, the list and the position to getConvertView.
 */
package com.gym.action.plan

import android.content.Context
import android.view.View

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.util.ViewHolder

class MemberPlanHistoryAdapter( context: Context,  list: List<MemberPlan>) : IBaseAdapter<MemberPlan>(context, list, R.layout.member_plan_history_adapter) {
    /**
     * Fetches the plan name, time and comment text views from the row through ViewHolder.getView,
     * using the row view and an id.
     */
    override fun getConvertView(convertView: View, list: List<MemberPlan>, position: Int) {
        val planNameTextView: CustomFontTextView = ViewHolder.getView(convertView,com.smartfuns.gym.R.id.planNameTextView) as CustomFontTextView
        val timeTextView: CustomFontTextView = ViewHolder.getView(convertView,com.smartfuns.gym.R.id.timeTextView) as CustomFontTextView
        val commentTextView: CustomFontTextView = ViewHolder.getView(convertView,R.id.commentTextView) as CustomFontTextView


    }

}
