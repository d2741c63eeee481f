/*
 * Binds one MemberPlan per row of a plan review list. Each row shows the member's avatar, the plan
 * name, a formatted time, the member's name, a type tag and, when enabled, an approval-state
 * badge. A tap on the row passes the position and the plan to onCommonAdapterItemClickListener.
 */
package com.gym.action.review

import android.content.Context
import android.view.View
import com.gym.R
import com.gym.action.member.MemberPlanStateView
import com.gym.action.plan.MemberPlan
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.util.DateFormatHelper
import com.gym.util.ViewHolder

/**
 * 计划审核列表adapter
 */
class ActionReviewAdapter(context: Context, list: MutableList<MemberPlan>) :
        IBaseAdapter<MemberPlan>(context, list, R.layout.action_review_adapter) {
    /**
     * Off by default. Every bind reads this flag, so it decides whether the approval-state badge
     * is filled and shown.
     */
    var showApprovalStateView = false
    override fun getConvertView(convertView: View, list: MutableList<MemberPlan>, position: Int) {
        val userImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, R.id.commonCircleUserImgView)
        val planNameTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.planNameTextView)
        val timeTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.timeTextView)
        val memberPlanStateView = ViewHolder.getView<MemberPlanStateView>(convertView, R.id.memberPlanStateView)
        val memberNameTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.memberNameTextView)
        val typeTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.typeTextView)

        val action = list[position]
        val planName = action.plan_name
        val updateTime = action.approval_time
        val state = action.approval_status
        val memberName = action.member_name
        val memberImage = action.member_image
        val type = action.type
        userImgView.setSexIconGone()
        userImgView.setUserInfo(memberImage, 0)
        planNameTextView.text = planName
        // The label reads "修改时间" (modification time), but the value shown is approval_time,
        // formatted with formatPattern2.
        timeTextView.text = "修改时间：${DateFormatHelper.formatPattern2(updateTime)}"
        memberNameTextView.text = memberName
        // The type tag appears only when type equals 1; every other value hides it.
        typeTextView.visibility = if (type == 1) View.VISIBLE else View.GONE
        // The state is set only when the badge is shown. Visibility is assigned on both branches
        // of every bind because a recycled row may keep an earlier setting.
        if (showApprovalStateView) {
            memberPlanStateView.setApprovalState(state)
        }
        memberPlanStateView.visibility = if (showApprovalStateView) View.VISIBLE else View.GONE
        convertView.setOnClickListener {
            // The listener is read when the tap happens, so it can be assigned after the rows are
            // bound; if it is null the tap does nothing.
            onCommonAdapterItemClickListener?.onItemClick(position, action)
        }
    }

    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<MemberPlan>? = null
}
